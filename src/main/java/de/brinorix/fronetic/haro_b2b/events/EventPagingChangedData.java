package de.brinorix.fronetic.haro_b2b.events;

/**
 * Data of EventPagingChanged: whether the pager of the parent fragment may be swiped.
 */
public class EventPagingChangedData {

    /**
     * true enables swiping again. The web view pages post false while they are shown.
     */
    private boolean enabled = false;

    public EventPagingChangedData(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

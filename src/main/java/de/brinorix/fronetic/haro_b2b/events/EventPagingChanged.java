/*
 * Wraps one EventPagingChangedData that is set at construction and returned as the same reference
 * by getEventData; it is null if null was passed in.
 */
package de.brinorix.fronetic.haro_b2b.events;

/**
 * Event carrying paging data.
 */
public class EventPagingChanged {

    private EventPagingChangedData eventData = null;

    public EventPagingChanged(EventPagingChangedData eventData) {
        this.eventData = eventData;
    }

    public EventPagingChangedData getEventData() {
        return this.eventData;
    }

}

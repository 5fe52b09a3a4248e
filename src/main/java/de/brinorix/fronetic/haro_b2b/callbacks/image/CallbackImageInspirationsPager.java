/*
 * Listener told the position of a clicked page in the inspirations pager.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.image;

public interface CallbackImageInspirationsPager {
    public void onPageClicked(int position);
}

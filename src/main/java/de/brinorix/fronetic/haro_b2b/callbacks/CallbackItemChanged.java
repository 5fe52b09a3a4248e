/*
 * Listener told the position of a changed item, as an int index.
 */
package de.brinorix.fronetic.haro_b2b.callbacks;

public interface CallbackItemChanged {
    public void onItemChanged(int position);
}

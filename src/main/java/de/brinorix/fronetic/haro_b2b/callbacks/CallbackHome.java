/*
 * Listener called with no arguments when the home operation completes.
 */
package de.brinorix.fronetic.haro_b2b.callbacks;

public interface CallbackHome {
    public void onHomeCompleted();
}

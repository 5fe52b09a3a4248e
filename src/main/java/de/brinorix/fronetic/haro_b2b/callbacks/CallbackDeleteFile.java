/*
 * Listener called with no arguments once a file deletion has finished.
 */
package de.brinorix.fronetic.haro_b2b.callbacks;

public interface CallbackDeleteFile {
    public void onFileDeleteCompleted();
}

/*
 * Listener called when a download finishes, with the saved file's path.
 */
package de.brinorix.fronetic.haro_b2b.callbacks;

public interface CallbackDownload {
    public void onDownloadCompleted(String savePath);
}

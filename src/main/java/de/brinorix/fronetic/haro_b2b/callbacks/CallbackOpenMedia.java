package de.brinorix.fronetic.haro_b2b.callbacks;

/**
 * Asks to open a saved file, given its local path and MIME type.
 */
public interface CallbackOpenMedia {
    public void onOpenMedia(String savePath, String mimeType);
}

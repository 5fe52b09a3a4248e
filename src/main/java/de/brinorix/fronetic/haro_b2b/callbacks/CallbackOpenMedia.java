package de.brinorix.fronetic.haro_b2b.callbacks;

/**
 * Asks to open a saved file, given its link and its local path.
 */
public interface CallbackOpenMedia {
    public void onOpenMedia(String link, String savePath);
}

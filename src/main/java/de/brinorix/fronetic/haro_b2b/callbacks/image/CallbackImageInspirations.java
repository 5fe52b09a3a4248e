/*
 * Listener given a loaded list of image inspirations and a flag saying whether further pages can
 * be loaded.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.image;

import de.brinorix.fronetic.haro_b2b.xml.inspirations.ImageInspiration;

import java.util.List;

public interface CallbackImageInspirations {
    public void onLoadInspirationsCompleted(List<ImageInspiration> imageInspirations, boolean canLoadMore);
}

/*
 * Listener given a loaded list of image videos and a flag saying whether more can be loaded.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.image;

import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideo;

import java.util.List;

public interface CallbackImageVideos {
    public void onLoadVideosCompleted(List<ImageVideo> imageVideos, boolean canLoadMore);
}

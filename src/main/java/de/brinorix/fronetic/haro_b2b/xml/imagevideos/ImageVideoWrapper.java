/*
 * Pairs one video category with the list of videos that belong to it, so callers can handle them
 * as a group.
 */
package de.brinorix.fronetic.haro_b2b.xml.imagevideos;

import java.util.List;

public class ImageVideoWrapper implements Comparable<ImageVideoCategory> {

    private ImageVideoCategory imageVideoCategory = null;
    /**
     * Starts null; the constructor stores whatever list it receives, so the wrapper and the caller
     * share the same list.
     */
    private List<ImageVideo>   imageVideos        = null;

    public ImageVideoWrapper(ImageVideoCategory imageVideoCategory, List<ImageVideo> imageVideos) {
        this.imageVideoCategory = imageVideoCategory;
        this.imageVideos = imageVideos;
    }

    @Override
    public int compareTo(ImageVideoCategory another) {
        // Compares this wrapper's category number with the given category's number through their
        // own compareTo; both the stored category and the argument must be non-null.
        return imageVideoCategory.getNumber().compareTo(another.getNumber());
    }

    public ImageVideoCategory getImageVideoCategory() {
        return imageVideoCategory;
    }

    public void setImageVideoCategory(ImageVideoCategory imageVideoCategory) {
        this.imageVideoCategory = imageVideoCategory;
    }

    public List<ImageVideo> getImageVideos() {
        return imageVideos;
    }

    public void setImageVideos(List<ImageVideo> imageVideos) {
        this.imageVideos = imageVideos;
    }
}

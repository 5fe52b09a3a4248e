/*
 * An inspiration entry identified by a number string, holding lists of images and descriptions,
 * and sortable by that number.
 */
package de.brinorix.fronetic.haro_b2b.xml.inspirations;

import java.util.ArrayList;
import java.util.List;

public class ImageInspiration implements Comparable<ImageInspiration> {

    private String number       = null;

    /**
     * Both lists start empty; the setters replace them wholesale.
     */
    private List<ImageInspirationImage> images = new ArrayList<ImageInspirationImage>();
    private List<ImageInspirationDescription> descriptions = new ArrayList<ImageInspirationDescription>();

    public ImageInspiration(String number) {
        this.number = number;
    }

    @Override
    public int compareTo(ImageInspiration another) {
        // Both numbers are parsed as integers, so "9" sorts before "10", unlike a plain string
        // comparison; a number that is null or not a valid integer throws NumberFormatException.
        return Integer.valueOf(number).compareTo(Integer.valueOf(another.getNumber()));
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<ImageInspirationImage> getImages() {
        return images;
    }

    public void setImages(List<ImageInspirationImage> images) {
        this.images = images;
    }

    public List<ImageInspirationDescription> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(List<ImageInspirationDescription> descriptions) {
        this.descriptions = descriptions;
    }
}

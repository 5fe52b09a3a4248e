package de.brinorix.fronetic.haro_b2b.xml.inspirations;

/**
 * Image of an inspiration; id and file as given in the XML.
 */
public class ImageInspirationImage {
    private String id   = null;
    private String file = null;

    /**
     * Stored as passed, with no check; null values are kept.
     */
    public ImageInspirationImage(String id, String file) {
        this.id = id;
        this.file = file;
    }
}

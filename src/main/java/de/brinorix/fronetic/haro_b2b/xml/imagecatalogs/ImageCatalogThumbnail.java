package de.brinorix.fronetic.haro_b2b.xml.imagecatalogs;

/**
 * Thumbnail of a catalog; id "mobile" or tablet, file the server path.
 */
public class ImageCatalogThumbnail {
    private String id   = null;
    private String file = null;

    /**
     * Stored as passed, with no check; null values are kept.
     */
    public ImageCatalogThumbnail(String id, String file) {
        this.id = id;
        this.file = file;
    }

    public String getFile() {
        return file;
    }
}

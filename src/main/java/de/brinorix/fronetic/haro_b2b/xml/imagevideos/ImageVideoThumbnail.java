package de.brinorix.fronetic.haro_b2b.xml.imagevideos;

/**
 * Thumbnail of a video; id "mobile" or tablet, file the server path.
 */
public class ImageVideoThumbnail {
    private String id   = null;
    private String file = null;

    public ImageVideoThumbnail(String id, String file) {
        this.id = id;
        this.file = file;
    }

    @Override
    public String toString() {
        // E.g. "mobile - /x.jpg"; a missing field prints as "null".
        return id + " - " + file;
    }

    public String getFile() {
        return file;
    }
}

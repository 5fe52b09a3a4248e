package de.brinorix.fronetic.haro_b2b.xml.homescreen;

/**
 * Picture of the home screen; id is "tablet" or "smartphone", file the server path ("/x.jpg").
 */
public class HomeScreenPicture {
    private String id   = null;
    private String file = null;

    /**
     * Stored as passed, with no check, so null or other ids are kept.
     */
    public HomeScreenPicture(String id, String file) {
        this.id = id;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public String getFile() {
        return file;
    }
}

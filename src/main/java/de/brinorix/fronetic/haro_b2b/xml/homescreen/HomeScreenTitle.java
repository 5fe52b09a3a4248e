package de.brinorix.fronetic.haro_b2b.xml.homescreen;

/**
 * Title and subtitle of the home screen in one language; attributes missing in the XML are null.
 */
public class HomeScreenTitle {
    private String language = null;
    private String text     = null;
    private String sub      = null;

    /**
     * Stored as passed: nothing is trimmed, checked or given a default, so getText and getSub may
     * return null.
     */
    public HomeScreenTitle(String language, String text, String sub) {
        this.language = language;
        this.text = text;
        this.sub = sub;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    public String getSub() {
        return sub;
    }
}

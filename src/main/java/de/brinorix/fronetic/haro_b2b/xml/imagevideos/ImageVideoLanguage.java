package de.brinorix.fronetic.haro_b2b.xml.imagevideos;

/**
 * A language the videos are offered in; only the short code is compared with the app language.
 */
public class ImageVideoLanguage {
    private String languageCode = null;
    private String languageName = null;
    private String path         = null;

    /**
     * Stored as passed, with no check; null values are kept.
     */
    public ImageVideoLanguage(String languageCode, String languageName, String path) {
        this.languageCode = languageCode;
        this.languageName = languageName;
        this.path = path;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}

package de.brinorix.fronetic.haro_b2b.xml.imagecatalogs;

/**
 * A language the catalogs are offered in; only the short code is compared with the app language.
 */
public class ImageCatalogLanguage {
    private String languageCode = null;
    private String languageName = null;
    private String path         = null;

    /**
     * Stored as passed, with no check; null values are kept.
     */
    public ImageCatalogLanguage(String languageCode, String languageName, String path) {
        this.languageCode = languageCode;
        this.languageName = languageName;
        this.path = path;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}

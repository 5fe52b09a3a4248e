/*
 * The constructor stores language, headline and text exactly as passed, nulls included, without
 * checking or converting them, and nothing in the class changes them afterwards.
 */
package de.brinorix.fronetic.haro_b2b.xml.inspirations;

/**
 * Description of an inspiration in one language.
 */
public class ImageInspirationDescription {
    private String language = null;
    private String headline = null;
    private String text     = null;

    public ImageInspirationDescription(String language, String headline, String text) {
        this.language = language;
        this.headline = headline;
        this.text = text;
    }
}

/*
 * Holds the element names the parsers in this package match with getName. Some values repeat:
 * TAG_HOME_START and TAG_INSPIRATION are both "img", and TAG_HOME_IMAGE and TAG_INSPIRATION_IMAGE
 * are both "image", so a parser matching either constant picks up elements of the other kind as
 * well.
 */
package de.brinorix.fronetic.haro_b2b.xml;

public class XMLTags {
    public static final String TAG_HOME_TITLES = "titles";
    public static final String TAG_HOME_TITLE = "title";
    public static final String TAG_HOME_IMAGES = "images";
    public static final String TAG_HOME_IMAGE = "image";
    public static final String TAG_HOME_START = "img";
    public static final String TAG_VIDEO = "vid";
    public static final String TAG_ONLINECATALOG = "onlinecatalog";
    public static final String TAG_CATALOG = "catalog";
    public static final String TAG_CATEGORY = "category";
    public static final String TAG_LANGUAGE = "language";
    public static final String TAG_LANGUAGES = "languages";
    public static final String TAG_INSPIRATION = "img";
    public static final String TAG_INSPIRATION_IMAGE = "image";
    public static final String TAG_INSPIRATION_DESCRIPTION = "description";
    public static final String TAG_THUMBNAIL = "thumbnail";


}

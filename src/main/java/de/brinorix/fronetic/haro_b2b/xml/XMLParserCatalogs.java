/*
 * Turns XML strings into catalog data with Android's pull parser, with namespace processing off so
 * element and attribute names are matched as plain strings. parseCatalogLanguages reads the
 * language list under a required root element. parseCatalogs walks the whole document, building
 * one ImageCatalog per catalog element and attaching the thumbnails that follow its start tag.
 * Each call creates its own parser and list, so the two methods share no state and can be called
 * in any order.
 */
package de.brinorix.fronetic.haro_b2b.xml;

import android.util.Xml;

import de.brinorix.fronetic.haro_b2b.enums.EnumThumbnail;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalog;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalogLanguage;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalogThumbnail;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParserCatalogs {

    /**
     * The root element must be languages; require throws XmlPullParserException otherwise. The
     * loop reads the root's children until next returns an END_TAG that nextTag did not consume,
     * which is the closing root tag. Example: a root with two empty language elements yields a
     * list of two, in document order, and an empty root yields an empty list.
     */
    public static List<ImageCatalogLanguage> parseCatalogLanguages(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, XMLTags.TAG_LANGUAGES);

        List<ImageCatalogLanguage> languages = new ArrayList<ImageCatalogLanguage>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Starts by looking for the entry tag
            if (parser.getName().equals(XMLTags.TAG_LANGUAGE)) {
                String language_short = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_LANGUAGE_SHORT);
                String language_long = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_LANGUAGE_LONG);
                String path = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_PATH);
                ImageCatalogLanguage language = new ImageCatalogLanguage(language_short, language_long, path);
                languages.add(language);
            }
            // Moves onto the child's end tag so the next call to next steps past it; nextTag
            // throws if the child holds non-whitespace text.
            parser.nextTag();
        }
        return languages;
    }

    /**
     * Collects catalog elements at any depth, in document order. A catalog is added only at its
     * end tag, so the thumbnails inside it are attached first. With all true, restricted and
     * unrestricted catalogs are both kept; with all false, a catalog whose isRestricted is true is
     * skipped.
     */
    public static List<ImageCatalog> parseCatalogs(String xml, Boolean all) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        List<ImageCatalog> imageCatalogs = new ArrayList<ImageCatalog>();
        ImageCatalog imageCatalog = null;

        while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
            switch(parser.getEventType()){
                case XmlPullParser.START_TAG: {
                    //look for catalog tag
                    if(parser.getName().equals(XMLTags.TAG_CATALOG)){
                        String headline = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_CATALOG_HEADLINE);
                        String text= parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_CATALOG_TEXT);
                        String file = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_CATALOG_FILE);
                        String onlineCatalog = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_CATALOG_ONLINECATALOG);
                        String restricted = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_RESTRICTED);
                        imageCatalog = new ImageCatalog(headline, text,file, onlineCatalog, restricted);
                    }else if(parser.getName().equals(XMLTags.TAG_THUMBNAIL)){
                        String id = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_THUMBNAIL_ID);
                        String file = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_THUMBNAIL_FILE);
                        if(imageCatalog != null){
                            // A thumbnail whose id equals the mobile enum value fills the mobile
                            // slot. Any other id, not just a tablet one, fills the tablet slot,
                            // and a later thumbnail of the same kind replaces an earlier one.
                            if(id.equals(EnumThumbnail.MOBILE.getValue())){
                                //set mobile
                                imageCatalog.setMobile(new ImageCatalogThumbnail(id, file));
                            }else{
                                //set tablet
                                imageCatalog.setTablet(new ImageCatalogThumbnail(id, file));
                            }
                        }

                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    //look for / tag
                    if (parser.getName().equals(XMLTags.TAG_CATALOG)) {
                        if(imageCatalog != null) {
                            if (imageCatalog.isRestricted() && all){
                                imageCatalogs.add(imageCatalog);
                            }else if(!imageCatalog.isRestricted()){
                                imageCatalogs.add(imageCatalog);
                            }
                        }
                    }
                    break;
                }
            }
            parser.next();
        }
        return imageCatalogs;
    }
}

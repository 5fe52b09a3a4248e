/*
 * Parses video XML into language entries and a filtered list of ImageVideo objects.
 * parseVideoLanguages reads the root language list the same way the catalog parser does.
 * parseVideos makes one pass over all events, tracking the current category and video and linking
 * each video to a category through getCategoryForId. It drops restricted content unless all is
 * true. Categories are not returned themselves; they stay reachable through each kept video's
 * category.
 */
package de.brinorix.fronetic.haro_b2b.xml;

import android.util.Xml;

import de.brinorix.fronetic.haro_b2b.enums.EnumThumbnail;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideo;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideoCategory;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideoLanguage;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideoThumbnail;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParserVideos {
    /**
     * Requires a languages root and reads the attributes of each language child; nextTag moves to
     * that child's end tag, and the loop stops at the root's closing tag. An empty root returns an
     * empty list.
     */
    public static List<ImageVideoLanguage> parseVideoLanguages(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, XMLTags.TAG_LANGUAGES);

        List<ImageVideoLanguage> languages = new ArrayList<ImageVideoLanguage>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Starts by looking for the entry tag
            if (parser.getName().equals(XMLTags.TAG_LANGUAGE)) {
                String language_short = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_LANGUAGE_SHORT);
                String language_long = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_LANGUAGE_LONG);
                String path = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_PATH);
                ImageVideoLanguage language = new ImageVideoLanguage(language_short, language_long, path);
                languages.add(language);
            }
            parser.nextTag();
        }
        return languages;
    }

    /**
     * Filtering uses two flags: the video's own restricted attribute and whether its category is
     * restricted. Example with all false: an unrestricted video in an unrestricted category is
     * kept, while a restricted video, or an unrestricted one whose category is restricted, is
     * dropped. With all true, every video element is kept.
     */
    public static List<ImageVideo> parseVideos(String xml, Boolean all) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        List<ImageVideoCategory> categories = new ArrayList<ImageVideoCategory>();
        List<ImageVideo> imageVideos = new ArrayList<ImageVideo>();
        // Filled at each restricted category's start tag, before its videos are read. This lets
        // the video end tag detect a restricted category even when all is false and keeps that
        // category out of categories.
        List<ImageVideoCategory> restrictedCategories = new ArrayList<ImageVideoCategory>();

        ImageVideoCategory category = null;
        ImageVideo imageVideo = null;
        while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
            switch(parser.getEventType()){
                case XmlPullParser.START_TAG: {
                    //look for category, video and thumbnail tags
                    if(parser.getName().equals(XMLTags.TAG_CATEGORY)){
                        String number = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_CATEGORY_NUMBER);
                        String headline = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_CATEGORY_HEADLINE);
                        String subline = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_CATEGORY_SUBLINE);
                        String restricted = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_RESTRICTED);
                        category = new ImageVideoCategory(number, headline, subline, restricted);
                        // Added at the start tag rather than the end so the videos nested in this
                        // category can find it while it is still open.
                        if(category.isRestricted()){
                            restrictedCategories.add(category);
                        }
                    }else if(parser.getName().equals(XMLTags.TAG_VIDEO)){
                        String categoryId = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_VIDEO_CATEGORY);
                        String headline = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_VIDEO_HEADLINE);
                        String text = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_VIDEO_TEXT);
                        String file = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_VIDEO_FILE);
                        String link = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_VIDEO_LINK);
                        String restricted = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_RESTRICTED);
                        imageVideo = new ImageVideo( headline, text, file, link, restricted);
                        // Looks up categories already closed and kept, else the restricted ones, so
                        // a video in a filtered restricted category still counts as restricted; a
                        // video inside its still-open unrestricted category gets a null category.
                        ImageVideoCategory videoCategory = getCategoryForId(categories, categoryId);
                        imageVideo.setCategory(videoCategory != null ? videoCategory : getCategoryForId(restrictedCategories, categoryId));
                    }else if(parser.getName().equals(XMLTags.TAG_THUMBNAIL)){
                        String id = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_THUMBNAIL_ID);
                        String file = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_THUMBNAIL_FILE);
                        if(imageVideo != null){
                            // Same slot rule as catalog thumbnails: the mobile enum value selects
                            // the mobile slot and any other id the tablet slot; thumbnails before
                            // the first video are dropped.
                            if(id.equals(EnumThumbnail.MOBILE.getValue())){
                                //set mobile
                                imageVideo.setMobile(new ImageVideoThumbnail(id, file));
                            }else{
                                //set tablet
                                imageVideo.setTablet(new ImageVideoThumbnail(id, file));
                            }
                        }

                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    //look for / tag
                    if(parser.getName().equals(XMLTags.TAG_CATEGORY)){
                        if(category != null) {
                            if (category.isRestricted() && all) {
                                categories.add(category);
                            } else if (!category.isRestricted()) {
                                categories.add(category);
                            }
                        }
                    }
                    else if(parser.getName().equals(XMLTags.TAG_VIDEO)) {
                        if(imageVideo != null) {
                            // contains relies on ImageVideoCategory.equals; a video with no
                            // category found never matches, since only non-null categories are
                            // stored in restrictedCategories.
                            if (!imageVideo.isRestricted() && !restrictedCategories.contains(imageVideo.getCategory())) {
                                if(!imageVideo.isRestricted()){
                                    imageVideos.add(imageVideo);
                                }
                            } else if(all){
                                imageVideos.add(imageVideo);
                            }
                        }
                    }
                    break;
                }
            }
            parser.next();
        }
        return imageVideos;
    }

    /**
     * Linear search that returns the first category whose number equals id, so with duplicate
     * numbers the earliest one added wins. It returns null when nothing matches, including for an
     * empty list.
     */
    private static ImageVideoCategory getCategoryForId(List<ImageVideoCategory> categories, String id) {
        for (ImageVideoCategory c : categories) {
            if (c.getNumber().equals(id)) {
                return c;
            }
        }
        return null;
    }
}

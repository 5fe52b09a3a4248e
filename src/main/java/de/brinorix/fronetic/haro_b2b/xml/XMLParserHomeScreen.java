/*
 * Extracts home screen titles and pictures from XML strings with the pull parser. Both methods
 * scan every event from document start to end and match elements by name at any depth. Each
 * creates an object from the attributes on the start tag and adds it to the result list on the
 * matching end tag.
 */
package de.brinorix.fronetic.haro_b2b.xml;

import android.util.Xml;

import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenPicture;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenTitle;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParserHomeScreen {
    /**
     * Each title element becomes a HomeScreenTitle built from its language, text and subtitle
     * attributes, with the text attribute serving as the title; a missing attribute arrives as
     * null from getAttributeValue. Titles keep document order, and input with no title elements
     * returns an empty list.
     */
    public static List<HomeScreenTitle> parseHomeScreenTitle(String xml) throws XmlPullParserException, IOException {

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        List<HomeScreenTitle> homeScreenTitles = new ArrayList<HomeScreenTitle>();
        HomeScreenTitle homeScreenTitle = null;
        while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
            switch(parser.getEventType()){
                case XmlPullParser.START_TAG: {
                    //look for title tag
                    if(parser.getName().equals(XMLTags.TAG_HOME_TITLE)){
                        String language = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_HOME_LANGUAGE);
                        String title= parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_HOME_TEXT);
                        String subtitle = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_HOME_SUB);
                        homeScreenTitle = new HomeScreenTitle(language, title, subtitle);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    //look for / tag
                    if(parser.getName().equals(XMLTags.TAG_HOME_TITLE)) {
                        if(homeScreenTitle != null) {
                            homeScreenTitles.add(homeScreenTitle);
                        }
                    }
                    break;
                }
            }
            // Advances exactly one event per pass; the first pass sees START_DOCUMENT, which
            // matches no case.
            parser.next();
        }


        return homeScreenTitles;
    }

    /**
     * Works like parseHomeScreenTitle for image elements, pairing each one's id and file
     * attributes into a HomeScreenPicture. The element name is shared with the inspiration image
     * tag, so every image element anywhere in the input is collected, whatever its parent.
     */
    public static List<HomeScreenPicture> parseHomeScreenPictures(String xml) throws XmlPullParserException, IOException {

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        List<HomeScreenPicture> pictures = new ArrayList<HomeScreenPicture>();
        HomeScreenPicture picture = null;
        while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
            switch(parser.getEventType()){
                case XmlPullParser.START_TAG: {
                    //look for image tag
                    if(parser.getName().equals(XMLTags.TAG_HOME_IMAGE)){
                        String id = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_HOME_ID);
                        String file= parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_HOME_FILE);
                        picture = new HomeScreenPicture(id, file);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    if(parser.getName().equals(XMLTags.TAG_HOME_IMAGE)) {
                        if(picture != null) {
                            pictures.add(picture);
                        }
                    }
                    break;
                }
            }
            parser.next();
        }
        return pictures;
    }
}

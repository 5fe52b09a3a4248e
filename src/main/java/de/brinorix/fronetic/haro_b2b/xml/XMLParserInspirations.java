/*
 * Builds ImageInspiration objects from an XML string, one per img element, each holding the image
 * and description children that appear after its start tag. A single pass over all pull events
 * keeps the current inspiration in a local variable. Image and description elements are appended
 * to its lists, and the inspiration joins the result when its img end tag is reached.
 */
package de.brinorix.fronetic.haro_b2b.xml;

import android.util.Xml;

import de.brinorix.fronetic.haro_b2b.xml.inspirations.ImageInspiration;
import de.brinorix.fronetic.haro_b2b.xml.inspirations.ImageInspirationDescription;
import de.brinorix.fronetic.haro_b2b.xml.inspirations.ImageInspirationImage;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParserInspirations {

    /**
     * Image and description elements met before the first img start tag are dropped by the null
     * checks. Example: an img with two image children and one description yields one
     * ImageInspiration with two images and one description, in document order.
     */
    public static List<ImageInspiration> parseInspirations(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();

        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));

        List<ImageInspiration> imageInspirations = new ArrayList<ImageInspiration>();
        ImageInspiration imageInspiration = null;
        while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
            switch(parser.getEventType()){
                case XmlPullParser.START_TAG: {
                    //look for inspiration, image and description tags
                    if(parser.getName().equals(XMLTags.TAG_INSPIRATION)){
                        String number = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_INSPIRATION_NUMBER);
                        imageInspiration = new ImageInspiration(number);
                    }else if(parser.getName().equals(XMLTags.TAG_INSPIRATION_IMAGE)){
                        String id = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_INSPIRATION_IMAGE_ID);
                        String file = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_INSPIRATION_IMAGE_FILE);
                        if( imageInspiration != null) {
                            // Appends to the list returned by getImages in document order; several
                            // images with the same id are all kept.
                            imageInspiration.getImages().add(new ImageInspirationImage(id, file));
                        }
                    }else if(parser.getName().equals(XMLTags.TAG_INSPIRATION_DESCRIPTION)) {
                        String language = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_INSPIRATION_DESCRIPTION_LANGUAGE);
                        String headline = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_INSPIRATION_DESCRIPTION_HEADLINE);
                        String text = parser.getAttributeValue(null, XMLAttributes.ATTRIBUTE_INSPIRATION_DESCRIPTION_TEXT);
                        if(imageInspiration != null) {
                            imageInspiration.getDescriptions().add(new ImageInspirationDescription(language, headline, text));
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    //look for / tag
                    if(parser.getName().equals(XMLTags.TAG_INSPIRATION)) {
                        if(imageInspiration != null) {
                            imageInspirations.add(imageInspiration);
                        }
                    }
                    break;
                }
            }
            parser.next();
        }

        return imageInspirations;
    }
}

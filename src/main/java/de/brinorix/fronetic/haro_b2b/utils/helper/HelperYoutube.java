package de.brinorix.fronetic.haro_b2b.utils.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the video id out of YouTube links.
 */
public class HelperYoutube {

    /**
     * Matches youtube.com/watch?v=ID, youtu.be/ID and youtube.com/embed/ID.
     */
    private static final Pattern PATTERN_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([^?&/#]+)");

    /**
     * Returns null if the link holds no video id.
     */
    public static String getYoutubeIdForLink(String link) {
        // find, not matches: the id may sit anywhere in the link and the first match wins.
        // "youtu.be/abc?t=5" gives "abc". A null link throws.
        Matcher matcher = PATTERN_ID.matcher(link);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}

package de.brinorix.fronetic.haro_b2b.xml.imagevideos;

/**
 * Category the videos are grouped by on tablets. Equality is identity: one parse creates one
 * object per category and the videos refer to it.
 */
public class ImageVideoCategory {
    private String  number       = null;
    private String  headline     = null;
    private String  subline      = null;
    private boolean isRestricted = false;

    public ImageVideoCategory(String number, String headline, String subline, String isRestricted) {
        this.number = number;
        this.headline = headline;
        this.subline = subline;
        // Like ImageVideo: only the exact string "1" marks the category restricted.
        if (isRestricted != null)
            this.isRestricted = isRestricted.equals("1");
    }

    @Override
    public String toString() {
        // A missing field prints as "null", e.g. "3 - null - null".
        return number + " - " + headline + " - " + subline;
    }

    public String getNumber() {
        return number;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSubline() {
        return subline;
    }

    public boolean isRestricted() {
        return isRestricted;
    }
}

/*
 * A downloadable video entry that derives its local path and remote URL from one file value,
 * exposes its link, and keeps its own downloading flag for the DownloadPOJO contract. The
 * constructor sets only the text fields and the restriction flag. Category and the mobile and
 * tablet thumbnails are attached later through setters, and toString expects them to be present.
 */
package de.brinorix.fronetic.haro_b2b.xml.imagevideos;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.pojos.DownloadPOJO;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;

public class ImageVideo extends DownloadPOJO {

    private String headline        = null;
    private String text            = null;
    private String file            = null;
    private String link            = null;
    private Boolean isRestricted        = false;
    private ImageVideoCategory category   = null;
    private ImageVideoThumbnail mobile      = null;
    private ImageVideoThumbnail tablet      = null;
    /**
     * Tracks whether a download of this entry is in progress; only the overridden setter below
     * writes it.
     */
    private boolean isDownloading  = false;

    public ImageVideo(String headline, String text, String file, String link, String isRestricted) {
        this.headline = headline;
        this.text = text;
        this.file = file;
        this.link = link;
        // Only the exact string "1" marks the video as restricted; null skips the assignment and
        // keeps the default false.
        if (isRestricted != null)
            this.isRestricted = isRestricted.equals("1");
    }

    @Override
    public String toString() {
        // Calls toString on category, mobile and tablet, so all three must be set before this is
        // used; headline, text, file or link that are null simply print as "null".
        return headline + " - " +
               text + " - "     +
               file + " - "     +
               link + " - "     +
               category.toString() + " - " +
               mobile.toString()   + " - " +
               tablet.toString();
    }

    @Override
    public String getPath(Context context) {
        // The file value is appended to the downloads directory with no separator added, matching
        // how getUrl builds the remote address.
        return GlobalsPaths.getPathDownloads(context) + file;
    }

    @Override
    public String getUrl() {
        return "https://apps.catalog-host.example/b2b/app" + file;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ImageVideoCategory getCategory() {
        return category;
    }

    public void setCategory(ImageVideoCategory category) {
        this.category = category;
    }

    public ImageVideoThumbnail getMobile() {
        return mobile;
    }

    public void setMobile(ImageVideoThumbnail mobile) {
        this.mobile = mobile;
    }

    public ImageVideoThumbnail getTablet() {
        return tablet;
    }

    public void setTablet(ImageVideoThumbnail tablet) {
        this.tablet = tablet;
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    @Override
    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public boolean isRestricted() {
        return isRestricted;
    }

    /**
     * Takes a primitive, so this setter can never store null in the boxed field, and isRestricted
     * can always unbox it.
     */
    public void setRestricted(boolean restricted) {
        isRestricted = restricted;
    }
}

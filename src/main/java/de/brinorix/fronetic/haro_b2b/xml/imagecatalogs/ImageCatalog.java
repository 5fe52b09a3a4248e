/*
 * A downloadable catalog entry built from string attributes (headline, text, file, online catalog
 * value and a restriction flag), with optional mobile and tablet thumbnails attached afterwards
 * through setters. It meets the DownloadPOJO contract by deriving both the local target path and
 * the remote URL from the same file value. One stored file name therefore maps to exactly one
 * download location and one source address.
 */
package de.brinorix.fronetic.haro_b2b.xml.imagecatalogs;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.pojos.DownloadPOJO;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;

public class ImageCatalog extends DownloadPOJO {

    private String headline          = null;
    private String text              = null;
    private String file              = null;
    private String onlinecatalog     = null;
    /**
     * Stays false unless the constructor receives exactly "1"; any other string, including "true",
     * leaves it false, and null skips the assignment entirely.
     */
    private Boolean isRestricted          = false;

    private ImageCatalogThumbnail mobile  = null;
    private ImageCatalogThumbnail tablet  = null;

    public ImageCatalog(String headline, String text, String file,
                        String onlinecatalog, String isRestricted) {
        this.headline = headline;
        this.text = text;
        this.file = file;
        this.onlinecatalog = onlinecatalog;
        if (isRestricted != null)
            this.isRestricted = isRestricted.equals("1");
    }

    @Override
    public String getPath(Context context) {
        // The file value is appended to the downloads directory with no separator inserted, so it
        // is used exactly as stored; getUrl below builds its address the same way.
        return GlobalsPaths.getPathDownloads(context) + file;
    }

    @Override
    public String getLink() {
        return null;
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

    public String getOnlinecatalog() {
        return onlinecatalog;
    }

    public void setOnlinecatalog(String onlinecatalog) {
        this.onlinecatalog = onlinecatalog;
    }

    public ImageCatalogThumbnail getMobile() {
        return mobile;
    }

    public void setMobile(ImageCatalogThumbnail mobile) {
        this.mobile = mobile;
    }

    public ImageCatalogThumbnail getTablet() {
        return tablet;
    }

    public void setTablet(ImageCatalogThumbnail tablet) {
        this.tablet = tablet;
    }

    public Boolean isRestricted() {
        return isRestricted;
    }

    /**
     * Accepts null as well, which isRestricted then returns unchanged.
     */
    public void setRestricted(Boolean isRestricted) {
        this.isRestricted = isRestricted;
    }
}

package de.brinorix.fronetic.haro_b2b.pojos;

import android.content.Context;

/**
 * Base of every downloadable entry (catalog, video, download center file): where it is saved,
 * where it comes from, and the state of its download shown in the lists. The state fields are
 * transient so Gson neither reads nor writes them for FilePOJO.
 */
public abstract class DownloadPOJO {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private transient boolean downloading    = false;
    /**
     * The initial values equal the Java defaults, so they hold even when Gson creates the object
     * without running a constructor.
     */
    private transient boolean cancelled      = false;
    private transient boolean deleted        = false;
    private transient int     progress       = 0;
    /**
     * null until the first progress update.
     */
    private transient String  progressString = null;

    /**
     * Position of the entry in its list, so a changed entry can be redrawn alone.
     */
    private transient int     position       = 0;

    /* ============================================================================================
     *  ABSTRACT
     * ========================================================================================= */

    /**
     * Full local path of the downloaded file.
     */
    public abstract String getPath(Context context);

    /**
     * Download URL of the file.
     */
    public abstract String getUrl();

    /**
     * External link (YouTube for videos), null if there is none.
     */
    public abstract String getLink();

    /* ============================================================================================
     *  GETTER / SETTER
     * ========================================================================================= */

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressString() {
        return progressString;
    }

    public void setProgressString(String progressString) {
        this.progressString = progressString;
    }

    public int getPosition() {
        // After the list is reordered or filtered, this must be set again, or the wrong row is
        // redrawn.
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

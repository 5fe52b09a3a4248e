package de.brinorix.fronetic.haro_b2b.utils.globals;

import android.content.Context;

/**
 * Storage paths of the app, all below the app's external files directory. Only the download
 * center path ends with a separator; the file names appended to the others start with "/".
 */
public class GlobalsPaths {

    /**
     * Root of all app files; Settings deletes it as a whole.
     */
    public static String getPathRoot(Context context) {
        // The app's external files directory. Only this root is handled by the system; the
        // subfolders below are not created here.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Downloaded catalogs and videos, e.g. root + "/downloads" + "/catalogs/x.pdf".
     */
    public static String getPathDownloads(Context context) {
        return getPathRoot(context) + "/downloads";
    }

    /**
     * Pictures of the home screen.
     */
    public static String getPathHomeScreen(Context context) {
        return getPathRoot(context) + "/homescreen";
    }

    /**
     * Files of the download center; the bare file name is appended, so the path ends with "/".
     */
    public static String getPathDownloadsCenter(Context context) {
        // E.g. root + "/downloadcenter/" + "manual.pdf" with no extra separator.
        return getPathRoot(context) + "/downloadcenter/";
    }
}

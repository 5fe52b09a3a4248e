/*
 * Loads the stored home screen data from the local database and shows it: a title and subtitle in
 * two TextViews and a background bitmap in an ImageView. doInBackground picks the title for the
 * saved language, falling back to "de", and the picture for the device class, then decodes that
 * picture's file. onPostExecute applies whatever was found. titleToUse and pictureToUse carry the
 * choice from the background thread to the UI thread.
 */
package de.brinorix.fronetic.haro_b2b.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import de.brinorix.fronetic.haro_b2b.database.homescreen.DatabaseMaskHomeScreenImages;
import de.brinorix.fronetic.haro_b2b.database.homescreen.DatabaseMaskHomeScreenTitles;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperImages;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenPicture;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenTitle;

import java.lang.ref.WeakReference;
import java.util.List;

public class TaskHomeInit extends AsyncTask<Void, Void, Bitmap> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private static final String TAG = "TaskHomeInit";

    /**
     * Weak references let the views be collected if their screen goes away before the task ends;
     * get() then returns null and the update for that view is dropped.
     */
    private final WeakReference<ImageView> imageView;
    private final WeakReference<TextView> textViewTitle;
    private final WeakReference<TextView> textViewSub;
    private Context context = null;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask orders those two calls, so no
     * extra locking is used.
     */
    private HomeScreenTitle titleToUse = null;
    private HomeScreenPicture pictureToUse = null;

    /* ============================================================================================
     *  CONSTRUCTOR
     * ========================================================================================= */

    public TaskHomeInit(Context context, ImageView imageView, TextView textViewTitle, TextView textViewSub) {
        this.context = context;
        this.imageView = new WeakReference<>(imageView);
        this.textViewTitle = new WeakReference<>(textViewTitle);
        this.textViewSub = new WeakReference<>(textViewSub);
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected Bitmap doInBackground(Void... params) {
        Log.v(TAG, "init home screen");
        String language = PreferencesLanguage.getLanguage(context);
        boolean languageAvailable = false;
        List<HomeScreenTitle> titles = DatabaseMaskHomeScreenTitles.selectTitles(context);
        List<HomeScreenPicture> pictures = DatabaseMaskHomeScreenImages.selectImages(context);

        // This first pass only checks whether any stored title matches the saved language, so the
        // second pass knows which language to look for.
        for (HomeScreenTitle title : titles) {
            if (title.getLanguage().equals(language)) {
                languageAvailable = true;
            }
        }
        // Example: saved language "fr" with titles in "de" and "en" selects the first "de" title.
        // If a "fr" title exists, the first one is taken instead. If neither language is present,
        // titleToUse stays null and the texts are left unchanged.
        for (HomeScreenTitle title : titles) {
            if (languageAvailable) {
                if (title.getLanguage().equals(language)) {
                    titleToUse = title;
                    break;
                }
            } else {
                if (title.getLanguage().equals("de")) {
                    titleToUse = title;
                    break;
                }
            }
        }

        // Logs each stored picture's id and file, for diagnostics only.
        for (HomeScreenPicture picture : pictures) {
            Log.v(TAG, picture.getId() + " " + picture.getFile());
        }

        // Uses the same device rule as the download: the first picture with id "tablet" on a
        // tablet, otherwise "smartphone". If no picture matches, pictureToUse stays null.
        for (HomeScreenPicture picture : pictures) {
            if (HelperDevice.isTablet(context)) {
                if (picture.getId().equals("tablet")) {
                    pictureToUse = picture;
                    break;
                }
            } else {
                if (picture.getId().equals("smartphone")) {
                    pictureToUse = picture;
                    break;
                }
            }
        }

        if(pictureToUse != null) {
            Log.v(TAG, GlobalsPaths.getPathHomeScreen(context) + pictureToUse.getFile());
            // The bitmap is decoded from the home screen folder on this background thread;
            // HelperImages decides what is returned for a missing or unreadable file.
            return HelperImages.loadBitmapFromFile(GlobalsPaths.getPathHomeScreen(context) + pictureToUse.getFile());
        } else {
            return null;
        }

    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Log.v(TAG, "update home screen");

        // A null bitmap, from no matching picture or a failed load, leaves the view's current
        // image in place.
        if (bitmap != null) {
            Log.v(TAG, "set background");
            ImageView imageView = this.imageView.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        TextView titleText = this.textViewTitle.get();
        TextView subText = this.textViewSub.get();
        // Title and subtitle both come from the same chosen HomeScreenTitle, so they always share
        // one language.
        if(titleText != null) {
            if(titleToUse != null) {
                titleText.setText(titleToUse.getText());
            }
        }
        if(subText != null) {
            if(titleToUse != null) {
                subText.setText(titleToUse.getSub());
            }
        }
    }
}

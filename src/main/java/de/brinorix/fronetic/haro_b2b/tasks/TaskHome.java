/*
 * Fetches the home screen XML from the server, stores its titles and the device-matching
 * background images locally, and then signals a CallbackHome. Parsed titles go straight into the
 * database. Pictures are filtered to the tablet or smartphone variant, downloaded, written to the
 * home screen folder and recorded. Once the loop ends, deleteImages receives the list of files
 * saved in this run. An IOException or parse error stops the remaining steps, but onPostExecute
 * still fires.
 */
package de.brinorix.fronetic.haro_b2b.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import de.brinorix.fronetic.haro_b2b.callbacks.CallbackHome;
import de.brinorix.fronetic.haro_b2b.database.homescreen.DatabaseMaskHomeScreenImages;
import de.brinorix.fronetic.haro_b2b.database.homescreen.DatabaseMaskHomeScreenTitles;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperImages;
import de.brinorix.fronetic.haro_b2b.xml.XMLParserHomeScreen;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenPicture;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenTitle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class TaskHome extends AsyncTask<Void, Void, Void> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private static final String TAG = "TaskHome";

    private Context context = null;
    private CallbackHome callback = null;

    /* ============================================================================================
     *  CONSTRUCTOR
     * ========================================================================================= */

    public TaskHome(Context context) {
        this.context = context;
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected Void doInBackground(Void... params) {
        Log.v(TAG, "parsing home screen informations");
        try {
            // The one response string feeds both parsers below, so the server is queried only once
            // per run.
            String xml = RequestsHelper.getHomeScreen(context);

            //Titles bearbeiten
            List<HomeScreenTitle> titles = XMLParserHomeScreen.parseHomeScreenTitle(xml);
            // Each parsed title is inserted as it is; whether an older row is replaced is left to
            // DatabaseMaskHomeScreenTitles.
            for (HomeScreenTitle title : titles) {
                DatabaseMaskHomeScreenTitles.insertTitle(context, title);
            }

            //Bilder bearbeiten
            List<HomeScreenPicture> pictures = XMLParserHomeScreen.parseHomeScreenPictures(xml);
            // Collects the file value of each picture that was actually written, so it can be
            // handed to deleteImages after the loop.
            List<String> keptFiles = new ArrayList<>();
            for (HomeScreenPicture picture : pictures) {
                URL url = null;
                // Only the variant matching the device is fetched: id "tablet" on a tablet,
                // "smartphone" otherwise. Any other id is skipped without a request.
                if(HelperDevice.isTablet(context)) {
                    if(picture.getId().equals("tablet")) {
                        // The file value is appended to the fixed base address as it stands, so
                        // any path separator has to come from the file value itself.
                        url = new URL("https://apps.vendor.example/b2b/app" + picture.getFile());
                    } else {
                        continue;
                    }
                } else {
                    if(picture.getId().equals("smartphone")) {
                        url = new URL("https://apps.vendor.example/b2b/app" + picture.getFile());
                    } else {
                        continue;
                    }
                }
                // The image is fetched and decoded once, its stream closed; a picture that fails to
                // decode is skipped and stays out of keptFiles.
                Bitmap bitmap;
                try (InputStream in = url.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if(bitmap == null) {
                    continue;
                }
                // The same file value names the local copy under the home screen folder. The image
                // is written before its database row is inserted, and only then is its name added
                // to keptFiles.
                HelperImages.writeBitmapToFile(GlobalsPaths.getPathHomeScreen(context) + picture.getFile(), bitmap, true);
                DatabaseMaskHomeScreenImages.insertImage(context, picture);
                keptFiles.add(picture.getFile());
            }

            // Reached only when every step above succeeded; an exception skips this call entirely.
            DatabaseMaskHomeScreenImages.deleteImages(context, keptFiles);

        } catch (IOException | XmlPullParserException e) {
            // Errors are only printed and the task returns normally, so the callback cannot tell
            // success from failure.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after every return from doInBackground, including after a caught
        // error; setCallback must be called first.
        callback.onHomeCompleted();
    }

    /* ============================================================================================
     *  GETTER / SETTER
     * ========================================================================================= */

    public CallbackHome getCallback() {
        return callback;
    }

    public void setCallback(CallbackHome callback) {
        this.callback = callback;
    }
}

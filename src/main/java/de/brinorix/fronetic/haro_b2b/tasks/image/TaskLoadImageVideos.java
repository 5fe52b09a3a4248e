/*
 * Mirrors the catalog task for videos: it reads the video language list, uses the current app
 * language when the server lists it and "de" otherwise, then downloads and parses that language's
 * video XML together with the login state. The resulting list goes to a CallbackImageVideos with
 * false as the second argument. After a null language reply or any IO or XML parse error, that
 * list is empty.
 */
package de.brinorix.fronetic.haro_b2b.tasks.image;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.image.CallbackImageVideos;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;
import de.brinorix.fronetic.haro_b2b.xml.XMLParserVideos;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideo;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideoLanguage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Asynchronous task to load the image videos, parse them and return the image videos parsed
 */
public class TaskLoadImageVideos extends TaskBase<List<ImageVideo>> {

    private final static String TAG = "TaskLoadImageVideos";

    private CallbackImageVideos callback = null;

    public TaskLoadImageVideos(Context context) {
        super(context);
    }

    @Override
    protected List<ImageVideo> doInBackground(Void... params) {
        List<ImageVideo> result = new ArrayList<>();

        // get video languages
        try {
            // get the languages
            String videoLanguages = RequestsHelper.getImageVideoLanguages(context);
            // A null language reply skips all further requests and leaves the empty result list.
            if(videoLanguages != null) {
                // parse languages
                List<ImageVideoLanguage> videoLanguagesParsed = XMLParserVideos.parseVideoLanguages(videoLanguages);

                // get current language
                String currentLanguage =  PreferencesLanguage.getLanguage(context);
                boolean exists = false;

                // iterate over languages to find out if the videos exist for the current language
                for(ImageVideoLanguage videoLanguage : videoLanguagesParsed) {
                    // Codes are compared with equals, so they must match exactly; for example "DE"
                    // would not match "de". A null current language never matches and leads to the
                    // fallback.
                    if(videoLanguage.getLanguageCode().equals(currentLanguage)) {
                        exists = true;
                        break;
                    }
                }

                // parse videos
                if(exists) {
                    return XMLParserVideos.parseVideos(RequestsHelper.getImageVideos(context, currentLanguage), PreferencesLogin.isLoggedIn(context));
                } else {
                    // This is the fallback: videos are requested in German when the current
                    // language is absent from the server list.
                    return XMLParserVideos.parseVideos(RequestsHelper.getImageVideos(context, "de"), PreferencesLogin.isLoggedIn(context));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<ImageVideo> result) {
        callback.onLoadVideosCompleted(result, false);
    }

    public void setCallback(CallbackImageVideos callback) {
        this.callback = callback;
    }
}

/*
 * Downloads the image inspirations XML and parses it into ImageInspiration objects, delivering the
 * list to a CallbackImageInspirations with false as the second argument. Unlike the catalog and
 * video tasks, it does no language lookup and passes no login state. A null reply or any IO or XML
 * parse failure yields an empty list instead of null.
 */
package de.brinorix.fronetic.haro_b2b.tasks.image;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.image.CallbackImageInspirations;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;
import de.brinorix.fronetic.haro_b2b.xml.XMLParserInspirations;
import de.brinorix.fronetic.haro_b2b.xml.inspirations.ImageInspiration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Asynchronous task to load the image inspirations, parse them and return the image inspirations parsed
 */
public class TaskLoadImageInspirations extends TaskBase<List<ImageInspiration>> {

    private final static String TAG = "TaskLoadImageInspirations";

    private CallbackImageInspirations callback = null;

    public TaskLoadImageInspirations(Context context) {
        super(context);
    }

    @Override
    protected List<ImageInspiration> doInBackground(Void... params) {
        // This fallback is only reached when the request returns null or throws, since a
        // successful parse returns early.
        List<ImageInspiration> result = new ArrayList<>();

        try {
            // get inspirations xml
            String inspirations = RequestsHelper.getImageInspirations(context);

            // check if the inspirations xml has results
            if(inspirations != null) {
                return XMLParserInspirations.parseInspirations(inspirations);
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<ImageInspiration> result) {
        // callback is dereferenced directly, so setCallback must be called before the task
        // completes.
        callback.onLoadInspirationsCompleted(result, false);
    }

    public void setCallback(CallbackImageInspirations callback) {
        this.callback = callback;
    }
}

/*
 * Fetches the download-center file listing for one language, product and topic combination, and
 * hands the JSON reply to a CallbackFiles along with the three ids it was built with. The ids are
 * fixed at construction. The callback must be set with setCallback before the task finishes,
 * because onPostExecute calls it without a null check.
 */
package de.brinorix.fronetic.haro_b2b.tasks.downloadcenter;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.downloadcenter.CallbackFiles;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;

import org.json.JSONObject;

public class TaskLoadFiles extends TaskBase<JSONObject> {

    private final static String TAG = "TaskLoadFiles";

    private CallbackFiles callback = null;
    private String languageId = null;
    private String productId = null;
    private String topicId = null;

    public TaskLoadFiles(Context context, String languageId, String productId, String topicId) {
        super(context);

        this.languageId = languageId;
        this.productId = productId;
        this.topicId = topicId;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject result = null;

        // An IOException is only printed, so result stays null and the callback receives null
        // rather than an error.
        try {
            // get files
            result = RequestsHelper.getFiles(context, token, languageId, productId, topicId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        callback.onFilesLoadCompleted(result, languageId, productId, topicId);
    }

    public void setCallback(CallbackFiles callback) {
        this.callback = callback;
    }
}

/*
 * Loads the download-center topics for a language and product pair, authenticated with the
 * inherited token, and reports the JSON reply with both ids to a CallbackTopics. Both ids are
 * captured at construction and passed back unchanged to the callback, which must be set before the
 * task completes.
 */
package de.brinorix.fronetic.haro_b2b.tasks.downloadcenter;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.downloadcenter.CallbackTopics;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;

import org.json.JSONObject;

public class TaskLoadTopics extends TaskBase<JSONObject> {

    private final static String TAG = "TaskLoadTopics";

    private CallbackTopics callback = null;
    private String languageId = null;
    private String productId = null;

    public TaskLoadTopics(Context context, String languageId, String productId) {
        super(context);

        this.languageId = languageId;
        this.productId = productId;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject result = null;

        // The IOException is printed and swallowed, so a failed request reaches the callback as a
        // null JSONObject.
        try {
            // get topics
            result = RequestsHelper.getTopics(context, token, languageId, productId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        callback.onTopicsLoadCompleted(result, languageId, productId);
    }

    public void setCallback(CallbackTopics callback) {
        this.callback = callback;
    }
}

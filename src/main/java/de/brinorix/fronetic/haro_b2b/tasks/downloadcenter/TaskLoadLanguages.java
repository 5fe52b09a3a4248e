/*
 * Requests the download-center language list using the context and the inherited token, and passes
 * the JSON reply to a CallbackLanguages once the task completes. setCallback must be called before
 * completion because onPostExecute uses the callback directly.
 */
package de.brinorix.fronetic.haro_b2b.tasks.downloadcenter;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.downloadcenter.CallbackLanguages;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;

import org.json.JSONObject;

public class TaskLoadLanguages extends TaskBase<JSONObject> {

    private final static String TAG = "TaskLoadLanguages";

    private CallbackLanguages callback = null;

    public TaskLoadLanguages(Context context) {
        super(context);
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject result = null;

        // On IOException the trace is printed and result stays null, which is what the callback
        // then receives.
        try {
            // get languages
            result = RequestsHelper.getLanguages(context, token);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        callback.onLanguagesLoadCompleted(result);
    }

    public void setCallback(CallbackLanguages callback) {
        this.callback = callback;
    }
}

/*
 * Loads the download-center products available for one language and returns the JSON reply to a
 * CallbackProducts together with the same languageId, so the receiver can tell which language the
 * list belongs to. The callback starts null and must be set before the task completes.
 */
package de.brinorix.fronetic.haro_b2b.tasks.downloadcenter;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.downloadcenter.CallbackProducts;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;

import org.json.JSONObject;

public class TaskLoadProducts extends TaskBase<JSONObject> {

    private final static String TAG = "TaskLoadProducts";

    private CallbackProducts callback = null;
    private String languageId = null;

    public TaskLoadProducts(Context context, String languageId) {
        super(context);

        this.languageId = languageId;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject result = null;

        // Any IOException leaves result null; the failure is only printed and is not reported
        // separately.
        try {
            // get products
            result = RequestsHelper.getProducts(context, token, languageId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        callback.onProductsLoadCompleted(result, languageId);
    }

    public void setCallback(CallbackProducts callback) {
        this.callback = callback;
    }
}

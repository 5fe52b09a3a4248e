/*
 * Sends a login request with the given email and password on a background thread and hands the
 * server's JSON reply to a CallbackLogin on the UI thread. The credentials are fixed at
 * construction, and setCallback must be called before execute.
 */
package de.brinorix.fronetic.haro_b2b.tasks;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.CallbackLogin;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;

import java.io.IOException;

import org.json.JSONObject;

public class TaskLogin extends TaskBase<JSONObject> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private String email = null;
    private String password = null;
    private CallbackLogin callback = null;

    /* ============================================================================================
     *  CONSTRUCTOR
     * ========================================================================================= */

    public TaskLogin(Context context, String email, String password) {
        super(context);
        this.email = email;
        this.password = password;
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject result = null;

        try {
            // An IOException leaves result null, so the callback receives null on failure.
            result = RequestsHelper.login(context, email, password);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Receives what RequestsHelper.login returned, so the callback has to handle a null result
        // as a failed request.
        callback.onLoginCompleted(result);
    }

    /* ============================================================================================
     *  GETTER / SETTER
     * ========================================================================================= */

    public void setCallback(CallbackLogin callback) {
        this.callback = callback;
    }
}

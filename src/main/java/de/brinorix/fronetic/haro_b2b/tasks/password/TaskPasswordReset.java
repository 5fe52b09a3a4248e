/*
 * Starts a password reset for a username, without the session token, and delivers the server's
 * JSON reply to a CallbackPasswordReset. The callback field starts null, so setCallback has to run
 * before the task completes.
 */
package de.brinorix.fronetic.haro_b2b.tasks.password;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.password.CallbackPasswordReset;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;

import org.json.JSONObject;

public class TaskPasswordReset extends TaskBase<JSONObject> {

    private CallbackPasswordReset callback = null;
    private String username = null;

    public TaskPasswordReset(Context context, String username) {
        super(context);

        this.username = username;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject result = null;

        // On IOException the result stays null, and the callback receives that in place of a
        // reply.
        try {
            // reset password
            result = RequestsHelper.passwordReset(context, username);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        callback.onPasswordResetCompleted(result);
    }

    public void setCallback(CallbackPasswordReset callback) {
        this.callback = callback;
    }
}

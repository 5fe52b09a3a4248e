/*
 * Completes a password reset by sending a reset token and the new password, without the session
 * token, and passes the JSON reply to a CallbackPasswordResetNew. As with the other password
 * tasks, setCallback is required before completion because onPostExecute calls the callback
 * unchecked.
 */
package de.brinorix.fronetic.haro_b2b.tasks.password;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.password.CallbackPasswordResetNew;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;

import org.json.JSONObject;

public class TaskPasswordResetNew extends TaskBase<JSONObject> {

    private CallbackPasswordResetNew callback = null;
    private String resettoken = null;
    private String password = null;

    public TaskPasswordResetNew(Context context, String resettoken, String password) {
        super(context);

        this.resettoken = resettoken;
        this.password = password;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject result = null;

        // Any IOException is printed and leaves result null, so a network failure reaches the
        // callback as null.
        try {
            // reset password
            result = RequestsHelper.passwordResetNew(context, resettoken, password);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        callback.onPasswordResetNewCompleted(result);
    }

    public void setCallback(CallbackPasswordResetNew callback) {
        this.callback = callback;
    }
}

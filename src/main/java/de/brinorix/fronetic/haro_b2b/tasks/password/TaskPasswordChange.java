/*
 * Sends an authenticated password change with the old and new password, using the context and the
 * inherited token, and hands the server's JSON reply to a CallbackPasswordChange. Both passwords
 * are held as plain fields until the task runs.
 */
package de.brinorix.fronetic.haro_b2b.tasks.password;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.password.CallbackPasswordChange;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;

import org.json.JSONObject;

public class TaskPasswordChange extends TaskBase<JSONObject> {

    private CallbackPasswordChange callback = null;
    private String passwordOld = null;
    private String passwordNew = null;

    public TaskPasswordChange(Context context, String passwordOld, String passwordNew) {
        super(context);

        this.passwordOld = passwordOld;
        this.passwordNew = passwordNew;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject result = null;

        // An IOException is printed and swallowed; the callback then gets null and must treat that
        // as a failed change.
        try {
            // change password
            result = RequestsHelper.passwordChange(context, token, passwordOld, passwordNew);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        callback.onPasswordChangeCompleted(result);
    }

    public void setCallback(CallbackPasswordChange callback) {
        this.callback = callback;
    }
}

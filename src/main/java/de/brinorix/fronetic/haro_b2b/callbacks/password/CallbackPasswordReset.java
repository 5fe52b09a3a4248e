/*
 * Listener given the password-reset reply as a JSONObject when it completes.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.password;

import org.json.JSONObject;

public interface CallbackPasswordReset {
    public void onPasswordResetCompleted(JSONObject passwordReset);
}

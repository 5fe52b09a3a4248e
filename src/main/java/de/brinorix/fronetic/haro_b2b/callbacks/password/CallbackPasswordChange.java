/*
 * Listener given the password-change reply as a JSONObject when it completes.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.password;

import org.json.JSONObject;

public interface CallbackPasswordChange {
    public void onPasswordChangeCompleted(JSONObject passwordChange);
}

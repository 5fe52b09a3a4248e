/*
 * Listener given the new-password reset reply as a JSONObject when it completes.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.password;

import org.json.JSONObject;

public interface CallbackPasswordResetNew {
    public void onPasswordResetNewCompleted(JSONObject passwordResetNew);
}

/*
 * Listener given the login reply as a JSONObject once login completes.
 */
package de.brinorix.fronetic.haro_b2b.callbacks;

import org.json.JSONObject;

public interface CallbackLogin {
    public void onLoginCompleted(JSONObject loginData);
}

/*
 * Listener given the registration reply as a JSONObject when registration completes.
 */
package de.brinorix.fronetic.haro_b2b.callbacks;

import org.json.JSONObject;

public interface CallbackRegister {
    public void onRegistrationCompleted(JSONObject registerData);
}

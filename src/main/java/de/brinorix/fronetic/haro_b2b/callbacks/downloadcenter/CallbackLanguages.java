/*
 * Listener given the loaded languages as a JSONObject once loading completes.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.downloadcenter;

import org.json.JSONObject;

public interface CallbackLanguages {
    public void onLanguagesLoadCompleted(JSONObject languages);
}

/*
 * Listener given the loaded topics as JSON, with the current product and language strings.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.downloadcenter;

import org.json.JSONObject;

public interface CallbackTopics {
    public void onTopicsLoadCompleted(JSONObject topics, String currentProduct, String currentLanguage);
}

/*
 * Listener given the loaded files as JSON, together with the current product, topic and language.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.downloadcenter;

import org.json.JSONObject;

public interface CallbackFiles {
    public void onFilesLoadCompleted(JSONObject files, String currentProduct, String currentTopic, String currentLanguage);
}

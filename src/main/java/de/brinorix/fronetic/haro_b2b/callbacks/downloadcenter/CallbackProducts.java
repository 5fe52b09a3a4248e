/*
 * Listener given the loaded products as JSON, plus the current topic string.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.downloadcenter;

import org.json.JSONObject;

public interface CallbackProducts {
    public void onProductsLoadCompleted(JSONObject products, String currentTopic);
}

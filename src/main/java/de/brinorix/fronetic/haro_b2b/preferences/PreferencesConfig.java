package de.brinorix.fronetic.haro_b2b.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Klasse um Konfigurations Daten mittels Android Shared Preferences abzulegen
 *
 * @see android.content.SharedPreferences
 */
public class PreferencesConfig {

    /**
     * Methode um einen gespeicherten Konfigurationswert zu laden
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @param key     Konfigurationsschlüssel
     * @return gespeicherter Wert, true wenn kein Wert gespeichert ist
     * @see Context
     */
    public static boolean getConfig(Context context, String key) {
        // The default is true, so a key that was never stored counts as enabled.
        SharedPreferences preferences = context.getSharedPreferences("PREF_CONFIG", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }

    /**
     * Methode um einen Konfigurationswert zu speichern
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @param key     Konfigurationsschlüssel
     * @param config  Konfigurationswert
     * @see Context
     * @see android.content.SharedPreferences
     */
    public static void setConfig(Context context, String key, boolean config) {
        // apply() writes asynchronously; a getConfig call in the same process still sees the new
        // value at once.
        SharedPreferences preferences = context.getSharedPreferences("PREF_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, config);
        editor.apply();
    }

    /**
     * Methode um alle gespeicherten Konfigurationswerte zu laden
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @return Matrix von Konfigurationswerte
     */
    public static Map<String, Boolean> getConfigs(Context context) {
        // Only "config_push" and "config_analytics" are returned; other keys saved with setConfig
        // are left out. Both default to true like getConfig.
        SharedPreferences preferences = context.getSharedPreferences("PREF_CONFIG", Context.MODE_PRIVATE);

        Map<String, Boolean> configs = new HashMap<>();

        configs.put("config_push", preferences.getBoolean("config_push", true));
        configs.put("config_analytics", preferences.getBoolean("config_analytics", true));
        return configs;
    }
}

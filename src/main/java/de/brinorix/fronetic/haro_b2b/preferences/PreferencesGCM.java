package de.brinorix.fronetic.haro_b2b.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Klasse um GCM Daten mittels Android Shared Preferences abzulegen
 *
 * @see android.content.SharedPreferences
 */
public class PreferencesGCM {

    /**
     * Methode um eine GCM Registrierungsnummer zu bestimmen
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @return GCM Registrierungsnummer
     * @see Context
     */
    public static String getRegistrationId(Context context) {
        // Returns null until a registration id has been stored, which lets callers detect that
        // none exists yet.
        SharedPreferences preferences = context.getSharedPreferences("PREF_GCM", Context.MODE_PRIVATE);
        return preferences.getString("registration_id", null);
    }

    /**
     * Methode um eine GCM Registrierungsnummer zu speichern
     *
     * @param context        Interface auf globale Anwendungsinformationen
     * @param registrationId GCM Registrierungsnummer
     * @see Context
     * @see android.content.SharedPreferences
     */
    public static void setRegistrationId(Context context, String registrationId) {
        // apply() saves in the background; passing null removes the stored id, so the next read
        // returns null again.
        SharedPreferences preferences = context.getSharedPreferences("PREF_GCM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration_id", registrationId);
        editor.apply();
    }
}

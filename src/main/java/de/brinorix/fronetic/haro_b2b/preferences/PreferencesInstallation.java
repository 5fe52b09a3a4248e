package de.brinorix.fronetic.haro_b2b.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Klasse um Installations Daten mittels Android Shared Preferences abzulegen
 *
 * @see android.content.SharedPreferences
 */
public class PreferencesInstallation {

    /**
     * Methode um eine Installationsnummer zu bestimmen
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @return Installationsnummer
     * @see Context
     */
    public static String getInstallationID(Context context) {
        // Null means no installation id has been saved yet.
        SharedPreferences preferences = context.getSharedPreferences("PREF_INSTALLATION", Context.MODE_PRIVATE);
        return preferences.getString("installation_id", null);
    }

    /**
     * Methode um eine Installationsnummer zu speichern
     *
     * @param context        Interface auf globale Anwendungsinformationen
     * @param installationId Installationsnummer
     * @see Context
     * @see android.content.SharedPreferences
     */
    public static void setInstallationID(Context context, String installationId) {
        // Asynchronous apply(); reads in the same process see the new value immediately.
        SharedPreferences preferences = context.getSharedPreferences("PREF_INSTALLATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("installation_id", installationId);
        editor.apply();
    }
}

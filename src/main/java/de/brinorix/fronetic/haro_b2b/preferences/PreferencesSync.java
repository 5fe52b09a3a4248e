package de.brinorix.fronetic.haro_b2b.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Klasse um Sync Daten mittels Android Shared Preferences abzulegen
 *
 * @see android.content.SharedPreferences
 */
public class PreferencesSync {

    /**
     * Methode um jedem Preference ID ein Sync Status zu vergeben
     *
     * @param context      Interface auf globale Anwendungsinformationen
     * @param preferenceId Preference ID
     * @return Status ob letzter Sync erfolgreich abgeschlossen wurde
     * @see Context
     */
    public static boolean getSetupComplete(Context context, String preferenceId) {
        // Each preferenceId has its own file, "PREF_SYNC" plus the id; an unknown id reports
        // false.
        SharedPreferences preferences = context.getSharedPreferences("PREF_SYNC" + preferenceId, Context.MODE_PRIVATE);
        return preferences.getBoolean("setup_complete", false);
    }

    /**
     * Methode um jedem Preference ID ein Sync Status zuzuweisen
     *
     * @param context       Interface auf globale Anwendungsinformationen
     * @param preferenceId  Preference ID
     * @param setupComplete Status ob letzter Sync erfolgreich abgeschlossen wurde
     * @see Context
     * @see android.content.SharedPreferences
     */
    public static void setSetupComplete(Context context, String preferenceId, boolean setupComplete) {
        // Writes only the file for this preferenceId; the others are not touched.
        SharedPreferences preferences = context.getSharedPreferences("PREF_SYNC" + preferenceId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("setup_complete", setupComplete);
        editor.apply();
    }

    /**
     * Uses the bare "PREF_SYNC" file, which is the same file the per-id methods use when
     * preferenceId is "".
     */
    public static boolean getSetupCompleteHomeScreen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREF_SYNC", Context.MODE_PRIVATE);
        return preferences.getBoolean("setup_complete", false);
    }

    /**
     * Shares its key with setSetupComplete for an empty preferenceId, so the two overwrite each
     * other.
     */
    public static void setSetupCompleteHomeScreen(Context context, boolean setupComplete) {
        SharedPreferences preferences = context.getSharedPreferences("PREF_SYNC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("setup_complete", setupComplete);
        editor.apply();
    }
}

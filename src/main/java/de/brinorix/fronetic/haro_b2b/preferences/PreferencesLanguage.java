package de.brinorix.fronetic.haro_b2b.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Klasse um Sprach Daten mittels Android Shared Preferences abzulegen
 *
 * @see android.content.SharedPreferences
 */
public class PreferencesLanguage {

    /**
     * Captured once when the class loads, so later changes to the system locale do not reach
     * getLanguageDefault.
     */
    private static String DEFAULT_LANGUAGE = Locale.getDefault().getLanguage();

    public static String getLanguageDefault() {  return DEFAULT_LANGUAGE; }

    /**
     * Methode um eine Sprache zu bestimmen
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @return Sprache
     */
    public static String getLanguage(Context context) {
        // Without a context the current system language is returned and any stored choice is
        // ignored. Unlike DEFAULT_LANGUAGE, this reads the locale on every call.
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences("PREF_LANGUAGE", Context.MODE_PRIVATE);
            return preferences.getString("language", Locale.getDefault().getLanguage());
        } else  return Locale.getDefault().getLanguage();
    }

    /**
     * Methode um eine Sprache zu speichern
     *
     * @param context  Interface auf globale Anwendungsinformationen
     * @param language Sprache
     * @see Context
     * @see android.content.SharedPreferences
     */
    public static void setLanguage(Context context, String language) {
        // Requires a non-null context, unlike getLanguage.
        SharedPreferences preferences = context.getSharedPreferences("PREF_LANGUAGE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("language", language);
        editor.apply();
    }
}

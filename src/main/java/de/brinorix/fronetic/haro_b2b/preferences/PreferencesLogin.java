package de.brinorix.fronetic.haro_b2b.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import de.greenrobot.event.EventBus;
import de.brinorix.fronetic.haro_b2b.events.EventLoggedChanged;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageCatalogs;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageVideos;

/**
 * Klasse um Login Daten mittels Android Shared Preferences abzulegen
 *
 * @see android.content.SharedPreferences
 */
public class PreferencesLogin {

    /**
     * Methode um zu prüfen ob ein Benutzer angemeldet ist
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @return Status ob ein Benutzer angemeldet ist
     * @see Context
     */
    public static boolean isLoggedIn(Context context) {
        // Reads the "logged" flag only, with false when nothing is stored; email and token are not
        // checked.
        SharedPreferences preferences = context.getSharedPreferences("PREF_LOGIN", Context.MODE_PRIVATE);
        return preferences.getBoolean("logged", false);
    }

    /**
     * Methode um zu prüfen ob ein bestimmter Benutzer angemeldet ist
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @param email   Benutzername - E-Mail des Benutzers
     * @return Status ob ein bestimmter Benutzer angemeldet ist
     * @see Context
     */
    public static boolean isLoggedIn(Context context, String email) {
        // False if no email is stored. The comparison is exact and case-sensitive.
        SharedPreferences preferences = context.getSharedPreferences("PREF_LOGIN", Context.MODE_PRIVATE);
        String loggedEmail = preferences.getString("email", null);
        return loggedEmail != null && loggedEmail.equals(email);
    }

    /**
     * Methode um einen Benutzer anzumelden
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @param email   Benutzername - E-Mail des Benutzers
     * @param user    Name des Benutzers
     * @param token   Sitzungstoken des Benutzers
     * @see Context
     * @see android.content.SharedPreferences
     */
    public static void login(Context context, String email, String user, String token) {
        // Overwrites any previous session without clearing other keys in PREF_LOGIN.
        SharedPreferences preferences = context.getSharedPreferences("PREF_LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", email);
        editor.putString("user", user);
        editor.putString("token", token);
        editor.putBoolean("logged", true);
        editor.apply();

        // Cached catalogs and videos belong to the previous user, so they are dropped and their
        // session time reset to -1 to force a reload.
        SingletonImageCatalogs.getInstance().setImageCatalogs(null);
        SingletonImageCatalogs.getInstance().setSessionTime(-1);

        SingletonImageVideos.getInstance().setImageVideos(null);
        SingletonImageVideos.getInstance().setSessionTime(-1);

        // Posted after apply(), and listeners reading the preferences already see the new values
        // because the in-memory state changes at once.
        EventBus.getDefault().post(new EventLoggedChanged());
    }

    /**
     * Methode um einen Benutzer abzumelden
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @see Context
     */
    public static void logout(Context context) {
        // clear() removes every key in PREF_LOGIN, so isLoggedIn returns false and the email, user
        // and token getters return null afterwards.
        SharedPreferences preferences = context.getSharedPreferences("PREF_LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();

        // Same cache reset as in login, so no data of the logged-out user remains shown.
        SingletonImageCatalogs.getInstance().setImageCatalogs(null);
        SingletonImageCatalogs.getInstance().setSessionTime(-1);

        SingletonImageVideos.getInstance().setImageVideos(null);
        SingletonImageVideos.getInstance().setSessionTime(-1);

        EventBus.getDefault().post(new EventLoggedChanged());
    }

    /**
     * Methode um die E-Mail des Benutzers zu bestimmen
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @return E-Mail des Benutzers
     */
    public static String getLoggedEmail(Context context) {
        // Null when no user is logged in or after logout.
        SharedPreferences preferences = context.getSharedPreferences("PREF_LOGIN", Context.MODE_PRIVATE);
        return preferences.getString("email", null);
    }

    /**
     * Methode um den Benutzer zu bestimmen
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @return Benutzer
     */
    public static String getLoggedUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREF_LOGIN", Context.MODE_PRIVATE);
        return preferences.getString("user", null);
    }

    /**
     * Methode um das Sitzungstoken des Benutzers zu bestimmen
     *
     * @param context Interface auf globale Anwendungsinformationen
     * @return Sitzungstoken
     */
    public static String getLoggedToken(Context context) {
        // Null after logout; callers sending authenticated requests must handle a missing token.
        SharedPreferences preferences = context.getSharedPreferences("PREF_LOGIN", Context.MODE_PRIVATE);
        return preferences.getString("token", null);
    }
}

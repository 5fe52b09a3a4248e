/*
 * Obtains a push registration id only when PreferencesGCM has none stored yet. In the background
 * it loads the installation id, asks InstanceID for a token for SENDER_ID and the "GCM" scope, and
 * records the device language. onPostExecute then hands these to TaskRegisterGCMServer. The id is
 * stored only by that later task after the server accepts it, so a failure at any step leads to a
 * new attempt the next time this task runs.
 */
package de.brinorix.fronetic.haro_b2b.tasks.register;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

import de.brinorix.fronetic.haro_b2b.preferences.PreferencesGCM;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperInstallation;

import java.io.IOException;
import java.util.Locale;

/**
 * Holt beim Start eine GCM RegistrationID, solange noch keine gespeichert ist, und registriert sie
 * mit TaskRegisterGCMServer beim Server (wie GCMIDListenerService bei einem neuen Token).
 */
public class TaskRegisterGCM extends TaskBase<String> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Set in doInBackground and read in onPostExecute, because the task's result carries only the
     * registration id.
     */
    private String installationID = null;
    private String language = null;

    /* ============================================================================================
     *  CONSTRUCTOR
     * ========================================================================================= */

    public TaskRegisterGCM(Context context) {
        // The constructor takes only the context; all other values are gathered in doInBackground.
        super(context);
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected String doInBackground(Void... params) {
        // Already registered: nothing to do until the token is refreshed.
        if (PreferencesGCM.getRegistrationId(context) != null) {
            // Returning null makes onPostExecute skip the server registration.
            return null;
        }

        // getToken blocks on the network and can throw IOException, which is why it runs in the
        // background.
        try {
            //installationID laden
            installationID = HelperInstallation.getInstallationID(context);
            //New RegistrationID erstellen
            String registrationID = InstanceID.getInstance(context).getToken(SENDER_ID, "GCM", null);
            // A two-letter code such as "de" on a German device; sent as the language parameter of
            // the server registration.
            language = Locale.getDefault().getLanguage();
            return registrationID;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; null means no server task is started and nothing is
        // stored.
        return null;
    }

    @Override
    protected void onPostExecute(String registrationID) {
        // A null id means either that one is already stored or that fetching it failed.
        if (registrationID != null) {
            //register server
            new TaskRegisterGCMServer(context, installationID, registrationID, language).execute();
        }
    }
}

/*
 * Sends installation id, registration id and language through RequestsHelper.registerGCM. The
 * registration id is written to PreferencesGCM only when the reply's code equals "100", and that
 * stored value is what makes TaskRegisterGCM skip later runs.
 */
package de.brinorix.fronetic.haro_b2b.tasks.register;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.pojos.GcmPOJO;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesGCM;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;

/**
 * Registriert die GCM RegistrationID der Installation beim Server und speichert sie in
 * PreferencesGCM, sobald der Server sie mit code "100" annimmt.
 */
public class TaskRegisterGCMServer extends TaskBase<GcmPOJO> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private static final String CODE_SUCCESS = "100";

    /**
     * Values are given by the constructor and are only read later, during the request and when
     * storing the result.
     */
    private String installationID = null;
    private String registrationID = null;
    private String language = null;

    /* ============================================================================================
     *  CONSTRUCTOR
     * ========================================================================================= */

    public TaskRegisterGCMServer(Context context, String installationID, String registrationID, String language) {
        super(context);
        this.installationID = installationID;
        this.registrationID = registrationID;
        this.language = language;
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected GcmPOJO doInBackground(Void... params) {
        try {
            // Blocks until the server answers or post throws an IOException.
            return RequestsHelper.registerGCM(context, installationID, registrationID, language);
        } catch (IOException e) {
            // Not stored, so the next start tries again.
            e.printStackTrace();
        }
        // Null after a failed request; onPostExecute then stores nothing.
        return null;
    }

    @Override
    protected void onPostExecute(GcmPOJO result) {
        // The constant comes first, so a reply without a code does not throw; a code such as "101"
        // or a missing one leaves the preference empty.
        if (result != null && CODE_SUCCESS.equals(result.getCode())) {
            // Saves the id this task sent, not a value taken from the reply.
            PreferencesGCM.setRegistrationId(context, registrationID);
        }
    }
}

/*
 * Runs when the instance ID token is refreshed. It fetches a new registration token, clears the
 * stored registration ID, and starts a task that sends the installation ID, the new token and the
 * device language to the server. The stored ID is cleared only after the token fetch succeeds.
 */
package de.brinorix.fronetic.haro_b2b.gcm;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import de.brinorix.fronetic.haro_b2b.preferences.PreferencesGCM;
import de.brinorix.fronetic.haro_b2b.tasks.register.TaskRegisterGCMServer;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperInstallation;

import java.io.IOException;
import java.util.Locale;

public class GCMIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "GCMIDListener";

    /**
     * Token wurde erneuert -> neue RegistrationID beim Server registrieren
     */
    @Override
    public void onTokenRefresh() {

        // If getToken throws IOException, the trace is printed and the stored registration ID is
        // left unchanged, because clearing it comes after the fetch.
        try{

            //installationID laden
            String installationID = HelperInstallation.getInstallationID(getApplicationContext());
            //InstanceID laden
            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            //Senderid laden
            String senderID = "YOUR_GCM_SENDER_ID";

            //New RegistrationID erstellen
            String registrationID = instanceID.getToken(senderID, "GCM", null);
            // Language code of the default locale, for example "de" or "en", sent to the server
            // with the token.
            String language = Locale.getDefault().getLanguage();

            //alte RegistrationId löschen
            PreferencesGCM.setRegistrationId(getApplicationContext(), null);

            //register server
            TaskRegisterGCMServer taskRegisterGCMServer = new TaskRegisterGCMServer(this.getApplicationContext(), installationID, registrationID, language);
            taskRegisterGCMServer.execute();
        }
        catch(IOException e){

            e.printStackTrace();
        }
    }
}

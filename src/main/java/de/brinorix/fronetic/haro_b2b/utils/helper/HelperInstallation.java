package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.preferences.PreferencesInstallation;

import java.util.UUID;

/**
 * Provides the installation number the push registration is sent with.
 */
public class HelperInstallation {

    /**
     * Returns the stored installation number; on first use a random UUID is created and stored.
     */
    public static String getInstallationID(Context context) {
        String installationId = PreferencesInstallation.getInstallationID(context);
        // null means nothing is stored yet. From then on the stored value is returned, so every
        // call gives the same ID.
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            PreferencesInstallation.setInstallationID(context, installationId);
        }
        return installationId;
    }
}

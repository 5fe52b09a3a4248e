/*
 * Bound service that exposes the app's Authenticator to the system account manager by returning
 * its binder from onBind. The authenticator sits in a static field and is built only on the first
 * onCreate, so later service instances reuse the same one.
 */
package de.brinorix.fronetic.haro_b2b.authentication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AuthenticatorService extends Service {
    // tag for logging
    private static final String TAG = "AuthenticatorService";

    // shared authenticator
    private static Authenticator authenticator = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // create AccountAuthenticator if not present
        if (authenticator == null)
            authenticator = new Authenticator(this);

        Log.i(TAG, "Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}

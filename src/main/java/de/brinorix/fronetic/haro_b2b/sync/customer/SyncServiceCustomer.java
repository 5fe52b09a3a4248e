package de.brinorix.fronetic.haro_b2b.sync.customer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Bound service that hands the customer sync adapter to the sync manager
 * (authority "de.brinorix.fronetic.haro_b2b.customers.contentprovider", see SyncUtils).
 */
public class SyncServiceCustomer extends Service {
    // tag for logging
    private static final String TAG = "SyncServiceCustomer";

    // shared sync adapter, created once for all bindings
    private static SyncAdapterCustomer syncAdapter = null;
    /**
     * Several service instances may start at once; the lock makes sure only one adapter is built
     * and shared.
     */
    private static final Object syncAdapterLock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();

        // create SyncAdapter if not present
        synchronized (syncAdapterLock) {
            if (syncAdapter == null)
                syncAdapter = new SyncAdapterCustomer(getApplicationContext(), true, false);
        }

        Log.i(TAG, "Service created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onBind is only called after onCreate, so the adapter is set here.
        return syncAdapter.getSyncAdapterBinder();
    }
}

/*
 * Sets up and triggers syncs of the customer content provider authority for a named account.
 * createSync configures the account only once, remembered through a PreferencesSync flag, and then
 * requests an immediate sync on every call. The other methods build the request bundle and hand it
 * to ContentResolver.requestSync.
 */
package de.brinorix.fronetic.haro_b2b.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import de.brinorix.fronetic.haro_b2b.preferences.PreferencesSync;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;

public class SyncUtils {

    public static final long SECONDS_PER_MINUTE = 60L;
    public static final long SYNC_INTERVAL_IN_MINUTES = 60L;
    /**
     * Periodic sync intervals are given in seconds, so this is 60 × 60 = 3600 seconds, one hour.
     */
    public static final long SYNC_INTERVAL =
            SYNC_INTERVAL_IN_MINUTES *
                    SECONDS_PER_MINUTE;

    public static void createSync(Context context, String accountName) {

        // The flag is stored per account name, so a second account gets its own setup.
        if(!PreferencesSync.getSetupComplete(context, accountName)){
            setUpSyncCustomer(context, accountName);
            PreferencesSync.setSetupComplete(context, accountName, true);
        }

        syncRefreshImmediatlyCustomer(context, accountName);
    }

    private static void setUpSyncCustomer(Context context, String accountName){
        Account account = HelperAccount.getAccount(context, accountName);

        ContentResolver.setIsSyncable(account, "de.brinorix.fronetic.haro_b2b.customers.contentprovider", 1);
        ContentResolver.setSyncAutomatically(account, "de.brinorix.fronetic.haro_b2b.customers.contentprovider", true);
        // The periodic runs get an empty extras bundle, so each one starts without the token retry
        // marker.
        ContentResolver.addPeriodicSync(account, "de.brinorix.fronetic.haro_b2b.customers.contentprovider", new Bundle(), SYNC_INTERVAL);
    }

    public static void syncRefreshImmediatlyCustomer(Context context, String accountName){
        syncRefreshImmediatly(context, accountName, "de.brinorix.fronetic.haro_b2b.customers.contentprovider");
    }

    public static void syncRefreshImmediatly(Context context, String accountName, String authority){

        Bundle bundle = new Bundle();

        // The manual and expedited flags ask the framework to run this request right away, even
        // when automatic sync is off.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        syncRefresh(context, accountName, authority, bundle);
    }

    public static void syncRefresh(Context context, String accountName, String authority, Bundle bundle){

        Account account = HelperAccount.getAccount( context, accountName );

        ContentResolver.requestSync(account, authority, bundle);
    }
}

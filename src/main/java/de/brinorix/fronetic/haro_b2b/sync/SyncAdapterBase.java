/*
 * Runs each Android sync in two stages. onPerformSync only asks HelperAccount for the account's
 * auth token. TokenCallback, invoked with the result, reads the token from the returned bundle and
 * calls the subclass's syncDataWithToken on an AsyncTask. Because of this, the real data transfer
 * happens after onPerformSync has already returned, and nothing is written into syncResult.
 * getTokenNew lets a subclass clear the stored token and repeat the same path with the same extras
 * bundle.
 */
package de.brinorix.fronetic.haro_b2b.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;

public abstract class SyncAdapterBase extends AbstractThreadedSyncAdapter {

    private static final String TAG = "SyncAdapterBase";

    public SyncAdapterBase(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public void onPerformSync(Account account,
                              Bundle extras,
                              String authority,
                              ContentProviderClient provider ,
                              SyncResult syncResult) {
        Log.i(TAG, "Begin synchronization for account: " + account.name);
        getToken(account, extras);
    }

    protected void getTokenNew(Account account, Bundle extras){
        Log.i(TAG, "Get new token for account: " + account.name);
        // Sets the stored token to null before the request, so the following getToken call does
        // not start from the rejected value.
        HelperAccount.setAccountToken(getContext(), account.name, null);
        getToken(account, extras);
    }

    protected void getToken(Account account, Bundle extras){
        Log.i(TAG, "Get actual token for account: " + account.name);
        HelperAccount.getAccountToken(getContext(), account.name, new TokenCallback(account, extras));
    }

    protected abstract void syncDataWithToken(Account account, String token, Bundle extras);


    private class TokenCallback implements AccountManagerCallback<Bundle> {
        private Account account = null;
        private Bundle extras = null;

        public TokenCallback(Account account, Bundle extras) {
            this.account = account;
            this.extras = extras;
        }
        @Override
        public void run(final AccountManagerFuture<android.os.Bundle> future) {
            try {
                // If the bundle has no token key, getString gives null, and syncDataWithToken
                // still runs with that null token.
                final String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);

                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... voids) {
                        syncDataWithToken(account, token, extras);
                        return null;
                    }
                }.execute();
            } catch (Exception e) {
                // An exception from getResult, for example from a cancelled or failed request, is
                // only printed, so no sync work runs.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Account-manager authenticator for the app's accounts. Adding an account hands the system an
 * intent for the login screen. A token request returns the cached token, or, when none is cached,
 * logs in again with the stored password. A successful re-login saves the new token and the
 * b2bshop value through HelperAccount. A server reply without a token logs the user out, removes
 * the account where the platform allows it, and returns an intent that restarts at ActivityHaro.
 * The other operations return null or a fixed false result.
 */
package de.brinorix.fronetic.haro_b2b.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.activities.ActivityLogin;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperEncryption;

import org.json.JSONObject;

public class Authenticator extends AbstractAccountAuthenticator {
    private static final String TAG = "Authenticator";

    /**
     * Used to build intents and to reach AccountManager, the login request and the preference
     * helpers.
     */
    private Context context = null;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        Log.i(TAG, "add account");
        // No account is created here. AccountManager launches ActivityLogin from the returned
        // KEY_INTENT, and the response object lets that screen report the result back.
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("ACCOUNT_AUTH_TYPE", authTokenType);
        intent.putExtra("ACCOUNT_ADD_NEW", true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        Log.i(TAG, "get token for account: " + account.name);

        final Bundle bundle = new Bundle();

        final AccountManager am = AccountManager.get(context);
        // peekAuthToken reads only the cached token and does not call back into this
        // authenticator, so no recursion is possible.
        String authToken = am.peekAuthToken(account, authTokenType);

        if (TextUtils.isEmpty(authToken)) {
            Log.i(TAG, "token is empty for account: " + account.name);
            // Without a stored password no re-login is tried, and control falls through to the
            // restart intent at the end.
            String password = am.getPassword(account);
            if (password != null) {
                try {
                    String email = HelperEncryption.getEmailEncoded(account.name);
                    JSONObject jsonObject = RequestsHelper.login(context, email, password);
                    // A null reply means the connection failed. authToken stays empty, so the
                    // method ends with the restart intent.
                    if (jsonObject == null) {
                        Log.i(TAG, "JSON is null. Connection failed for account: " + account.name);
                    } else {
                        if (jsonObject.has("token")) {
                            Log.i(TAG, "authentication successfull for account: " + account.name);
                            String token = jsonObject.getString("token");
                            authToken = token;
                            // If b2bshop is missing, getString throws after authToken is already
                            // set, so the token is still returned but not saved.
                            String b2bShop = jsonObject.getString("b2bshop");
                            HelperAccount.setAccountToken(context, account.name, token);
                            HelperAccount.setAccountB2BAccess(context, account.name, b2bShop);
                        } else {
                            // A reply without "token" counts as a rejection. If "error" is also
                            // absent, getInt throws, and control goes to the catch and then to the
                            // final restart intent without logging out.
                            final int errorCode = jsonObject.getInt("error");
                            Log.i(TAG, "error: " + errorCode);
                            PreferencesLogin.logout(context);
                            // removeAccountExplicitly exists only from API 22, so on older devices
                            // the account stays registered.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                                am.removeAccountExplicitly(account);
                            Intent intent = new Intent(context, ActivityHaro.class);
                            // CLEAR_TASK takes effect only together with NEW_TASK. Combined, they
                            // clear the existing task so ActivityHaro starts fresh.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
                            return bundle;
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or network exception is only printed, and the method continues with
                    // whatever authToken holds.
                    e.printStackTrace();
                }
            }
        }

        // If we get an authToken - we return it
        if (!TextUtils.isEmpty(authToken)) {
            Log.i(TAG, "token is not empty for account: " + account.name);
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            bundle.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return bundle;
        }

        // Reached when no token is cached and re-login failed or was not possible. Unlike the
        // error branch, this path neither logs out nor removes the account.
        Log.i(TAG, "token is empty for account: " + account.name);
        Log.i(TAG, "Account not valid - logout!");
        Intent intent = new Intent(context, ActivityHaro.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return "Haro B2B";
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        // Reports false for any requested feature list.
        final Bundle bundle = new Bundle();
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return bundle;
    }
}

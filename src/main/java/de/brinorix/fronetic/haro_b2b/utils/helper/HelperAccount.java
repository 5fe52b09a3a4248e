package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Context;
import android.os.Bundle;

/**
 * Access to the app's accounts in the AccountManager: password (encoded), token and B2B access.
 * The account name is the plain lowercase e-mail.
 */
public class HelperAccount {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    /**
     * Must match res/xml/authenticator.xml and res/xml/syncadapter.xml.
     */
    public static final String ACCOUNT_TYPE = "de.brinorix.fronetic.haro_b2b";

    /**
     * Token type under which the token is stored; Authenticator.getAuthToken gets it passed in
     * and peeks the cached token with it.
     */
    public static final String AUTH_TOKEN_TYPE = "full_access";

    /**
     * User data key of the B2B shop access ("1" = access, see EnumB2B).
     */
    private static final String KEY_B2B_ACCESS = "b2bshop";

    /* ============================================================================================
     *  ACCOUNT
     * ========================================================================================= */

    /**
     * Legt das Konto mit Passwort, Token und B2B Zugang an. If the account exists already, only
     * the token is stored here; the login sets password and B2B access again afterwards.
     */
    public static void createAccount(Context context, String email, String password, String token, String b2bAccess) {
        // addAccountExplicitly returns false for an existing account and ignores the password and
        // user data in that case.
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(context, email);

        Bundle userData = new Bundle();
        userData.putString(KEY_B2B_ACCESS, b2bAccess);

        accountManager.addAccountExplicitly(account, password, userData);
        // Runs whether or not the account was newly added, so the token is always updated.
        accountManager.setAuthToken(account, AUTH_TOKEN_TYPE, token);
    }

    /**
     * Accounts are equal by name and type, so this is the registered account of that name if there
     * is one.
     */
    public static Account getAccount(Context context, String name) {
        // Nothing is looked up. The name must match the stored name exactly, so the e-mail has to
        // be lowercase here too.
        return new Account(name, ACCOUNT_TYPE);
    }

    /* ============================================================================================
     *  PASSWORD / TOKEN
     * ========================================================================================= */

    public static void setAccountPassword(Context context, String email, String password) {
        AccountManager.get(context).setPassword(getAccount(context, email), password);
    }

    /**
     * Stores the token; null invalidates the cached token, so the next getAccountToken logs in
     * again with the stored password.
     */
    public static void setAccountToken(Context context, String email, String token) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(context, email);

        if (token == null) {
            // invalidateAuthToken needs the token value itself, so the cached one is read first.
            String oldToken = accountManager.peekAuthToken(account, AUTH_TOKEN_TYPE);
            accountManager.invalidateAuthToken(ACCOUNT_TYPE, oldToken);
        } else {
            accountManager.setAuthToken(account, AUTH_TOKEN_TYPE, token);
        }
    }

    /**
     * Asks the AccountManager for the token; it answers through Authenticator.getAuthToken. The
     * callback runs on the main thread and gets a bundle with KEY_AUTHTOKEN, or with KEY_INTENT if
     * the account is no longer valid.
     */
    public static void getAccountToken(Context context, String email, AccountManagerCallback<Bundle> callback) {
        // notifyAuthFailure is false, so no notification is shown. A null handler runs the
        // callback on the main thread.
        AccountManager.get(context).getAuthToken(getAccount(context, email), AUTH_TOKEN_TYPE, null, false, callback, null);
    }

    /* ============================================================================================
     *  B2B ACCESS
     * ========================================================================================= */

    public static void setAccountB2BAccess(Context context, String email, String b2bAccess) {
        AccountManager.get(context).setUserData(getAccount(context, email), KEY_B2B_ACCESS, b2bAccess);
    }

    /**
     * Returns "" if the account or the value does not exist.
     */
    public static String getAccountB2BAccess(Context context, String email) {
        String b2bAccess = AccountManager.get(context).getUserData(getAccount(context, email), KEY_B2B_ACCESS);
        // Callers get "" instead of null and can compare it directly with "1".
        return b2bAccess != null ? b2bAccess : "";
    }
}

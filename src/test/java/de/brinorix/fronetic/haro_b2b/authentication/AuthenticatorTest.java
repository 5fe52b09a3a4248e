/*
 * Calls the app's account authenticator directly and checks how it answers token and add-account
 * requests. One test covers the token flow: a cached token comes back unchanged, and after the
 * cached token is cleared, a fresh login with the stored password yields a new token that is also
 * written to the account manager. Another covers a stored password the server refuses: the
 * authenticator returns no token and an intent to the home screen as a new cleared task, and it
 * logs out and removes the account. The last shows that adding an account points to the login
 * screen.
 */
package de.brinorix.fronetic.haro_b2b.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.activities.ActivityLogin;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperEncryption;

/**
 * Robolectrics AccountManager ruft den Authenticator nicht auf, daher wird er hier direkt gefragt,
 * wie es der AccountManager tut.
 */
public class AuthenticatorTest extends ServerTestBase {

    /**
     * Both fields are created per test instance, so each test gets a new authenticator over the
     * same application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The authenticator is built on the application context, which is the same context
     * PreferencesLogin and AccountManager read here.
     */
    private final Authenticator authenticator = new Authenticator(context);

    @Test
    public void getAuthTokenLogsInAgainWithoutCachedToken() throws Exception {
        logIn(DEALER, DEALER_PASSWORD);
        Account account = HelperAccount.getAccount(context, DEALER);
        String oldToken = PreferencesLogin.getLoggedToken(context);

        // Ein gespeichertes Token kommt ohne Anfrage zurueck
        Bundle cached = authenticator.getAuthToken(null, account, HelperAccount.AUTH_TOKEN_TYPE, null);
        // The cached token must match the one the login stored in preferences, which shows no new
        // login took place.
        assertEquals(oldToken, cached.getString(AccountManager.KEY_AUTHTOKEN));

        // Ohne Token meldet er sich mit dem gespeicherten Passwort neu an
        HelperAccount.setAccountToken(context, DEALER, null);
        // With the cached token cleared, the result can only come from a new login with the stored
        // password.
        Bundle result = authenticator.getAuthToken(null, account, HelperAccount.AUTH_TOKEN_TYPE, null);
        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(token);
        // A new login must issue a different token, which separates it from a cached answer.
        assertNotEquals(oldToken, token);
        assertEquals(DEALER, result.getString(AccountManager.KEY_ACCOUNT_NAME));
        // The new token is also written back to the account manager, so the next request is served
        // from the cache.
        assertEquals(token, AccountManager.get(context).peekAuthToken(account, HelperAccount.AUTH_TOKEN_TYPE));
        // The B2B access flag of the account is set again from the fresh login.
        assertEquals("1", HelperAccount.getAccountB2BAccess(context, DEALER));
    }

    @Test
    public void refusedPasswordLogsOutAndRemovesAccount() throws Exception {
        logIn(DEALER, DEALER_PASSWORD);
        Account account = HelperAccount.getAccount(context, DEALER);
        // Das Passwort wurde auf dem Server geaendert: das gespeicherte gilt nicht mehr
        HelperAccount.setAccountPassword(context, DEALER, HelperEncryption.getPasswordEncoded("Altes-Passwort"));
        // The token is cleared so the authenticator has to use the wrong password instead of
        // returning the cached token.
        HelperAccount.setAccountToken(context, DEALER, null);

        Bundle result = authenticator.getAuthToken(null, account, HelperAccount.AUTH_TOKEN_TYPE, null);

        // A refused login gives no token, only an intent.
        assertNull(result.getString(AccountManager.KEY_AUTHTOKEN));
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(ActivityHaro.class.getName(), intent.getComponent().getClassName());
        // Only the two task flags are compared, via a mask, so other flags on the intent do not
        // affect the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertFalse(PreferencesLogin.isLoggedIn(context));
        assertEquals(0, AccountManager.get(context).getAccountsByType(HelperAccount.ACCOUNT_TYPE).length);
    }

    @Test
    public void addAccountOpensLogin() throws Exception {
        // The account type and token type are the app's own; the response, features and options
        // are left null.
        Bundle result = authenticator.addAccount(null, HelperAccount.ACCOUNT_TYPE, HelperAccount.AUTH_TOKEN_TYPE, null, null);

        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());
    }
}

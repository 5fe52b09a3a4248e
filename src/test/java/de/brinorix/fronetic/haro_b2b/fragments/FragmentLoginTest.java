/*
 * Checks the login screen against the server for success, a wrong password, and empty fields. On
 * success the test expects exactly one account under the lower-cased email, with the encoded
 * password, the B2B access flag and a token. It also expects the same email, the encoded user and
 * the same token in the login preferences, automatic customer sync turned on, and a success toast.
 * The failure tests expect the matching alert text, with the screen still open and no account or
 * login state left behind.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityLogin;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperEncryption;

public class FragmentLoginTest extends ServerTestBase {

    /**
     * Must match the authority the customer sync is registered under, or getSyncAutomatically
     * checks a different provider.
     */
    private static final String AUTHORITY = "de.brinorix.fronetic.haro_b2b.customers.contentprovider";

    /**
     * Shared context for AccountManager, ContentResolver and preferences, all of which the login
     * writes to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginCreatesAccountAndLogsIn() throws Exception {
        // Gross geschriebene E-Mail: die App meldet mit der kleingeschriebenen an
        ActivityLogin login = logIn("Haendler@Example.com", DEALER_PASSWORD);

        // An Account is identified by name and type, so this new instance addresses the account
        // the login created.
        Account account = new Account(DEALER, HelperAccount.ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(context);
        // Exactly one account shows that the mixed-case email did not create a second account.
        assertEquals(1, accountManager.getAccountsByType(HelperAccount.ACCOUNT_TYPE).length);
        // The account holds the encoded form of the password, not the plain text.
        assertEquals(HelperEncryption.getPasswordEncoded(DEALER_PASSWORD), accountManager.getPassword(account));
        assertEquals("1", HelperAccount.getAccountB2BAccess(context, DEALER));
        // peekAuthToken only reads the cache and never asks the authenticator, so a non-null value
        // means the login stored it.
        String token = accountManager.peekAuthToken(account, HelperAccount.AUTH_TOKEN_TYPE);
        assertNotNull(token);

        assertTrue(PreferencesLogin.isLoggedIn(context));
        assertEquals(DEALER, PreferencesLogin.getLoggedEmail(context));
        // The logged user is the encoded email, while the logged email stays plain.
        assertEquals(HelperEncryption.getEmailEncoded(DEALER), PreferencesLogin.getLoggedUser(context));
        assertEquals(token, PreferencesLogin.getLoggedToken(context));
        // Kundendaten werden fuer das Konto synchronisiert
        assertTrue(ContentResolver.getSyncAutomatically(account, AUTHORITY));
        // ShadowToast keeps the latest toast, so this checks the final message of the login.
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsMessageAndStaysLoggedOut() {
        // The activity is set up by hand here, since the login must fail and leave the screen
        // open.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The planner's address with a wrong password, so the server rejects it.
        type(login, PLANNER, "Falsch-2024");
        login.findViewById(R.id.login_floating_action_button_login).performClick();

        // alertMessage reads the text of the alert the screen shows.
        assertEquals(login.getString(R.string.error_email_or_pw), alertMessage(login));
        // The screen must stay open after a failed login.
        assertFalse(login.isFinishing());
        assertFalse(PreferencesLogin.isLoggedIn(context));
        // No account may be created for a failed attempt.
        assertEquals(0, AccountManager.get(context).getAccountsByType(HelperAccount.ACCOUNT_TYPE).length);
    }

    @Test
    public void emptyFieldsAreReportedBeforeAnyRequest() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // A single space counts as an empty email and is reported before any request.
        type(login, " ", PLANNER_PASSWORD);
        login.findViewById(R.id.login_floating_action_button_login).performClick();
        assertEquals(login.getString(R.string.input_missing_email), alertMessage(login));

        // Nur Leerzeichen zaehlen als leer
        type(login, PLANNER, "   ");
        // The email is valid now, so only the blank password can trigger this message.
        login.findViewById(R.id.login_floating_action_button_login).performClick();
        assertEquals(login.getString(R.string.input_missing_password), alertMessage(login));
        // Neither empty-field case may leave the app logged in.
        assertFalse(PreferencesLogin.isLoggedIn(context));
    }

    /**
     * Fills both fields without clicking, so each test decides when the login button is pressed.
     */
    private static void type(ActivityLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
    }
}

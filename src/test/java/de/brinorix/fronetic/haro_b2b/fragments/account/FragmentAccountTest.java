/*
 * Tests the account screen: changing the password and showing customer data. Each test logs in as
 * PLANNER or DEALER, opens ActivityAccount on a page chosen by the "account" extra, and drives it
 * through its views. Password changes go to the server. The successful change is undone in a
 * finally block, so the stored password stays the one other tests log in with. Customer data
 * arrives through SyncAdapterCustomer, which sync starts through the adapter binder the way the
 * system would; the open data page must then refresh itself.
 */
package de.brinorix.fronetic.haro_b2b.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowToast;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityAccount;
import de.brinorix.fronetic.haro_b2b.enums.EnumAccount;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.sync.customer.SyncAdapterCustomer;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperEncryption;

public class FragmentAccountTest extends ServerTestBase {

    /**
     * Content provider authority handed to startSync, naming the provider the customer sync works
     * with.
     */
    private static final String AUTHORITY = "de.brinorix.fronetic.haro_b2b.customers.contentprovider";
    private static final String NEW_PASSWORD = "Planer-2025-neu";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wrongOldPasswordShowsMessage() {
        logIn(PLANNER, PLANNER_PASSWORD);
        ActivityAccount account = openAccount(EnumAccount.PASSWORD);
        // Old password is wrong while new and repeat match, so only the server's check can fail.
        changePassword(account, "Falsch-2024", NEW_PASSWORD);

        // Fehlercode 107 des Servers
        assertEquals(account.getString(R.string.error_wrong_password), alertMessage(account));
        // The screen stays open after the error.
        assertFalse(account.isFinishing());
    }

    @Test
    public void changePasswordStoresNewPasswordAndFinishes() throws Exception {
        logIn(PLANNER, PLANNER_PASSWORD);
        // The finally block resets the password even when an assertion fails.
        try {
            ActivityAccount account = openAccount(EnumAccount.PASSWORD);
            changePassword(account, PLANNER_PASSWORD, NEW_PASSWORD);
            waitFor(account::isFinishing);

            assertEquals(account.getString(R.string.account_password_changed), ShadowToast.getTextOfLatestToast());
            // AccountManager holds the password in encoded form, so the expected value is the
            // encoded new password.
            assertEquals(HelperEncryption.getPasswordEncoded(NEW_PASSWORD),
                    AccountManager.get(context).getPassword(HelperAccount.getAccount(context, PLANNER)));
        } finally {
            // Andere Tests melden sich mit dem alten Passwort an
            RequestsHelper.passwordChange(context, PreferencesLogin.getLoggedToken(context), NEW_PASSWORD, PLANNER_PASSWORD);
        }
    }

    @Test
    public void failedTokenRequestClosesProgress() {
        logIn(PLANNER, PLANNER_PASSWORD);
        // Ohne Token und ohne Authenticator scheitert die Token-Anfrage mit einer AuthenticatorException
        HelperAccount.setAccountToken(context, PLANNER, null);
        ActivityAccount account = openAccount(EnumAccount.PASSWORD);
        changePassword(account, PLANNER_PASSWORD, NEW_PASSWORD);
        // Idling delivers the failed token request on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // The progress fragment tagged "loading" must be gone after the failure, and the screen
        // stays open.
        assertNull(account.getSupportFragmentManager().findFragmentByTag("loading"));
        assertFalse(account.isFinishing());
    }

    @Test
    public void customerSyncFillsOpenAccountData() throws Exception {
        logIn(DEALER, DEALER_PASSWORD);
        ActivityAccount account = openAccount(EnumAccount.DATA);
        TextView nameOne = account.findViewById(R.id.account_textview_name_one);
        // Before the sync the view does not show the synced name, so the later change proves that
        // the open page refreshed.
        assertNotEquals("Parkett Müller GmbH", nameOne.getText().toString());

        sync(DEALER);

        // Die offene Seite laedt die Daten nach EventCustomerChanged neu
        waitFor(() -> nameOne.getText().toString().equals("Parkett Müller GmbH"));
        // Once the name has arrived, the other fields are read directly, since they fill in the
        // same refresh.
        assertEquals("100234", text(account, R.id.account_textview_customer_number));
        assertEquals("Lindenstraße 12", text(account, R.id.account_textview_street));
        assertEquals("83022", text(account, R.id.account_textview_postalcode));
        assertEquals("Rosenheim", text(account, R.id.account_textview_location));
        assertEquals("+49 8031 123457", text(account, R.id.account_textview_fax));
        assertEquals("info@parkett-mueller.example", text(account, R.id.account_textview_email));
    }

    @Test
    public void emptyCustomerFieldsShowDash() throws Exception {
        // Der Planer hat weder zweiten Namen, Fax noch Homepage
        logIn(PLANNER, PLANNER_PASSWORD);
        // Syncing before opening means the data is stored already; the load is still asynchronous,
        // hence the wait below.
        sync(PLANNER);

        ActivityAccount account = openAccount(EnumAccount.DATA);
        waitFor(() -> text(account, R.id.account_textview_name_one).equals("Studio Holm Innenarchitektur"));
        // Empty customer fields are shown as a single dash.
        assertEquals("-", text(account, R.id.account_textview_name_two));
        assertEquals("-", text(account, R.id.account_textview_fax));
        assertEquals("-", text(account, R.id.account_textview_homepage));
    }

    /**
     * Startet die Synchronisation wie der SyncManager ueber den Binder des Adapters (eigener
     * Thread, Provider der Authority, onPerformSync); startSync nimmt nur Aufrufe des Systems an.
     */
    private void sync(String email) throws Exception {
        // The calling uid is set to the system uid before the binder call.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(new SyncAdapterCustomer(context, true, false).getSyncAdapterBinder());
        // No sync context and an empty extras Bundle are passed; the call returns before the sync
        // has finished, so callers wait for its results.
        adapter.startSync(null, AUTHORITY, HelperAccount.getAccount(context, email), new Bundle());
    }

    private static ActivityAccount openAccount(EnumAccount page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAccount.class);
        // The page value goes into the "account" extra, which selects the page the screen shows.
        intent.putExtra("account", page.getValue());
        return Robolectric.buildActivity(ActivityAccount.class, intent).setup().get();
    }

    /**
     * The new password goes into both the new and the repeat field, so a mismatch cannot stop the
     * request and only the old password decides the outcome.
     */
    private static void changePassword(ActivityAccount account, String oldPassword, String newPassword) {
        ((EditText) account.findViewById(R.id.account_password_edittext_password_old)).setText(oldPassword);
        ((EditText) account.findViewById(R.id.account_password_edittext_password_new)).setText(newPassword);
        ((EditText) account.findViewById(R.id.account_password_edittext_password_repeat)).setText(newPassword);
        account.findViewById(R.id.account_password_button_send).performClick();
    }

    /**
     * Reads a TextView's text as a String for comparison.
     */
    private static String text(ActivityAccount account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }
}

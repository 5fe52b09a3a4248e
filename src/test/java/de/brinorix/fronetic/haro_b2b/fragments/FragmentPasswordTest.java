/*
 * Tests the forgotten-password flow end to end and its error paths. The reset screen sends a mail,
 * the test reads the link from the planner's newest mail, checks that the link resolves to the
 * new-password screen, and sets a new password there. Only the new password then works. Tests that
 * change the planner's password restore it in a finally block through a new reset request and
 * link. The remaining tests check a reused link, an unknown email, a cancelled permission dialog
 * and a request that returns null, each expecting an alert while the screen stays open.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityLogin;
import de.brinorix.fronetic.haro_b2b.activities.ActivityPasswordForgotten;
import de.brinorix.fronetic.haro_b2b.activities.ActivityPasswordForgottenNew;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperEncryption;

/**
 * Passwort vergessen (Mail mit Link) und neues Passwort ueber den Link. Das Planer-Konto bekommt
 * am Ende sein altes Passwort zurueck, da andere Tests sich damit anmelden.
 */
public class FragmentPasswordTest extends ServerTestBase {

    /**
     * Password set through the reset link; it is used both in the UI flow and directly through
     * RequestsHelper.
     */
    private static final String NEW_PASSWORD = "Neues-Passwort-7";
    /**
     * Matches an https URL up to the first whitespace, so the link has to stand unbroken in the
     * mail text.
     */
    private static final Pattern LINK = Pattern.compile("https://\\S+");

    /**
     * Application context used for package resolution, preferences and direct requests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resetMailLinkSetsNewPassword() throws Exception {
        // try/finally makes the password restore run even when an assertion fails partway.
        try {
            ActivityPasswordForgotten forgotten = Robolectric.buildActivity(ActivityPasswordForgotten.class).setup().get();
            ((EditText) forgotten.findViewById(R.id.password_forgotten_edittext_email)).setText("Planer@example.com");
            // The reset request is sent, and the screen finishes when it succeeds.
            forgotten.findViewById(R.id.password_forgotten_button_reset).performClick();
            // The reset runs asynchronously, so the test waits for the screen to close before
            // checking the toast.
            waitFor(forgotten::isFinishing);
            assertEquals(forgotten.getString(R.string.password_forgotten_email_sent), ShadowToast.getTextOfLatestToast());

            // Der Link der Mail oeffnet die App (Deep Link) mit dem Token nach dem letzten '='
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(mailLink()));
            // The BROWSABLE category is what a browser adds to links, so resolving with it checks
            // the manifest's deep-link filter.
            link.addCategory(Intent.CATEGORY_BROWSABLE);
            // Resolution uses the manifest, so a null result means no activity accepts this URL.
            ResolveInfo target = context.getPackageManager().resolveActivity(link, 0);
            assertNotNull(target);
            assertEquals(ActivityPasswordForgottenNew.class.getName(), target.activityInfo.name);

            // The new-password screen is started with the link intent, as the system would start
            // it.
            ActivityPasswordForgottenNew change = Robolectric.buildActivity(ActivityPasswordForgottenNew.class, link).setup().get();
            EditText token = change.findViewById(R.id.password_forgotten_new_edittext_token);
            // The token field must be prefilled with the link's token query parameter.
            assertEquals(link.getData().getQueryParameter("token"), token.getText().toString());
            ((EditText) change.findViewById(R.id.password_forgotten_new_edittext_password)).setText(NEW_PASSWORD);
            ((EditText) change.findViewById(R.id.password_forgotten_new_edittext_password_repeat)).setText(NEW_PASSWORD);
            change.findViewById(R.id.password_forgotten_new_button_change).performClick();
            // The change also runs asynchronously, and the screen finishing marks success.
            waitFor(change::isFinishing);
            assertEquals(change.getString(R.string.password_forgotten_new_changed), ShadowToast.getTextOfLatestToast());

            // Das alte Passwort gilt nicht mehr, das neue schon
            ActivityLogin refused = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            ((EditText) refused.findViewById(R.id.login_edittext_email)).setText(PLANNER);
            ((EditText) refused.findViewById(R.id.login_edittext_password)).setText(PLANNER_PASSWORD);
            refused.findViewById(R.id.login_floating_action_button_login).performClick();
            // The old planner password is now rejected like any wrong password.
            assertEquals(refused.getString(R.string.error_email_or_pw), alertMessage(refused));
            assertFalse(PreferencesLogin.isLoggedIn(context));

            // Logging in with the new password must succeed.
            logIn(PLANNER, NEW_PASSWORD);
            assertTrue(PreferencesLogin.isLoggedIn(context));
        } finally {
            // Sets the planner's original password again so later tests can still log in.
            restorePassword();
        }
    }

    @Test
    public void usedLinkIsRefused() throws Exception {
        try {
            // The reset is requested directly, skipping the UI, to get a valid link quickly.
            RequestsHelper.passwordReset(context, HelperEncryption.getEmailEncoded(PLANNER));
            // The link is read before it is used, because the same URL is opened again below.
            String url = mailLink();
            // This call uses up the token, so the screen below gets a link that was already used.
            RequestsHelper.passwordResetNew(context, Uri.parse(url).getQueryParameter("token"), NEW_PASSWORD);

            // Der Link gilt einmal: beim zweiten Mal kommt die Fehlermeldung
            ActivityPasswordForgottenNew change = Robolectric.buildActivity(ActivityPasswordForgottenNew.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
            ((EditText) change.findViewById(R.id.password_forgotten_new_edittext_password)).setText("Anderes-Passwort-8");
            ((EditText) change.findViewById(R.id.password_forgotten_new_edittext_password_repeat)).setText("Anderes-Passwort-8");
            // The screen reads the token from the intent's URL, the same one used above.
            change.findViewById(R.id.password_forgotten_new_button_change).performClick();
            // A reused token gives the failure alert, not the connection error.
            assertEquals(change.getString(R.string.password_forgotten_new_failed), alertMessage(change));
            // The screen stays open so the user can react to the message.
            assertFalse(change.isFinishing());
        } finally {
            restorePassword();
        }
    }

    @Test
    public void unknownEmailShowsMessage() throws Exception {
        // No account exists for this address, so the reset must be refused.
        ActivityPasswordForgotten forgotten = Robolectric.buildActivity(ActivityPasswordForgotten.class).setup().get();
        ((EditText) forgotten.findViewById(R.id.password_forgotten_edittext_email)).setText("unbekannt@example.com");
        forgotten.findViewById(R.id.password_forgotten_button_reset).performClick();

        // An unknown email shows the same message as a wrong login.
        assertEquals(forgotten.getString(R.string.error_email_or_pw), alertMessage(forgotten));
        // Staying open means no success was reported.
        assertFalse(forgotten.isFinishing());
    }

    @Test
    public void interruptedCallPermissionIsIgnored() {
        // Ein abgebrochener Rechte-Dialog (Anruf der Hotline) liefert leere Arrays
        ActivityPasswordForgotten forgotten = Robolectric.buildActivity(ActivityPasswordForgotten.class).setup().get();
        // The fragment is found by the tag the activity registers it under. The callback is called
        // directly with a request code and empty arrays, like a cancelled dialog.
        forgotten.getSupportFragmentManager().findFragmentByTag(EnumFragmentTags.PASSWORD_FORGOTTEN.getValue())
                .onRequestPermissionsResult(123, new String[0], new int[0]);
        // A fixed link with a dummy token is enough, since this screen only has to start.
        ActivityPasswordForgottenNew change = Robolectric.buildActivity(ActivityPasswordForgottenNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.vendor.example/b2b/app/reset?token=abc"))).setup().get();
        // The same empty result is sent to the new-password fragment.
        change.getSupportFragmentManager().findFragmentByTag(EnumFragmentTags.PASSWORD_FORGOTTEN_NEW.getValue())
                .onRequestPermissionsResult(123, new String[0], new int[0]);
        // Neither screen may close or fail because of the empty permission result.
        assertFalse(forgotten.isFinishing() || change.isFinishing());
    }

    @Test
    public void failedRequestIsNotShownAsChanged() {
        // Ohne Verbindung gibt die Task null an das Fragment
        ActivityPasswordForgottenNew change = Robolectric.buildActivity(ActivityPasswordForgottenNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.vendor.example/b2b/app/reset?token=abc"))).setup().get();
        ((FragmentPasswordForgottenNew) change.getSupportFragmentManager().findFragmentByTag(EnumFragmentTags.PASSWORD_FORGOTTEN_NEW.getValue()))
                .onPasswordResetNewCompleted(null);
        // A null result means no answer, shown as a connection error rather than a refused token.
        assertEquals(change.getString(R.string.error_connection), alertMessage(change));
        // The screen stays open so the change can be tried again.
        assertFalse(change.isFinishing());
    }

    /** Der Link aus der juengsten Mail an den Planer. */
    private static String mailLink() throws Exception {
        // latestMail returns the newest mail for the planner; null fails here with a clear cause.
        String mail = latestMail(PLANNER);
        assertNotNull(mail);
        Matcher matcher = LINK.matcher(mail);
        // The whole mail is the failure message, so a missing link shows what was received.
        assertTrue(mail, matcher.find());
        // The first match is used, so the first https URL in the mail is taken as the reset link.
        return matcher.group();
    }

    /** Setzt das alte Passwort des Planers ueber den Server wieder, gleich was der Test geaendert hat. */
    private void restorePassword() throws Exception {
        // A new reset mail is requested first, so the link read next belongs to this restore.
        RequestsHelper.passwordReset(context, HelperEncryption.getEmailEncoded(PLANNER));
        // The token from the newest link sets the original password again, whatever the test left
        // behind.
        RequestsHelper.passwordResetNew(context, Uri.parse(mailLink()).getQueryParameter("token"), PLANNER_PASSWORD);
    }
}

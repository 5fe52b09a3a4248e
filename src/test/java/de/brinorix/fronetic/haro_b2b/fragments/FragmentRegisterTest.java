/*
 * Drives the registration screen under Robolectric against the test server. Each test fills the
 * form through fillForm and clicks the register button. It then checks for either a success toast
 * and a closing screen, or an alert message with the screen left open. The success path reads the
 * password out of the mail the server sent, logs in with it and checks the stored login state and
 * access flag. assertMissing blanks one field after fillForm, so each failing case differs from a
 * valid form in exactly that field.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityRegister;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;

public class FragmentRegisterTest extends ServerTestBase {

    /**
     * Application context used by the preference and account helpers; login state is read from it
     * rather than from the activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registerOpensAccountWithMailedPassword() throws Exception {
        // An address other than DEALER, so the server accepts it instead of refusing it as in
        // refusedRegistrationShowsError.
        String email = "neukunde.register@example.com";
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        fillForm(register, email);
        register.findViewById(R.id.register_button_register).performClick();
        // The activity finishes only after the server has answered, so the test waits for
        // isFinishing instead of asserting right after the click.
        waitFor(register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        // Der Server legt das Konto an und schickt das Passwort per Mail
        String mail = latestMail(email);
        assertNotNull(mail);
        assertTrue(mail, mail.contains("Anna Berger"));
        // The password follows the label "Passwort: " in the mail body; \S+ takes everything up to
        // the next whitespace, so group(1) is the bare password.
        Matcher password = Pattern.compile("Passwort: (\\S+)").matcher(mail);
        assertTrue(mail, password.find());

        // Logging in with the mailed password shows that the server stored the same password it
        // sent.
        logIn(email, password.group(1));
        assertTrue(PreferencesLogin.isLoggedIn(context));
        // A newly registered account is expected to get B2B access "0", looked up by its email.
        assertEquals("0", HelperAccount.getAccountB2BAccess(context, email));
    }

    @Test
    public void refusedRegistrationShowsError() {
        // Der Server lehnt eine E-Mail ab, die schon ein Konto hat
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        // DEALER already has an account, so the server refuses it and the generic error string
        // appears as the alert.
        fillForm(register, DEALER);
        register.findViewById(R.id.register_button_register).performClick();

        assertEquals(register.getString(R.string.error), alertMessage(register));
        // The screen stays open so the input can be corrected.
        assertFalse(register.isFinishing());
    }

    @Test
    public void missingFieldShowsItsMessage() throws Exception {
        String email = "ohne.telefon@example.com";
        // Both checks use the same address; neither submission may reach the server, so no mail
        // may exist for it afterwards.
        assertMissing(email, R.id.register_edittext_phone, R.string.input_missing_phone);
        // Die leere Strasse nennt die Strasse, nicht den Firmennamen
        assertMissing(email, R.id.register_edittext_street, R.string.input_missing_street);
        // A null result shows that the client-side check stopped both submissions before any
        // request went out.
        assertNull(latestMail(email));
    }

    /** Leert ein Pflichtfeld (nur Leerzeichen) und erwartet seine Meldung statt der Registrierung. */
    private static void assertMissing(String email, int field, int message) {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        fillForm(register, email);
        // Two spaces instead of an empty string check that whitespace-only input also counts as
        // missing.
        setText(register, field, "  ");
        register.findViewById(R.id.register_button_register).performClick();

        // Only the message for the blanked field is expected, since fillForm left every other
        // required field filled.
        assertEquals(register.getString(message), alertMessage(register));
        assertFalse(register.isFinishing());
    }

    /** Fuellt alle Pflichtfelder und stimmt dem Datenschutz zu. */
    private static void fillForm(ActivityRegister register, String email) {
        // Every required field gets a non-blank value and the privacy box is checked, so a valid
        // form is the starting point for each test.
        setText(register, R.id.register_edittext_customer_number, "300512");
        setText(register, R.id.register_edittext_lastname, "Berger");
        setText(register, R.id.register_edittext_firstname, "Anna");
        setText(register, R.id.register_edittext_email, email);
        setText(register, R.id.register_edittext_company_name_one, "Berger Boden KG");
        setText(register, R.id.register_edittext_street, "Am Markt 4");
        setText(register, R.id.register_edittext_postalcode, "93047");
        setText(register, R.id.register_edittext_location, "Regensburg");
        setText(register, R.id.register_edittext_country, "Deutschland");
        setText(register, R.id.register_edittext_phone, "+49 941 55501");
        ((CheckBox) register.findViewById(R.id.register_checkbox_data)).setChecked(true);
    }

    private static void setText(ActivityRegister register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }
}

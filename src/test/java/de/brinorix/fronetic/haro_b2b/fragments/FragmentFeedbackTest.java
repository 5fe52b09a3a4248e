/*
 * Checks the feedback screen after login and a customer sync. The test runs the customer sync
 * adapter directly for the dealer account and waits until the customer row is stored. It then
 * opens the feedback activity and checks that the email field is prefilled with the dealer's
 * address. A send with no message must show an alert and start nothing. A send with a message must
 * start an ACTION_SEND intent to the support address carrying the text.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityFeedback;
import de.brinorix.fronetic.haro_b2b.database.customer.DatabaseMaskCustomer;
import de.brinorix.fronetic.haro_b2b.sync.customer.SyncAdapterCustomer;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;

/**
 * Feedback: die E-Mail kommt aus den synchronisierten Kundendaten, Senden startet die Mail an den
 * Support mit dem Text.
 */
public class FragmentFeedbackTest extends ServerTestBase {

    @Test
    public void emailPrefilledFromCustomerAndSendStartsMail() {
        Context context = RuntimeEnvironment.getApplication();
        // The sync below needs the dealer's account, which only exists after this login.
        logIn(DEALER, DEALER_PASSWORD);
        // Kundendaten wie der Sync sie holt und speichert
        new SyncAdapterCustomer(context, true, false).onPerformSync(HelperAccount.getAccount(context, DEALER),
                new Bundle(), "de.brinorix.fronetic.haro_b2b.customers.contentprovider", null, new SyncResult());
        // Waits for the stored customer row because the feedback screen reads the email from it
        // during setup.
        waitFor(() -> DatabaseMaskCustomer.selectCustomer(context, DEALER) != null);

        // The activity is built after the sync, so its setup already finds the customer data.
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        assertEquals(DEALER, ((EditText) activity.findViewById(R.id.feedback_edittext_email)).getText().toString());

        // Ohne Nachricht: Hinweis statt Mail
        activity.findViewById(R.id.feedback_button_send).performClick();
        // Lets the posted dialog show, so the fragment manager can find it by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // "alert" is the tag the screen uses for its message dialog; finding it proves the hint
        // was shown.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("alert"));
        // Null means no activity was started, so no mail was sent without a message.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.feedback_edittext_message)).setText("Bitte Katalog 2025 ergaenzen.");
        // The second send happens on the same screen after the hint, with only the message field
        // filled.
        activity.findViewById(R.id.feedback_button_send).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL is a string array, so the recipient is compared as a one-element array.
        assertArrayEquals(new String[]{"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bitte Katalog 2025 ergaenzen.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}

package de.brinorix.fronetic.haro_b2b;

import static org.junit.Assert.fail;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import de.brinorix.fronetic.haro_b2b.activities.ActivityLogin;

import stubs.server.StubServer;

/**
 * Basis der Tests: der Stand-in des Herstellerservers laeuft (einmal je JVM), und waitFor laesst
 * AsyncTasks und den Main-Looper laufen, bis die App fertig ist.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /** Konten aus stubs/server/data/accounts.json: Haendler mit B2B-Shop, Planer ohne. */
    protected static final String DEALER = "haendler@example.com";
    protected static final String DEALER_PASSWORD = "Haendler-2024";
    protected static final String PLANNER = "planer@example.com";
    protected static final String PLANNER_PASSWORD = "Planer-2024";

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Meldet sich ueber den Login-Screen an, wie ein Benutzer es tut. */
    protected static ActivityLogin logIn(String email, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
        login.findViewById(R.id.login_floating_action_button_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Text der Meldung, die DialogManager.showAlertDialog zuletzt in der Activity zeigt. */
    protected static String alertMessage(FragmentActivity activity) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("alert") != null);
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
        return ((TextView) alert.requireDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Die juengste Mail des Servers an diese Adresse (Kopfzeilen und Text), null wenn keine. */
    protected static String latestMail(String to) throws IOException {
        String latest = null;
        try (Stream<Path> mails = Files.list(StubServer.outbox())) {
            for (Path mail : mails.sorted().collect(Collectors.toList())) {
                String text = Files.readString(mail, StandardCharsets.UTF_8);
                if (text.startsWith("To: " + to + "\n")) {
                    latest = text;
                }
            }
        }
        return latest;
    }
}

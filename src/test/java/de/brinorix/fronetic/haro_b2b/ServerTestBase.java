package de.brinorix.fronetic.haro_b2b;

import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import de.brinorix.fronetic.haro_b2b.activities.ActivityLogin;
import de.brinorix.fronetic.haro_b2b.authentication.Authenticator;
import de.brinorix.fronetic.haro_b2b.database.DatabaseHelper;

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

    /**
     * Robolectric gibt jedem Test neue Verzeichnisse und eine neue Datenbank; statisch gemerkt
     * bleiben aber die Wurzeln des androidx FileProvider und die DatabaseHelper-Instanz (mit der
     * Datenbank des ersten Tests). Beide vergisst jeder Test.
     */
    @Before
    public void resetStatics() throws ReflectiveOperationException {
        // sCache is FileProvider's private static map of path roots. Once it is cleared, the next
        // lookup reads this test's directories. A renamed field fails here with
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        // Setting the static field to null makes the next access build a helper for this test's
        // database.
        Field database = DatabaseHelper.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
    }

    protected static void waitFor(BooleanSupplier condition) {
        // The 20-second limit counts wall time, not the Robolectric clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            // Die Uhr laeuft mit, damit verzoegerte Nachrichten (auch anderer Looper) ankommen
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives background threads time to work; idleFor alone would only
                // move the main looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure and is not swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Meldet sich ueber den Login-Screen an, wie ein Benutzer es tut. */
    protected static ActivityLogin logIn(String email, String password) {
        // setup() runs create, start, postCreate, resume and visible, so the views exist before
        // the fields are filled.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
        login.findViewById(R.id.login_floating_action_button_login).performClick();
        // Waits until the screen finishes itself. If it never does, the test fails after 20
        // seconds.
        waitFor(login::isFinishing);
        return login;
    }

    /* ===== LISTEN UND PAGER ===== */

    protected static void tap(View row) {
        // Karten und Eintraege sind CardViews; beim Tippen trifft der Klick die CardView der Zeile
        View card = row.findViewById(R.id.haro_list_row_card_View);
        (card != null ? card : row).performClick();
        // idle runs what the click posted to the main looper before the test goes on.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Die Zeile mit dem Label, nach dem Scrollen zu ihr. */
    protected static View card(RecyclerView list, String label) {
        // The top-level list and the sub lists use different label ids; every list other than
        // haro_recyclerview counts as a sub list.
        int labelId = list.getId() == R.id.haro_recyclerview ? R.id.haro_list_row_textview_label : R.id.haro_list_sub_textview_label;
        // Returns the first row whose label equals the text exactly, with case counting. Rows are
        // scrolled to as needed.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (label.equals(((TextView) row.findViewById(labelId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    protected static RecyclerView subList(RecyclerView cards, String label) {
        // null if the card holds no sub list view.
        return card(cards, label).findViewById(R.id.haro_sub_recyclerview);
    }

    protected static List<String> labels(RecyclerView list, int labelId) {
        List<String> labels = new ArrayList<>();
        // Reading all labels scrolls through the list, so sub lists that were open may be closed
        // afterwards.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) row(list, i).findViewById(labelId)).getText().toString());
        }
        return labels;
    }

    protected static View row(RecyclerView list, int position) {
        // Nur scrollen, wenn die Zeile nicht sichtbar ist: jedes Scrollen schliesst die Unterlisten
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Die Tab-Titel eines Pagers. */
    protected static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A page without a title throws NullPointerException.
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** Text der Meldung, die DialogManager.showAlertDialog zuletzt in der Activity zeigt. */
    protected static String alertMessage(FragmentActivity activity) {
        // idle first commits a dialog whose showing is already posted; waitFor then also catches
        // one that a background task shows later.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("alert") != null);
        // With several fragments tagged "alert", the fragment manager returns the one added last.
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
        // requireDialog throws if the fragment has no dialog.
        return ((TextView) alert.requireDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Die juengste Mail des Servers an diese Adresse (Kopfzeilen und Text), null wenn keine. */
    protected static String latestMail(String to) throws IOException {
        String latest = null;
        // try-with-resources closes the directory stream.
        try (Stream<Path> mails = Files.list(StubServer.outbox())) {
            // Files are sorted by name and the last match wins, so "newest" means the match with
            // the highest file name.
            for (Path mail : mails.sorted().collect(Collectors.toList())) {
                String text = Files.readString(mail, StandardCharsets.UTF_8);
                // The mail must begin with exactly this "To: " line ending in "\n"; another first
                // header or a CRLF ending does not match.
                if (text.startsWith("To: " + to + "\n")) {
                    latest = text;
                }
            }
        }
        return latest;
    }

    /**
     * AccountManager wie auf dem Geraet: getAuthToken geht im Hintergrund durch unseren
     * Authenticator (der bei leerem Token neu anmeldet), der Callback laeuft auf dem Main-Looper.
     * Robolectric allein antwortet nur aus seinem Token-Speicher. Nutzung:
     * {@code @Config(shadows = ServerTestBase.ShadowAccountManagerAuthenticator.class)}
     */
    @Implements(AccountManager.class)
    public static class ShadowAccountManagerAuthenticator extends ShadowAccountManager {

        @Implementation
        protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
                boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
            // A new Authenticator is built for every call, on the application context.
            Authenticator authenticator = new Authenticator(RuntimeEnvironment.getApplication());
            // supplyAsync runs on the common ForkJoinPool, off the main thread, as on a device.
            CompletableFuture<Bundle> result = CompletableFuture.supplyAsync(() -> {
                try {
                    return authenticator.getAuthToken(null, account, authTokenType, options);
                } catch (NetworkErrorException e) {
                    // The checked exception is wrapped; get then throws ExecutionException, which
                    // getResult turns into AuthenticatorException.
                    throw new CompletionException(e);
                }
            });
            AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
                public boolean cancel(boolean interrupt) { return result.cancel(interrupt); }
                public boolean isCancelled() { return result.isCancelled(); }
                public boolean isDone() { return result.isDone(); }
                // Without a timeout the call waits at most 20 seconds, the same limit as waitFor.
                public Bundle getResult() throws AuthenticatorException { return getResult(20, TimeUnit.SECONDS); }
                public Bundle getResult(long timeout, TimeUnit unit) throws AuthenticatorException {
                    try {
                        return result.get(timeout, unit);
                    } catch (Exception e) {
                        // Timeout, interrupt, cancellation and errors of the authenticator all
                        // come out as AuthenticatorException with the cause attached.
                        throw new AuthenticatorException(e);
                    }
                }
            };
            if (callback != null) {
                // Without a handler the callback runs on the main looper, so the test has to idle
                // it, as waitFor does.
                Handler main = handler != null ? handler : new Handler(Looper.getMainLooper());
                // The callback is posted on success and on failure. By then result is done, so
                // getResult in the callback returns or throws at once.
                result.whenComplete((bundle, error) -> main.post(() -> callback.run(future)));
            }
            // Returned before the authenticator finishes; a caller without a callback blocks in
            // getResult.
            return future;
        }
    }
}

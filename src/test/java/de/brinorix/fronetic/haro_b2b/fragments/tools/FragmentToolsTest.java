/*
 * Tests the Tools area. Each Tools entry on the home screen opens ActivityTools on its own tab,
 * the Studio and Visualizer pages load the right address with or without a token, and the offer
 * calculator loads with a renewed account token or shows the refresh layout. The class-level
 * shadow sends token requests through ServerTestBase's authenticator shadow; one test replaces it
 * with plain ShadowAccountManager so the request fails. openEntries starts from real taps on
 * ActivityHaro and passes each started intent's tool extra to openTools.
 */
package de.brinorix.fronetic.haro_b2b.fragments.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.activities.ActivityTools;
import de.brinorix.fronetic.haro_b2b.enums.EnumTools;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;

/**
 * Der Tools-Bereich: jeder Eintrag des Startbildschirms oeffnet seine Seite (EnumTools), und der
 * Angebotsrechner (Tablet, angemeldet).
 * Der Token laeuft wie auf dem Geraet durch den Authenticator.
 */
@Config(shadows = ServerTestBase.ShadowAccountManagerAuthenticator.class)
public class FragmentToolsTest extends ServerTestBase {

    /**
     * Application context for preferences, intents and AccountManager lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The same test runs both the phone and the tablet case, changing the configuration halfway
     * through.
     */
    @Test
    public void eachHomeToolsEntryOpensItsOwnPage() {
        // Telefon, abgemeldet: kein Studio; der Visualizer laedt seine Seite ohne Token
        PreferencesLanguage.setLanguage(context, "de");
        // Logged out on a phone there are two entries. The Visualizer address has no usertoken
        // parameter.
        ViewPager pager = openEntries("Visualizer", "QR code scanner").get("Visualizer");
        WebView visualizer = pager.getRootView().findViewById(R.id.tools_visualizer_webview);
        assertEquals("https://www.parquet-brand.example/de/visualizer/index.php?webview&ga=1",
                shadowOf(visualizer).getLastLoadedUrl());

        // Tablet, angemeldet: der Angebotsrechner schiebt Studio, Visualizer und Scanner um eins
        RuntimeEnvironment.setQualifiers("sw600dp-land");
        logIn(DEALER, DEALER_PASSWORD);
        // Logged in on a tablet there are three entries. The Studio address carries the stored
        // login token itself.
        pager = openEntries("Floor studio", "Visualizer", "QR code scanner").get("Floor studio");
        WebView studio = pager.getRootView().findViewById(R.id.tools_studio_webview);
        assertEquals("https://www.parquet-brand.example/de/studio/index.php?webview&usertoken="
                + PreferencesLogin.getLoggedToken(context) + "&ga=1", shadowOf(studio).getLastLoadedUrl());
    }

    /**
     * A tablet dealer gets the offer calculator as tab 1, loaded with a token other than the login
     * token.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletLoggedInOpensOfferCalculatorWithNewToken() {
        PreferencesLanguage.setLanguage(context, "de");
        logIn(DEALER, DEALER_PASSWORD);
        String token = PreferencesLogin.getLoggedToken(context);
        assertNotNull(token);

        // OFFER for a logged-in tablet selects the offer calculator tab.
        ViewPager pager = openTools(EnumTools.OFFER.getValue(true, true));

        // Offer calculator at index 1 comes right after Home.
        assertEquals(Arrays.asList("Home", "Offer calculator", "Floor studio", "Visualizer", "QR code scanner"), titles(pager));
        assertEquals(1, pager.getCurrentItem());
        // Die Seite laedt erst, wenn der Token des Kontos erneuert ist, und mit dem neuen Token
        WebView webView = pager.getRootView().findViewById(R.id.tools_offer_calc);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // Reads the token AccountManager now caches for the dealer account. It must differ from
        // the login token and be the one in the URL.
        String fresh = AccountManager.get(context).peekAuthToken(HelperAccount.getAccount(context, DEALER), HelperAccount.AUTH_TOKEN_TYPE);
        assertNotEquals(token, fresh);
        assertEquals("https://quote.example/?webview=1&language=de&usertoken=" + fresh + "&ga=1",
                shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * When the token request fails, the offer calculator page shows the refresh layout.
     */
    @Test
    @Config(qualifiers = "sw600dp-land", shadows = ShadowAccountManager.class)
    public void failedTokenRequestShowsRefreshOnOfferCalculator() {
        // Ohne Authenticator scheitert die Token-Anfrage mit einer AuthenticatorException
        logIn(DEALER, DEALER_PASSWORD);

        ViewPager pager = openTools(EnumTools.OFFER.getValue(true, true));
        // Lets the failed token callback run on the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The refresh layout sits in the WebView's parent page.
        View page = (View) pager.getRootView().findViewById(R.id.tools_offer_calc).getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_refresh).getVisibility());
    }

    /* ===== HELPER ===== */

    /**
     * Tippt im Startbildschirm jeden Eintrag der Tools-Liste an, oeffnet ActivityTools mit dem
     * gestarteten Intent und erwartet den Tab des Eintrags; liefert den Pager je Eintrag.
     */
    private Map<String, ViewPager> openEntries(String... entries) {
        // Builds a fresh home screen for each call, so the entries follow the login state and
        // configuration current at that moment.
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class).setup().get();
        RecyclerView cards = haro.findViewById(R.id.haro_recyclerview);
        tap(card(cards, "Tools"));
        RecyclerView tools = subList(cards, "Tools");
        // The entries must match in number and order, or the loop below would tap the wrong rows.
        assertEquals(Arrays.asList(entries), labels(tools, R.id.haro_list_sub_textview_label));

        Map<String, ViewPager> pagers = new HashMap<>();
        for (String entry : entries) {
            tap(card(tools, entry));
            // A missing tool extra yields -1, which reaches openTools as is.
            ViewPager pager = openTools(shadowOf(haro).getNextStartedActivity().getIntExtra("tool", -1));
            // The title of the selected tab must equal the entry's label, so every entry lands on
            // its own page.
            assertEquals(entry, pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
            pagers.put(entry, pager);
        }
        return pagers;
    }

    /**
     * Builds ActivityTools from the tool extra and returns its pager.
     */
    private ViewPager openTools(int tool) {
        Intent intent = new Intent(context, ActivityTools.class);
        intent.putExtra("tool", tool);
        ActivityTools activity = Robolectric.buildActivity(ActivityTools.class, intent).setup().get();
        return activity.findViewById(R.id.tools_pager);
    }
}

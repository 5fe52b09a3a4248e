/*
 * Checks ActivityService for logged-in users: the tabs shown for a tablet dealer, a tablet planner
 * and a phone, the tab chosen by the service extra, and that the portal and shop WebViews load
 * with a token other than the login token. The class-level shadow sends token requests through
 * ServerTestBase's authenticator shadow. The failure test swaps in plain ShadowAccountManager, so
 * the request fails and the refresh layout appears. openService builds the activity from an int
 * extra and returns its pager.
 */
package de.brinorix.fronetic.haro_b2b.fragments.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.Arrays;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityService;
import de.brinorix.fronetic.haro_b2b.enums.EnumService;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;

/**
 * Der Service-Bereich fuer angemeldete Benutzer: Tabs je Geraet und B2B-Zugang, Portal mit Token.
 * Der Token laeuft wie auf dem Geraet durch den Authenticator.
 */
@Config(shadows = ServerTestBase.ShadowAccountManagerAuthenticator.class)
public class FragmentServiceTest extends ServerTestBase {

    /**
     * Application context for language and login preferences and for the intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A tablet dealer gets four tabs with the shop, and both web pages are loaded with a renewed
     * token.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletDealerGetsShopAndPortalAndShopLoadWithNewToken() {
        PreferencesLanguage.setLanguage(context, "en");
        logIn(DEALER, DEALER_PASSWORD);
        // The token from the login is kept so assertNewToken can show that the pages use a
        // different one.
        String token = PreferencesLogin.getLoggedToken(context);
        assertNotNull(token);

        // Wie FragmentHaroSubListAdapter: getValue(isLoggedIn, isTablet)
        ViewPager pager = openService(EnumService.PORTAL.getValue(true, true));

        // PORTAL for a logged-in tablet selects index 1, the Partner portal tab.
        assertEquals(Arrays.asList("Home", "Partner portal", "B2B shop", "Contacts"), titles(pager));
        assertEquals(1, pager.getCurrentItem());
        // Geladen wird erst nach der Erneuerung des Konto-Tokens, mit dem neuen Token
        assertNewToken("https://www.parquet-brand.example/portal/partner/login/index.php?usertoken=%s&language=en&ga=1",
                token, pager, R.id.service_portal_webview);
        assertNewToken("https://www.parquet-brand.example/portal/partner/b2b/login/index.php?usertoken=%s&language=en",
                token, pager, R.id.service_shop_webview);
    }

    /**
     * Both the portal and the shop page show the refresh layout when the token request fails.
     */
    @Test
    @Config(qualifiers = "sw600dp-land", shadows = ShadowAccountManager.class)
    public void failedTokenRequestShowsRefreshOnPortalAndShop() {
        // Ohne Authenticator scheitert die Token-Anfrage mit einer AuthenticatorException
        logIn(DEALER, DEALER_PASSWORD);

        ViewPager pager = openService(EnumService.PORTAL.getValue(true, true));
        // Lets the failed token callback run on the main thread before the layouts are checked.
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.service_portal_webview, R.id.service_shop_webview}) {
            // The refresh layout is looked up in the WebView's parent, the page that holds both
            // views.
            View page = (View) pager.getRootView().findViewById(id).getParent();
            assertEquals(View.VISIBLE, page.findViewById(R.id.layout_refresh).getVisibility());
        }
    }

    /**
     * Without the shop, the planner sees only three tabs.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletPlannerHasNoShop() {
        logIn(PLANNER, PLANNER_PASSWORD);

        ViewPager pager = openService(EnumService.PORTAL.getValue(true, true));

        assertEquals(Arrays.asList("Home", "Partner portal", "Contacts"), titles(pager));
    }

    /**
     * On a phone there is no portal or shop tab, and CONTACTS selects index 1.
     */
    @Test
    public void phoneShowsOnlyHomeAndContacts() {
        logIn(DEALER, DEALER_PASSWORD);

        ViewPager pager = openService(EnumService.CONTACTS.getValue(true, false));

        assertEquals(Arrays.asList("Home", "Contacts"), titles(pager));
        assertEquals(1, pager.getCurrentItem());
    }

    /* ===== HELPER ===== */

    /** Die Seite laedt die Adresse mit einem neu geholten Token, nicht mit dem der Anmeldung. */
    private static void assertNewToken(String format, String loginToken, ViewPager pager, int webViewId) {
        // Waits until the WebView has loaded any address before the URL is parsed.
        WebView webView = pager.getRootView().findViewById(webViewId);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Pulls the lowercase hex token between usertoken= and the next ampersand. If the URL does
        // not match, the whole URL comes back and the format check below fails.
        String token = url.replaceFirst(".*usertoken=([0-9a-f]+)&.*", "$1");
        assertNotEquals(loginToken, token);
        // Rebuilding the expected address from the format with the extracted token checks every
        // other parameter exactly; for example, token ab12 must give usertoken=ab12 followed by
        // the language parameter.
        assertEquals(String.format(format, token), url);
    }

    /**
     * Builds ActivityService from the service extra and returns its pager.
     */
    private ViewPager openService(int service) {
        Intent intent = new Intent(context, ActivityService.class);
        intent.putExtra("service", service);
        ActivityService activity = Robolectric.buildActivity(ActivityService.class, intent).setup().get();
        return activity.findViewById(R.id.service_pager);
    }
}

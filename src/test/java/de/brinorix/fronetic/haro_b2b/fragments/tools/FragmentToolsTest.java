package de.brinorix.fronetic.haro_b2b.fragments.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityTools;
import de.brinorix.fronetic.haro_b2b.enums.EnumTools;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;

/**
 * Der Tools-Bereich: Seiten je Geraet und Login, wie das Startmenue sie per EnumTools oeffnet,
 * und der Angebotsrechner (Tablet, angemeldet).
 * Der Token laeuft wie auf dem Geraet durch den Authenticator.
 */
@Config(shadows = ServerTestBase.ShadowAccountManagerAuthenticator.class)
public class FragmentToolsTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phoneShowsHomeAndScanner() {
        // Wie FragmentHaroSubListAdapter: getValue(isLoggedIn, isTablet)
        ViewPager pager = openTools(EnumTools.SCANNER.getValue(false, false));

        assertEquals(Arrays.asList("Home", "QR code scanner"), titles(pager));
        assertEquals("QR code scanner", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletLoggedInOpensOfferCalculatorWithToken() {
        PreferencesLanguage.setLanguage(context, "de");
        logIn(DEALER, DEALER_PASSWORD);
        String token = PreferencesLogin.getLoggedToken(context);
        assertNotNull(token);

        ViewPager pager = openTools(EnumTools.OFFER.getValue(true, true));

        assertEquals(Arrays.asList("Home", "Offer calculator", "QR code scanner"), titles(pager));
        assertEquals(1, pager.getCurrentItem());
        // Die Seite laedt erst, wenn der Token des Kontos erneuert ist
        WebView webView = pager.getRootView().findViewById(R.id.tools_offer_calc);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("https://quote.example/?webview=1&language=de&usertoken=" + token + "&ga=1",
                shadowOf(webView).getLastLoadedUrl());
    }

    /* ===== HELPER ===== */

    private ViewPager openTools(int tool) {
        Intent intent = new Intent(context, ActivityTools.class);
        intent.putExtra("tool", tool);
        ActivityTools activity = Robolectric.buildActivity(ActivityTools.class, intent).setup().get();
        return activity.findViewById(R.id.tools_pager);
    }

    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }
}

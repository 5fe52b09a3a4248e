/*
 * Drives the home screen ActivityHaro under Robolectric and checks its card list: which cards
 * appear logged out and logged in, how tapping a card expands or collapses its nested sub-list,
 * and which activity and int extra each card or sub-list entry starts. Each test builds a fresh
 * ActivityHaro, takes the outer RecyclerView, and finds rows by their label with the
 * ServerTestBase helpers. Started intents are read one at a time from Robolectric's queue through
 * assertStarted, so each tap is checked before the next one; otherwise a later check would read
 * the earlier intent.
 */
package de.brinorix.fronetic.haro_b2b.fragments.haro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityCompany;
import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.activities.ActivityProducts;
import de.brinorix.fronetic.haro_b2b.activities.ActivityService;
import de.brinorix.fronetic.haro_b2b.activities.ActivityVideos;

/**
 * Startbildschirm: Karten, ihre Unterlisten und die Screens, die sie oeffnen.
 */
public class FragmentHaroTest extends ServerTestBase {

    /**
     * Logged out there are exactly four cards in this order. Videos and Company start their screen
     * straight from the card, both with extra value 1.
     */
    @Test
    public void loggedOutCardsOpenVideosAndCompany() {
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class).setup().get();
        RecyclerView cards = haro.findViewById(R.id.haro_recyclerview);
        // The labels are read from the row text view in adapter order, so this also fixes the card
        // order.
        assertEquals(Arrays.asList("Products", "Tools", "Videos", "Company"), labels(cards, R.id.haro_list_row_textview_label));

        // Videos und Company haben keine Unterliste (eine leere), die Karte oeffnet den Screen direkt
        assertEquals(0, subList(cards, "Videos").getAdapter().getItemCount());
        tap(card(cards, "Videos"));
        // The Videos card passes 1 in the "videos" extra, the same page number
        // FragmentVideosViewTest uses to open the list.
        assertStarted(haro, ActivityVideos.class, "videos", 1);
        tap(card(cards, "Company"));
        assertStarted(haro, ActivityCompany.class, "company", 1);
    }

    /**
     * Only one sub-list is open at a time, and a second tap on the open card closes it again.
     */
    @Test
    public void cardTogglesItsSubListWhoseEntriesOpenProducts() {
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class).setup().get();
        RecyclerView cards = haro.findViewById(R.id.haro_recyclerview);
        View title = haro.findViewById(R.id.haro_textview_title);

        tap(card(cards, "Products"));
        RecyclerView products = subList(cards, "Products");
        assertEquals(View.VISIBLE, products.getVisibility());
        // While a sub-list is expanded, the screen title is hidden.
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(Arrays.asList("Product search", "Accessories finder", "Download centre", "Interior", "Catalogues"),
                labels(products, R.id.haro_list_sub_textview_label));
        tap(card(products, "Catalogues"));
        // Catalogues is the fifth entry and starts ActivityProducts with product extra 5.
        assertStarted(haro, ActivityProducts.class, "product", 5);

        // Eine andere Karte schliesst die offene Liste
        tap(card(cards, "Tools"));
        RecyclerView tools = subList(cards, "Tools");
        // The products reference is the view found before the Tools tap, so this checks that the
        // same list was collapsed.
        assertEquals(View.GONE, products.getVisibility());
        assertEquals(View.VISIBLE, tools.getVisibility());

        // erneutes Tippen schliesst die Liste und zeigt den Titel wieder
        tap(card(cards, "Tools"));
        assertEquals(View.GONE, tools.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    /**
     * Runs on a large-screen landscape configuration. A dealer login adds a fifth card, Service,
     * marked as exclusive.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void loginAddsServiceCardWhoseEntriesOpenTheirServiceTabs() {
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class).setup().get();
        RecyclerView cards = haro.findViewById(R.id.haro_recyclerview);
        // Before the login the same four cards as on the logged-out phone screen are shown.
        assertEquals(4, cards.getAdapter().getItemCount());

        // EventLoggedChanged baut die Karten neu auf
        logIn(DEALER, DEALER_PASSWORD);
        // The card count changes only after the login event has rebuilt the adapter, so the test
        // waits for five items instead of asserting at once.
        waitFor(() -> cards.getAdapter().getItemCount() == 5);
        View service = card(cards, "Service");
        // The exclusive badge is the marker of the logged-in-only card.
        assertEquals(View.VISIBLE, service.findViewById(R.id.haro_list_row_textview_exclusive).getVisibility());

        // Die Eintraege tragen menu_service_*, der Adapter vergleicht mit service_*
        tap(service);
        RecyclerView entries = subList(cards, "Service");
        assertEquals(Arrays.asList("Partner portal", "B2B shop", "Contacts"), labels(entries, R.id.haro_list_sub_textview_label));
        // Tablet mit Shop: Home, Portal, Shop, Contacts
        tap(card(entries, "Partner portal"));
        // The service extra equals the tab index in the pager: Portal 1, Shop 2, Contacts 3, with
        // Home at 0.
        assertStarted(haro, ActivityService.class, "service", 1);
        tap(card(entries, "B2B shop"));
        assertStarted(haro, ActivityService.class, "service", 2);
        tap(card(entries, "Contacts"));
        assertStarted(haro, ActivityService.class, "service", 3);
    }

    /**
     * A planner has no shop, so Contacts sits at index 2 and not at 3. The login happens before
     * the activity is built, so the Service card is there from the start and no wait is needed.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void contactsEntryWithoutShopOpensTheContactsTab() {
        logIn(PLANNER, PLANNER_PASSWORD);
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class).setup().get();
        RecyclerView cards = haro.findViewById(R.id.haro_recyclerview);

        tap(card(cards, "Service"));
        RecyclerView entries = subList(cards, "Service");
        assertEquals(Arrays.asList("Partner portal", "Contacts"), labels(entries, R.id.haro_list_sub_textview_label));
        tap(card(entries, "Contacts"));
        // The intent is taken before ActivityService is built, so the extra set by the entry
        // decides the tab.
        Intent intent = shadowOf(haro).getNextStartedActivity();

        // Ohne Shop hat der Service nur Home, Portal, Contacts: Contacts ist der letzte Tab. Das
        // Portal holt ein Token; Robolectrics AccountManager verlangt dafuer einen Authenticator.
        shadowOf(AccountManager.get(haro)).addAuthenticator("de.brinorix.fronetic.haro_b2b");
        // Building the screen from the captured intent runs the same tab choice a real tap would.
        ActivityService screen = Robolectric.buildActivity(ActivityService.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.service_pager);
        // With three tabs the count is 3, so Contacts is expected at current item 2.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
    }

    /* ===== HELPERS ===== */

    private static void assertStarted(ActivityHaro haro, Class<?> screen, String extra, int value) {
        // Pops the next started intent and compares the component class name and the int extra.
        // The default -1 makes a missing extra fail for any positive expected value.
        Intent intent = shadowOf(haro).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getIntExtra(extra, -1));
    }
}

/*
 * Taps every entry of the side menu on a screen and checks which activity each entry starts and
 * with which tab extra. tapAll walks all groups, expands those with children and clicks each leaf,
 * collecting the started intent per menu id. The logged-out test runs on the settings screen with
 * default qualifiers. The logged-in test runs on the AGB screen with tablet landscape qualifiers
 * after logging in as the planner. Both tests assert against that map and the group id order
 * returned by groupIds.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationDrawerItem;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuId;

/**
 * Seitenmenue: jeder sichtbare Eintrag oeffnet seinen Screen mit dem Extra, das dieser liest.
 */
public class ActivityNavigationTest extends ServerTestBase {

    @Test
    public void loggedOutDrawerOpensEachScreen() {
        // The settings screen is only the host here; any activity built on ActivityNavigation
        // carries the same drawer.
        ActivitySettings screen = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // The map holds one entry per tapped id. An id that was never in the menu has no key,
        // which is what the containsKey checks below rely on.
        Map<Long, Intent> opened = tapAll(screen);

        // ohne Login: kein Service, kein Konto; Company steht an Position 4
        assertEquals(EnumMenuId.COMPANY.getValue(), groupIds(screen)[4]);
        assertFalse(opened.containsKey(EnumMenuId.SERVICE_CONTACTS.getValue()));
        assertFalse(opened.containsKey(EnumMenuId.ACCOUNTDATA.getValue()));
        assertFalse(opened.containsKey(EnumMenuId.TOOLS_OFFER_CALC.getValue()));
        assertFalse(opened.containsKey(EnumMenuId.TOOLS_STUDIO.getValue()));

        // A null extra name skips the extra check, so only the target activity class is compared
        // for these entries.
        assertOpens(opened, EnumMenuId.OVERVIEW, ActivityHaro.class, null, 0);
        assertOpens(opened, EnumMenuId.PRODUCTS_SEARCH, ActivityProducts.class, "product", 1);
        assertOpens(opened, EnumMenuId.PRODUCTS_FINDER, ActivityProducts.class, "product", 2);
        assertOpens(opened, EnumMenuId.PRODUCTS_DOWNLOADS, ActivityProducts.class, "product", 3);
        assertOpens(opened, EnumMenuId.PRODUCTS_INTERIOR, ActivityProducts.class, "product", 4);
        assertOpens(opened, EnumMenuId.PRODUCTS_CATALOG, ActivityProducts.class, "product", 5);
        assertOpens(opened, EnumMenuId.TOOLS_VISUALIZER, ActivityTools.class, "tool", 1);
        assertOpens(opened, EnumMenuId.TOOLS_QRCODE, ActivityQrCodeScanner.class, null, 0);
        assertOpens(opened, EnumMenuId.VIDEOS, ActivityVideos.class, "videos", 1);
        assertOpens(opened, EnumMenuId.COMPANY, ActivityCompany.class, "company", 1);
        assertOpens(opened, EnumMenuId.SETTINGS, ActivitySettings.class, null, 0);
        assertOpens(opened, EnumMenuId.HELP, ActivityFeedback.class, null, 0);
        assertOpens(opened, EnumMenuId.LAW, ActivityLaws.class, null, 0);
        assertOpens(opened, EnumMenuId.DATA, ActivityData.class, null, 0);
        assertOpens(opened, EnumMenuId.AGB, ActivityAgb.class, null, 0);
        // Trennlinien oeffnen nichts
        assertTrue(opened.containsKey((long) R.id.menu_slide_divider_settings));
        assertNull(opened.get((long) R.id.menu_slide_divider_settings));
        // Ein Screen im Back Stack wird nach vorn geholt und bekommt das Intent (onNewIntent)
        int flags = opened.get(EnumMenuId.VIDEOS.getValue()).getFlags();
        assertTrue((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void loggedInTabletDrawerOpensServiceAccountAndOfferScreens() {
        // The login happens before the screen is built, so the drawer is created with the
        // logged-in groups from the start.
        logIn(PLANNER, PLANNER_PASSWORD);
        // The sw600dp-land qualifier makes Robolectric load tablet landscape resources for this
        // activity.
        ActivityAgb screen = Robolectric.buildActivity(ActivityAgb.class).setup().get();
        Map<Long, Intent> opened = tapAll(screen);

        // mit Login: Service an Position 4, Company an 5, wie die Screens es in onResume erwarten
        assertEquals(EnumMenuId.SERVICE.getValue(), groupIds(screen)[4]);
        assertEquals(EnumMenuId.COMPANY.getValue(), groupIds(screen)[5]);

        // Planer ohne B2B-Shop: Service-Tabs Home, Portal, Contacts
        assertFalse(opened.containsKey(EnumMenuId.SERVICE_SHOP.getValue()));
        assertOpens(opened, EnumMenuId.SERVICE_PORTAL, ActivityService.class, "service", 1);
        assertOpens(opened, EnumMenuId.SERVICE_CONTACTS, ActivityService.class, "service", 2);
        // Tools-Tabs: Home, Angebotsrechner, Studio, Visualizer, Scanner
        assertOpens(opened, EnumMenuId.TOOLS_OFFER_CALC, ActivityTools.class, "tool", 1);
        assertOpens(opened, EnumMenuId.TOOLS_STUDIO, ActivityTools.class, "tool", 2);
        assertOpens(opened, EnumMenuId.TOOLS_VISUALIZER, ActivityTools.class, "tool", 3);
        assertOpens(opened, EnumMenuId.ACCOUNTDATA, ActivityAccount.class, "account", 1);
        assertOpens(opened, EnumMenuId.PASSWORD, ActivityAccount.class, "account", 2);
        assertOpens(opened, EnumMenuId.COMPANY, ActivityCompany.class, "company", 1);
    }

    /* ===== HELPERS ===== */

    /**
     * Tippt jeden Eintrag an (Gruppen ohne Kinder, sonst jedes Kind der aufgeklappten Gruppe),
     * ausser Login und Logout, und merkt sich das gestartete Intent je Menue-Id.
     */
    private static Map<Long, Intent> tapAll(ActivityNavigation screen) {
        ExpandableListView list = screen.findViewById(R.id.menu_slide_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        Map<Long, Intent> opened = new LinkedHashMap<>();
        // Groups are handled in order and expanded ones stay expanded, so later flat positions
        // shift. That is why tap recomputes the flat position from a packed position each time.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            NavigationDrawerItem group = (NavigationDrawerItem) adapter.getGroup(g);
            // The group id from the adapter is the key, not the item's own id, which makes the map
            // and groupIds agree.
            long id = adapter.getGroupId(g);
            // A group without children is clicked as a whole, as the overview entry and dividers
            // are.
            if (group.getItems().isEmpty()) {
                // Login is skipped because in this state it would start the login screen rather
                // than a menu target.
                if (id != EnumMenuId.LOGIN.getValue()) {
                    opened.put(id, tap(screen, list, ExpandableListView.getPackedPositionForGroup(g)));
                }
                continue;
            }
            // Expanding first is required: without it the children have no flat position and
            // cannot be clicked.
            list.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                long childId = adapter.getChildId(g, c);
                // Logout is skipped so the logged-in state holds for the remaining taps and
                // assertions.
                if (childId != EnumMenuId.LOGOUT.getValue()) {
                    opened.put(childId, tap(screen, list, ExpandableListView.getPackedPositionForChild(g, c)));
                }
            }
        }
        return opened;
    }

    private static Intent tap(ActivityNavigation screen, ExpandableListView list, long packedPosition) {
        // Converts the packed group/child position into the row position the list uses for clicks.
        int flat = list.getFlatListPosition(packedPosition);
        // flat - getFirstVisiblePosition turns the adapter position into an index among the rows
        // laid out now. For example, flat 7 with first visible 2 gives child 5. The id passed is
        // the one the adapter reports for that row.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
        // Lets the click's posted work run so the started intent is recorded before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity also consumes the intent, so each tap sees only its own start, or
        // null if nothing started.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Group ids in adapter order, used to check which menu group sits at a fixed index.
     */
    private static long[] groupIds(ActivityNavigation screen) {
        ExpandableListAdapter adapter = ((ExpandableListView) screen.findViewById(R.id.menu_slide_list)).getExpandableListAdapter();
        long[] ids = new long[adapter.getGroupCount()];
        for (int g = 0; g < ids.length; g++) {
            ids[g] = adapter.getGroupId(g);
        }
        return ids;
    }

    /**
     * The group or child id is the message of each assertion, so a failure names the menu entry. A
     * missing key yields a null intent and fails on getComponent.
     */
    private static void assertOpens(Map<Long, Intent> opened, EnumMenuId id, Class<?> screen, String extra, int value) {
        Intent intent = opened.get(id.getValue());
        assertEquals(id.name(), screen.getName(), intent.getComponent().getClassName());
        // -1 is the default when the extra is absent, which no expected tab value uses.
        if (extra != null) {
            assertEquals(id.name(), value, intent.getIntExtra(extra, -1));
        }
    }
}

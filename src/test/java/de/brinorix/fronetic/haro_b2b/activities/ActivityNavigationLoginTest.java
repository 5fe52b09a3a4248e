/*
 * Drives the side menu of the home screen through a full login and logout cycle and checks what
 * the drawer shows in each state. The test runs in one pass: logged out, it taps the login button
 * in the login group and expects the login screen. It then logs in, checks that the account group
 * with its three children replaces the login group, and clicks the logout child. Afterwards it
 * checks that preferences and the account manager are cleared and the login group is back. The two
 * helpers read group positions and group items straight from the drawer's adapter, so the
 * assertions follow the adapter's current content.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationDrawerItem;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuId;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;

/**
 * Anmelden ueber das Seitenmenue und Abmelden ueber den Eintrag im Kontobereich.
 */
public class ActivityNavigationLoginTest extends ServerTestBase {

    /**
     * Application context shared with PreferencesLogin and AccountManager, so the test reads the
     * same state the activity writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawerLogsInAndOut() {
        // setup() runs the activity through create, start and resume, so the drawer list and its
        // adapter exist before findViewById.
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class).setup().get();
        ExpandableListView drawer = haro.findViewById(R.id.menu_slide_list);

        // Abgemeldet: der Login-Bereich oeffnet den Login
        int loginArea = group(drawer, EnumMenuId.LOGIN);
        // A fresh group view is inflated with a null convert view, and the login button inside it
        // is clicked directly. This reaches the button's listener without laying out the list.
        drawer.getExpandableListAdapter().getGroupView(loginArea, false, null, drawer)
                .findViewById(R.id.menu_slide_list_footer_button_login).performClick();
        // Robolectric records started intents instead of launching them, so the login screen is
        // only checked by its component class.
        Intent next = shadowOf(haro).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());

        // Nach dem Login zeigt das offene Menue den Kontobereich statt des Login-Bereichs
        logIn(DEALER, DEALER_PASSWORD);
        // Runs the main-thread work queued by the login, such as a drawer refresh, before the
        // groups are read again. Without it the adapter can still show the logged-out groups.
        shadowOf(Looper.getMainLooper()).idle();
        // -1 is the helper's result when no group has the LOGIN id, so the login group must be
        // gone entirely.
        assertEquals(-1, group(drawer, EnumMenuId.LOGIN));
        int account = group(drawer, EnumMenuId.ACCOUNT);
        List<Long> entries = new ArrayList<>();
        // Child ids are collected in adapter order, so the following equality also fixes the
        // order: account data, password, then logout.
        for (NavigationDrawerItem item : item(drawer, account).getItems()) {
            entries.add(item.getId());
        }
        assertEquals(List.of(EnumMenuId.ACCOUNTDATA.getValue(), EnumMenuId.PASSWORD.getValue(),
                EnumMenuId.LOGOUT.getValue()), entries);

        // Abmelden: Login-Daten und Konto sind weg, zurueck zur Startseite
        drawer.expandGroup(account);
        // Index of the logout child inside the account group, which is 2 for the list asserted
        // above.
        int logout = entries.indexOf(EnumMenuId.LOGOUT.getValue());
        // The flat position counts group headers plus the children of expanded groups above. That
        // is why the group is expanded first: a child of a collapsed group has no flat position.
        // For example, with the account group at index 5 and nothing expanded before it, its
        // header sits at flat 5 and the logout child at flat 8.
        int position = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(account, logout));
        // A null view is enough here because the list's click handling uses only the position and
        // the id.
        drawer.performItemClick(null, position, EnumMenuId.LOGOUT.getValue());
        shadowOf(Looper.getMainLooper()).idle();

        // Logout must clear both stores: the login preferences and every account of the app's
        // type.
        assertFalse(PreferencesLogin.isLoggedIn(context));
        assertEquals(0, AccountManager.get(context).getAccountsByType(HelperAccount.ACCOUNT_TYPE).length);
        next = shadowOf(haro).getNextStartedActivity();
        assertEquals(ActivityHaro.class.getName(), next.getComponent().getClassName());
        // The drawer is read again after logout, and the login group has to reappear at some
        // position.
        assertTrue(group(drawer, EnumMenuId.LOGIN) >= 0);
    }

    /** Position der Gruppe mit dieser Id im Seitenmenue, -1 wenn es sie nicht gibt. */
    private static int group(ExpandableListView drawer, EnumMenuId id) {
        // Scans groups in adapter order and returns the first match, so the result is the lowest
        // index carrying that id.
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (item(drawer, i).getId() == id.getValue()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The cast assumes the drawer adapter returns NavigationDrawerItem objects as groups, which
     * every lookup in this test relies on.
     */
    private static NavigationDrawerItem item(ExpandableListView drawer, int group) {
        return (NavigationDrawerItem) drawer.getExpandableListAdapter().getGroup(group);
    }
}

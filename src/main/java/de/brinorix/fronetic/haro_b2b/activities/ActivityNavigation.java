package de.brinorix.fronetic.haro_b2b.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationDrawerAdapterGroup;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationDrawerItem;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationMenuDivider;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationMenuGroup;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationMenuItem;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationMenuLoginArea;
import de.brinorix.fronetic.haro_b2b.activities.navigation.NavigationMenuSub;
import de.brinorix.fronetic.haro_b2b.enums.EnumAccount;
import de.brinorix.fronetic.haro_b2b.enums.EnumB2B;
import de.brinorix.fronetic.haro_b2b.enums.EnumCompany;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuId;
import de.brinorix.fronetic.haro_b2b.enums.EnumProducts;
import de.brinorix.fronetic.haro_b2b.enums.EnumService;
import de.brinorix.fronetic.haro_b2b.enums.EnumTools;
import de.brinorix.fronetic.haro_b2b.enums.EnumVideos;
import de.brinorix.fronetic.haro_b2b.events.EventLoggedChanged;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent of every screen with the side menu (navigation drawer).
 *
 * It sets the layout activity_navigation: a DrawerLayout whose content frame
 * R.id.menu_slide_main_content takes the fragment of the subclass, and whose drawer is the
 * ExpandableListView {@link #listView}. The groups are laid out in the order of EnumMenuPosition
 * (overview, products, tools, videos, [service, only logged in], company), so that the subclasses
 * can expand their group in onResume. Below follow the account entries or the login area and the
 * settings entries. The menu is built again whenever the login state changes.
 */
public abstract class ActivityNavigation extends ActivityOrienation {

    /* ===== ATTRIBUTES ===== */

    /**
     * The side menu; subclasses expand their group in it.
     */
    protected ExpandableListView listView = null;

    /*
     *  The drawer holding content and side menu
     */
    private DrawerLayout drawerLayout = null;

    /*
     *  Connects the drawer with the home button of the action bar
     */
    private ActionBarDrawerToggle drawerToggle = null;

    /* ===== LIFECYCLE ===== */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs first, before the layout below is set.
        super.onCreate(savedInstanceState);

        // Set here, so the subclasses find R.id.menu_slide_main_content right after super.onCreate.
        setContentView(R.layout.activity_navigation);

        // Both views come from activity_navigation; they are null if the layout lacks these ids.
        drawerLayout = findViewById(R.id.menu_slide_drawer_layout);
        listView = findViewById(R.id.menu_slide_list);

        // The two strings are the accessibility descriptions for opening and closing the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.menu_slide_open, R.string.menu_slide_close);
        // As a drawer listener the toggle follows every open, close and slide, so the home icon
        // matches the drawer.
        drawerLayout.addDrawerListener(drawerToggle);

        // Themes without an action bar return null; then the drawer opens only by swiping.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Listeners sit on the list view, not on the adapter, so they survive every initMenu.
        listView.setOnGroupClickListener(new GroupClickListener());
        listView.setOnChildClickListener(new ChildClickListener());
        // The first menu reflects the login state at creation; later changes come through onEvent.
        initMenu();

        // Registered for the whole life of the activity, so a screen in the back stack also gets
        // the new menu after a login on another screen.
        EventBus.getDefault().register(this);
    }

    /**
     * syncState runs after onCreate, once a drawer saved as open is restored, so the icon shows
     * the right state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle updates its icon after rotation and other configuration changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus keeps the destroyed activity and
        // would still rebuild its menu.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the side menu.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu depends on the login state (service, account, login area).
     *
     * @param event the event
     */
    @Subscribe
    public void onEvent(EventLoggedChanged event) {
        // The event may come from a background thread (Authenticator).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds on the UI thread, as the list view may only be changed there.
                initMenu();
            }
        });
    }

    /**
     * Screens without own title keep the one they have.
     */
    @Override
    protected void setupTitle() {
    }

    /* ===== MENU ===== */

    private void initMenu() {
        // A new adapter each time; the old entries are dropped, not updated.
        listView.setAdapter(new NavigationDrawerAdapterGroup(this, getMenuEntries(), new LoginClickListener()));
    }

    /**
     * Builds the entries of the side menu. The first groups must keep the order of
     * EnumMenuPosition.
     *
     * @return the list of entries
     */
    private List<NavigationDrawerItem> getMenuEntries() {
        // Read once per build; login area, service group and offer calculator all depend on it.
        final boolean loggedIn = PreferencesLogin.isLoggedIn(getApplicationContext());
        final boolean tablet = HelperDevice.isTablet(getApplicationContext());

        // Index in this list is the group position; subclasses rely on it to expand their group.
        final List<NavigationDrawerItem> groups = new ArrayList<>();

        // 0 overview
        groups.add(NavigationMenuGroup.create(this, EnumMenuId.OVERVIEW.getValue(), getString(R.string.menu_overview), "vector_drawable_ic_home_black", null));

        // 1 products
        final List<NavigationDrawerItem> products = new ArrayList<>();
        // Each child carries its EnumMenuId value as id, which onMenuSelected maps back to a
        // screen.
        products.add(NavigationMenuItem.create(this, EnumMenuId.PRODUCTS_SEARCH.getValue(), getString(R.string.menu_products_search), "vector_drawable_ic_search_white"));
        products.add(NavigationMenuItem.create(this, EnumMenuId.PRODUCTS_FINDER.getValue(), getString(R.string.menu_products_finder), "vector_drawable_ic_wrench_white"));
        products.add(NavigationMenuItem.create(this, EnumMenuId.PRODUCTS_DOWNLOADS.getValue(), getString(R.string.menu_products_download), "vector_drawable_ic_download_white"));
        products.add(NavigationMenuItem.create(this, EnumMenuId.PRODUCTS_INTERIOR.getValue(), getString(R.string.menu_products_interior), "vector_drawable_ic_interior_white"));
        products.add(NavigationMenuItem.create(this, EnumMenuId.PRODUCTS_CATALOG.getValue(), getString(R.string.menu_products_catalogs), "vector_drawable_ic_book_open_white"));
        groups.add(NavigationMenuGroup.create(this, EnumMenuId.PRODUCTS.getValue(), getString(R.string.menu_products), "vector_drawable_ic_product_white", products));

        // 2 tools; the offer calculator is a page of the tools only on tablets when logged in
        // (EnumTools.OFFER), the studio only on tablets.
        final List<NavigationDrawerItem> tools = new ArrayList<>();
        // Keep these conditions in step with the flags passed to EnumTools in onMenuSelected,
        // which selects the page.
        if (tablet && loggedIn)
            tools.add(NavigationMenuItem.create(this, EnumMenuId.TOOLS_OFFER_CALC.getValue(), getString(R.string.menu_tools_offer_calc), "vector_drawable_ic_edit_white"));
        if (tablet)
            tools.add(NavigationMenuItem.create(this, EnumMenuId.TOOLS_STUDIO.getValue(), getString(R.string.menu_tools_studio), "vector_drawable_ic_edit_white"));
        tools.add(NavigationMenuItem.create(this, EnumMenuId.TOOLS_VISUALIZER.getValue(), getString(R.string.menu_tools_visualizer), "vector_drawable_ic_camera_icon_white"));
        tools.add(NavigationMenuItem.create(this, EnumMenuId.TOOLS_QRCODE.getValue(), getString(R.string.menu_tools_qrcode_scanner), "vector_drawable_ic_qrcode_white"));
        groups.add(NavigationMenuGroup.create(this, EnumMenuId.TOOLS.getValue(), getString(R.string.menu_tools), "vector_drawable_ic_tools_white", tools));

        // 3 videos
        groups.add(NavigationMenuGroup.create(this, EnumMenuId.VIDEOS.getValue(), getString(R.string.menu_videos), "vector_drawable_ic_video_white", null));

        // 4 service, only for logged in users (as on the start screen); portal and shop only on
        // tablets, the shop only with B2B access
        if (loggedIn) {
            final List<NavigationDrawerItem> service = new ArrayList<>();
            if (tablet) {
                service.add(NavigationMenuItem.create(this, EnumMenuId.SERVICE_PORTAL.getValue(), getString(R.string.menu_service_portal), "vector_drawable_ic_partner_white"));
                // The shop needs a tablet and B2B access; checked freshly on every build.
                if (hasB2BAccess())
                    service.add(NavigationMenuItem.create(this, EnumMenuId.SERVICE_SHOP.getValue(), getString(R.string.menu_service_shop), "vector_drawable_ic_partner_white"));
            }
            // Contacts are present for every logged-in user, so the service group is never empty.
            service.add(NavigationMenuItem.create(this, EnumMenuId.SERVICE_CONTACTS.getValue(), getString(R.string.menu_service_contacts), "vector_drawable_ic_partner_white"));
            groups.add(NavigationMenuGroup.create(this, EnumMenuId.SERVICE.getValue(), getString(R.string.menu_service), "vector_drawable_ic_partner_white", service));
        }

        // 5 company (4 when logged out)
        groups.add(NavigationMenuGroup.create(this, EnumMenuId.COMPANY.getValue(), getString(R.string.menu_company), "vector_drawable_ic_building_white", null));

        // Takes an R.id, not an EnumMenuId value.
        groups.add(NavigationMenuDivider.create(R.id.menu_slide_divider_account));

        // account or login
        if (loggedIn) {
            final List<NavigationDrawerItem> account = new ArrayList<>();
            account.add(NavigationMenuItem.create(this, EnumMenuId.ACCOUNTDATA.getValue(), getString(R.string.menu_account_data), "vector_drawable_ic_login_white"));
            account.add(NavigationMenuItem.create(this, EnumMenuId.PASSWORD.getValue(), getString(R.string.account_password), "vector_drawable_ic_edit_white"));
            account.add(NavigationMenuItem.create(this, EnumMenuId.LOGOUT.getValue(), getString(R.string.menu_logout), "vector_drawable_ic_login_white"));
            groups.add(NavigationMenuGroup.create(this, EnumMenuId.ACCOUNT.getValue(), getString(R.string.activity_account), "vector_drawable_ic_login_white", account));
        } else {
            // No children; its button is handled by LoginClickListener.
            groups.add(NavigationMenuLoginArea.create(EnumMenuId.LOGIN.getValue()));
        }

        groups.add(NavigationMenuDivider.create(R.id.menu_slide_divider_settings));

        // settings and the pages below them
        groups.add(NavigationMenuSub.create(EnumMenuId.SETTINGS.getValue(), getString(R.string.activity_settings)));
        // Entries without children open their screen directly through the group click.
        groups.add(NavigationMenuSub.create(EnumMenuId.HELP.getValue(), getString(R.string.menu_help)));
        groups.add(NavigationMenuSub.create(EnumMenuId.LAW.getValue(), getString(R.string.activity_laws)));
        groups.add(NavigationMenuSub.create(EnumMenuId.DATA.getValue(), getString(R.string.activity_data)));
        groups.add(NavigationMenuSub.create(EnumMenuId.AGB.getValue(), getString(R.string.activity_agb)));

        return groups;
    }

    /**
     * Opens the screen of a menu entry, with the extra that selects its page.
     *
     * @param id the EnumMenuId value of the entry
     * @return true if the id belongs to an entry that opens something
     */
    private boolean onMenuSelected(long id) {
        // Ids that match no EnumMenuId, such as a divider's, open nothing and leave the click to
        // the list view.
        final EnumMenuId menuId = getMenuId(id);
        if (menuId == null)
            return false;

        // Read at click time, so the extra matches the current state even if the menu was built
        // earlier.
        final boolean loggedIn = PreferencesLogin.isLoggedIn(getApplicationContext());
        final boolean tablet = HelperDevice.isTablet(getApplicationContext());

        Intent intent = null;
        switch (menuId) {
            case OVERVIEW:
                intent = new Intent(this, ActivityHaro.class);
                break;
            case PRODUCTS_SEARCH:
                intent = new Intent(this, ActivityProducts.class);
                intent.putExtra("product", EnumProducts.SEARCH.getValue());
                break;
            case PRODUCTS_FINDER:
                intent = new Intent(this, ActivityProducts.class);
                intent.putExtra("product", EnumProducts.FINDER.getValue());
                break;
            case PRODUCTS_DOWNLOADS:
                intent = new Intent(this, ActivityProducts.class);
                intent.putExtra("product", EnumProducts.DOWNLOADS.getValue());
                break;
            case PRODUCTS_INTERIOR:
                intent = new Intent(this, ActivityProducts.class);
                intent.putExtra("product", EnumProducts.INTERIOR.getValue());
                break;
            case PRODUCTS_CATALOG:
                intent = new Intent(this, ActivityProducts.class);
                intent.putExtra("product", EnumProducts.CATALOGS.getValue());
                break;
            case TOOLS_OFFER_CALC:
                intent = new Intent(this, ActivityTools.class);
                // The tool page depends on which tools exist, hence both flags.
                intent.putExtra("tool", EnumTools.OFFER.getValue(loggedIn, tablet));
                break;
            case TOOLS_STUDIO:
                intent = new Intent(this, ActivityTools.class);
                intent.putExtra("tool", EnumTools.STUDIO.getValue(loggedIn, tablet));
                break;
            case TOOLS_VISUALIZER:
                intent = new Intent(this, ActivityTools.class);
                intent.putExtra("tool", EnumTools.VISUALIZER.getValue(loggedIn, tablet));
                break;
            case TOOLS_QRCODE:
                intent = new Intent(this, ActivityQrCodeScanner.class);
                break;
            case VIDEOS:
                intent = new Intent(this, ActivityVideos.class);
                intent.putExtra("videos", EnumVideos.VIDEOS.getValue());
                break;
            // The service tabs are Home, [Portal, [Shop]] on tablets and Contacts; EnumService
            // counts the shop in with its first flag.
            case SERVICE_PORTAL:
                intent = new Intent(this, ActivityService.class);
                // The service group exists only when logged in, so only the B2B and tablet flags
                // matter here.
                intent.putExtra("service", EnumService.PORTAL.getValue(hasB2BAccess(), tablet));
                break;
            case SERVICE_SHOP:
                intent = new Intent(this, ActivityService.class);
                intent.putExtra("service", EnumService.SHOP.getValue(hasB2BAccess(), tablet));
                break;
            case SERVICE_CONTACTS:
                intent = new Intent(this, ActivityService.class);
                intent.putExtra("service", EnumService.CONTACTS.getValue(hasB2BAccess(), tablet));
                break;
            case COMPANY:
                intent = new Intent(this, ActivityCompany.class);
                intent.putExtra("company", EnumCompany.COMPANY.getValue());
                break;
            case ACCOUNTDATA:
                intent = new Intent(this, ActivityAccount.class);
                intent.putExtra("account", EnumAccount.DATA.getValue());
                break;
            case PASSWORD:
                intent = new Intent(this, ActivityAccount.class);
                intent.putExtra("account", EnumAccount.PASSWORD.getValue());
                break;
            case LOGOUT:
                // Logout comes first, so the start screen opened below already sees the logged-out
                // state.
                logout();
                // Back to the start screen, as the screens of the account are closed now.
                intent = new Intent(this, ActivityHaro.class);
                break;
            case LOGIN:
                intent = new Intent(this, ActivityLogin.class);
                break;
            case SETTINGS:
                intent = new Intent(this, ActivitySettings.class);
                break;
            case HELP:
                intent = new Intent(this, ActivityFeedback.class);
                break;
            case LAW:
                intent = new Intent(this, ActivityLaws.class);
                break;
            case DATA:
                intent = new Intent(this, ActivityData.class);
                break;
            case AGB:
                intent = new Intent(this, ActivityAgb.class);
                break;
            default:
                // groups with children open and close themselves
                return false;
        }

        // With SINGLE_TOP the target may be this very screen, which would otherwise keep its
        // drawer open.
        drawerLayout.closeDrawers();

        // A screen already in the back stack is brought back (the screens above it are closed)
        // and gets the intent through onNewIntent (ActivityIntent).
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // The click is consumed, so the list view does nothing more.
        return true;
    }

    /**
     * @param id the value of a menu id
     * @return the matching EnumMenuId or null
     */
    private static EnumMenuId getMenuId(long id) {
        // Linear search over the enum values; null if no value matches.
        for (EnumMenuId menuId : EnumMenuId.values()) {
            if (menuId.getValue() == id)
                return menuId;
        }
        return null;
    }

    /**
     * @return true if the logged in user may use the B2B shop
     */
    private boolean hasB2BAccess() {
        final String email = PreferencesLogin.getLoggedEmail(getApplicationContext());
        // The account keeps the B2B flag as text, so the enum value is compared as its decimal
        // string.
        return HelperAccount.getAccountB2BAccess(getApplicationContext(), email).equals(String.valueOf(EnumB2B.ACCESS.getValue()));
    }

    /**
     * Logs the user out and removes the account from the device, as the Authenticator does when
     * the server rejects the account.
     */
    private void logout() {
        // read before logout clears it
        final String email = PreferencesLogin.getLoggedEmail(getApplicationContext());

        // The e-mail read above is still used below, after the preferences are cleared.
        PreferencesLogin.logout(getApplicationContext());

        final Account account = HelperAccount.getAccount(getApplicationContext(), email);
        // removeAccountExplicitly exists only from API 22; on older versions the account stays on
        // the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            AccountManager.get(getApplicationContext()).removeAccountExplicitly(account);
    }

    /* ===== LISTENERS ===== */

    /**
     * Groups without children (overview, videos, company), the login area and the settings
     * entries open their screen; the other groups expand as usual.
     */
    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // The adapter holds only entries from getMenuEntries, so the cast holds.
            final NavigationDrawerItem item = (NavigationDrawerItem) parent.getExpandableListAdapter().getGroup(groupPosition);

            // dividers do nothing
            if (!item.isEnabled())
                return true;

            // Returning false lets the list view expand or collapse the group.
            if (!item.getItems().isEmpty())
                return false;

            // The id is the group id the adapter reports for this entry.
            return onMenuSelected(id);
        }
    }

    private class ChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Children always open a screen or return false for unknown ids.
            return onMenuSelected(id);
        }
    }

    /**
     * The button of the login area.
     */
    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // LOGIN always opens the login screen, so the result is not needed.
            onMenuSelected(EnumMenuId.LOGIN.getValue());
        }
    }
}

package de.brinorix.fronetic.haro_b2b.fragments.service;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumB2B;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBasePagerAdapter;
import de.brinorix.fronetic.haro_b2b.fragments.haro.FragmentHaro;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;

import java.util.ArrayList;

/**
 * Builds the service tabs according to device type, login state and B2B access.
 */
public class FragmentServicePagerAdapter extends FragmentBasePagerAdapter {
    public FragmentServicePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    /**
     * Returns an item from the Pager Adapter.
     *
     * @param position the position of the item in the Pager Adapter.
     * @return the self created fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // Positions past the tab list return null.
        if (tabs.size() > position) {
            if (position == 0) {
                // Position 0 is the "Home" tab, which gets an empty Fragment.
                return new Fragment();
            }

            // Tabs are matched by their localized title, so titles must be distinct strings.
            if (tabs.get(position).equals(context.getString(R.string.service_contacts))) {
                return new FragmentServiceContacts();
            }

            if (tabs.get(position).equals(context.getString(R.string.service_portal))) {
                return new FragmentServicePortal();
            }

            if (tabs.get(position).equals(context.getString(R.string.service_shop))) {
                return new FragmentServiceShop();
            }
        }

        // A title that matches no branch also returns null.
        return null;
    }


    /**
     * Inits the Tabs for the Pager.
     */
    @Override
    protected void initTabs() {
        // Logged email.
        String loggedEmail;

        // Logged B2B account access value.
        String accountB2BAccess;

        tabs = new ArrayList<>();
        // "Home" is always first and contacts always last; portal and shop appear only in between.
        tabs.add("Home");

        // Only on Tablets and when logged in.
        if (HelperDevice.isTablet(context) && PreferencesLogin.isLoggedIn(context)) {
            loggedEmail = PreferencesLogin.getLoggedEmail(context);
            accountB2BAccess = HelperAccount.getAccountB2BAccess(context, loggedEmail);

            // Portal is shown to every logged-in tablet user, whatever their B2B access.
            tabs.add(context.getString(R.string.service_portal));

            // Shop is only for B2B customers.
            if (accountB2BAccess.equals(String.valueOf(EnumB2B.ACCESS.getValue()))) {
                tabs.add(context.getString(R.string.service_shop));
            }
        }

        tabs.add(context.getString(R.string.service_contacts));
    }


    /**
     * Inits the Tags for Analytics of the Tabs for the pager.
     */
    @Override
    protected void initTags() {
        // One tag for each tab of initTabs (which runs first), in the same order.
        tags = new ArrayList<>();
        tags.add(FragmentHaro.TAG);
        if (tabs.contains(context.getString(R.string.service_portal)))
            tags.add(FragmentServicePortal.TAG);
        if (tabs.contains(context.getString(R.string.service_shop)))
            tags.add(FragmentServiceShop.TAG);
        tags.add(FragmentServiceContacts.TAG);
    }
}

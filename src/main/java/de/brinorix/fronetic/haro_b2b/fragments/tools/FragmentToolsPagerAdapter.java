package de.brinorix.fronetic.haro_b2b.fragments.tools;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBasePagerAdapter;
import de.brinorix.fronetic.haro_b2b.fragments.haro.FragmentHaro;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;

import java.util.ArrayList;

/**
 * Pager adapter for the tools section: Home, [offer calculator, on tablets when logged in],
 * [studio, on tablets], visualizer and the QR code scanner, in the order of EnumTools. The tabs and
 * tags lists are built in parallel, so index i in each refers to the same page.
 */
public class FragmentToolsPagerAdapter extends FragmentBasePagerAdapter {

    /**
     * Create the adapter for the tools pages
     *
     * @param context the context
     * @param fm fragment manager
     */
    public FragmentToolsPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public Fragment getItem(int position) {

        // A position past the last tab returns null.
        if (tabs.size() > position) {

            // Position 0 is matched by index, so the unlocalized "Home" text is never compared.
            if (position == 0) {
                // "Home" is an empty placeholder; its tab leads back to the start screen.
                return new Fragment();
            } else if (tabs.get(position).equals(context.getString(R.string.menu_tools_offer_calc))) {
                return new FragmentToolsOfferCalc();
            } else if (tabs.get(position).equals(context.getString(R.string.menu_tools_studio))) {
                return new FragmentToolsStudio();
            } else if (tabs.get(position).equals(context.getString(R.string.menu_tools_visualizer))) {
                return new FragmentToolsVisualizer();
            } else if (tabs.get(position).equals(context.getString(R.string.menu_tools_qrcode_scanner))) {
                return new FragmentQrCodeScanner();
            }
        }

        return null;
    }

    @Override
    protected void initTabs() {
        tabs = new ArrayList<>();
        // tabs and tags must gain entries under the same conditions, or the page index and the
        // analytics tag drift apart.
        tabs.add("Home");
        // Same condition as EnumTools.OFFER.getValue(isLoggedIn, isTablet).
        if (hasOfferCalc())
            tabs.add(context.getString(R.string.menu_tools_offer_calc));
        if (HelperDevice.isTablet(context))
            tabs.add(context.getString(R.string.menu_tools_studio));
        tabs.add(context.getString(R.string.menu_tools_visualizer));
        tabs.add(context.getString(R.string.menu_tools_qrcode_scanner));
    }

    @Override
    protected void initTags() {
        tags = new ArrayList<>();
        // Same order as initTabs.
        tags.add(FragmentHaro.TAG);
        if (hasOfferCalc())
            tags.add(FragmentToolsOfferCalc.TAG);
        if (HelperDevice.isTablet(context))
            tags.add(FragmentToolsStudio.TAG);
        tags.add(FragmentToolsVisualizer.TAG);
        tags.add(FragmentQrCodeScanner.TAG);
    }

    /**
     * The offer calculator needs the user token, so it is shown to logged in users on tablets.
     */
    private boolean hasOfferCalc() {
        // Checked again on every build of tabs and tags, so a login change shows up on the next
        // new adapter.
        return HelperDevice.isTablet(context) && PreferencesLogin.isLoggedIn(context);
    }
}

/*
 * Supplies the QR code pager's two pages from two parallel lists: a "Home" label with a blank
 * Fragment at position 0, and the localized viewer label with FragmentQrCodeViewer at position 1.
 * initTags fills a tag list in the same order, and the host uses it for analytics.
 */
package de.brinorix.fronetic.haro_b2b.fragments.tools.qrcode;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBasePagerAdapter;
import de.brinorix.fronetic.haro_b2b.fragments.haro.FragmentHaro;

import java.util.ArrayList;

public class FragmentQrCodeViewPagerAdapter extends FragmentBasePagerAdapter {

    public FragmentQrCodeViewPagerAdapter(final Context context, final FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }


    @Override
    public Fragment getItem(final int position) {
        // Guards the index, so for example position 2 with two tabs falls through and returns
        // null.
        if (tabs.size() > position) {
            if (position == 0) {
                return new Fragment();
            } else if (tabs.get(position).equals(context.getString(R.string.menu_qrcode_view))) {
                return new FragmentQrCodeViewer();
            }
        }
        return null;
    }

    @Override
    protected void initTabs() {
        tabs = new ArrayList<>();
        tabs.add("Home");
        tabs.add(context.getString(R.string.menu_qrcode_view));
    }

    @Override
    protected void initTags() {
        tags = new ArrayList<>();
        // Index 0 pairs the "Home" tab with FragmentHaro.TAG; the order must match initTabs.
        tags.add(FragmentHaro.TAG);
        tags.add(FragmentQrCodeViewer.TAG);
    }

}

/*
 * Supplies the pages of the products pager. The tab labels and the analytics tags are two lists
 * kept in the same order, so index n of each refers to the same page. getItem maps a position to a
 * fragment by comparing that tab's label with string resources. Position 0, labeled "Home", gets
 * an empty placeholder fragment.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBasePagerAdapter;
import de.brinorix.fronetic.haro_b2b.fragments.haro.FragmentHaro;
import de.brinorix.fronetic.haro_b2b.fragments.products.catalogs.FragmentProductsCatalogs;
import de.brinorix.fronetic.haro_b2b.fragments.products.download.FragmentProductsDownload;
import de.brinorix.fronetic.haro_b2b.fragments.products.interior.FragmentProductsInteriorWebview;

import java.util.ArrayList;

public class FragmentProductsPagerAdapter extends FragmentBasePagerAdapter {

    /**
     * Create the adapter for the products pages
     *
     * @param context the context
     * @param fm fragment manager
     */
    public FragmentProductsPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions beyond the tab list, and labels that match no branch, fall through to the null
        // return.
        if (tabs.size() > position) {

            // Create a new fragment object depending on the current position
            if (position == 0) {
                // The first page is an empty Fragment whatever its label, while its tag slot holds
                // FragmentHaro.TAG.
                return new Fragment();
            } else if (tabs.get(position).equals(context.getString(R.string.products_search))) {
                return new FragmentProductsSearch();
            } else if (tabs.get(position).equals(context.getString(R.string.procucts_finder))) {
                return new FragmentProductsFinder();
            } else if (tabs.get(position).equals(context.getString(R.string.procucts_download))) {
                return new FragmentProductsDownload();
            } else if (tabs.get(position).equals(context.getString(R.string.products_interior))) {
                return new FragmentProductsInteriorWebview();
            } else if (tabs.get(position).equals(context.getString(R.string.products_catalogs))) {
                return new FragmentProductsCatalogs();
            }
        }

        return null;
    }

    @Override
    protected void initTabs() {
        tabs = new ArrayList<>();
        // This label is a fixed literal rather than a resource, and getItem never compares it
        // because position 0 is handled first.
        tabs.add("Home");
        tabs.add(context.getString(R.string.products_search));
        tabs.add(context.getString(R.string.procucts_finder));
        tabs.add(context.getString(R.string.procucts_download));
        tabs.add(context.getString(R.string.products_interior));
        tabs.add(context.getString(R.string.products_catalogs));
    }

    @Override
    public void initTags() {
        // Must list the same pages in the same order as initTabs, since the tag at an index is
        // used for the page at that index.
        tags = new ArrayList<>();
        tags.add(FragmentHaro.TAG);
        tags.add(FragmentProductsSearch.TAG);
        tags.add(FragmentProductsFinder.TAG);
        tags.add(FragmentProductsDownload.TAG);
        tags.add(FragmentProductsInteriorWebview.TAG);
        tags.add(FragmentProductsCatalogs.TAG);
    }
}

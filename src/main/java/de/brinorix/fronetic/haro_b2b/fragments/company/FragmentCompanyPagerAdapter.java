/*
 * Supplies the company pager with two pages: an empty Fragment at index 0 and a
 * FragmentCompanyView for the tab titled with the menu_company string. Titles and analytics tags
 * are kept as parallel lists, so index i in each describes the same page.
 */
package de.brinorix.fronetic.haro_b2b.fragments.company;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBasePagerAdapter;
import de.brinorix.fronetic.haro_b2b.fragments.haro.FragmentHaro;

import java.util.ArrayList;

/**
 * Content of tabs.
 *
 */
public class FragmentCompanyPagerAdapter extends FragmentBasePagerAdapter {


    public FragmentCompanyPagerAdapter(final Context c, FragmentManager fm) {
        super(c, fm);
    }

    @Override
    protected void initTabs() {
        tabs = new ArrayList<>();
        tabs.add("Home");
        tabs.add(context.getString(R.string.menu_company));
    }

    @Override
    protected void initTags() {
        tags = new ArrayList<>();
        tags.add(FragmentHaro.TAG);
        tags.add(FragmentCompany.TAG);
    }

    @Override
    public Fragment getItem(int pos) {
        // A position at or past the title count, or a later title that does not match the company
        // string, falls through to null.
        if (tabs.size() > pos) {
            if (pos == 0) {
                return new Fragment();
            } else if (tabs.get(pos).equals(context.getString(R.string.menu_company))) {
                return new FragmentCompanyView();
            }
        }
        return null;
    }

}

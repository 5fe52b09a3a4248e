/*
 * Maps the account pager's positions to fragments using two parallel lists. The tabs list holds
 * the titles and the tags list holds the analytics names, both in the same order.
 */
package de.brinorix.fronetic.haro_b2b.fragments.account;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBasePagerAdapter;
import de.brinorix.fronetic.haro_b2b.fragments.haro.FragmentHaro;

import java.util.ArrayList;

public class FragmentAccountPagerAdapter extends FragmentBasePagerAdapter {

    public FragmentAccountPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {

        if ( tabs.size() > position )
        {
            // Position 0 is the "Home" tab and gets an empty Fragment. Later tabs are picked by
            // comparing their title with the same string resources initTabs used. A position past
            // the list, or an unmatched title, yields null.
            if ( position == 0 )
            {
                return new Fragment();
            }
            else if ( tabs.get(position).equals(context.getString(R.string.account_data)) )
            {
                return new FragmentAccountData();
            }
            else if ( tabs.get(position).equals(context.getString(R.string.account_password)) )
            {
                return new FragmentAccountPassword();
            }
        }

        return null;
    }

    @Override
    protected void initTabs() {
        tabs = new ArrayList<>();

        tabs.add("Home");

        tabs.add( context.getString( R.string.account_data ) );
        tabs.add( context.getString( R.string.account_password ) );
    }

    @Override
    protected void initTags() {
        tags = new ArrayList<>();

        // Index i here must match index i in initTabs, since both lists describe the same pages.
        tags.add( FragmentHaro.TAG );

        tags.add( FragmentAccountData.TAG );
        tags.add( FragmentAccountPassword.TAG );
    }

}

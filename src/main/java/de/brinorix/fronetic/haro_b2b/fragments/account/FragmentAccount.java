/*
 * Shows the account screens as swipeable tabs. onViewCreated builds a FragmentAccountPagerAdapter,
 * attaches it to the pager, opens the tab whose index comes in the activity intent's "account"
 * extra, adds a page listener built from the adapter's tags, and links the tab strip to the pager.
 * onNewIntent later switches tabs through the stored pager, so it relies on onViewCreated having
 * run first.
 */
package de.brinorix.fronetic.haro_b2b.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.interfaces.Updatable;
import de.brinorix.fronetic.haro_b2b.views.layouts.tabs.TabsSlidingLayout;

public class FragmentAccount extends FragmentBase implements Updatable {

    private static final String TAG = "FragmentAccount";

    /**
     * Kept from onViewCreated so that onNewIntent can change the page without looking the view up
     * again.
     */
    private ViewPager viewPager    = null;

    public FragmentAccount() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();

        FragmentAccountPagerAdapter adapter = new FragmentAccountPagerAdapter(getActivity(), getFragmentManager());

        ViewPager fragmentPager   = (ViewPager) view.findViewById(R.id.account_pager);
        fragmentPager.setId(R.id.account_pager);
        fragmentPager.setAdapter(adapter);
        // The extra is a tab index in adapter order: 1 opens the account data tab and 2 the
        // password form. A missing extra falls back to 0.
        fragmentPager.setCurrentItem(intent.getIntExtra("account", 0));
        fragmentPager.addOnPageChangeListener(new AnalyticsPageChanger(adapter.getTags()));
        viewPager = fragmentPager;

        TabsSlidingLayout tabsSlidingLayout = (TabsSlidingLayout)view.findViewById(R.id.account_tab_layout);
        tabsSlidingLayout.setViewPager(fragmentPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if ( intent != null )
        {
            // -1 marks a missing extra, so an intent without it leaves the current tab alone
            // instead of jumping to 0 as onViewCreated would.
            int value = intent.getIntExtra("account", -1);

            if( value != -1 )
            {
                viewPager.setCurrentItem(value);
            }
        }
    }

}

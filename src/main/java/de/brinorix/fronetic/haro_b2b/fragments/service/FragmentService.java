/*
 * Hosts the service section as a ViewPager with sliding tabs, whose pages and analytics tags come
 * from FragmentServicePagerAdapter. The starting page is taken from the service int extra of the
 * activity's intent. A later intent passed to onNewIntent can switch the page through the same
 * extra. Page changes are reported through an AnalyticsPageChanger built from the adapter's tag
 * list, and onResume sends this fragment's own screen name.
 */
package de.brinorix.fronetic.haro_b2b.fragments.service;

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

public class FragmentService extends FragmentBase implements Updatable {
    private final static String TAG = "FragmentService";
    private ViewPager viewPager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Intent mIntent = getActivity().getIntent();
        final FragmentServicePagerAdapter pagerAdapter = new FragmentServicePagerAdapter(getActivity(), getFragmentManager());

        // Find, init and set adapter for ViewPager.
        viewPager = view.findViewById(R.id.service_pager);
        viewPager.setId(R.id.service_pager);
        viewPager.setAdapter(pagerAdapter);
        // The extra is a page index, and the tab order is Home, then Portal and Shop only when
        // present, then Contacts, so one index can open different tabs. Example: on a phone index
        // 1 is Contacts; on a tablet with a logged-in B2B account index 1 is Portal and 3 is
        // Contacts. A missing extra opens Home at 0.
        viewPager.setCurrentItem(mIntent.getIntExtra("service", 0));
        // The adapter builds its tags in the same order as its tabs, so a page index maps to the
        // matching tag.
        viewPager.addOnPageChangeListener(new AnalyticsPageChanger(pagerAdapter.getTags()));

        // Tabs for ViewPager.
        TabsSlidingLayout tabsLayout = view.findViewById(R.id.service_tab_layout);
        tabsLayout.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);
    }

    @Override
    public void onNewIntent(Intent mNewIntent) {
        if (mNewIntent != null) {
            // -1 marks an intent without the extra, and then the current page is kept.
            int service = mNewIntent.getIntExtra("service", -1);

            if (service != -1) {
                viewPager.setCurrentItem(service);
            }
        }
    }
}

/*
 * Hosts a swipeable pager of company pages with a sliding tab strip bound to it. It opens on the
 * page index passed in the launching activity's intent under "company". Page fragments, titles and
 * analytics tags come from FragmentCompanyPagerAdapter, and an AnalyticsPageChanger gets the
 * adapter's tag list to react to page changes. While resumed, the fragment listens on the default
 * EventBus so that EventPagingChanged posts can switch swiping on or off. onNewIntent lets the
 * host jump to another page later.
 */
package de.brinorix.fronetic.haro_b2b.fragments.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChanged;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.interfaces.Updatable;
import de.brinorix.fronetic.haro_b2b.views.ViewPagerSwipe;
import de.brinorix.fronetic.haro_b2b.views.layouts.tabs.TabsSlidingLayout;

/**
 * Viewpager with tabs for the different views of company details.
 *
 */
public class FragmentCompany extends FragmentBase implements Updatable {


    /**
     * Simple class name, sent as the screen name on resume and also listed by
     * FragmentCompanyPagerAdapter as the tag of its second page.
     */
    public static final String TAG = FragmentCompany.class.getSimpleName();


    /**
     * Assigned in onViewCreated; onNewIntent and onEvent dereference it, so both expect the view
     * to exist already.
     */
    private ViewPagerSwipe viewPager = null;

    public FragmentCompany() {
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getIntent
        final Intent intent = getActivity().getIntent();

        // initialize PagerAdapter and bind adapter to viewpager
        final FragmentCompanyPagerAdapter adapter = new FragmentCompanyPagerAdapter(getActivity(), getFragmentManager());
        viewPager = (ViewPagerSwipe) view.findViewById(R.id.company_pager);
        viewPager.setId(R.id.company_pager);
        viewPager.setAdapter(adapter);
        // Without a "company" extra the pager starts on index 0, the first page.
        viewPager.setCurrentItem(intent.getIntExtra("company", 0));
        viewPager.addOnPageChangeListener(new AnalyticsPageChanger(adapter.getTags()));

        // initialize Tabs and bind viewpager
        final TabsSlidingLayout tabs = (TabsSlidingLayout) view.findViewById(R.id.company_tab_layout);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.getInstance().sendScreenName(TAG);

        // Registered on resume and unregistered in onPause, so paging events only reach the pager
        // while this fragment is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        if (intent != null) {
            // Here -1 marks a missing extra, so unlike the launch path an intent without it leaves
            // the current page as it is instead of jumping to 0.
            final int company = intent.getIntExtra("company", -1);
            if (company != -1) {
                viewPager.setCurrentItem(company);
            }
        }
    }

    @Subscribe
    public void onEvent(final EventPagingChanged event) {
        // FragmentCompanyView posts false whenever it becomes visible, which disables the pager
        // from here.
        viewPager.setEnabled(event.getEventData().isEnabled());
    }

}

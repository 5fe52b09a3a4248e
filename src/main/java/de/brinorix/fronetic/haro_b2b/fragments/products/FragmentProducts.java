/*
 * Hosts the products section as a swipeable pager with a sliding tab strip. The start page comes
 * from the "product" int extra of the activity's intent, and defaults to 0, the first tab. A later
 * intent carrying that extra switches the page. While resumed, the fragment listens on the
 * EventBus for paging changes so a child page can turn swiping off, and page changes are reported
 * to analytics through the adapter's tag list.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Fragment for products section
 */
public class FragmentProducts extends FragmentBase implements Updatable {
    private static final String TAG = FragmentProducts.class.getSimpleName();

    public static final long SESSION_TIMER = 60 * 60 * 1000;
    private ViewPagerSwipe viewPager = null;

    public FragmentProducts() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Intent intent = getActivity().getIntent();

        FragmentProductsPagerAdapter adapter = new FragmentProductsPagerAdapter(getContext(), getFragmentManager());
        viewPager = (ViewPagerSwipe) view.findViewById(R.id.products_pager);
        viewPager.setId(R.id.products_pager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(intent.getIntExtra("product", 0));
        // The listener gets the adapter's tags, which follow the same order as its tabs, so a page
        // index maps to the tag at the same index.
        viewPager.addOnPageChangeListener(new AnalyticsPageChanger(adapter.getTags()));

        TabsSlidingLayout tabsSlidingLayout = (TabsSlidingLayout) view.findViewById(R.id.products_tab_layout);
        tabsSlidingLayout.setViewPager(viewPager);

        hasPermissionStorage();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);
        // Registering here and unregistering in onPause keeps events away while the fragment is
        // not in the foreground; greenrobot EventBus throws on a second register of the same
        // subscriber, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

        if (intent != null) {
            // -1 marks an intent without the extra, and in that case the current page is kept.
            int page = intent.getIntExtra("product", -1);

            if (page != -1) {
                viewPager.setCurrentItem(page);
            }
        }
    }

    @Subscribe
    public void onEvent(EventPagingChanged event) {

        // FragmentProductsFinder, for example, posts this with false when it becomes visible,
        // which stops swiping away from it.
        viewPager.setEnabled(event.getEventData().isEnabled());
    }
}

package de.brinorix.fronetic.haro_b2b.fragments.tools;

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
 * Fragment for tools section: pager with tab strip, opening on the page given by the "tool" extra
 * (EnumTools.getValue).
 */
public class FragmentTools extends FragmentBase implements Updatable {
    private static final String TAG = FragmentTools.class.getSimpleName();

    private ViewPagerSwipe viewPager = null;

    public FragmentTools() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tools_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first page comes from the launching intent. Later intents arrive through
        // onNewIntent.
        Intent intent = getActivity().getIntent();

        FragmentToolsPagerAdapter adapter = new FragmentToolsPagerAdapter(getContext(), getFragmentManager());
        viewPager = (ViewPagerSwipe) view.findViewById(R.id.tools_pager);
        viewPager.setId(R.id.tools_pager);
        viewPager.setAdapter(adapter);
        // Falls back to page 0 when the launching intent has no "tool" extra.
        viewPager.setCurrentItem(intent.getIntExtra("tool", 0));
        // The tags list has one entry per page, in page order (see FragmentToolsPagerAdapter).
        viewPager.addOnPageChangeListener(new AnalyticsPageChanger(adapter.getTags()));

        TabsSlidingLayout tabsSlidingLayout = (TabsSlidingLayout) view.findViewById(R.id.tools_tab_layout);
        tabsSlidingLayout.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);
        // Registered only while resumed, like the other pagers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the register in onResume, so events only arrive while the fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

        if (intent != null) {
            // -1 marks a missing extra; the current page is kept then.
            int page = intent.getIntExtra("tool", -1);

            if (page != -1) {
                // An index outside the adapter's pages is left to ViewPager to handle.
                viewPager.setCurrentItem(page);
            }
        }
    }

    @Subscribe
    public void onEvent(EventPagingChanged event) {
        // The web pages (offer calculator, studio, visualizer) switch swiping off while shown.
        viewPager.setEnabled(event.getEventData().isEnabled());
    }
}

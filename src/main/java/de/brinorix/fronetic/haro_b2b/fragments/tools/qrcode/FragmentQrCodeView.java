/*
 * Hosts a two-page swipeable pager with a sliding tab strip for the QR code tools screen.
 * onViewCreated builds the pager adapter, opens the page named by the launching activity's intent
 * extra, attaches an analytics listener fed with the adapter's tags, and binds the tab strip to
 * the pager. While resumed, the fragment is subscribed on the default EventBus, so
 * EventPagingChanged events can turn swiping on or off. onNewIntent moves to the page given by a
 * later intent.
 */
package de.brinorix.fronetic.haro_b2b.fragments.tools.qrcode;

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

public class FragmentQrCodeView extends FragmentBase implements Updatable {


    public static final String TAG = FragmentQrCodeView.class.getSimpleName();

    /**
     * Assigned only in onViewCreated; onNewIntent and onEvent dereference it, so they depend on
     * the view having been created first.
     */
    private ViewPagerSwipe viewPager = null;

    public FragmentQrCodeView() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qrcode_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Intent intent = getActivity().getIntent();

        final FragmentQrCodeViewPagerAdapter adapter = new FragmentQrCodeViewPagerAdapter(getActivity()
                , getFragmentManager());

        viewPager = view.findViewById(R.id.tools_qrcode_viewer_pager);
        viewPager.setId(R.id.tools_qrcode_viewer_pager);
        viewPager.setAdapter(adapter);
        // With no "qrcodeview" extra this opens position 1, the viewer page, rather than the blank
        // "Home" page at 0.
        viewPager.setCurrentItem(intent.getIntExtra("qrcodeview", 1));
        // The listener receives the adapter's tag list, whose indices line up with pager
        // positions.
        viewPager.addOnPageChangeListener(new AnalyticsPageChanger(adapter.getTags()));


        final TabsSlidingLayout tabLayout = view.findViewById(R.id.tools_qrcode_viewer_tab_layout);
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);
        // Registration here is balanced by unregister in onPause, so paging events reach this
        // fragment only while it is resumed.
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
            // The default here is 1, not -1, so a missing extra still jumps to page 1; only an
            // explicit -1 leaves the page unchanged.
            final int current = intent.getIntExtra("qrcodeview", 1);
            if (current != -1) {
                viewPager.setCurrentItem(current);
            }
        }
    }

    @Subscribe
    public void onEvent(final EventPagingChanged event) {
        // Enables or disables the pager from the flag carried in the event.
        viewPager.setEnabled(event.getEventData().isEnabled());

    }
}

/*
 * Builds the start screen: a device-specific background, HTML-formatted title and subtitle, and a
 * horizontal RecyclerView of main menu cards. Which cards and sub-entries appear depends on login
 * state, account access and whether the device is a tablet. The card list is rebuilt on every
 * resume and again on each EventLoggedChanged, after switching to the UI thread. Each card has a
 * nested sub-list; clicks that FragmentHaroListAdapter does not handle itself come back through
 * onItemClick to toggle it, and any scroll collapses them all. The title and subtitle are hidden
 * while a sub-list is open and shown again whenever the list collapses or is rebuilt.
 */
package de.brinorix.fronetic.haro_b2b.fragments.haro;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.enums.EnumB2B;
import de.brinorix.fronetic.haro_b2b.events.EventLoggedChanged;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.parcelable.MainMenuEntry;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.tasks.TaskHomeInit;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperConnection;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for start screen.
 */
public class FragmentHaro extends FragmentBase implements FragmentHaroListAdapter.OnItemClickListener {


    /**
     * Simple class name, used for log output and as the analytics screen name, and listed by
     * FragmentCompanyPagerAdapter as the tag of its first page.
     */
    public static final String TAG = FragmentHaro.class.getSimpleName();


    /**
     * Given its device-specific default in onViewCreated and then passed to TaskHomeInit together
     * with both text views.
     */
    private ImageView imageViewBackground = null;

    /**
     * Hidden while a card's sub-list is open and made visible again by onItemClick,
     * setAllSubEntriesInvisible and initAdapter.
     */
    private TextView textViewTitle = null;
    private TextView textViewSub = null;

    private RecyclerView recyclerView = null;
    /**
     * Replaced with a fresh list each time getMainMenuEntries runs, which is on every resume and
     * every login change.
     */
    private List<MainMenuEntry> entries = null;
    /**
     * Each sub-entry helper overwrites this field, so after a full build it points to the list
     * from the last helper called, the service list.
     */
    private List<MainMenuEntry> subEntries = null;

    public FragmentHaro() {
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set an options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_haro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // find background imageview and set resource for smartphone or tablet
        imageViewBackground = (ImageView) view.findViewById(R.id.haro_imageview_background);
        // Tablets and phones get different home images; the same tablet check also changes the
        // tool and service sub-entries.
        if (HelperDevice.isTablet(getContext())) {
            imageViewBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.home_tablet, null));
        } else {
            imageViewBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.home_smartphone, null));
        }

        textViewTitle = (TextView) view.findViewById(R.id.haro_textview_title);
        // Html.fromHtml lets the title string resources carry inline HTML markup.
        textViewTitle.setText(Html.fromHtml(getResources().getString(R.string.home_title)));

        textViewSub = (TextView) view.findViewById(R.id.haro_textview_title_sub);
        textViewSub.setText(Html.fromHtml(getResources().getString(R.string.home_title_sub)));

        // init AsyncTask and execute
        final TaskHomeInit taskHome = new TaskHomeInit(getContext(), imageViewBackground, textViewTitle, textViewSub);
        // The background and both titles already hold their resource defaults when the task
        // receives the same views.
        taskHome.execute();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal so the main cards sit side by side; each card's own sub-list is made vertical
        // in FragmentHaroListAdapter.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // find recyclerview and set layoutmanager
        recyclerView = (RecyclerView) view.findViewById(R.id.haro_recyclerview);
        recyclerView.setLayoutManager(layoutManager);

        // scrolllistener for recyclerview allows to close (sub)cards by just scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll, however small, collapses every open sub-list. RecyclerView also
                // calls onScrolled with dx = dy = 0 after a layout pass, so a relayout collapses
                // them too.
                setAllSubEntriesInvisible();
            }
        });

        // Runs once per view creation, not on resume, so the no-connection dialog is not shown
        // again when returning to this screen.
        checkConnection();
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.getInstance().sendScreenName(TAG);

        // init dynamic menu entries
        init();

        // While paused no login events arrive; the init call above makes up for that on the next
        // resume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_haro, menu);
    }

    @Override
    public void onItemClick(final View view, int position) {
        // The view is the clicked card; its parent must be the ConstraintLayout that also contains
        // the card's haro_sub_recyclerview.
        final ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent();

        // A second click on an open card closes it. Any other click first closes every visible
        // sub-list, so at most one of the attached cards is open at a time.
        if (constraintLayout.findViewById(R.id.haro_sub_recyclerview).getVisibility() == View.VISIBLE) {
            constraintLayout.findViewById(R.id.haro_sub_recyclerview).setVisibility(View.GONE);
            textViewTitle.setVisibility(View.VISIBLE);
            textViewSub.setVisibility(View.VISIBLE);
        } else {
            // set all sub entries invisible
            setAllSubEntriesInvisible();

            // set sub entries of selected position visible
            constraintLayout.findViewById(R.id.haro_sub_recyclerview).setVisibility(View.VISIBLE);
            textViewTitle.setVisibility(View.GONE);
            textViewSub.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(EventLoggedChanged event) {
        // The event may be delivered on the posting thread, and the RecyclerView and text views
        // may only be changed on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initAdapter();
            }
        });
    }

    /*
     * private methods
     */

    private void init() {
        // The FragmentBase permission checks run before the list is rebuilt on each resume.
        hasPermissionStorage();
        hasPermissionCamera();
        initAdapter();
    }

    /**
     * Initializes Adapter.
     */
    private void initAdapter() {
        // init adapter
        final FragmentHaroListAdapter mAdapter = new FragmentHaroListAdapter(getContext(), getMainMenuEntries());
        mAdapter.setOnItemClickListener(this);

        // Rebuilding the list counts as the collapsed state, so the titles are shown no matter
        // what state the previous adapter's cards were in.
        textViewTitle.setVisibility(View.VISIBLE);
        textViewSub.setVisibility(View.VISIBLE);

        // set adapter
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Generate main menu entries.
     *
     * @return List of menu entries.
     */
    private List<MainMenuEntry> getMainMenuEntries() {
        // Display order is products, tools, videos, company and then service. Logged out the list
        // has 4 cards, logged in it has 5.
        entries = new ArrayList<>();

        final MainMenuEntry itemProducts = new MainMenuEntry(R.drawable.vector_drawable_ic_product_white, getResources().getString(R.string.menu_products));
        final MainMenuEntry itemTools = new MainMenuEntry(R.drawable.vector_drawable_ic_tools_white, getResources().getString(R.string.menu_tools));
        final MainMenuEntry itemVideos = new MainMenuEntry(R.drawable.vector_drawable_ic_video_white, getResources().getString(R.string.menu_videos));
        final MainMenuEntry itemCompany = new MainMenuEntry(R.drawable.vector_drawable_ic_building_white, getResources().getString(R.string.menu_company));
        final MainMenuEntry itemPartner = new MainMenuEntry(R.drawable.vector_drawable_ic_partner_white, getResources().getString(R.string.menu_service));

        itemProducts.setSubEntries(getProductsEntries());
        itemTools.setSubEntries(getToolsEntries());
        // Videos and company have no sub-entries because FragmentHaroListAdapter opens their
        // activities directly; the null is passed on to the sub-list adapter.
        itemVideos.setSubEntries(null);
        itemCompany.setSubEntries(null);
        // The service sub-list is built even when the service card is not added below.
        itemPartner.setSubEntries(getServiceEntries());

        entries.add(itemProducts);
        entries.add(itemTools);
        entries.add(itemVideos);
        entries.add(itemCompany);

        if (PreferencesLogin.isLoggedIn(getContext())) {
            entries.add(itemPartner);
        }

        return (entries);
    }

    /**
     * Generate sub menu entries for products.
     *
     * @return List of menu entries.
     */
    private List<MainMenuEntry> getProductsEntries() {
        // Each call makes a new list, so the lists handed to earlier entries are not changed when
        // the field is overwritten.
        subEntries = new ArrayList<>();

        final MainMenuEntry itemProductsSearch = new MainMenuEntry(R.drawable.vector_drawable_ic_search_white, getResources().getString(R.string.menu_products_search));
        final MainMenuEntry itemProductsFinder = new MainMenuEntry(R.drawable.vector_drawable_ic_wrench_white, getResources().getString(R.string.menu_products_finder));
        final MainMenuEntry itemProductsDownload = new MainMenuEntry(R.drawable.vector_drawable_ic_download_white, getResources().getString(R.string.menu_products_download));
        final MainMenuEntry itemProductsInterior = new MainMenuEntry(R.drawable.vector_drawable_ic_interior_white, getResources().getString(R.string.menu_products_interior));
        final MainMenuEntry itemProductsCatalogs = new MainMenuEntry(R.drawable.vector_drawable_ic_book_open_white, getResources().getString(R.string.menu_products_catalogs));

        subEntries.add(itemProductsSearch);
        subEntries.add(itemProductsFinder);
        subEntries.add(itemProductsDownload);
        subEntries.add(itemProductsInterior);
        subEntries.add(itemProductsCatalogs);

        return (subEntries);
    }

    /**
     * Generate sub menu entries for tools.
     *
     * @return List of menu entries.
     */
    private List<MainMenuEntry> getToolsEntries() {
        subEntries = new ArrayList<>();

        final MainMenuEntry itemToolstudio = new MainMenuEntry(R.drawable.vector_drawable_ic_edit_white, getResources().getString(R.string.menu_tools_studio));
        final MainMenuEntry itemToolsvisualizer = new MainMenuEntry(R.drawable.vector_drawable_ic_camera_icon_white, getResources().getString(R.string.menu_tools_visualizer));
        final MainMenuEntry itemToolsqrcodescanner = new MainMenuEntry(R.drawable.vector_drawable_ic_qrcode_white, getResources().getString(R.string.menu_tools_qrcode_scanner));

        // Studio is offered only on tablets, so phones get 2 tool entries and tablets get 3.
        if (HelperDevice.isTablet(getContext())) {
            subEntries.add(itemToolstudio);
        }

        subEntries.add(itemToolsvisualizer);
        subEntries.add(itemToolsqrcodescanner);

        return (subEntries);
    }

    /**
     * Generate sub menu entries for service.
     *
     * @return List of menu entries.
     */
    private List<MainMenuEntry> getServiceEntries() {
        subEntries = new ArrayList<>();

        final MainMenuEntry itemPartnerPortal = new MainMenuEntry(R.drawable.vector_drawable_ic_partner_white, getResources().getString(R.string.menu_service_portal));
        final MainMenuEntry itemPartnerShop = new MainMenuEntry(R.drawable.vector_drawable_ic_partner_white, getResources().getString(R.string.menu_service_shop));
        final MainMenuEntry itemPartnerContact = new MainMenuEntry(R.drawable.vector_drawable_ic_partner_white, getResources().getString(R.string.menu_service_contacts));

        // On phones the service list holds only contacts. On tablets the portal comes first, and
        // the shop goes between portal and contacts only for a logged-in account whose stored B2B
        // tag matches EnumB2B.ACCESS.
        if (HelperDevice.isTablet(getContext())) {
            subEntries.add(itemPartnerPortal);

            // check if user logged in
            if (PreferencesLogin.isLoggedIn(getContext())) {
                // get email from preferences
                final String emailPreferences = PreferencesLogin.getLoggedEmail(getContext());

                // get account b2b tag from database
                final String accountB2BTag = HelperAccount.getAccountB2BAccess(getContext(), emailPreferences);
                // The enum value is turned into text with String.valueOf before comparing; for
                // example, a value of 2 matches only the tag text "2".
                if (accountB2BTag.equals(String.valueOf(EnumB2B.ACCESS.getValue()))) {
                    subEntries.add(itemPartnerShop);
                }
            }
        }

        subEntries.add(itemPartnerContact);

        return (subEntries);
    }

    /**
     * Checks if device is connected to the internet.
     * If not, a dialog will pop up.
     */
    private void checkConnection() {
        // Only a missing connection has a visible effect; the connected case is just logged.
        if (HelperConnection.isConnectedToInternet(getContext())) {
            Log.i(TAG, "is connected to internet");
        } else {
            Log.i(TAG, "is not connected to internet");

            showNoConnectionDialog();
        }
    }


    /**
     * Set all sub entries of main menu invisible.
     */
    private void setAllSubEntriesInvisible() {
        // Walks only the rows currently attached to the RecyclerView, each cast to the
        // ConstraintLayout that holds a haro_sub_recyclerview.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            final ConstraintLayout constraintLayout = (ConstraintLayout) recyclerView.getChildAt(i);
            constraintLayout.findViewById(R.id.haro_sub_recyclerview).setVisibility(View.GONE);
            // The titles are restored inside the loop, so with no attached rows they keep their
            // current visibility.
            textViewTitle.setVisibility(View.VISIBLE);
            textViewSub.setVisibility(View.VISIBLE);
        }
    }

}

package de.brinorix.fronetic.haro_b2b.fragments.tools;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChanged;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChangedData;
import de.brinorix.fronetic.haro_b2b.events.EventWebReload;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;

import java.io.IOException;

public class FragmentToolsOfferCalc extends FragmentBase {
    /**
     * TAG
     * Debug Tag for fragment
     */
    public static final String TAG = FragmentToolsOfferCalc.class.getSimpleName();

    /**
     * webView
     * container for HTML/JS/CSS static content
     */
    private WebView webView = null;

    /**
     * url
     * url address for rendering/showing content inside the view
     */
    private String url = null;

    /**
     * onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
     *
     * Returns the root reference for this screen
     *
     * @param inflater  Reference to the layout instantiate object
     * @param container Reference to the parent container
     * @param savedInstanceState Reference to a saved state bundle
     * @return View return the screens root reference
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {return inflater.inflate(R.layout.fragment_tools_offer_calc, container, false);}

    /**
     * onViewCreated(View view, Bundle savedInstanceState)
     *
     * Initialize the screens layout
     *
     * @param view View root reference to the inflated screen layout
     * @param savedInstanceState Reference to a saved state bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.tools_offer_calc);

        // The url is built here with the token value available at this point. The callback
        // rebuilds it with the new token.
        setUrlForView();

        /*
         * Set "a real" invalid token for account and refresh register token process for a valid
         */
        HelperAccount.setAccountToken(getContext(), email, null);
        // The token is cleared first so that getAccountToken cannot return the cached value and
        // must run the refresh. The callback then loads the url built with the new token.
        HelperAccount.getAccountToken(getContext(), email, new Callback());
    }

    /**
     * onResume()
     *
     * - The onResume method is called when the Activity is starting for
     * - interaction with the user.
     */
    @Override
    public void onResume() {
        // Registration is paired with the unregister in onPause, so EventWebReload is only handled
        // while the fragment is resumed. It also keeps the same instance from being registered
        // twice.
        super.onResume();

        /*
         * Send TAG to Analytics engine
         */
        Analytics.getInstance().sendScreenName(TAG);

        /*
         * Register for Event-Bus
         */
        EventBus.getDefault().register(this);
    }

    /**
     * onPause()
     * This is one of the methods called as the system is shutting down.
     */
    @Override
    public void onPause() {
        super.onPause();

        /*
         * unregister from Event-Bus
         */
        EventBus.getDefault().unregister(this);
    }

    /**
     * initWebView()
     *
     * Initialize the webView container with content
     */
    private void initWebView() {
        super.initWebView(webView, url, true);
    }

    /**
     * setUserVisibleHint(boolean isVisibleToUser)
     *
     * When the users scrolls the viewpager and the fragment becomes visible:
     *
     * - Notify the rootActivity(container) with an event via EventBus to setup the viewpager
     * - Reloads the webView content for this fragment
     *
     * @param isVisibleToUser true if the fragment is now visible to the user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before onViewCreated, while webView is still null. That is why the
        // reload below is guarded.
        if(isVisibleToUser) {

            /*
             * Set paging behaviour for this fragment
             */
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

            /*
             * Set url to webView
             */
            if(webView != null) {
                super.reloadWebView(webView, url);
            }
        }
    }

    /**
     * onEvent(EventWebReload event)
     *
     * Reload account control based data
     *
     * @param event EventWebReload event object for processing
     */
    @Subscribe
    public void onEvent(EventWebReload event) {
        /*
         * Set "a real" invalid token for account and refresh register token process for a valid
         */
        HelperAccount.setAccountToken(getContext(), email, null);
        // Same order as in onViewCreated: clear first, then request, so a reload always goes
        // through a fresh token request.
        HelperAccount.getAccountToken(getContext(), email, new Callback());
    }

    /**
     * setUrlForView()
     *
     * Helper to construct url for webView container
     */
    private void setUrlForView() {
        // Assigning rather than appending resets the url, so parameters never pile up across
        // repeated calls.
        url = "https://quote.example/";

        /*
         * add language to url after the parameter tag, to set the quote language
         */
        url += "?webview=1";
        url += "&language=";
        url += PreferencesLanguage.getLanguage(getContext());

        /*
         * add the user-token and its value as parameter to the url
         */
        if(token != null) {
            url += "&usertoken=";
            url += token;
        }

        // The analytics config is sent as a flag: 1 when enabled, 0 otherwise.
        url += PreferencesConfig.getConfig(getContext(), "config_analytics") ? "&ga=1" : "&ga=0";
    }

    /**
     * Callback
     *
     * Account callback implementation. Handles the result of the account token request.
     */
    private class Callback implements AccountManagerCallback<Bundle> {

        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            try {
                Bundle bundle = result.getResult();

                // KEY_INTENT is only present when the authenticator needs user input before it can
                // hand out a token. Then the web view is not initialised in this callback.
                Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
                if(intent != null) {
                    /*
                     * The account manager requests user interaction, start the returned intent
                     */
                    startActivity(intent);
                } else {
                    /*
                     * The "usual" way to continue
                     */
                    token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                    setUrlForView();
                    initWebView();
                }
            } catch (OperationCanceledException | AuthenticatorException | IOException e) {
                // AccountManagerFuture.getResult throws checked exceptions (cancelled,
                // authenticator or I/O failure). Without a token the page is not loaded; the
                // refresh button asks for one again.
                showRefreshLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        HelperAccount.getAccountToken(getContext(), email, new Callback());
                    }
                });
            }
        }
    }
}

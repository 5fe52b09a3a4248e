/*
 * Shows the partner portal login page in a WebView after fetching a fresh account token.
 * onViewCreated builds a first url from the inherited token, then asks HelperAccount for a new
 * token with a Callback. The Callback either starts the intent the account result supplies, or
 * stores the new token, rebuilds the url and initializes the WebView. An EventWebReload, received
 * only between onResume and onPause, repeats the token request. Becoming visible only reloads the
 * current url and posts an EventPagingChanged carrying false. The url and token fields are shared
 * between the fragment and its Callback.
 */
package de.brinorix.fronetic.haro_b2b.fragments.service;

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

public class FragmentServicePortal extends FragmentBase {
    public static final String TAG = "FragmentServicePortal";
    private WebView webView = null;
    /**
     * Set before the token request so that a visibility reload arriving first has a url; replaced
     * by the Callback once a token arrives.
     */
    private String url = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_portal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.service_portal_webview);
        setUrlForView();
        // The null passed here before the request differs from the refresh button's retry, which
        // calls getAccountToken alone.
        HelperAccount.setAccountToken(getContext(), email, null);
        HelperAccount.getAccountToken(getContext(), email, new Callback());
    }
    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the current fields, so setUrlForView must run first, as it does in the Callback.
     */
    private void initWebView() {
        initWebView(webView, url, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

            if (webView != null) {
                // Reloads the url as last built; it carries the new token only after the Callback
                // has run.
                reloadWebView(webView, url);
            }
        }
    }

    @Subscribe
    public void onEvent(EventWebReload event) {
        // A reload event does not reload the page directly; it repeats the token request, and the
        // Callback initializes the WebView again with a rebuilt url.
        HelperAccount.setAccountToken(getContext(), email, null);
        HelperAccount.getAccountToken(getContext(), email, new Callback());
    }

    /**
     * Sets the url for the view.
     */
    private void setUrlForView() {
        url = "https://www.parquet-brand.example/portal/partner/login/index.php" ;
        url += "?usertoken=";
        // The token is appended as it stands in the inherited field; on the call from
        // onViewCreated that is the value held before the new token is fetched.
        url += token;

        url += "&language=";
        url += PreferencesLanguage.getLanguage(getContext());

        // Example: token abc, language de and analytics on give
        // .../login/index.php?usertoken=abc&language=de&ga=1.
        url += PreferencesConfig.getConfig(getContext(), "config_analytics") ? "&ga=1" : "&ga=0";
    }

    /**
     * Receives the token request result. An "intent" in the result bundle is started as an
     * activity; otherwise the url is built with the new token and the WebView is initialized.
     */
    private class Callback implements AccountManagerCallback<Bundle> {

        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            try {
                final Bundle bundle = future.getResult();
                // AccountManager puts an intent under KEY_INTENT when the user must act before a
                // token can be issued, so that intent is started and the page is not loaded.
                final Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);

                if (intent != null) {
                    startActivity(intent);
                } else {
                    // Only this branch changes the token, and the url is rebuilt before
                    // initWebView reads it.
                    token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                    setUrlForView();
                    initWebView();
                }
            } catch (OperationCanceledException | AuthenticatorException | IOException e) {
                // Without a token the page is not loaded; the refresh button asks for one again.
                showRefreshLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        // The retry uses a new Callback, so a further failure shows the refresh
                        // layout again.
                        HelperAccount.getAccountToken(getContext(), email, new Callback());
                    }
                });
            }
        }
    }
}

/*
 * Shows a web page chosen by the stored language in a WebView and keeps it current. onViewCreated
 * builds the page URL once from the language, the inherited token and the analytics setting, then
 * hands the view and URL to initWebView. The same URL is reloaded each time the fragment becomes
 * visible to the user. It is also reloaded on each EventWebReload that arrives between onResume,
 * where the fragment registers with EventBus, and onPause, where it unregisters.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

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
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;

/**
 * Fragment Laws
 */
public class FragmentLaws extends FragmentBase {

    private static final String TAG = "FragmentLaws";

    private WebView webView = null;
    private String url = null;

    public FragmentLaws() {
    }

    /*###########################################################################################################*/
    /*#################################################### BASE #################################################*/
    /*###########################################################################################################*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_laws, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Referencing children
        webView = view.findViewById(R.id.laws_webview);

        // Initializing view
        setUrlForView();
        // setUrlForView must run first, because initWebView receives the url field, which stays
        // null until then. The URL is never rebuilt afterwards, so a language, token or analytics
        // change shows only when the view is created again.
        initWebView(webView, url, true);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility can be set before the view exists, so webView may still be null here. In that
        // case only the paging event is posted, and the first load is left to onViewCreated.
        if(isVisibleToUser) {
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

            if(webView != null)
                reloadWebView(webView, url);
        }
    }

    /*###########################################################################################################*/
    /*################################################## EVENTS #################################################*/
    /*###########################################################################################################*/

    @Subscribe
    public void onEvent(EventWebReload event) {

        // Reached only while the fragment is registered with EventBus. It reloads the URL built in
        // onViewCreated.
        reloadWebView(webView, url);
    }

    /*###########################################################################################################*/
    /*################################################## HELPER #################################################*/
    /*###########################################################################################################*/

    private void setUrlForView() {

        // The query is built in a fixed order: webview flag, optional usertoken, then ga. For
        // language en, token abc and analytics on, the path ends in
        // en/impressum.html?webview&usertoken=abc&ga=1. With a null token, the usertoken part is
        // left out entirely.
        url = String.format("https://apps.vendor.example/b2b/app/html/%s/impressum.html", PreferencesLanguage.getLanguage(getContext()));

        // Modifying url
        url += "?webview";

        if (token != null) {
            url += "&usertoken=";
            url += token;
        }

        url += PreferencesConfig.getConfig(getContext(), "config_analytics") ? "&ga=1" : "&ga=0";
    }
}

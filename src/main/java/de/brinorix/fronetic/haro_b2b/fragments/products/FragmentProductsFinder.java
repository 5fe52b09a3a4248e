/*
 * Shows a web page inside a WebView as one page of the products pager. The page address is built
 * once, when the view is created, from the stored language, an optional user token and the
 * analytics setting. It is then reused for every reload. When the page becomes visible in the
 * pager, it turns pager swiping off through an EventBus event and reloads; an EventWebReload
 * received while resumed reloads it too.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products;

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

/**
 * Fragment to display the accessories finder web page in a web view
 */
public class FragmentProductsFinder extends FragmentBase {
    public static final String TAG = FragmentProductsFinder.class.getSimpleName();
    private WebView webView = null;
    /**
     * Null until setUrlForView runs in onViewCreated; it is not rebuilt afterwards, so a language
     * or login change takes effect only when the view is created again.
     */
    private String url = null;

    public FragmentProductsFinder() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_products_finder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initializing the WebView
        webView = (WebView) view.findViewById(R.id.finder_webview);

        //Loading the URL depending on the current set language
        setUrlForView();
        // setUrlForView has to run first because initWebView is handed the url field that it
        // fills.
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

        // Only the visible case acts; becoming hidden does nothing here.
        if (isVisibleToUser) {
            //Disable the paging while this page is visible
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

            // The pager can report visibility before onViewCreated, while webView is still null,
            // so the reload is skipped then and the first load in onViewCreated covers that case.
            if (webView != null) {
                reloadWebView(webView, url);
            }
        }
    }

    /**
     * Reload the web view
     *
     * @param event contains not important information
     */
    @Subscribe
    public void onEvent(EventWebReload event) {
        // Events arrive only between onResume and onPause, by which time onViewCreated has set
        // both webView and url.
        reloadWebView(webView, url);
    }

    /**
     * Set the url for the webview
     */
    private void setUrlForView() {
        // The language code is compared with short-code resources, and a code that matches none
        // falls back to the English page.
        String language = PreferencesLanguage.getLanguage(getContext());

        if( language.equals(this.getContext().getResources().getString(R.string.language_german_short)) ){
            url = "https://www.vendor.example/de/zubehoer/zubehoerfinder.php";
        } else if( language.equals(this.getContext().getResources().getString(R.string.language_french_short)) ){
            url = "https://www.vendor.example/fr/accessoires/recherche_accessoires.php";
        } else if( language.equals(this.getContext().getResources().getString(R.string.language_englisch_short)) ){
            url = "https://www.vendor.example/en/accessories/accessories_finder.php";
        } else if( language.equals(this.getContext().getResources().getString(R.string.language_denmark_short)) ){
            url = "https://www.vendor.example/dk/tilbehor/tilbehorsguide.php";
        } else if( language.equals(this.getContext().getResources().getString(R.string.language_italian_short)) ){
            url = "https://www.vendor.example/it/accessori/trova_accessori.php";
        } else if( language.equals(this.getContext().getResources().getString(R.string.language_spanish_short)) ){
            url = "https://www.vendor.example/es/accesorios/buscador_de_accesorios.php";
        } else {
            url = "https://www.vendor.example/en/accessories/accessories_finder.php";
        }

        // Query parameters follow; for example a French language setting with no token and
        // analytics off gives the French page address followed by "?webview&ga=0", and a token
        // adds "&usertoken=" plus the token in the middle.
        url += "?webview";

        // token is inherited and appended as it is.
        if (token != null) {
            url += "&usertoken=";
            url += token;
        }

        // ga is 1 when the config_analytics setting is on and 0 otherwise, so the page is always
        // told the analytics choice.
        if (PreferencesConfig.getConfig(getContext(), "config_analytics")) {
            url += "&ga=1";
        } else {
            url += "&ga=0";
        }
    }
}

/*
 * Shows the interior web page inside a WebView, with a path built from the stored language.
 * onViewCreated finds the WebView, builds the url with setUrlForView and hands both to the base
 * class's initWebView. The url is then reused unchanged. It is reloaded each time the fragment
 * becomes visible, which also posts an EventPagingChanged carrying false. It is also reloaded on
 * each EventWebReload received while the fragment is registered on the EventBus between onResume
 * and onPause.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products.interior;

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

public class FragmentProductsInteriorWebview extends FragmentBase {
    public static final String TAG = "FragmentProductsInteriorWebview";
    private WebView webView = null;
    /**
     * Built only in onViewCreated; reloads reuse it, so a changed language or token takes effect
     * only with a new view.
     */
    private String url = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products_interior, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.interior_webview);
        setUrlForView();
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

        if (isVisibleToUser) {
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

            // Guards the case where the hint arrives before onViewCreated has found the WebView.
            if (webView != null) {
                reloadWebView(webView, url);
            }
        }
    }

    @Subscribe
    public void onEvent(EventWebReload event) {
        reloadWebView(webView, url);
    }


    /**
     * Sets the url for the view.
     */
    private void setUrlForView() {
        String language = PreferencesLanguage.getLanguage(getContext());
        // The page file name depends on the language: index.php by default, indice.php for Spanish
        // or Italian, indeks.php for Danish.
        String addition = "index.php";

        if (language.equals(getContext().getResources().getString(R.string.language_spanish_short)) ||
                language.equals(getContext().getResources().getString(R.string.language_italian_short))) {
            addition = "indice.php";
        }

        if(language.equals(getContext().getResources().getString(R.string.language_denmark_short))) {
            addition = "indeks.php";
        }

        url = "https://www.parquet-brand.example/";
        url += PreferencesLanguage.getLanguage(getContext());
        url += "/";
        url += getResources().getString(R.string.url_interior);
        // The ? is added here so that webview is the first query parameter and the later ones
        // start with &.
        url += "/" + addition + "?";

        url += "webview";

        if (token != null) {
            url += "&usertoken=";
            url += token;
        }

        url += PreferencesConfig.getConfig(getContext(), "config_analytics") ? "&ga=1" : "&ga=0";
    }
}

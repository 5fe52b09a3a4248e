/*
 * Shows the downloads web page for the current app language inside a WebView. When the view is
 * created, setUrlForView builds the url from the language preference, the inherited token and the
 * analytics setting. The page is then loaded and set up through the base class's initWebView. The
 * same url is reloaded each time the fragment becomes visible, which also posts an
 * EventPagingChanged carrying false. It is also reloaded on each EventWebReload received while the
 * fragment is registered on the EventBus, between onResume and onPause.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products.download;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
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

public class FragmentProductsDownload extends FragmentBase {
    public static final String TAG = "FragmentProductsDownload";
    public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;
    private WebView webView = null;
    /**
     * Stays null until setUrlForView runs in onViewCreated; every later load and reload reads this
     * field and never rebuilds it.
     */
    private String url = null;

    /**
     * Request code for file uploads.
     */
    public final static int INPUT_FILE_REQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.products_download_webview);
        // The url must be built before the load below, since loadUrl and initWebView both read the
        // field.
        setUrlForView();
        webView.loadUrl(url);

        if (webView != null) {
            initWebView(webView, url, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);
        // Registering here and unregistering in onPause limit EventWebReload handling to the
        // resumed state.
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

        // The hint can arrive before onViewCreated, while webView is still null; the null check
        // then skips the reload and the initial load covers it.
        if (isVisibleToUser) {
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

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
        // Each branch compares the stored language with a short language string resource; a
        // language matching none of them falls back to the English page.
        String language = PreferencesLanguage.getLanguage(getContext());

        if (language.equals(getContext().getResources().getString(R.string.language_german_short))) {
            url =  "https://www.parquet-brand.example/de/service/downloads/";
        } else if (language.equals(getContext().getResources().getString(R.string.language_french_short))) {
            url =  "https://www.parquet-brand.example/fr/service/telechargements/";
        } else if (language.equals(getContext().getResources().getString(R.string.language_englisch_short))) {
            url =  "https://www.parquet-brand.example/en/service/downloads/";
        } else if (language.equals(getContext().getResources().getString(R.string.language_denmark_short))) {
            url =  "https://www.parquet-brand.example/dk/service/downloads/";
        } else if (language.equals(getContext().getResources().getString(R.string.language_italian_short))) {
            url =  "https://www.parquet-brand.example/it/servizio/scarica/";
        } else if (language.equals(getContext().getResources().getString(R.string.language_spanish_short))) {
            url =  "https://www.parquet-brand.example/es/servicio/descargas/";
        } else {
            url =  "https://www.parquet-brand.example/en/service/downloads/";
        }

        // Example: for German, token abc and analytics enabled, the url becomes
        // .../de/service/downloads/?webview&usertoken=abc&ga=1; without a token the usertoken
        // parameter is left out, giving ...?webview&ga=1.
        url += "?webview";

        if (token != null) {
            url += "&usertoken=";
            url += token;
        }

        // The ga parameter always ends the query, so later additions must start with & as well.
        url += PreferencesConfig.getConfig(getContext(), "config_analytics") ? "&ga=1" : "&ga=0";
    }
}

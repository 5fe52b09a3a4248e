/*
 * Shows one tools page in a WebView and reloads it when needed. The no-argument constructor sets
 * up the studio page, and the protected constructor lets a subclass supply its own screen name,
 * layout, WebView id and page path. onCreateView, onViewCreated and onResume then read those
 * values. onViewCreated builds the URL first and then loads it. When the page becomes visible, it
 * posts an event that stops the pager from swiping and reloads the page; while resumed, it also
 * reloads on EventWebReload.
 */
package de.brinorix.fronetic.haro_b2b.fragments.tools;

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
 * Fragment showing the floor studio page (tablets only) in a WebView, with a URL built from the
 * stored language code. FragmentToolsVisualizer is the same page type with its own layout and path.
 */
public class FragmentToolsStudio extends FragmentBase {
    public static final String TAG = "FragmentToolsStudio";
    private final String screenName;
    private final int layout;
    private final int webViewId;
    private final String page;
    /**
     * Both stay null until onViewCreated, which is why setUserVisibleHint checks webView: the hint
     * can arrive before the view exists.
     */
    private WebView webView = null;
    private String url = null;

    public FragmentToolsStudio() {
        this(TAG, R.layout.fragment_tools_studio, R.id.tools_studio_webview, "studio");
    }

    protected FragmentToolsStudio(String screenName, int layout, int webViewId, String page) {
        this.screenName = screenName;
        this.layout = layout;
        this.webViewId = webViewId;
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(webViewId);
        // url must be built before initWebView reads it. The token is read only here, so a later
        // change of token reaches the URL only when the view is created again.
        setUrlForView();
        initWebView(webView, url, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(screenName);
        // Registered only between onResume and onPause, so EventWebReload reloads the page only
        // while the fragment is resumed.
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
            // false makes FragmentTools.onEvent disable the pager, so horizontal gestures go to
            // the web page.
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
        url = "https://www.parquet-brand.example/";
        url += PreferencesLanguage.getLanguage(getContext());
        url += "/" + page + "/index.php?webview";

        // Example: language de, page studio, no token and analytics off give the path
        // de/studio/index.php?webview&ga=0; with a token, &usertoken= and the token come before
        // &ga.
        if (token != null) {
            url += "&usertoken=";
            url += token;
        }

        url += PreferencesConfig.getConfig(getContext(), "config_analytics") ? "&ga=1" : "&ga=0";
    }
}

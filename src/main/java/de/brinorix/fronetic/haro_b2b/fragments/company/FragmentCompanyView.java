/*
 * Shows company details in a WebView. Its address is built from the stored language, a localized
 * path segment, an optional user token and the analytics opt-in flag. The URL is built once in
 * onViewCreated and reused for every reload: when the page becomes visible to the user, and on
 * each EventWebReload while resumed. On becoming visible the fragment also posts an
 * EventPagingChanged with false, which FragmentCompany uses to disable swiping in its pager.
 */
package de.brinorix.fronetic.haro_b2b.fragments.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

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
 * View for  single company details.
 */
public class FragmentCompanyView extends FragmentBase {


    public static final String TAG = FragmentCompanyView.class.getSimpleName();


    /**
     * Null until onViewCreated; setUserVisibleHint can run before that, which is why it checks for
     * null.
     */
    private WebView webView = null;

    /**
     * Empty until setUrlForView runs; both reload paths pass whatever it holds at that moment.
     */
    private String url = "";

    public FragmentCompanyView() {

    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.company_webview);

        // set url with arguments
        setUrlForView();

        // set webview and load url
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
    public void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible) {
            // Posted even before the view exists, so the host pager is locked as soon as this page
            // is selected.
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

            if (webView != null) {
                // The stored URL is reused, not rebuilt, so a changed language, token or analytics
                // setting only shows after the view is created again.
                reloadWebView(webView, url);
            }
        }
    }

    @Subscribe
    public void onEvent(final EventWebReload event) {
        reloadWebView(webView, url);
    }

    private void setUrlForView() {
        // Example: language "de", a token "t1" and analytics on give base + "de/" + url_company +
        // "/index.php?webview&usertoken=t1&ga=1".
        url = "https://www.company.example/";
        url += PreferencesLanguage.getLanguage(getContext());
        url += "/";
        url += getResources().getString(R.string.url_company);
        url += "/index.php?";
        url += "webview";

        // token comes from FragmentBase; when it is null the usertoken parameter is left out
        // completely.
        if (token != null) {
            url += "&usertoken=";
            url += token;
        }

        // The ga flag is always appended last, as 1 when the "config_analytics" setting is on and
        // 0 otherwise.
        url += PreferencesConfig.getConfig(getContext(), "config_analytics") ? "&ga=1" : "&ga=0";

    }

}

package de.brinorix.fronetic.haro_b2b.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChanged;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChangedData;
import de.brinorix.fronetic.haro_b2b.events.EventWebReload;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;

/**
 * Web view page for the privacy text in the user's language, reloaded when shown or on a reload
 * event.
 */
public class FragmentData extends FragmentBase
{
    private static final String TAG = "FragmentData";

    /*
     *  The web view
     */
    private WebView webView = null;

    /*
     *  The url
     */
    private String url = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        /*
         *  Inflate the view
         */
        return inflater.inflate(R.layout.fragment_data, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        /*
         *  Get the web view
         */
        webView = view.findViewById(R.id.data_webview);

        /*
         *  Initialize the web view
         */
        setUrlForView();
        // The url is built before initWebView, which loads it immediately.
        initWebView(webView, url, true);
    }

    @Override
    public void onResume()
    {
        /*
         *  Super
         */
        super.onResume();

        /*
         *  Analytics
         */
        Analytics.getInstance().sendScreenName(TAG);

        /*
         *  Register for event
         */
        EventBus.getDefault(). register(this);
    }

    @Override
    public void onPause()
    {
        /*
         *  Super
         */
        super.onPause();

        /*
         *  Unregister for event
         */
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        /*
         *  Super
         */
        super.setUserVisibleHint(isVisibleToUser);

        // Called by paging adapters possibly before the view exists, so webView is checked.
        if(isVisibleToUser)
        {
            /*
             *  Notify parent fragments about the paging change (only if view is visible)
             */
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

            /*
             *  Load the url if the web is already created
             */
            if(webView != null)
                reloadWebView(webView, url);
        }
    }

    /**
     * Custom event handler for web view reload
     *
     * @param event The event
     */
    @Subscribe
    public void onEvent(EventWebReload event)
    {
        reloadWebView(webView, url);
    }

    /**
     *  Set the url of the web view
     */
    private void setUrlForView()
    {
        /*
         *  The language
         */
        String lang = PreferencesLanguage.getLanguage(getContext());

        /*
         *  The url for the web view
         */
        url = String.format("https://apps.vendor.example/b2b/app/html/%s/datenschutz.html", lang);
        // Unlike the terms page, no user token or analytics flag is appended.
        url += "?webview=1";
    }
}

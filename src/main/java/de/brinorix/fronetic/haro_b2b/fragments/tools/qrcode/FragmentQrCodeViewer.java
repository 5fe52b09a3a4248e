package de.brinorix.fronetic.haro_b2b.fragments.tools.qrcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChanged;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChangedData;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;

/**
 * Web view page of ActivityQrCodeView: shows the address of the scanned QR code, which
 * FragmentQrCodeScanner passes as "qrcode" extra.
 */
public class FragmentQrCodeViewer extends FragmentBase
{
    public static final String TAG = FragmentQrCodeViewer.class.getSimpleName();

    /*
     *  The web view
     */
    private WebView webView = null;

    /*
     *  The scanned url
     */
    private String url = null;

    public FragmentQrCodeViewer()
    {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        /*
         *  Inflate the view
         */
        return inflater.inflate(R.layout.fragment_tools_qrcode_viewer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        /*
         *  Get the web view
         */
        webView = view.findViewById(R.id.tools_qrcode_viewer_webview);

        /*
         *  Initialize the web view with the scanned address; fromQrCode drops the Referer
         *  while the page is a "?webview" page
         */
        url = getActivity().getIntent().getStringExtra("qrcode");
        // Without a "qrcode" extra, nothing is loaded and the web view stays empty.
        if(url != null)
            initWebView(webView, url, true, true);
    }

    /**
     * Unlike the studio page, this page does not register for EventWebReload.
     */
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
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        /*
         *  Super
         */
        super.setUserVisibleHint(isVisibleToUser);

        /*
         *  The web page takes the horizontal gestures (only if view is visible)
         */
        if(isVisibleToUser)
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));
    }
}

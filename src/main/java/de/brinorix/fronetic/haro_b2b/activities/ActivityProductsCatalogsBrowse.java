/*
 * Shows an online catalog page in a WebView with JavaScript turned on, at an address made of a
 * fixed base plus the intent extra "onlinecatalog". The address is built before the page loads,
 * and the inner client keeps followed links inside the same WebView. Any click routed to onClick
 * acts like the back button.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.brinorix.fronetic.haro_b2b.R;

public class ActivityProductsCatalogsBrowse extends ActivityIntent implements View.OnClickListener {

    private WebView webview;
    private String url = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.fragment_products_catalogs_browse);

        // Must run before loadUrl, because url starts as null. If the intent lacks the extra,
        // getStringExtra returns null and Java string concatenation appends the text "null" to the
        // base.
        buildUrl();

        webview = (WebView) findViewById(R.id.products_catalogs_browse_webview);
        webview.setWebViewClient(new webViewClient());

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.loadUrl(url);
        webview.requestFocus();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    private void buildUrl() {
        url = "https://www.vendor.example/";
        url += getIntent().getStringExtra("onlinecatalog");
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this view and returning true keeps navigation inside the app's
            // WebView rather than passing the link on to another app.
            view.loadUrl(url);
            return true;
        }

    }
}

/*
 * Checks the URLs that each web screen loads, and how the embedded WebViews handle downloads,
 * links, a lost connection and file upload. open starts a screen the way the menu does, with an
 * optional int extra naming the page, and idles the main looper so the page load has happened. url
 * and product read the last loaded URL from that screen's WebView, and assertPages compares every
 * page for one language and query suffix. The download and file-chooser tests point external
 * storage at the parent of the public folder, so files land there as on the device. They then
 * check the saved file, the notification and the content URI.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityAgb;
import de.brinorix.fronetic.haro_b2b.activities.ActivityCompany;
import de.brinorix.fronetic.haro_b2b.activities.ActivityData;
import de.brinorix.fronetic.haro_b2b.activities.ActivityLaws;
import de.brinorix.fronetic.haro_b2b.activities.ActivityProducts;
import de.brinorix.fronetic.haro_b2b.enums.EnumCompany;
import de.brinorix.fronetic.haro_b2b.enums.EnumProducts;
import de.brinorix.fronetic.haro_b2b.fragments.products.FragmentProductsSearch;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;

/**
 * Die Web-Screens (AGB, Impressum, Datenschutz, Unternehmen, Produktseiten): welche Adresse jeder
 * mit Sprache, Token und Analytics-Flag laedt, und der Download einer data:-URL.
 */
public class WebPagesTest extends ServerTestBase {

    /**
     * Application context through which language, analytics and login preferences are set and
     * read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loggedOutPagesCarryLanguageAndAnalyticsFlagButNoToken() {
        // French with analytics off and no login, so the query carries no usertoken and ends in
        // ga=0.
        PreferencesLanguage.setLanguage(context, "fr");
        PreferencesConfig.setConfig(context, "config_analytics", false);

        assertPages("fr", "?webview&ga=0", new String[]{
                "https://www.b2b-shop.example/fr/b2b/service/chercheur-produits/index.php",
                "https://www.vendor.example/fr/accessoires/recherche_accessoires.php",
                "https://www.parquet-brand.example/fr/service/telechargements/",
                "https://www.parquet-brand.example/fr/interior/index.php"});
    }

    @Test
    public void loggedInPagesCarryTheLoginToken() {
        PreferencesLanguage.setLanguage(context, "de");
        // Logging in stores a token, and every page except the privacy page appends it as
        // usertoken before the ga flag.
        logIn(DEALER, DEALER_PASSWORD);
        String token = PreferencesLogin.getLoggedToken(context);
        assertNotNull(token);

        // Analytics is left unchanged here, and the expected flag is ga=1.
        assertPages("de", "?webview&usertoken=" + token + "&ga=1", new String[]{
                "https://www.b2b-shop.example/de/b2b/service/produktfinder/index.php",
                "https://www.vendor.example/de/zubehoer/zubehoerfinder.php",
                "https://www.parquet-brand.example/de/service/downloads/",
                "https://www.parquet-brand.example/de/interior/index.php"});
    }

    @Test
    public void interiorPageNameFollowsTheLanguage() {
        // Italienisch und Spanisch: indice.php, Daenisch: indeks.php
        PreferencesLanguage.setLanguage(context, "it");
        // The language code picks the path segment and also the file name of the interior page.
        assertEquals("https://www.parquet-brand.example/it/interior/indice.php?webview&ga=1",
                product(EnumProducts.INTERIOR, R.id.interior_webview));

        PreferencesLanguage.setLanguage(context, "dk");
        assertEquals("https://www.parquet-brand.example/dk/interior/indeks.php?webview&ga=1",
                product(EnumProducts.INTERIOR, R.id.interior_webview));
    }

    @Test
    public void dataUrlDownloadIsSavedToDownloadsWithNotification() throws Exception {
        // Wie auf dem Geraet liegt der oeffentliche Download-Ordner im externen Speicher
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The external storage root is set to the parent of the public Downloads folder, so the
        // app's download location resolves to that folder and listFiles below finds the saved
        // file.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        WebView webView = open(ActivityAgb.class, null, 0).findViewById(R.id.agb_webview);
        byte[] pdf = "%PDF-1.4 test".getBytes(StandardCharsets.US_ASCII);

        // The listener gets a data: URL with base64 content and the raw byte count as length; the
        // file is expected to hold the decoded bytes, with no network request involved.
        shadowOf(webView).getDownloadListener().onDownloadStart("data:application/pdf;base64,"
                + Base64.encodeToString(pdf, Base64.NO_WRAP), "agent", null, "application/pdf", pdf.length);

        File[] files = downloads.listFiles();
        // Exactly one file may appear, with a .pdf ending and the same bytes as the encoded input.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".pdf"));
        assertArrayEquals(pdf, Files.readAllBytes(files[0].toPath()));

        // Die Notification oeffnet die Datei ueber den FileProvider
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(85851);
        // The notification, looked up by the id the app posts it under, shows the file name as its
        // title.
        assertEquals(files[0].getName(), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content intent opens the file with a generic application type through a content URI
        // of the app's provider under downloads, rather than through a file path.
        Intent view = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/*", view.getType());
        assertEquals("content://de.brinorix.fronetic.haro_b2b.provider/downloads/" + files[0].getName(),
                view.getData().toString());
    }

    @Test
    public void linkLoadsOnceWithRefererAndRetryLoadsThePage() {
        // page is the terms URL loaded on open; it later serves as the expected Referer and as the
        // expected target of the retry.
        WebView webView = open(ActivityAgb.class, null, 0).findViewById(R.id.agb_webview);
        String page = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Der Link wird mit Referer geladen und nicht ein zweites Mal von der WebView
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.vendor.example/de/link.html"));
        assertEquals("https://www.vendor.example/de/link.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(page, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));

        // Verbindung bricht beim Laden eines Bildes ab: der Refresh-Knopf laedt die Seite, nicht das Bild
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onLoadResource(webView, "https://www.vendor.example/de/bild.png");
        ((View) webView.getParent()).findViewById(R.id.image_button_refresh).performClick();
        // The retry target is the page, so a resource load must not replace the URL that the
        // refresh button reloads.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void fileChooserOffersCameraWithContentUriAndReturnsThePhoto() {
        // Eine Kamera-App ist installiert; Bilder liegen wie auf dem Geraet im externen Speicher
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        pictures.mkdirs();
        // Registering a resolvable capture activity makes the chooser offer a camera intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The products screen opened on its search page hosts the WebView with the file chooser.
        Activity products = open(ActivityProducts.class, "product", EnumProducts.SEARCH.getValue());
        WebView webView = products.findViewById(R.id.products_search_webview);
        // Single-slot holder so the lambda callback can store the chosen URIs for the assertion.
        Uri[][] chosen = new Uri[1][];

        // The chooser is shown without file chooser parameters.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null);

        // The camera intent is the first initial intent of the chooser; its output target must be
        // a content URI, not a file URI.
        Intent chooser = shadowOf(products).getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        // Die Kamera antwortet mit einem Intent ohne Daten: das Foto geht an die Seite
        ((FragmentActivity) products).getSupportFragmentManager().getFragments().stream()
                .filter(FragmentProductsSearch.class::isInstance).findFirst().get()
                .onActivityResult(FragmentProductsSearch.INPUT_FILE_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        // The camera answered with an empty intent, so the page must receive the output URI
        // created earlier, identified here by its last path segment.
        assertEquals(output.getLastPathSegment(), chosen[0][0].getLastPathSegment());
    }

    /* ===== HELPER ===== */

    /** AGB, Impressum, Datenschutz, Unternehmen und die vier Web-Seiten der Produkte. */
    private void assertPages(String lang, String query, String[] productPages) {
        // query is appended to every page except privacy, whose query is fixed to webview=1.
        String html = "https://apps.vendor.example/b2b/app/html/" + lang;
        assertEquals(html + "/agb.html" + query, url(ActivityAgb.class, null, 0, R.id.agb_webview));
        assertEquals(html + "/impressum.html" + query, url(ActivityLaws.class, null, 0, R.id.laws_webview));
        // Datenschutz ohne Token und ga
        assertEquals(html + "/datenschutz.html?webview=1", url(ActivityData.class, null, 0, R.id.data_webview));
        // The company screen takes its page from the "company" extra, like the products screen
        // takes it from "product".
        assertEquals("https://www.company.example/" + lang + "/company/index.php" + query,
                url(ActivityCompany.class, "company", EnumCompany.COMPANY.getValue(), R.id.company_webview));

        assertEquals(productPages[0] + query, product(EnumProducts.SEARCH, R.id.products_search_webview));
        assertEquals(productPages[1] + query, product(EnumProducts.FINDER, R.id.finder_webview));
        assertEquals(productPages[2] + query, product(EnumProducts.DOWNLOADS, R.id.products_download_webview));
        assertEquals(productPages[3] + query, product(EnumProducts.INTERIOR, R.id.interior_webview));
    }

    /**
     * Opens ActivityProducts with the page's value in the "product" extra and returns the URL of
     * the given WebView.
     */
    private String product(EnumProducts page, int webViewId) {
        return url(ActivityProducts.class, "product", page.getValue(), webViewId);
    }

    private String url(Class<? extends Activity> screen, String extra, int page, int webViewId) {
        // Each call builds a new activity, so the URL reflects the preferences set just before.
        WebView webView = open(screen, extra, page).findViewById(webViewId);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Startet den Screen wie das Menue: mit der Seite als Extra. */
    private Activity open(Class<? extends Activity> screen, String extra, int page) {
        Intent intent = new Intent(context, screen);
        // Screens without a page extra get a plain intent; page is ignored then.
        if (extra != null) {
            intent.putExtra(extra, page);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling runs posted work, so the WebView has loaded before the caller reads its URL.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

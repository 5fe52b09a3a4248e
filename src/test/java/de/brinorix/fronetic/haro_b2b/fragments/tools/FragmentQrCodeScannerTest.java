/*
 * Checks that a QR result passed to FragmentQrCodeScanner starts ActivityQrCodeView, whose WebView
 * loads the scanned text. It also checks how the viewer's WebViewClient treats links: from a
 * normal page they carry the scanned address as Referer, and from a page scanned with webview=1
 * they load directly without one. scanAndView does the shared steps and returns the viewer's
 * WebView.
 */
package de.brinorix.fronetic.haro_b2b.fragments.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityQrCodeScanner;
import de.brinorix.fronetic.haro_b2b.activities.ActivityQrCodeView;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;

/**
 * QR-Code: ein erkannter Code oeffnet ActivityQrCodeView, deren Viewer die gescannte Adresse laedt.
 */
public class FragmentQrCodeScannerTest extends ServerTestBase {

    /**
     * The scanned address is loaded as is, and a link from that page keeps it as its Referer.
     */
    @Test
    public void scannedAddressOpensInViewer() {
        WebView webView = scanAndView("https://www.vendor.example/qr/parkett.php");

        assertEquals("https://www.vendor.example/qr/parkett.php", shadowOf(webView).getLastLoadedUrl());
        // Links einer normalen Seite gehen mit Referer weiter
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.vendor.example/next.php");
        assertEquals("https://www.vendor.example/qr/parkett.php", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void linksOfScannedWebviewPageGoWithoutReferer() {
        // With webview=1 in the scanned address, links go through as plain loads.
        WebView webView = scanAndView("https://www.vendor.example/qr/parkett.php?webview=1");

        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.vendor.example/next.php");
        // The link address itself is loaded, with no Referer header.
        assertEquals("https://www.vendor.example/next.php", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /** Scanner mit Kamera-Erlaubnis, Ergebnis an den Scanner, dann der Viewer, den er startet. */
    private static WebView scanAndView(String text) {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before setup, so the scanner screen is built as if the
        // user had allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityQrCodeScanner scanner = Robolectric.buildActivity(ActivityQrCodeScanner.class).setup().get();
        // The fragment is found by the tag from EnumFragmentTags.QRCODE; a different tag would
        // give null and fail the call below.
        FragmentQrCodeScanner fragment = (FragmentQrCodeScanner) scanner.getSupportFragmentManager()
                .findFragmentByTag(EnumFragmentTags.QRCODE.getValue());

        // Passes a ZXing result holding only the text and the QR format, with no raw bytes, points
        // or source image, straight to the fragment's scan callback.
        fragment.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));

        // The scan must have started the viewer, which is read from the started intents of the
        // scanner.
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ActivityQrCodeView.class.getName(), next.getComponent().getClassName());
        ActivityQrCodeView view = Robolectric.buildActivity(ActivityQrCodeView.class, next).setup().get();
        // Runs the pending main-thread work so the viewer's first load has happened before the
        // WebView is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view.findViewById(R.id.tools_qrcode_viewer_webview);
    }
}

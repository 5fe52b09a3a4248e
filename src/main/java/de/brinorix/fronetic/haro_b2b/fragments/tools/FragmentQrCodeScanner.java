package de.brinorix.fronetic.haro_b2b.fragments.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import de.greenrobot.event.EventBus;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivityQrCodeView;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChanged;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChangedData;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;

/**
 * QR code scanner (camera preview of zxing-android-embedded). A scanned code is opened as web
 * address in ActivityQrCodeView, which reads it from the "qrcode" extra.
 *
 * Shown by ActivityQrCodeScanner (after the camera permission) and as page of the tools pager;
 * in the pager the camera only runs while the page is visible.
 */
public class FragmentQrCodeScanner extends FragmentBase implements BarcodeCallback {

    /**
     * Used as the analytics screen name and as this page's tag in the tools pager.
     */
    public static final String TAG = FragmentQrCodeScanner.class.getSimpleName();

    /*
     *  Camera preview with view finder
     */
    private DecoratedBarcodeView barcodeView = null;

    public FragmentQrCodeScanner() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tools_qrcode_scanner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // barcodeView stays null until here. setUserVisibleHint checks for that before touching
        // the camera.
        barcodeView = view.findViewById(R.id.tools_qrcode_scanner_barcode_view);
        barcodeView.setStatusText(getString(R.string.tools_qrcode_scanner_status));
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);

        // Outside a pager the hint is always true.
        if (getUserVisibleHint())
            startScanning();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the preview on every pause, whatever the visible hint.
        barcodeView.pause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // No web view here, the pager may swipe.
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(true)));
        }

        // The hint can come before the view exists; onResume starts the camera then.
        if (barcodeView != null && isResumed()) {
            // Inside the pager, a swipe only changes the hint, without pause or resume. So the
            // camera is started and stopped here.
            if (isVisibleToUser)
                startScanning();
            else
                barcodeView.pause();
        }
    }

    /**
     * Result of the camera preview (main thread).
     *
     * @param result the decoded code
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        onScanned(result.getText());
    }

    /**
     * Opens the scanned address in the QR code viewer (page 1 of ActivityQrCodeView).
     *
     * @param text the text of the scanned code
     */
    public void onScanned(String text) {
        // ActivityQrCodeView reads both extras, and FragmentQrCodeViewer reads "qrcode". Renaming
        // a key here breaks the viewer.
        Intent intent = new Intent(getContext(), ActivityQrCodeView.class);
        intent.putExtra("qrcodeview", 1);
        intent.putExtra("qrcode", text);
        startActivity(intent);
    }

    /**
     * Decodes one code, then waits until the scanner is shown again (onResume).
     */
    private void startScanning() {
        // decodeSingle fires once, so the callback is set again on every start, before the camera
        // resumes.
        barcodeView.decodeSingle(this);
        barcodeView.resume();
    }
}

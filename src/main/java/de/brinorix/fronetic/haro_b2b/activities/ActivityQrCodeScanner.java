/*
 * Shows the QR scanner fragment only once camera permission is held. If the permission is already
 * granted at creation, the fragment appears at once. Otherwise the permission is requested, and
 * the result callback shows the fragment only on a grant, so a denial leaves the screen without
 * it. scanQrCode reuses a fragment found by its tag and then sets the title.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumPermissions;
import de.brinorix.fronetic.haro_b2b.fragments.tools.FragmentQrCodeScanner;

public class ActivityQrCodeScanner extends ActivityNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scanQrCode();
        }
        else {
            // The request code from EnumPermissions is what onRequestPermissionsResult compares
            // against to recognise the answer to this request.
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, EnumPermissions.CAMERA.getValue());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == EnumPermissions.CAMERA.getValue()) {
            // Pairs permissions[i] with grantResults[i] by index. Empty arrays, as delivered for
            // an interrupted request, skip the loop and nothing is shown; a denied camera
            // permission also leads to no action.
            for (int i = 0; i < permissions.length; i++) {

                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.CAMERA)) {

                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        scanQrCode();
                    }
                }
            }
        }
    }

    private void scanQrCode() {

        FragmentManager fm = getSupportFragmentManager();

        FragmentQrCodeScanner fragmentQrCode = (FragmentQrCodeScanner) fm
                .findFragmentByTag(EnumFragmentTags.QRCODE.getValue());

        // After the activity is recreated, the fragment manager brings back the tagged fragment,
        // so a new one is created and committed only when none is found.
        if (fragmentQrCode == null) {

            fragmentQrCode = new FragmentQrCodeScanner();
            fm.beginTransaction().replace(R.id.menu_slide_main_content, fragmentQrCode, EnumFragmentTags.QRCODE.getValue())
                    .commit();
        }

        setupTitle();
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.menu_tools_qrcode_scanner));
    }
}

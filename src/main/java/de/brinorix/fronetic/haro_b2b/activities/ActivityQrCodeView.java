/*
 * Hosts the QR code view fragment in the navigation layout's main content area, reusing an
 * instance found by its tag. It stores that fragment in the inherited updatable field and sets the
 * title. Each time the activity resumes, it expands the tools group of the inherited menu list.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuPosition;
import de.brinorix.fronetic.haro_b2b.fragments.tools.qrcode.FragmentQrCodeView;

public class ActivityQrCodeView extends ActivityIntent {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        FragmentManager fm = getSupportFragmentManager();

        FragmentQrCodeView fragmentQrCodeView = (FragmentQrCodeView) fm
                .findFragmentByTag(EnumFragmentTags.QRCODE_VIEW.getValue());

        if (fragmentQrCodeView == null) {

            fragmentQrCodeView = new FragmentQrCodeView();
            fm.beginTransaction().replace(R.id.menu_slide_main_content, fragmentQrCodeView, EnumFragmentTags.QRCODE_VIEW.getValue())
                    .commit();
        }

        // Assigned after the lookup, so the field refers to whichever instance is shown, whether
        // newly created or restored.
        this.updatable = fragmentQrCodeView;

        setupTitle();
    }

    @Override
    public void onResume() {

        super.onResume();

        // onResume runs on every return to this screen, so the tools group is opened again each
        // time, not only on first creation.
        listView.expandGroup(EnumMenuPosition.TOOLS.getValue());
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.menu_qrcode_view));
    }
}

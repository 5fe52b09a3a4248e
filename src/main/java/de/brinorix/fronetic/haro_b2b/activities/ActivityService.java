/*
 * Hosts the service fragment in the navigation content area, reusing a tagged instance, and stores
 * it in the inherited updatable field. On every resume it expands the service group of the menu
 * list. The group index depends on whether the device counts as a tablet.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuPosition;
import de.brinorix.fronetic.haro_b2b.fragments.service.FragmentService;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;

public class ActivityService extends ActivityIntent {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        FragmentManager fm = getSupportFragmentManager();

        FragmentService fragmentService = (FragmentService) fm
                .findFragmentByTag(EnumFragmentTags.SERVICE.getValue());

        if (fragmentService == null) {

            fragmentService = new FragmentService();
            fm.beginTransaction().replace(R.id.menu_slide_main_content, fragmentService, EnumFragmentTags.SERVICE.getValue())
                    .commit();
        }

        // Set after the lookup, so it points to the restored fragment as well as to a new one.
        this.updatable = fragmentService;

        setupTitle();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Tablets use the enum position as it stands, while other devices use one less. For
        // example, if SERVICE held 5, a phone would expand group 4.
        if (HelperDevice.isTablet(getApplicationContext())) {
            listView.expandGroup(EnumMenuPosition.SERVICE.getValue());
        }
        else {
            listView.expandGroup(EnumMenuPosition.SERVICE.getValue() - 1);
        }
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_service));
    }
}

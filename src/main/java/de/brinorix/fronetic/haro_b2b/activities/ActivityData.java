/*
 * Shows the data screen in the navigation layout. It keeps the keyboard hidden, locks orientation
 * by device type, adds the data fragment only if none is registered under its tag, and sets a
 * title from resources.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentData;

public class ActivityData extends ActivityNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Finds a fragment the framework restored after a configuration change; committing a new
        // one in that case would put a second instance in the container.
        FragmentData fragmentData = (FragmentData) fragmentManager.findFragmentByTag(EnumFragmentTags.DATA.getValue());

        if (fragmentData == null) {
            fragmentData = new FragmentData();
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentData, EnumFragmentTags.DATA.getValue()).commit();
        }
        setupTitle();
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_data));
    }
}

/*
 * Hosts the settings fragment in the navigation content area, reusing an instance found by its
 * tag, and sets the title. Unlike the service, tools and QR view screens here, it assigns no
 * updatable. Unlike the screens above that override onResume, it expands no menu group.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentSettings;

public class ActivitySettings extends ActivityNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        FragmentManager fm = getSupportFragmentManager();

        FragmentSettings fragmentSettings = (FragmentSettings) fm
                .findFragmentByTag(EnumFragmentTags.SETTINGS.getValue());

        // A restored fragment with the SETTINGS tag is kept; only its absence leads to a new
        // fragment and a commit.
        if (fragmentSettings == null) {

            fragmentSettings = new FragmentSettings();
            fm.beginTransaction().replace(R.id.menu_slide_main_content, fragmentSettings, EnumFragmentTags.SETTINGS.getValue())
                    .commit();
        }

        setupTitle();
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_settings));
    }
}

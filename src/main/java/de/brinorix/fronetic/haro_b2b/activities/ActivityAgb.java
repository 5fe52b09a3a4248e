/*
 * Shows the terms screen inside the navigation layout: orientation is locked by device type, the
 * keyboard is kept hidden, the terms fragment is added once under its tag, and the title comes
 * from a string resource.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentAgb;

public class ActivityAgb extends ActivityNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored by the framework after recreation is found here by tag, so the
        // transaction only runs on a first start.
        FragmentAgb fragmentAgb = (FragmentAgb) fragmentManager.findFragmentByTag(EnumFragmentTags.AGB.getValue());

        if (fragmentAgb == null) {
            fragmentAgb = new FragmentAgb();
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentAgb, EnumFragmentTags.AGB.getValue()).commit();
        }
        setupTitle();
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_agb));
    }
}

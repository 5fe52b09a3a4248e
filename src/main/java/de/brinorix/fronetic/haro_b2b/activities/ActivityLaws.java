/*
 * Shows the laws screen in the navigation layout. Orientation is chosen by device type, the
 * keyboard is kept hidden on focus, the laws fragment is added only when none is registered under
 * its tag, and the title comes from a string resource.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentLaws;

public class ActivityLaws extends ActivityNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Null on a fresh start; after recreation the restored fragment is returned and reused,
        // avoiding a duplicate in the container.
        FragmentLaws fragmentLaws = (FragmentLaws) fragmentManager.findFragmentByTag(EnumFragmentTags.LAWS.getValue());

        if (fragmentLaws == null) {
            fragmentLaws = new FragmentLaws();
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentLaws, EnumFragmentTags.LAWS.getValue()).commit();
        }
        setupTitle();
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_laws));
    }
}

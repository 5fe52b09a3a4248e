/*
 * Shows the interior products web view fragment, added once under its tag. It titles the screen
 * from a string resource and expands the products group of the navigation list on every resume.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuPosition;
import de.brinorix.fronetic.haro_b2b.fragments.products.interior.FragmentProductsInteriorWebview;

public class ActivityInterior extends ActivityIntent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentProductsInteriorWebview fragmentProductsInterior = (FragmentProductsInteriorWebview) fragmentManager.findFragmentByTag(EnumFragmentTags.INTERIOR.getValue());

        if (fragmentProductsInterior == null) {
            fragmentProductsInterior = new FragmentProductsInteriorWebview();
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentProductsInterior, EnumFragmentTags.INTERIOR.getValue()).commit();
        }
        // Unlike the account, company and products screens, this one never assigns updatable, so
        // onNewIntent from the base class forwards nothing.
        setupTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the products group is expanded again whenever the user comes
        // back to this screen.
        listView.expandGroup(EnumMenuPosition.PRODUCTS.getValue());
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.menu_products_interior));
    }
}

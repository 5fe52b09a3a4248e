/*
 * Shows the products screen: the products fragment is added once under its tag and set as the
 * updatable, so new intents delivered to this activity reach it. The products group of the
 * navigation list is expanded on each resume.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuPosition;
import de.brinorix.fronetic.haro_b2b.fragments.products.FragmentProducts;

public class ActivityProducts extends ActivityIntent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentProducts fragmentProducts = (FragmentProducts) fragmentManager.findFragmentByTag(EnumFragmentTags.PRODUCTS.getValue());

        if (fragmentProducts == null) {
            fragmentProducts = new FragmentProducts();
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentProducts, EnumFragmentTags.PRODUCTS.getValue()).commit();
        }
        // Assigned whether the fragment was just created or restored, so onNewIntent always
        // forwards to the instance in the container, even though the commit has not run yet at
        // this point.
        updatable = fragmentProducts;
        setupTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.expandGroup(EnumMenuPosition.PRODUCTS.getValue());
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_products));
    }
}

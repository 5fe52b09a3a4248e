/*
 * Shows the login fragment in the navigation layout without a title. The action bar is made
 * transparent and shows the menu icon as its home indicator. This styling is applied on every
 * resume instead of once in onCreate.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentLogin;

public class ActivityLogin extends ActivityNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentLogin fragmentLogin = (FragmentLogin) fragmentManager.findFragmentByTag(EnumFragmentTags.LOGIN.getValue());

        if (fragmentLogin == null) {
            fragmentLogin = new FragmentLogin();
            // The fragment is added only when none exists under the login tag, so recreation keeps
            // the restored instance.
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentLogin, EnumFragmentTags.LOGIN.getValue()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupTitle();
    }

    @Override
    protected void setupTitle() {
        setTitle("");

        // getSupportActionBar returns null when no support action bar is set up; in that case the
        // styling is skipped instead of throwing.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.transparent_100)));
            actionBar.setHomeAsUpIndicator(R.drawable.vector_drawable_ic_menu_black);
        }
    }
}

/*
 * Shows the password reset screen with its own layout instead of the navigation one. A transparent
 * toolbar with a back icon sits above the reset fragment, which is added once under its tag.
 * Tapping the navigation icon calls onBackPressed, so it behaves like the system back key, and the
 * title is kept empty.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentPasswordForgotten;

public class ActivityPasswordForgotten extends ActivityOrienation implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();
        // setContentView must run before findViewById, since the toolbar and the fragment
        // container are looked up in this layout. A layout without R.id.toolbar would make the
        // toolbar calls below throw.
        setContentView(R.layout.activity_password_forgotten);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_drawable_ic_back_black);
        toolbar.setBackground(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.transparent_100)));
        toolbar.setNavigationOnClickListener(this);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentPasswordForgotten fragment = (FragmentPasswordForgotten) fragmentManager.findFragmentByTag(EnumFragmentTags.PASSWORD_FORGOTTEN.getValue());

        if (fragment == null) {
            fragment = new FragmentPasswordForgotten();
            fragmentManager.beginTransaction().replace(R.id.password_forgotten_layout, fragment, EnumFragmentTags.PASSWORD_FORGOTTEN.getValue()).commit();
        }

        setupTitle();
    }

    @Override
    public void onClick(View item) {
        onBackPressed();
    }

    @Override
    protected void setupTitle() {
        setTitle("");
    }
}

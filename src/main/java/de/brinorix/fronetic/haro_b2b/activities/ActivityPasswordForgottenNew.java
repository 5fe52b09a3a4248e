/*
 * Shows the screen for setting a new password with its own layout, outside the navigation layout.
 * A transparent toolbar with a back icon sits above the fragment container, the fragment is added
 * once under its tag, and the title is left empty.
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
import de.brinorix.fronetic.haro_b2b.fragments.FragmentPasswordForgottenNew;

public class ActivityPasswordForgottenNew extends ActivityOrienation implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();
        setContentView(R.layout.activity_password_forgotten_new);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_drawable_ic_back_black);
        toolbar.setBackground(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.transparent_100)));
        // The activity itself is the click listener; onClick ignores which view was tapped and
        // calls onBackPressed.
        toolbar.setNavigationOnClickListener(this);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Found by tag after recreation, so the fragment is only created and committed into
        // password_forgotten_new_layout on a first start.
        FragmentPasswordForgottenNew fragment = (FragmentPasswordForgottenNew) fragmentManager.findFragmentByTag(EnumFragmentTags.PASSWORD_FORGOTTEN_NEW.getValue());

        if (fragment == null) {
            fragment = new FragmentPasswordForgottenNew();
            fragmentManager.beginTransaction().replace(R.id.password_forgotten_new_layout, fragment, EnumFragmentTags.PASSWORD_FORGOTTEN_NEW.getValue()).commit();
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

/*
 * Register screen with its own toolbar, whose background uses the transparent_100 colour and whose
 * back icon calls onClick, which performs the back action. The register fragment goes into
 * register_layout and is reused by tag when the activity is recreated. The title is set to an
 * empty string.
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
import de.brinorix.fronetic.haro_b2b.fragments.FragmentRegister;

public class ActivityRegister extends ActivityOrienation implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();

        // The layout must be set before findViewById; otherwise the toolbar lookup returns null
        // and the calls that follow fail.
        setContentView(R.layout.activity_register);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_drawable_ic_back_black);
        toolbar.setBackground(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.transparent_100)));
        // Routes the toolbar's navigation icon to onClick below, which calls onBackPressed.
        toolbar.setNavigationOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();

        FragmentRegister fragmentRegister = (FragmentRegister) fm
                .findFragmentByTag(EnumFragmentTags.REGISTER.getValue());

        // Only creates and commits a fragment when none with the REGISTER tag exists, so
        // recreation does not add a second copy.
        if (fragmentRegister == null) {

            fragmentRegister = new FragmentRegister();
            fm.beginTransaction().replace(R.id.register_layout, fragmentRegister, EnumFragmentTags.REGISTER.getValue())
                    .commit();
        }

        setupTitle();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void setupTitle() {
        setTitle("");
    }
}

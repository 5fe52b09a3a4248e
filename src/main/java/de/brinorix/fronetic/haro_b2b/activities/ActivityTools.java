/*
 * Hosts the tools fragment in the navigation content area, reusing an instance found by its tag,
 * and stores it in the inherited updatable field. On every resume it expands the tools group of
 * the menu list, the same group the QR view screen expands.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuPosition;
import de.brinorix.fronetic.haro_b2b.fragments.tools.FragmentTools;

public class ActivityTools extends ActivityIntent {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        FragmentManager fm = getSupportFragmentManager();

        FragmentTools fragmentTools = (FragmentTools) fm
                .findFragmentByTag(EnumFragmentTags.TOOLS.getValue());

        if (fragmentTools == null) {

            fragmentTools = new FragmentTools();
            fm.beginTransaction().replace(R.id.menu_slide_main_content, fragmentTools, EnumFragmentTags.TOOLS.getValue())
                    .commit();
        }

        // Assigned after the lookup, so the field holds the displayed instance, whether new or
        // restored.
        this.updatable = fragmentTools;

        setupTitle();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so the tools group is reopened whenever the user comes back to
        // this screen.
        listView.expandGroup(EnumMenuPosition.TOOLS.getValue());
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_tools));
    }
}

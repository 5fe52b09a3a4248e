/*
 * Shows the feedback screen in the navigation layout: orientation follows device type, the
 * keyboard is not shown when the window gets focus, the feedback fragment is added once under its
 * tag, and the title is set from a string resource.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentFeedback;

public class ActivityFeedback extends ActivityNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentFeedback fragmentFeedback = (FragmentFeedback) fragmentManager.findFragmentByTag(EnumFragmentTags.FEEDBACK.getValue());

        if (fragmentFeedback == null) {
            fragmentFeedback = new FragmentFeedback();
            // replace removes whatever fragment sits in the shared content container. commit only
            // schedules the transaction, so the fragment is not yet attached when the title is set
            // below.
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentFeedback, EnumFragmentTags.FEEDBACK.getValue()).commit();
        }
        setupTitle();
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_feedback));
    }
}

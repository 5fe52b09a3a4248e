/*
 * Hosts the videos fragment in the navigation content area, reusing an instance found by its tag,
 * and sets the title. On every resume it expands the videos group of the menu list. Unlike the
 * tools and service screens, it sets no updatable field.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuPosition;
import de.brinorix.fronetic.haro_b2b.fragments.videos.FragmentVideos;

public class ActivityVideos extends ActivityNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        FragmentManager fm = getSupportFragmentManager();

        FragmentVideos fragmentVideos = (FragmentVideos) fm
                .findFragmentByTag(EnumFragmentTags.VIDEOS.getValue());

        // A fragment restored under the VIDEOS tag is reused; only when none is found is a new one
        // created and committed.
        if (fragmentVideos == null) {

            fragmentVideos = new FragmentVideos();
            fm.beginTransaction().replace(R.id.menu_slide_main_content, fragmentVideos, EnumFragmentTags.VIDEOS.getValue())
                    .commit();
        }

        setupTitle();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Repeated on every resume, so the videos group is open whenever this screen is shown.
        listView.expandGroup(EnumMenuPosition.VIDEOS.getValue());
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_videos));
    }
}

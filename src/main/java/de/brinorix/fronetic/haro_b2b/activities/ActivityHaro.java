/*
 * Acts as the start screen: it adds the start fragment once, shows an empty title over a
 * transparent action bar, and expands the overview group of the navigation list on each resume.
 * Back must be pressed twice within the interval to leave, with a Handler resetting the flag in
 * between. On destroy the pending reset is removed and the cache directory is walked for deletion.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuPosition;
import de.brinorix.fronetic.haro_b2b.fragments.haro.FragmentHaro;

import java.io.File;

public class ActivityHaro extends ActivityNavigation {

    /**
     * Milliseconds passed to postDelayed, so the exit window lasts two seconds.
     */
    private static final int TIME_INTERVAL = 2000;

    private Handler backHandler = null;
    private boolean exit = false;
    /**
     * Closes the exit window, so the next back press warns again; the null handler leaves
     * onDestroy nothing to cancel.
     */
    private final Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            exit = false;
            backHandler = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentHaro fragmentHaro = (FragmentHaro) fragmentManager.findFragmentByTag(EnumFragmentTags.HARO.getValue());

        if (fragmentHaro == null) {
            fragmentHaro = new FragmentHaro();
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentHaro, EnumFragmentTags.HARO.getValue()).commit();
        }
        setupTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.expandGroup(EnumMenuPosition.OVERVIEW.getValue());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backHandler != null)
            backHandler.removeCallbacks(backRunnable);

        clearCache();
    }

    @Override
    public void onBackPressed() {
        // exit is true only between a first press and its reset. Presses at 0 ms and 1500 ms close
        // the screen, while presses at 0 ms and 2500 ms only warn twice.
        if (exit)
            super.onBackPressed();
        else {
            exit = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            backHandler = new Handler();
            backHandler.postDelayed(backRunnable, TIME_INTERVAL);
        }
    }

    @Override
    protected void setupTitle() {
        setTitle("");

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.transparent_100)));
        }
    }

    private void clearCache() {
        try {
            final File cacheDir = getApplicationContext().getCacheDir();

            if (cacheDir != null && cacheDir.isDirectory())
                deleteDir(cacheDir);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // Depth first: a child for which the call returns false, including any child that is
            // not a directory, stops the walk with false. A directory is deleted only after all
            // its children returned true.
            for (final String child : dir.list()) {
                final boolean success = deleteDir(new File(dir, child));
                if (!success)
                    return false;
            }
            return dir.delete();
        }
        return false;
    }
}

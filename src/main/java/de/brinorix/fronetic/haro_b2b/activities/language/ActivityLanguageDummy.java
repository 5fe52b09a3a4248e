package de.brinorix.fronetic.haro_b2b.activities.language;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by ActivityLanguage right before it recreates itself after a language change.
 * It shows nothing and finishes at once; a plain Activity, so it runs with any (translucent) theme.
 */
public class ActivityLanguageDummy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate skips onStart and onResume, so nothing is ever shown.
        finish();
    }
}

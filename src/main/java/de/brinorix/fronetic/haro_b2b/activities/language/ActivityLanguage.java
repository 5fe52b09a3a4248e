package de.brinorix.fronetic.haro_b2b.activities.language;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonFiles;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageCatalogs;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageInspirations;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageVideos;

import java.util.Locale;

/**
 * This is the parent Activity for every Activity that needs translated text.
 * It prepares the Activity for a possible language change.
 *
 * Since every Activity that needs translated text extends from this Activity,
 * the title text of each Activity can only be set dynamically by implementing the method:
 * setupTitle()
 *
 */

public abstract class ActivityLanguage extends AppCompatActivity {
    //variables
    private String currentLanguage;

    /** Constructor for the Activity */
    public ActivityLanguage() {
        super();
        // Starts from the default language so checkLocaleChange has a value to compare even before
        // setupLanguage runs.
        currentLanguage = PreferencesLanguage.getLanguageDefault();
    }

    /**
     * This is an Overridden method of the superclass <code>Activity</code>
     * It applies the saved language before the Activity is created.
     * @param savedInstanceState if the Activity was killed by ActivityManager, this will try to stitch the old state together.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so that resources loaded during creation, including
        // inflated layouts, already use the saved locale.
        setupLanguage();
        super.onCreate(savedInstanceState);
    }

    /**
     * This is an Overridden method of the superclass <code>Activity</code>
     * It checks if the saved language has changed and resets the activity, so that every
     * text field can be switched to the right language.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Posted rather than run directly, so a recreate triggered by a changed language happens
        // after onResume has finished.
        new Handler().post(new Runnable() {
            public void run() {
                // run later on the main thread
                checkLocaleChange();
            }
        });

    }

    /**
     * This method sets the language configuration of the application.
     * The saved language is turned into a locale; the danish short form is mapped to "da".
     */
    private void setupLanguage(){
        String language = PreferencesLanguage.getLanguage(getApplicationContext()); //get language
        Configuration config = new Configuration();
        //set configuration
        if(language.equals(getApplicationContext().getResources().getString(R.string.language_denmark_short)))config.locale = new Locale("da");
        else config.locale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // This updates the shared Resources in place, so other activities reading strings
        // afterwards also see the new locale.
        res.updateConfiguration(config, dm);
        // Recorded here so a later onResume recreates only when the stored language differs from
        // the one applied.
        currentLanguage = language;
    }

    /**
     * This method checks if the language of the application has changed,
     * if it has changed, it'll call a method that will notify it.
     */
    private void checkLocaleChange(){
        //checks if the saved Language is the same as the current
        if(!currentLanguage.equals(PreferencesLanguage.getLanguage(getApplicationContext()))) {
            notifyLanguageChanged();
        }
    }


    /**
     * This method sets a new language for the application
     * and after the change it'll call a method that will notify it.
     * @param language String of new chosen language
     */
    public final void setLanguage(String language) {
        //create new language if changed
        if(!language.equals(PreferencesLanguage.getLanguage(getApplicationContext()))) {
            // Stored before recreating, because the recreated activity reads the language back
            // from preferences in onCreate.
            PreferencesLanguage.setLanguage(getApplicationContext(), language);

            //recreating so the images can reload
            SingletonImageCatalogs.getInstance().setSessionTime(-1L);
            // A session time of -1 marks each image cache as outdated, so content is fetched again
            // in the new language.
            SingletonImageVideos.getInstance().setSessionTime(-1L);
            SingletonImageInspirations.getInstance().setSessionTime(-1L);
            SingletonFiles.invalidateInstance();

            // Runs only when the language really changed; choosing the current language again
            // causes no restart.
            notifyLanguageChanged();
        }
    }

    /**
     * This method will notify the application that the language has changed.
     * it'll start the dummy activity and then recreate this one directly.
     */
    private void notifyLanguageChanged() {
        //restart the activity
        callDummyActivity();
        // The dummy activity is started first, then this one is recreated so every text is loaded
        // again with the new locale.
        recreate();
    }

    /**
     * This method starts the dummy activity.
     */
    private void callDummyActivity(){
        // The dummy activity sits on top while this activity is recreated underneath.
        Intent intent = new Intent(ActivityLanguage.this, ActivityLanguageDummy.class);
        startActivity(intent);
    }

    /**
     * This method is an abstract method it sets up the title of set Activity in its desired language.
     */
    protected abstract void setupTitle();
}

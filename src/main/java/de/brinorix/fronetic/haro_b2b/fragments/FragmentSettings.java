/*
 * Lets the user switch push notifications and Google Analytics on or off, pick the app language,
 * and clear cached files. Switch changes are written to PreferencesConfig and announced with an
 * EventConfigChanged on the EventBus. onResume reloads both switches from PreferencesConfig. A
 * language choice is handed to ActivitySettings.setLanguage, except for the spinner's first
 * selection callback. Clearing the cache asks for confirmation, deletes two directories with
 * TaskDeleteFile and resets the image singletons.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import de.greenrobot.event.EventBus;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivitySettings;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackDeleteFile;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.events.EventConfigChanged;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageCatalogs;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageVideos;
import de.brinorix.fronetic.haro_b2b.tasks.TaskDeleteFile;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperLanguages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FragmentSettings extends FragmentBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, CallbackDeleteFile {

    private static final String TAG = "FragmentSettings";

    private Switch switchPush = null;

    private Switch switchAnalytics = null;

    private Spinner spinnerLanguages = null;

    /**
     * The spinner reports a selection once after its adapter and initial position are set. This
     * flag swallows that first report, so restoring the saved language does not call setLanguage
     * again.
     */
    private boolean isFirstSelection = true;

    // Override

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switchPush = view.findViewById(R.id.settings_switch_push);
        switchPush.setOnCheckedChangeListener(this);

        switchAnalytics = view.findViewById(R.id.settings_switch_analytics);
        switchAnalytics.setOnCheckedChangeListener(this);

        LinearLayout layoutCache = view.findViewById(R.id.settings_layout_cache);
        layoutCache.setOnClickListener(this);

        spinnerLanguages = view.findViewById(R.id.settings_spinner_languages);
        spinnerLanguages.setOnItemSelectedListener(this);
        // Reset here because each new view gets a fresh spinner that will fire its initial
        // selection again.
        isFirstSelection = true;

        initSpinner();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);

        final Map<String, Boolean> configMap = PreferencesConfig.getConfigs(getContext());
        // The listeners are already attached, so setChecked calls onCheckedChanged whenever the
        // stored value differs from the switch's current state. That rewrites the preference,
        // sends an event and posts EventConfigChanged.
        switchPush.setChecked(configMap.get("config_push"));
        switchAnalytics.setChecked(configMap.get("config_analytics"));
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        switch (requestCode) {
            // Storage permission requested before clearing the cache
            case 125: {
                // The length check covers an empty result array, which Android delivers when the
                // request is interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    performClearCache();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.settings_layout_cache: {
                // When hasPermissionStorage returns false, this click clears nothing; the
                // analytics event is still sent.
                if (hasPermissionStorage()) {
                    performClearCache();
                }
                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Clear Cache");
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.settings_switch_analytics: {
                PreferencesConfig.setConfig(getContext(), "config_analytics", isChecked);
                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Disable Google Analytics");

                // Opt-out is lifted before reportActivityStart when enabling. When disabling, the
                // activity is reported stopped before opt-out is set, so start and stop stay
                // paired.
                if (isChecked) {
                    GoogleAnalytics.getInstance(getContext()).setAppOptOut(false);
                    GoogleAnalytics.getInstance(getContext()).reportActivityStart(getActivity());
                } else {
                    GoogleAnalytics.getInstance(getContext()).reportActivityStop(getActivity());
                    GoogleAnalytics.getInstance(getContext()).setAppOptOut(true);
                }
                break;
            }
            case R.id.settings_switch_push: {
                PreferencesConfig.setConfig(getContext(), "config_push", isChecked);
                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Disable Push Notifications");
                break;
            }
        }

        // Posted after every switch change, whichever switch it was.
        EventBus.getDefault().post(new EventConfigChanged());
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        if (adapterView.equals(spinnerLanguages)) {
            if (isFirstSelection) {
                isFirstSelection = false;
            } else {
                ((ActivitySettings) getActivity()).setLanguage(Objects.requireNonNull(HelperLanguages.getLanguageCodeForPosition(getContext(), position)));
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }

    //DELETE

    @Override
    public void onFileDeleteCompleted() {
        hideProgressDialog();

        Toast.makeText(getContext(), getResources().getString(R.string.settings_title_cache_deleted), Toast.LENGTH_LONG).show();
    }

    // Private

    private void initSpinner() {
        final List<String> items = new ArrayList<>();
        Collections.addAll(items, getResources().getStringArray(R.array.languages));

        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_unfocused, items);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);

        spinnerLanguages.setAdapter(spinnerAdapter);
        // The saved language code is turned into a list position, and that position triggers the
        // first onItemSelected skipped by isFirstSelection.
        spinnerLanguages.setSelection(HelperLanguages.getLanguagePositionForCode(getContext(), PreferencesLanguage.getLanguage(getContext())));
    }

    private void performClearCache() {
        final String title = getResources().getString(R.string.settings_title_cache);
        final String message = getResources().getString(R.string.settings_title_cache_description);

        DialogManager.showConfirmationDialog(getContext(), title, message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Any other button leaves files and singletons untouched.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Two delete tasks start and run one after the other; only the second reports
                    // to this fragment, so onFileDeleteCompleted runs once, after both.
                    task = new TaskDeleteFile(getContext(), getContext().getCacheDir().getPath());
                    ((TaskDeleteFile) task).setCallback(new CallbackDeleteFile() {
                        @Override
                        public void onFileDeleteCompleted() {
                        }
                    });
                    // The inherited task field is overwritten on the next line, so only the second
                    // task stays referenced there.
                    task.execute();

                    task = new TaskDeleteFile(getContext(), GlobalsPaths.getPathRoot(getContext()));
                    ((TaskDeleteFile) task).setCallback(FragmentSettings.this);

                    // Hidden again in onFileDeleteCompleted, which only the second task reports
                    // to.
                    showProgressDialog(title, message);
                    task.execute();

                    // The singletons are reset as soon as the tasks are started, not when deletion
                    // finishes; their session times are set to -1L.
                    SingletonImageCatalogs.getInstance().setImageCatalogs(null);
                    SingletonImageCatalogs.getInstance().setSessionTime(-1L);

                    SingletonImageVideos.getInstance().setImageVideos(null);
                    SingletonImageVideos.getInstance().setSessionTime(-1L);
                }
            }
        });
    }
}

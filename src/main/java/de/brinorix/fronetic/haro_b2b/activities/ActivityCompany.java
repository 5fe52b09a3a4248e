/*
 * Shows the company screen: the company fragment is added once under its tag and registered as the
 * receiver of new intents. On each resume the matching group of the navigation list is expanded,
 * and its index depends on login state.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.enums.EnumMenuPosition;
import de.brinorix.fronetic.haro_b2b.fragments.company.FragmentCompany;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;

public class ActivityCompany extends ActivityIntent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentCompany fragmentCompany = (FragmentCompany) fragmentManager.findFragmentByTag(EnumFragmentTags.COMPANY.getValue());

        if (fragmentCompany == null) {
            fragmentCompany = new FragmentCompany();
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentCompany, EnumFragmentTags.COMPANY.getValue()).commit();
        }
        updatable = fragmentCompany;
        setupTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged out, the group index is one below the enum value; logged in, it is the value
        // itself. For a value of 3 that is group 2 or group 3.
        if (!PreferencesLogin.isLoggedIn(getApplicationContext()))
            listView.expandGroup(EnumMenuPosition.COMPANY.getValue() - 1);
        else
            listView.expandGroup(EnumMenuPosition.COMPANY.getValue());
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.menu_company));
    }
}

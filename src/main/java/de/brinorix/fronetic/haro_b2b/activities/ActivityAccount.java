/*
 * Hosts the account screen. It adds the account fragment once to the shared content container and
 * registers it as the updatable, so the base class forwards new intents to it. It then sets the
 * title from a string resource.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumFragmentTags;
import de.brinorix.fronetic.haro_b2b.fragments.account.FragmentAccount;

public class ActivityAccount extends ActivityIntent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOrientation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the fragment under this
        // tag. A new one is created and committed only when the lookup returns null, so the
        // container never gets a second copy.
        FragmentAccount fragmentAccount = (FragmentAccount) fragmentManager.findFragmentByTag(EnumFragmentTags.ACCOUNT.getValue());

        if (fragmentAccount == null) {
            fragmentAccount = new FragmentAccount();
            fragmentManager.beginTransaction().replace(R.id.menu_slide_main_content, fragmentAccount, EnumFragmentTags.ACCOUNT.getValue()).commit();
        }
        // Assigned whether the fragment was just created or restored, so forwarded intents reach
        // the instance that is actually in the container.
        updatable = fragmentAccount;
        setupTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setupTitle() {
        setTitle(getResources().getString(R.string.activity_account));
    }
}

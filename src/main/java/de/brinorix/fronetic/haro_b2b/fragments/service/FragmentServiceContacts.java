/*
 * Shows the service contacts page, a static inflated layout with no logic beyond the base class's
 * view setup. FragmentServicePagerAdapter creates it for the tab titled with the service_contacts
 * string, which is always the last tab.
 */
package de.brinorix.fronetic.haro_b2b.fragments.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;

public class FragmentServiceContacts extends FragmentBase {
    public static final String TAG = "FragmentServiceContacts";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

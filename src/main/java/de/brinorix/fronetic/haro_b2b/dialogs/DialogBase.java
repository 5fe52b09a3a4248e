/*
 * Base dialog that keeps the activity it is attached to, for subclasses to use.
 */
package de.brinorix.fronetic.haro_b2b.dialogs;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class DialogBase extends DialogFragment {

    protected FragmentActivity activity = null;

    //region Build

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Throws ClassCastException when the host is not a FragmentActivity; until this runs the
        // field stays null.
        this.activity = (FragmentActivity) activity;

    }

    //endregion

}

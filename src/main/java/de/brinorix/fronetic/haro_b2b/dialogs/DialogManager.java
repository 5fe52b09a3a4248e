package de.brinorix.fronetic.haro_b2b.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

/**
 * Shows the app's simple dialogs: an alert with an OK button and a confirmation with OK and
 * cancel.
 */
public class DialogManager {

    /**
     * Shows title and message with an OK button. Like the progress dialog it is committed allowing
     * state loss, because the callers show it from task callbacks. An empty title shows no title.
     */
    public static void showAlertDialog(String title, String message, FragmentManager fragmentManager) {
        DialogAlert dialog = new DialogAlert();
        Bundle arguments = new Bundle();
        // These keys must match the ones DialogAlert reads in onCreateDialog.
        arguments.putString("title", title);
        arguments.putString("message", message);
        dialog.setArguments(arguments);

        // Each call adds a new dialog. An earlier dialog with the tag "alert" stays and is not
        // replaced.
        fragmentManager.beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
    }

    /**
     * Shows title and message with OK and cancel; the listener gets both buttons and tells them
     * apart by DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE. The context must be an activity.
     */
    public static void showConfirmationDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // This is a plain dialog, not a fragment, so unlike DialogAlert it is not restored after a
        // configuration change.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * The alert of showAlertDialog; title and message come from the arguments, so the dialog is
     * restored with them after a configuration change.
     */
    public static class DialogAlert extends DialogBase {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // With a null listener the OK button only dismisses the dialog.
            return new AlertDialog.Builder(activity)
                    .setTitle(getArguments().getString("title"))
                    .setMessage(getArguments().getString("message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}

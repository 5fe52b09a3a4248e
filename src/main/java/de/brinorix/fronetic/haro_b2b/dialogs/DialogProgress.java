package de.brinorix.fronetic.haro_b2b.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Indeterminate progress dialog shown while a task runs. FragmentBase sets title and message,
 * adds it with a transaction and dismisses it when the task is done.
 */
public class DialogProgress extends DialogBase {

    /**
     * Title and message live only in fields, not in the arguments. When the system recreates the
     * fragment through the empty constructor, both are null.
     */
    private String title   = null;
    private String message = null;

    public DialogProgress() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Deletes files for a fixed path on a background thread, then tells a CallbackDeleteFile on the UI
 * thread that the work is done. setCallback must be called before execute, because onPostExecute
 * calls the callback without a null check.
 */
package de.brinorix.fronetic.haro_b2b.tasks;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.CallbackDeleteFile;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperFiles;

public class TaskDeleteFile extends TaskBase<Void> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private static final String TAG = "TaskDeleteFile";

    private CallbackDeleteFile callback = null;
    private String path = null;


    /* ============================================================================================
     *  CONSTRUCTOR
     * ========================================================================================= */

    public TaskDeleteFile(Context context, String path) {
        super(context);
        this.path = path;
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected Void doInBackground(Void... params) {
        // HelperFiles.deleteFiles decides what is removed for this path and what happens to a
        // missing path; no result or error is passed on.
        HelperFiles.deleteFiles(path);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The callback gets no outcome, only the signal that doInBackground has returned.
        callback.onFileDeleteCompleted();
    }

    /* ============================================================================================
     *  GETTER / SETTER
     * ========================================================================================= */

    public void setCallback(CallbackDeleteFile callback) {
        this.callback = callback;
    }
}

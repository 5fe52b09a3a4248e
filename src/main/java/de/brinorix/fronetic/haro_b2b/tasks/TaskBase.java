/*
 * Base for background jobs that take no input and report no progress, only a typed Result. It
 * keeps the Android Context a subclass needs for its work, plus a token string that can be set
 * from outside.
 */
package de.brinorix.fronetic.haro_b2b.tasks;

import android.content.Context;
import android.os.AsyncTask;

public abstract class TaskBase< Result> extends AsyncTask<Void, Void, Result> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    protected Context context = null;
    /**
     * Starts as null and changes only through setToken; nothing in this class reads it.
     */
    protected String token = null;

    /* ============================================================================================
     *  CONSTRUCTORS
     * ========================================================================================= */

    public TaskBase(Context context) {
        this.context = context;
    }

    /* ============================================================================================
     *  GETTER / SETTER
     * ========================================================================================= */

    public void execute() {
        // Calls the varargs execute with no arguments, so callers can start a task without passing
        // an empty Void array. As with any AsyncTask, an instance runs once and a second call
        // throws IllegalStateException.
        super.execute();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Base for screens whose fragment reacts to new intents: onNewIntent is passed on to the updatable
 * that a subclass sets, and is ignored while that is null.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.content.Intent;

import de.brinorix.fronetic.haro_b2b.interfaces.Updatable;

public abstract class ActivityIntent extends ActivityNavigation {

    protected Updatable updatable = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (updatable != null)
            updatable.onNewIntent(intent);
    }
}

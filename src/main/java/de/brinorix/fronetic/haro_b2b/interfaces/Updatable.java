/*
 * Contract for objects that can be handed a newly delivered Intent.
 */
package de.brinorix.fronetic.haro_b2b.interfaces;

import android.content.Intent;

public interface Updatable
{
    void onNewIntent(Intent intent);
}

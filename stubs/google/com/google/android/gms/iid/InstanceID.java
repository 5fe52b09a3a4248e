/*
 * Stand-in for com.google.android.gms.iid.InstanceID from Google Play services (Instance ID),
 * which no registry here serves. Only the members the app uses: getInstance(Context) and
 * getToken(authorizedEntity, scope, extras). The token is made here (random, UUID based) and kept
 * per app, sender and scope in SharedPreferences, so the same app gets the same token again.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid.InstanceID";

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    /**
     * The Instance ID of the app; its tokens live in the app's SharedPreferences.
     */
    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * Returns the token of this app for the given sender and scope, creating it on first use.
     *
     * @param authorizedEntity sender id
     * @param scope            e.g. "GCM"
     * @param extras           unused options
     * @return the token
     * @throws IOException if no token could be made (declared as by the library)
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || scope == null) {
            throw new IOException("INVALID_PARAMETERS");
        }
        synchronized (InstanceID.class) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String key = "token|" + authorizedEntity + "|" + scope;
            String token = preferences.getString(key, null);
            if (token == null) {
                // The token is made locally here. The library gets its tokens from Google's
                // Instance ID service.
                token = context.getPackageName() + ":" + UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}

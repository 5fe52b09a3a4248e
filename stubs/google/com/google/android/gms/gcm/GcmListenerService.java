/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService from Google Play services (GCM),
 * which no registry here serves. Only the members the app uses: the service hands a received
 * push message (intent action com.google.android.c2dm.intent.RECEIVE) to onMessageReceived on a
 * background thread, as the library does.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Called for every received push message.
     *
     * @param from sender id of the message
     * @param data the message extras
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            final Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            final String from = data.getString("from");
            data.remove("from");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onMessageReceived(from, data);
                    stopSelf(startId);
                }
            });
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

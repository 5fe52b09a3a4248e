/*
 * Handles incoming GCM messages only while the "config_push" setting is on. The "message" payload
 * is parsed as JSON into a GcmPOJO, and its code is passed to RequestsHelper.getGCM to fetch the
 * push content. Only result code "100" shows a notification. Codes "101" to "104" are logged, and
 * any other code, or a null result, ends with no output. JSON and IO errors are printed, and the
 * message is dropped. Every notification uses ID 100, so a new one replaces the one shown before.
 */
package de.brinorix.fronetic.haro_b2b.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.pojos.GcmGetPOJO;
import de.brinorix.fronetic.haro_b2b.pojos.GcmPOJO;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperNotification;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMListenerService extends GcmListenerService {

    private static final String TAG = "GCMListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {

        //push aktiv
        if(PreferencesConfig.getConfig(getApplicationContext(), "config_push")){

            //message loaden
            String message = data.getString("message");
            // TextUtils.isEmpty is true for both null and "", so a bundle without a "message" key
            // is skipped.
            if(!TextUtils.isEmpty(message)){

                try {

                    //debug
                    Log.v(TAG, "new gcm message: "+message);

                    //pojo laden
                    JSONObject jsonObject = new JSONObject(message);
                    // The text was first parsed by JSONObject, so malformed JSON throws
                    // JSONException into the catch below before Gson sees it.
                    Gson gson = new Gson();
                    GcmPOJO gcmPOJO = gson.fromJson(jsonObject.toString(), GcmPOJO.class);

                    //Gcm abfragen
                    GcmGetPOJO gcmGetPOJO = RequestsHelper.getGCM(getApplicationContext(), gcmPOJO.getCode());
                    // A null result from getGCM skips the switch, and nothing is shown or logged.
                    if(gcmGetPOJO != null){

                        //switch - case
                        switch(gcmGetPOJO.getCode()){

                            //push erfolgreich
                            case "100":

                                //notification -> nächste activity
                                showNotification(gcmGetPOJO);
                                break;

                            //push failed
                            case "101":

                                Log.v(TAG, "gcm get failed");
                                break;

                            //wrong token
                            case "102":

                                Log.v(TAG, "wrong token");
                                break;

                            //wrong parameters
                            case "103":

                                Log.v(TAG, "wrong parameters");
                                break;

                            //no data found
                            case "104":

                                Log.v(TAG, "no data found");
                                break;
                        }
                    }
                }
                catch(JSONException | IOException e){

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Notification Anzeige
     */
    private void showNotification(GcmGetPOJO gcmGetPOJO){

        //Next Intent
        Intent intent = new Intent(getApplicationContext(), ActivityHaro.class);
        PendingIntent contentIntent;
        // From Android 12 (API 31) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // passed there. Older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 with the same intent each time, so every notification reuses one
            // PendingIntent that opens ActivityHaro.
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        }

        //Bauen
        NotificationCompat.Builder notificationBuilder = HelperNotification.buildNotification(getApplicationContext(), gcmGetPOJO.getTitle(), gcmGetPOJO.getMessage());
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //Notification
        notificationBuilder.setSmallIcon(R.drawable.vector_drawable_ic_home_black);
        // Tapping the notification launches ActivityHaro. Auto-cancel then removes the
        // notification.
        notificationBuilder.setContentIntent(contentIntent);

        //Vibration etc
        notificationBuilder.setAutoCancel(true);

        //Nachricht anzeigen
        notificationManager.notify(100, notificationBuilder.build());
    }
}

package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.brinorix.fronetic.haro_b2b.R;

/**
 * Builds the notifications for push messages on the app's "HaroB2B" channel.
 */
public class HelperNotification {

    /**
     * The caller adds the content intent and shows the notification. From Android 8 on a
     * notification needs an existing channel, so the channel is created here (again, if needed).
     */
    public static NotificationCompat.Builder buildNotification(Context context, String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again keeps the user's settings and only updates name
            // and description, so this can run for every message.
            NotificationChannel channel = new NotificationChannel("HaroB2B", context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(context.getString(R.string.channel_description));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        // The id must equal the channel id above. Below Android 8 the id is ignored and the
        // priority set here applies instead.
        return new NotificationCompat.Builder(context, "HaroB2B")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
    }
}

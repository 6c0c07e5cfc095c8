/*
 * Builds a tap-to-open notification from a push message's body, with an intent that reopens
 * LaunchScreen wrapped in a one-shot PendingIntent. On Android O and later, a channel named after
 * the app is created before posting. Every message is posted under the same notification ID.
 */
package com.talrivo.photoframes.editor.maker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;

/**
 * Turns each incoming message that carries a notification into a notification that opens
 * LaunchScreen.
 */
public class FireBaseMessaging extends FirebaseMessagingService {

    // Shows the received message as a notification that opens the launch screen.
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message has no notification part to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String messageBody = remoteMessage.getNotification().getBody();

        Intent intent = new Intent(this, LaunchScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP removes any activities above an existing LaunchScreen in its task;
        // FLAG_ONE_SHOT lets this PendingIntent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The app name serves as both channel ID and channel name, so the builder here and the
        // channel created below refer to the same channel.
        String channelId = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            // From API 26 on, a notification posted to a channel that does not exist is not shown;
            // creating a channel that already exists keeps its current settings.
            notificationManager.createNotificationChannel(mChannel);
        }

        // The fixed ID 0 means each new message replaces the previous notification rather than
        // adding another one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}

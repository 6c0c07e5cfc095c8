/*
 * Checks how the FireBaseMessaging service turns incoming messages into notifications. Each
 * message goes in as intent extras on a service started under Robolectric, and the test then
 * inspects the shadowed NotificationManager.
 */
package com.talrivo.photoframes.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static void deliver(String body) {
        // The push stand-in hands a started intent's extras to the service as the message.
        Intent message = new Intent().putExtra("gcm.n.e", "1").putExtra("gcm.n.body", body);
        // gcm.n.e set to 1 marks a notification message whose text is gcm.n.body; startCommand
        // delivers it with flags 0 and start id 1.
        Robolectric.buildService(FireBaseMessaging.class, message).create().startCommand(0, 1);
    }

    @Test
    public void eachMessageReplacesTheNotificationThatOpensTheHomeScreen() {
        deliver("First frames are in");
        deliver("New frames this week");

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one notification remains after two messages, because the second replaced the first.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        String appName = app.getString(R.string.app_name);
        assertEquals(appName, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New frames this week", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Both the channel id and the channel's visible name are the app name.
        assertEquals(appName, notification.getChannelId());
        assertEquals(appName, manager.getNotificationChannel(appName).getName().toString());
        // From Android 8 the channel holds the sound
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), manager.getNotificationChannel(appName).getSound());
        // The pending intent's saved intent shows which screen a tap opens.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LaunchScreen.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageShowsNoNotification() {
        // A message with only a data key and no gcm.n.e marker.
        Robolectric.buildService(FireBaseMessaging.class, new Intent().putExtra("frames", "30")).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        // Data alone posts nothing.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}

// Stand-in for the push library's received message: its data bundle and, when the bundle carries
// one ("gcm.n.e" is "1"), its notification, whose body is "gcm.n.body".
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;
    private Notification notification;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public Notification getNotification() {
        if (notification == null && "1".equals(data.getString("gcm.n.e"))) {
            notification = new Notification(data.getString("gcm.n.body"));
        }
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

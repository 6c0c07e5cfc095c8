// Stand-in for the support notification builder (shrunk name a.h.e.h): collects title, text,
// sound, auto-cancel, content intent `f` and N.icon, and builds a framework Notification.
package a.h.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class h {
    public Notification N = new Notification();
    public PendingIntent f;

    private final Context context;
    private final String channelId;
    private CharSequence title;
    private CharSequence text;
    private boolean autoCancel;
    private Uri sound;

    public h(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public h b(CharSequence title) {
        this.title = title;
        return this;
    }

    public h a(CharSequence text) {
        this.text = text;
        return this;
    }

    public h a(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public h a(Uri sound) {
        this.sound = sound;
        return this;
    }

    public Notification a() {
        return new Notification.Builder(context, channelId)
                .setSmallIcon(N.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setSound(sound)
                .setContentIntent(f)
                .build();
    }
}

/*
 * Starts a share of the adapter's image with one chosen app. A click at a list position picks the
 * resolved app, grants it access to the image URI, and launches the adapter's share intent aimed
 * straight at that app's activity.
 */
package app.ui.handlers;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.talrivo.photoframes.editor.maker.Activities.SharingScreen.SharingAppsAdapter;

public class AppShareClickListener implements View.OnClickListener {
    public final SharingAppsAdapter holder;
    public final int position;

    public AppShareClickListener(SharingAppsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position indexes apps.
        ActivityInfo activityInfo = this.holder.apps.get(this.position).activityInfo;
        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        // Read and write access to imageUri is granted to the target package before launch, so the
        // receiving app can open the content URI.
        this.holder.activity.grantUriPermission(activityInfo.applicationInfo.packageName, this.holder.imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.holder.shareIntent.putExtra("android.intent.extra.STREAM", this.holder.imageUri);
        this.holder.shareIntent.addCategory("android.intent.category.OPENABLE");
        this.holder.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // setComponent sends the intent directly to the chosen activity without a chooser. The
        // same shareIntent object is changed on each click, so the last component set wins.
        this.holder.shareIntent.setComponent(componentName);
        this.holder.activity.startActivity(this.holder.shareIntent);
    }
}

package app.ui.handlers;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.talrivo.photoframes.editor.maker.Activities.SharingScreen.AppsAdapter;

public class AppShareClickListener implements View.OnClickListener {
    public final AppsAdapter holder;
    public final int position;

    public AppShareClickListener(AppsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position indexes resolveInfos.
        ActivityInfo activityInfo = this.holder.resolveInfos.get(this.position).activityInfo;
        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        // The chosen package gets access to the URI before it is launched directly.
        this.holder.context.grantUriPermission(activityInfo.applicationInfo.packageName, this.holder.uri, 3);
        this.holder.intent.putExtra("android.intent.extra.STREAM", this.holder.uri);
        this.holder.intent.addCategory("android.intent.category.OPENABLE");
        // setFlags replaces any flags set earlier on the shared intent.
        this.holder.intent.setFlags(270532608);
        // An explicit component sends the intent to this one activity only.
        this.holder.intent.setComponent(componentName);
        this.holder.context.startActivity(this.holder.intent);
    }
}

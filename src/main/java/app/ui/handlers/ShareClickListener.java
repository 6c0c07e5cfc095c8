/*
 * Shares one saved image through the system chooser, as a send intent carrying the image stream
 * and a text line with a store link built from the package name. The file path comes from the
 * screen's savedImagePaths at the stored position. Any exception during the share is printed and
 * swallowed, so a failed share leaves the screen unchanged.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.talrivo.photoframes.editor.maker.Activities.SavedThingsScreen.SavedImagesAdapter;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {
    public final SavedImagesAdapter holder;
    public final int position;

    public ShareClickListener(SavedImagesAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // The position must index savedImagePaths. A bad index lands in the catch below.
            File file = new File(this.holder.savedThingsScreen.savedImagePaths.get(this.position));
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.TEXT", "Story Maker: https://play.google.com/store/apps/details?id=" + this.holder.savedThingsScreen.getPackageName());
            // Above API 22 the file is wrapped in a content URI from FileProvider under the
            // authority packageName + ".fileprovider", which must match a provider declared for
            // the app. Older versions get a plain file URI.
            intent.putExtra("android.intent.extra.STREAM", Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(this.holder.savedThingsScreen, this.holder.savedThingsScreen.getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
            this.holder.savedThingsScreen.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Launches the main editor for the tapped frame, passing its list position under "position" and
 * the chooser screen's image path under "imagepath".
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.talrivo.photoframes.editor.maker.Activities.MainActivity;
import com.talrivo.photoframes.editor.maker.Activities.Storychooser.StoryFrameAdapter;

public class OpenEditorClickListener implements View.OnClickListener {
    public final int position;
    public final StoryFrameAdapter holder;

    public OpenEditorClickListener(StoryFrameAdapter holder, int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.storychooser, MainActivity.class);
        intent.putExtra("position", this.position);
        // imagePath is read when the click happens, not when the listener is built, so a path set
        // after binding is still sent.
        intent.putExtra("imagepath", this.holder.storychooser.imagePath);
        this.holder.storychooser.startActivity(intent);
    }
}

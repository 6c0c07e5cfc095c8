/*
 * Feeds a list-style widget with one row per ImageFolder, showing a Glide-loaded cover thumbnail,
 * the folder name and its image count. Rows are inflated once and then recycled, with a
 * FolderViewHolder kept in each row's tag so child lookups happen only at inflation. The folder
 * list is held by reference from the constructor.
 */
package app.gallery.storage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talrivo.photoframes.editor.maker.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    public Context context;
    public List<ImageFolder> folders = new ArrayList();
    public LayoutInflater inflater;

    /**
     * Caches the three child views of one folder row so a recycled row skips findViewById.
     */
    public class FolderViewHolder {
        public TextView count;
        public TextView name;
        public ImageView preview;

        public FolderViewHolder(View view) {
            this.preview = (ImageView) view.findViewById(R.id.storage_images_floder_preview);
            this.name = (TextView) view.findViewById(R.id.storage_images_floder_name);
            this.count = (TextView) view.findViewById(R.id.no_of_images_in_folder_textView);
        }
    }

    /**
     * The id is the folder's hashCode widened to long, so folders with equal bucket id and name
     * share an id.
     */
    public long getItemId(int position) {
        return this.folders.get(position).hashCode();
    }

    public FolderAdapter(Context context, List<ImageFolder> folders) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.folders.size();
    }

    public Object getItem(int i) {
        return this.folders.get(i);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder vh;
        // A null view means nothing to recycle, so a row is inflated and its holder attached as
        // the tag; otherwise the tag set here earlier is reused.
        if (view == null) {
            view = this.inflater.inflate(R.layout.storage_images_individual_folder_layout, viewGroup, false);
            vh = new FolderViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (FolderViewHolder) view.getTag();
        }
        ImageFolder folder = this.folders.get(i);
        // Binding is skipped while the hosting activity is finishing, and a recycled row then
        // keeps what it showed before; a non-activity context always binds.
        if (!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
            RequestBuilder<Drawable> request = Glide.with(this.context).load(folder.coverPath);
            request.thumbnail(0.1f);
            request.centerCrop().into(vh.preview);
            vh.name.setText(folder.getFolderName());
            vh.count.setText("" + folder.imageCount);
        }
        return view;
    }
}

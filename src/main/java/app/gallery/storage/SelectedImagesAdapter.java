/*
 * Shows the currently selected images as a list of thumbnails, each with a delete button. It
 * renders the list it was given, held by reference, so the caller changes that list and then calls
 * notifyDataSetChanged. Each bind loads the file through Glide, clears any selected state on the
 * row's views and attaches an ImageDeleteClickListener carrying the bound position.
 */
package app.gallery.storage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.talrivo.photoframes.editor.maker.R;

import java.io.File;
import java.util.List;

public class SelectedImagesAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<SelectedImage> images;
    public LayoutInflater inflater;
    public SelectedImagesListener listener = null;

    /**
     * Static nested class, so holders keep no reference to the adapter; the static getters just
     * return fields.
     */
    public static class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        public View deleteButton;
        public ImageView image;
        public RelativeLayout layout;

        public SelectedImageViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.selected_image_imageView);
            this.deleteButton = itemView.findViewById(R.id.selected_image_delete_imageView);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.selected_image_lyt);
        }

        public static ImageView getImage(SelectedImageViewHolder holder) {
            return holder.image;
        }

        public static View getDeleteButton(SelectedImageViewHolder holder) {
            return holder.deleteButton;
        }
    }

    public void setListener(SelectedImagesAdapterListener listener) {
    }

    public SelectedImagesAdapter(Context context, List<SelectedImage> photos) {
        this.images = photos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SelectedImageViewHolder(this.inflater.inflate(R.layout.selected_storage_image_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectedImageViewHolder holder = (SelectedImageViewHolder) viewHolder;
        SelectedImage image = this.images.get(position);
        RequestManager requestManager = Glide.with(this.context);
        File file = new File(image.path);
        RequestBuilder<Drawable> request = requestManager.asDrawable();
        request.load(file);
        request.centerCrop().into(SelectedImageViewHolder.getImage(holder));
        // Clearing the selected state on the button, image and layout keeps a recycled row from
        // showing a look left by an earlier item.
        SelectedImageViewHolder.getDeleteButton(holder).setSelected(false);
        SelectedImageViewHolder.getImage(holder).setSelected(false);
        holder.layout.setSelected(false);
        // The position is fixed at bind time, so positions stay current only because each removal
        // refreshes this adapter and rebinds.
        SelectedImageViewHolder.getDeleteButton(holder).setOnClickListener(new ImageDeleteClickListener(this, position, image));
    }
}

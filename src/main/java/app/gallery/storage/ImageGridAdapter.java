/*
 * Shows the images of the currently selected folder as a grid of square cards. Each bind starts a
 * Glide load whose listener hides the cell's loading indicator, shows a tick overlay in START mode
 * for images with a positive selection count, and attaches an ImageClickListener carrying the
 * position and that count. Selection state lives on the ImageItem objects and in the inherited
 * selected list, which the click and delete listeners change before asking this adapter to
 * refresh.
 */
package app.gallery.storage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;
import com.talrivo.photoframes.editor.maker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseImageAdapter<ImageGridAdapter.ImageViewHolder> {
    /**
     * Static, so positions added by clicks are shared by every instance of this adapter and kept
     * for as long as the class is loaded.
     */
    public static ArrayList<Integer> selectedIds = new ArrayList<>();
    public Context context;
    public LaunchScreen.PhotoSelectionMode displayMode;
    public LayoutInflater inflater;
    public ImageSelectionListener listener = null;
    /**
     * Read once at construction; every holder sizes its card from this value.
     */
    public final int screenWidth;

    public ImageGridAdapter(Context context, List<ImageFolder> folders, LaunchScreen.PhotoSelectionMode displayMode) {
        this.folders = folders;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.displayMode = displayMode;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setListener(ImageGridListener listener) {
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(this.inflater.inflate(R.layout.storage_individual_image_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // An empty folder list gives zero items, which keeps onBindViewHolder from indexing into
        // it; otherwise selectedFolderIndex must be a valid index into folders.
        return this.folders.size() == 0 ? 0 : this.folders.get(this.selectedFolderIndex).images.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id belongs to the slot rather than to the image in it.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageItem image = getSelectedFolderImages().get(position);
        File file = new File(image.path);
        RequestBuilder<Drawable> thumbRequestBuilder = Glide.with(this.context).load(file.getPath()).centerCrop();
        ThumbnailLoadListener thumbnailListener = new ThumbnailLoadListener(this, holder);
        // Replace any earlier listeners with the thumbnail one
        thumbRequestBuilder.listener(thumbnailListener);
        thumbRequestBuilder.into(ImageViewHolder.getImage(holder));
        // Zero or less means unselected; the value is also handed to the click listener as it
        // stands at bind time.
        int selectedImageIndex = image.selectionCount;
        // Outside START mode the overlay is left untouched, so a reused holder keeps its previous
        // background.
        if (this.displayMode == LaunchScreen.PhotoSelectionMode.START) {
            ImageViewHolder.getSelectedOverlay(holder).setBackgroundResource(selectedImageIndex <= 0 ? R.drawable.transparent_bg : R.drawable.ic_square_tick);
        }
        ImageViewHolder.getImage(holder).setOnClickListener(new ImageClickListener(this, position, image, selectedImageIndex));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView loadingImage;
        public CardView mCardView;
        public ImageView selectedOverlay;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.storage_images_imageView);
            this.selectedOverlay = (ImageView) itemView.findViewById(R.id.selected_storage_image_imageView);
            this.loadingImage = (ImageView) itemView.findViewById(R.id.loading_image_imageView);
            this.mCardView = (CardView) itemView.findViewById(R.id.storage_images_cardView);
            // Square cards a third of the screen wide, centred, with 10px margins; for example, a
            // 1080px-wide screen gives 360x360 cards.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageGridAdapter.this.screenWidth / 3, ImageGridAdapter.this.screenWidth / 3);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Margins are raw pixels, not scaled for screen density.
            params.setMargins(10, 10, 10, 10);
            this.mCardView.setLayoutParams(params);
        }

        public static ImageView getImage(ImageViewHolder holder) {
            return holder.image;
        }

        public static ImageView getSelectedOverlay(ImageViewHolder holder) {
            return holder.selectedOverlay;
        }
    }
}

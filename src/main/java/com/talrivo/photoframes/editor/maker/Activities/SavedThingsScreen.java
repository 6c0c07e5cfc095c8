/*
 * Lists every entry of one fixed folder on external storage in a two-column grid, newest first,
 * and lets the user share or delete each one. onCreate loads an interstitial ad and adds an
 * adaptive banner only when the network check passes. It then sets up the toolbar and calls
 * loadSavedThings to fill savedImagePaths before the empty-state check and the adapter read it.
 * The inner adapter binds each path to an item with Glide and hands itself and the position to
 * listener classes. Its showDeleteDialog removes an entry from MediaStore and from the shared
 * list, then refreshes the grid and the empty-state view.
 */
package com.talrivo.photoframes.editor.maker.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.ItemClickListener;
import app.ui.handlers.NoOpClickListener;
import app.ui.handlers.SavedThingsScreenHider;
import app.ui.handlers.ShareClickListener;
import app.ui.handlers.ShareOrAdClickListener;


import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talrivo.photoframes.editor.maker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Screen listing saved files from the Talrivo folder in a two-column grid, newest first, with
 * share and delete buttons on each item.
 */
public class SavedThingsScreen extends AppCompatActivity {
    /**
     * Interstitial ad created and given a load request as soon as the screen is created.
     */
    public InterstitialAd interstitialAd;
    /**
     * Resource display metrics, set in onCreate before the adapter is made; each view holder reads
     * widthPixels from here to size its image, so this must be set before any holder is created.
     */
    public DisplayMetrics displayMetrics;
    public RecyclerView savedImagesRecyclerView;
    /**
     * Absolute paths of the folder's entries, newest first; replaced by loadSavedThings and shrunk
     * by the delete dialog. The adapter indexes it directly, so a grid position is an index in
     * this list.
     */
    public ArrayList<String> savedImagePaths;
    public LinearLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_videos_activity);

        // The interstitial is requested whatever the connectivity, unlike the banner below.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        final RelativeLayout adView = (RelativeLayout) findViewById(R.id.ad_view_container);
        final TextView loadingAd = (TextView) findViewById(R.id.loading_ad);

        // Without a network the banner container is removed from the layout; otherwise an adaptive
        // banner is built in code and added to it.
        if (!LaunchScreen.isNetworkAvailable(this)) {
            adView.setVisibility(View.GONE);
        } else {
            AdView adView1 = new AdView(this);
            adView1.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adView.addView(adView1);

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts the screen width from pixels to density-independent units, which the
            // adaptive size call takes; for example 1080 px at density 2.625 gives 411.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView1.setAdSize(adSize);

            adView1.setAdListener(new SavedThingsScreenHider(this, loadingAd));
            adView1.loadAd(new AdRequest.Builder().build());

        }

        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.saved_images_activity_toolbar);
        setSupportActionBar(myChildToolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so these calls
        // depend on setSupportActionBar running first.
        getSupportActionBar().setTitle("Saved Things");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
        myChildToolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        displayMetrics = getResources().getDisplayMetrics();

        savedImagesRecyclerView = (RecyclerView) findViewById(R.id.saved_images_recyclerView);
        emptyLayout = (LinearLayout) findViewById(R.id.saved_images_empty_layout);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        savedImagesRecyclerView.setLayoutManager(layoutManager);

        // Must run before the size check and the adapter, which both read savedImagePaths; it
        // assigns a new list first, so the list is never null afterwards.
        loadSavedThings();

        // Only hidden here; with no entries the view keeps the visibility the layout gives it.
        if (savedImagePaths.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        }

        SavedImagesAdapter mAdapter = new SavedImagesAdapter();
        savedImagesRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and is routed to the same back handling
        // as the device back button.
        if (item.getItemId() == android.R.id.home)
            this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Goes through the dispatcher so any enabled back callbacks get the event before the
        // activity's default handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Rebuilds savedImagePaths from the folder; if the path is not a directory, or listFiles
     * returns null, the list stays empty.
     */
    public void loadSavedThings() {
        savedImagePaths = new ArrayList<>();
        // Nothing filters the listing by type, so subfolders and files alike end up in the list.
        File f = new File(Environment.getExternalStorageDirectory() + "/FrameStudio/Talrivo");

        if (f.isDirectory()) {
            final File[] files = f.listFiles();
            if (files == null) {
                return;
            }
            // newest first
            Arrays.sort(files, new Comparator<Object>() {
                // Orders by modified time, descending: a file changed at 2000 ms sorts before one
                // changed at 1000 ms. Equal times return 0, and Arrays.sort on objects is stable,
                // so such files keep their listFiles order.
                public int compare(Object o1, Object o2) {
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            for (File ff : files) {
                savedImagePaths.add(ff.getAbsolutePath());
            }
        }
    }

    /**
     * Grid adapter backed directly by the outer savedImagePaths list, so any change to that list
     * must be followed by a notify call.
     */
    public class SavedImagesAdapter extends RecyclerView.Adapter {

        /**
         * Inflater from the application context, created once per adapter.
         */
        public LayoutInflater inflater = LayoutInflater.from(SavedThingsScreen.this.getApplicationContext());
        // Outer screen, read by the item click listeners
        public final SavedThingsScreen savedThingsScreen = SavedThingsScreen.this;

        public SavedImagesAdapter() {
        }

        @Override
        public int getItemCount() {
            return savedImagePaths.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's layout attributes from XML are not
            // applied; the holder sets the image size itself.
            View view = inflater.inflate(R.layout.savedimage_item, null);

            SavedImageViewHolder viewHolder = new SavedImageViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SavedImageViewHolder holder1 = (SavedImageViewHolder) holder;

            // Descriptions number items from 1: position 0 reads "My Art 1".
            holder1.imageView.setContentDescription("My Art " + (position + 1));
            holder1.shareButton.setContentDescription("Share My Art " + (position + 1));
            holder1.deleteButton.setContentDescription("Delete My Art " + (position + 1));

            Glide.with(getApplicationContext()).load(savedImagePaths.get(position)).into(holder1.imageView);

            // Each listener gets this adapter and the position fixed at bind time;
            // notifyDataSetChanged after a delete rebinds the visible items, so their listeners
            // get current positions.
            holder1.shareButton.setOnClickListener(new ShareClickListener(this, position));

            holder1.deleteButton.setOnClickListener(new ItemClickListener(this, position));

            holder1.imageView.setOnClickListener(new ShareOrAdClickListener(this, position));

            holder1.shareButtonLayout.setOnClickListener(new NoOpClickListener(this));

        }


        public class SavedImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public RelativeLayout shareButtonLayout;
            public ImageButton shareButton;
            public ImageButton deleteButton;

            public SavedImageViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.saved_image_imageView);

                shareButtonLayout = (RelativeLayout) itemView.findViewById(R.id.share_saved_image_btn_lyt);
                shareButton = (ImageButton) itemView.findViewById(R.id.share_saved_image_btn);
                deleteButton = (ImageButton) itemView.findViewById(R.id.delete_saved_image_btn);

                // Square cells: width and height are both half the display width, so 1080 px gives
                // 540 by 540, matching the two columns.
                imageView.getLayoutParams().width = (displayMetrics.widthPixels / 2);
                imageView.getLayoutParams().height = (displayMetrics.widthPixels / 2);

            }

        }

        /**
         * Shows a confirmation dialog for the entry at position; nothing is removed unless OK is
         * tapped, and cancel or back only closes it.
         */
        public void showDeleteDialog(final int position) {
            final Dialog dialog = new Dialog(SavedThingsScreen.this, R.style.Theme_Dialog);
            // The window feature has to be requested before setContentView below, or the framework
            // throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().getAttributes().dimAmount = 0.9f;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.image_delete_conformation_dialog_layout);

            dialog.findViewById(R.id.image_delete_ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The MediaStore row is looked up by the path still held in the list, so this
                    // has to run before the entry is removed on the next line.
                    deleteFromMediaStore(getContentResolver(), new File(savedImagePaths.get(position)));
                    savedImagePaths.remove(position);
                    // A full refresh rather than a single-item removal notice, so every visible
                    // item is rebound with its shifted position.
                    notifyDataSetChanged();

                    // Unlike onCreate, this both hides and shows the empty view, so deleting the
                    // last entry reveals it.
                    if (savedImagePaths.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            dialog.findViewById(R.id.image_delete_cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // Removes the file's MediaStore entry; falls back to the absolute path when the canonical one matched nothing.
        public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            final Uri uri = MediaStore.Files.getContentUri("external");
            // Deletes rows of the external files table whose DATA column equals the path; result
            // is the number of rows removed.
            final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                // Retries only when the two paths differ, since the same query would match nothing
                // again.
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        }

    }
}

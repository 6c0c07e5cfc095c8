/*
 * Shows the device's images in a grid grouped by folder, with a slide-down folder list and a
 * horizontal strip of selected images, and opens Storychooser with a tapped image. onCreate writes
 * the START mode to the private "enumValue" file before setContentView, so the fragment in the
 * layout can read it while building its adapters. After setContentView it takes the fragment's
 * grid and folder adapters and installs the tap handler, which may show an interstitial before
 * navigating. It also installs the folder-click handler that switches the grid's folder. The strip
 * adapter is built on the grid adapter's selectedImages list, so both see the same selections.
 */
package com.talrivo.photoframes.editor.maker.CustomGallery;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.gallery.storage.CapturedPathState;
import app.gallery.storage.ImageGridAdapter;
import app.gallery.storage.ImageItem;
import app.gallery.storage.ImageSelectionListener;
import app.gallery.storage.SelectedImagesAdapter;
import app.gallery.storage.SelectedImagesListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;
import com.talrivo.photoframes.editor.maker.Activities.Storychooser;
import com.talrivo.photoframes.editor.maker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SnowStorageImagesSelectionScreen extends AppCompatActivity {
    /**
     * Static, so other classes can reach the strip without an instance; each onCreate replaces it
     * with a new adapter.
     */
    public static SelectedImagesAdapter selectedImagesAdapter;
    /**
     * Static view reference, reassigned in every onCreate; the lint warning about holding a view
     * statically is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    public static RecyclerView selectedImagesRecyclerView;
    public RelativeLayout foldersLayout;
    public RelativeLayout folderInnerLayout;
    public TextView selectedImagesText;
    public ListView foldersListView;
    public StorageImagesPickerFragment pickerFragment;
    public InterstitialAd interstitialAd;
    public RelativeLayout savedRelative;
    static ArrayList<Object> framesList = new ArrayList<>();
    ArrayList<String> framesFilePaths = new ArrayList<>();
    ArrayList<Integer> thumbs = new ArrayList<>();
    public int selectedIndex;
    /**
     * Width in pixels from the default display, read in onCreate; it sizes saved_relative as a
     * square.
     */
    public int screenWidth;
    public CapturedPathState stateHelper;
    /**
     * Taken from the intent extra "PHOTOSELECTIONACT"; if the extra is absent this is null, which
     * falls into the non-START branch and hides the strip.
     */
    public LaunchScreen.PhotoSelectionMode selectionMode;
    /**
     * The number of images in the selected-images strip.
     */
    public int selectedCount;

    /**
     * Loaded once in onCreate and reused on every open and close of the folder list.
     */
    public Animation slideDownAnimation, slideUpAnimation;
    public ImageGridAdapter imagesAdapter;

    public SnowStorageImagesSelectionScreen getActivityContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // An open folder list is closed first, so Back leaves the screen only when the list is not
        // VISIBLE; INVISIBLE here and GONE after a folder click both count as closed.
        if (foldersLayout.getVisibility() == View.VISIBLE)
            foldersLayout.setVisibility(View.INVISIBLE);
        else
            getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Shows the chosen position in a long toast; choosing nothing does nothing.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            Toast.makeText(SnowStorageImagesSelectionScreen.this,
                    " selected item position " + position, Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @SuppressLint("StringFormatMatches")
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // store the start mode so the picker fragment can read it back
        Context context = getActivityContext();
        // Always writes START, whatever mode arrived in the intent. The fragment reads this
        // "enumValue" file in its onCreateView, which runs inside setContentView below.
        ObjectOutputStream objectOut = null;
        try {
            FileOutputStream fileOut = context.openFileOutput("enumValue", MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(LaunchScreen.PhotoSelectionMode.START);
            // Flushes the written object to storage before the stream is closed in finally.
            fileOut.getFD().sync();

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream under it.
            if (objectOut != null)
                try {
                    objectOut.close();
                } catch (IOException ex) {
                }
        }
        // Inflating the layout creates the picker fragment, so every fragment lookup below must
        // come after this call.
        setContentView(R.layout.images_selection_activity);
        // The ad starts loading here so that it may already be loaded by the first image tap.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        savedRelative = findViewById(R.id.saved_relative);
        ImageView captureImage = findViewById(R.id.image_capture);
        ImageView blurImage = findViewById(R.id.blur_capture);
        // A square as wide as the screen, centered in its parent; on a 1080-pixel-wide display it
        // is 1080 by 1080.
        RelativeLayout.LayoutParams savedParams = new RelativeLayout.LayoutParams(screenWidth,
                screenWidth);
        savedParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        savedRelative.setLayoutParams(savedParams);

        File mPath = new File(getFilesDir(), ".temp.jpg");

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        folderInnerLayout = findViewById(R.id.storage_images_folder_inner_layout);
        ImageButton hiddenButton = findViewById(R.id.storage_images_hidden_btn);
        ImageButton backButton = findViewById(R.id.goto_back_activity_btn);
        RelativeLayout selectedImagesLayout = findViewById(R.id.selected_images_inner_layout);

        TextView titleText = findViewById(R.id.storage_images_textView);
        foldersListView = findViewById(R.id.storage_images_folders_ListView);
        foldersLayout = findViewById(R.id.storage_images_folders_ListView_layout);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_slide_down_animation);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_slide_up_animation);

        Intent intent = getIntent();
        selectionMode = (LaunchScreen.PhotoSelectionMode) intent.getSerializableExtra("PHOTOSELECTIONACT");

        // The up arrow marks the folder list as closed, and the title starts at "All Images" until
        // a folder is picked.
        hiddenButton.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        titleText.setText("All Images");
        folderInnerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the list, and the arrow icon and slide animation follow the new state: a
                // visible list slides up and hides, a hidden one slides down and shows.
                if (foldersLayout.getVisibility() == View.VISIBLE) {
                    hiddenButton.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    foldersLayout.startAnimation(slideUpAnimation);
                    foldersLayout.setVisibility(View.INVISIBLE);
                } else {
                    hiddenButton.setBackgroundResource(R.drawable.down_arrow_icon);
                    foldersLayout.startAnimation(slideDownAnimation);
                    foldersLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so an open folder list is closed first, as with the
                // hardware Back key.
                onBackPressed();
            }
        });

        // Used only by onSaveInstanceState and onRestoreInstanceState below.
        stateHelper = new CapturedPathState(getActivityContext());

        // The fragment's adapters exist only after its onCreateView, which ran during
        // setContentView above.
        pickerFragment = (StorageImagesPickerFragment) getSupportFragmentManager().findFragmentById(
                R.id.storage_images_fragment);
        selectedImagesText = findViewById(R.id.selected_images_textView);

        imagesAdapter = pickerFragment.getImageAdapter();
        // Replaces the grid adapter's listener field directly, so a tap in the grid calls
        // onImageClicked below.
        imagesAdapter.listener = new SelectionScreenClickListener() {
            @Override
            public void onImageClicked(final int position, final ImageItem image, int totalSelected, int limit) {
                // Goes up by one on every tap, including repeated taps on the same image.
                selectedCount++;

                final Intent storychooserIntent = new Intent(SnowStorageImagesSelectionScreen.this, Storychooser.class);
                // Storychooser receives the tapped image's path under the "imagepath" extra.
                storychooserIntent.putExtra("imagepath", image.path);
                // When an interstitial is loaded, navigation waits for its closing. Then a new ad
                // is requested as in onCreate, and Storychooser starts. Otherwise Storychooser
                // starts at once.
                if (interstitialAd.isLoaded()) {
                    // A new listener is set on each tap and replaces the one from an earlier tap.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            SnowStorageImagesSelectionScreen.this.startActivity(storychooserIntent);
                        }
                    });
                    // Navigation now waits for onAdClosed, so an ad that is shown but never closed
                    // keeps the user on this screen.
                    interstitialAd.show();
                } else {
                    SnowStorageImagesSelectionScreen.this.startActivity(storychooserIntent);
                }
            }
        };

        //initialize the selected images recycler view
        selectedImagesAdapter = new SelectedImagesAdapter(getActivityContext(),
                imagesAdapter.selectedImages);
        selectedImagesRecyclerView = findViewById(R.id.selected_images_recyclerView);

        // Horizontal and not reversed, so the first selected image sits at the left of the strip.
        LinearLayoutManager llm = new LinearLayoutManager(SnowStorageImagesSelectionScreen.this, LinearLayoutManager.HORIZONTAL, false);
        selectedImagesRecyclerView.setLayoutManager(llm);
        selectedImagesRecyclerView.setAdapter(selectedImagesAdapter);
        // Hands this activity to the strip's listener so delete clicks can reach the screen.
        selectedImagesAdapter.listener = new SelectedImagesDeleteListener(this);

        // initialize folders adapter of folders list view
        foldersListView.setAdapter(pickerFragment.getFolderAdapter());
        // Marks the first folder row as checked when the list is first shown.
        foldersListView.setItemChecked(0, true);

        foldersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The folder list and the grid are built on the same static folder list, so a row
                // position is also the grid's folder index and an index into images.
                pickerFragment.getImageAdapter().selectedFolderIndex = position;
                titleText.setText(""
                        + StorageImagesPickerFragment.images.get(position).folderName);
                pickerFragment.getImageAdapter().notifyDataSetChanged();
                // Uses GONE, not INVISIBLE; both count as closed for the toggle and for Back.
                foldersLayout.setVisibility(View.GONE);

                hiddenButton.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);

            }
        });

        // Uses the mode from the intent, while the fragment always reads START from the file
        // written above.
        if (selectionMode == LaunchScreen.PhotoSelectionMode.START) {
            selectedImagesLayout.setVisibility(View.VISIBLE);
        } else {
            selectedImagesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The helper restores its state before the framework restores the views.
        stateHelper.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        stateHelper.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    @SuppressLint("StringFormatMatches")
    public final void reset() {
    }

    /**
     * Tapping a grid image opens the frame chooser with it.
     */
    public interface SelectionScreenClickListener extends ImageSelectionListener {
        void onImageClicked(int position, ImageItem image, int totalSelected, int limit);
    }

    /**
     * The strip's listener; ImageDeleteClickListener reaches the screen through it.
     */
    public static class SelectedImagesDeleteListener implements SelectedImagesListener {
        /**
         * The screen instance given at construction, kept for the lifetime of this listener.
         */
        public final SnowStorageImagesSelectionScreen screen;

        public SelectedImagesDeleteListener(SnowStorageImagesSelectionScreen screen) {
            this.screen = screen;
        }
    }
}

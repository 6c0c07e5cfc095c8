/*
 * Shows a two-column grid of story frames. Each frame is a square card half the screen width,
 * holding a frame image drawn at AppConfig.frameAlpha and the photo from the "imagepath" extra.
 * onCreate reads the path, sets cellWidth and cellHeight, and only then attaches
 * StoryFrameAdapter, because binding needs the cell size. Each bind loads
 * AppConfig.frameImages[position] and calls applyFrameLayout, which writes the shared fields
 * marginLeft, marginTop, frameWidth, frameHeight and layoutParams, sizes the photo view and loads
 * the photo. Those fields are overwritten on every bind and hold only the last bound frame's
 * values. A card tap goes to OpenEditorClickListener with the adapter and the position.
 */
package com.talrivo.photoframes.editor.maker.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrivo.photoframes.editor.maker.AppConfig;
import app.ui.handlers.OpenEditorClickListener;
import app.ui.handlers.StorychooserHider;


import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talrivo.photoframes.editor.maker.R;

public class Storychooser extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Path from the launching intent's "imagepath" extra, loaded into the photo view of every
     * cell.
     */
    public String imagePath;
    public Intent intent;
    public DisplayMetrics displayMetrics;
    /**
     * Cell size in pixels, half the screen width for both values, so each cell is square.
     */
    public float cellWidth, cellHeight;
    /**
     * Each field first holds a fraction of the cell size, then is overwritten with that fraction
     * times the cell size, truncated to whole pixels.
     */
    public float marginLeft, marginTop;
    /**
     * Rebuilt by every applyFrameLayout case and given to one photo view, so it holds the last
     * bound frame's parameters.
     */
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Each field holds a fraction of the cell, then the scaled pixel size. It is truncated only
     * when the layout params are built.
     */
    public float frameWidth, frameHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storychooser);

        RelativeLayout adcontainer = (RelativeLayout) findViewById(R.id.ad_view_container);
        final TextView loadingtext = (TextView) findViewById(R.id.loading_ad);
        if (!LaunchScreen.isNetworkAvailable(Storychooser.this)) {
            adcontainer.setVisibility(View.GONE);

        } else {
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adcontainer.addView(adView);

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView.setAdSize(adSize);

            adView.setAdListener(new StorychooserHider( this, loadingtext));

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


        }
        //banner code end


        intent = getIntent();
        // The launching intent must carry extras with an "imagepath" string. getExtras() returns
        // null when the intent has no extras, and the chained getString then throws.
        imagePath = intent.getExtras().getString("imagepath");


        final View finish = findViewById(R.id.goto_back_activity_btn);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        displayMetrics = getResources().getDisplayMetrics();
        // The division is done on ints before widening to float. A 1080 or 1081 px wide screen
        // both give 540.
        cellWidth = displayMetrics.widthPixels / 2;
        cellHeight = displayMetrics.widthPixels / 2;


        // Two columns, matching the half-width cells.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        StoryFrameAdapter adapter = new StoryFrameAdapter();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    public class StoryFrameAdapter extends RecyclerView.Adapter {
        // Outer screen, read by the item click listeners
        public final Storychooser storychooser = Storychooser.this;

        public StoryFrameAdapter() {
            super();
            // Re-reads the outer screen's displayMetrics field, which every FrameViewHolder reads
            // to size its card.
            displayMetrics = getResources().getDisplayMetrics();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Each item view is inflated from the application context rather than the activity.
            Context c = getApplicationContext();
            View view = LayoutInflater.from(c).inflate(R.layout.story_frame_item, viewGroup, false);
            return new FrameViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            FrameViewHolder holder = (FrameViewHolder) viewHolder;
            ImageView mImage = holder.frameImage;
            Context c = getApplicationContext();
            // Frame art comes from AppConfig.frameImages at the same index that applyFrameLayout
            // uses. The placeholder shows while the image loads.
            Glide.with(c).load(AppConfig.frameImages[position]).placeholder(R.drawable.sticker_loading).into(mImage);
            // setImageAlpha takes 0 to 255, and the frame image is drawn at AppConfig.frameAlpha.
            holder.frameImage.setImageAlpha(AppConfig.frameAlpha);
            // The photo view is sized and placed for this frame's index before the photo load
            // starts.
            applyFrameLayout(position, holder.photoImage);

            // The listener receives the adapter, whose storychooser field gives it the screen,
            // plus the frame index.
            holder.cardView.setOnClickListener(new OpenEditorClickListener(this, position));

        }


        @Override
        public int getItemCount() {
            // The item count comes from AppConfig.frameImages, but applyFrameLayout places only
            // positions 0 to 29. Any higher position gets no photo.
            return AppConfig.frameImages.length;
        }

        /**
         * Each position is its own view type, so RecyclerView only recycles a holder into the same
         * position it was built for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the three views of one item and fixes the card's size when the holder is created.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {

            public ImageView frameImage, photoImage;
            public CardView cardView;

            public FrameViewHolder(View v) {


                super(v);
                frameImage = v.findViewById(R.id.frame);
                photoImage = v.findViewById(R.id.image);

                cardView = v.findViewById(R.id.card);
                // The card is a square half the screen width, using the same integer division as
                // cellWidth. For example, 1080 px gives 540 by 540.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 2, displayMetrics.widthPixels / 2);
                cardView.setLayoutParams(params);

            }
        }
    }

    // Places the photo inside the frame cell; margins and size are fractions of the cell size per frame
    public void applyFrameLayout(int frameNumber, ImageView imageView) {
        // Each case sets the frame's four fractions, scales them by the cell size, and builds the
        // params from the truncated width and height. For example, with a 540 px cell, case 1
        // gives a left margin of 180, a top margin of 45 and a size of 281 by 337, since 281.25
        // and 337.5 are truncated.
        switch (frameNumber) {

            // The photo fills the whole cell with no margin: 540 by 540 for a 540 px cell. Cases
            // 15 and 28 use the same values.
            case 0:
                marginLeft = 0f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = 1f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = 1f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;

            case 1:
                marginLeft = 0.3333333333f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = .08333333333f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .52083333f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .625f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 2:
                marginLeft = 0.4375f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = .25f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = 0.52083333f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .6875f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 3:

                marginLeft = .416666666666f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = .291666666f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .52083333f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .6875f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // With a 540 px cell: left 56.25 becomes 56, top 11.25 becomes 11, and the width 337.5
            // is truncated to 337.
            case 4:

                marginLeft = .104166664f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = .020833334f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .625f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .8333333f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 5:

                marginLeft = .25f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0.041666668f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .6666667f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .875f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // Cases 6 and 7 use identical values. Case 5 differs only in its narrower width
            // fraction.
            case 6:

                marginLeft = .25f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0.041666668f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .7083333f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .875f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 7:

                marginLeft = .25f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0.041666668f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .7083333f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .875f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 8:

                marginLeft = .35416666f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0.0625f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .625f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .875f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // With a 540 px cell: left 5, top 56, and a size of 483 by 393 after the 483.75 and
            // 393.75 products are truncated.
            case 9:

                marginLeft = .010416667f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = .104166664f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .8958333f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .7291667f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 10:

                marginLeft = .020833334f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = 0.6666667f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .7291667f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 11:

                marginLeft = .020833334f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .7083333f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .7291667f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 12:

                marginLeft = .0625f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = .104166664f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .7916667f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .7291667f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 13:

                marginLeft = .41666666f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .5625f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .6875f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 14:

                marginLeft = .0625f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = .16666667f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .7916667f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .625f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 15:

                marginLeft = 0f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = 1f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = 1f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // Cases 16, 17 and 18 share the same placement and size.
            case 16:

                marginLeft = .16666667f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0.0625f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .6041667f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .8333333f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 17:

                marginLeft = .16666667f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0.0625f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .6041667f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .8333333f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 18:

                marginLeft = .16666667f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0.0625f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .6041667f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .8333333f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // With a 540 px cell: left 135, top 0, and a size of 371 by 528, since 371.25 and
            // 528.75 are truncated.
            case 19:

                marginLeft = 0.25f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = 0.6875f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .9791667f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 20:

                marginLeft = 0.14583333f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .6458333f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .9791667f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 21:

                marginLeft = 0f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .6875f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .9791667f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // With a 540 px cell: a 405 by 506 photo at the top-left corner, since 506.25 is
            // truncated.
            case 22:

                marginLeft = 0f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .75f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .9375f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 23:

                marginLeft = .104166664f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = .0625f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .75f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = .8333333f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // Cases 24 and 25 are identical: three quarters of the cell wide, full height, at the
            // top-left corner.
            case 24:

                marginLeft = 0f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .75f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = 1f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 25:

                marginLeft = 0f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .75f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = 1f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // The only difference from case 24 is the left margin, a sixth of the cell.
            case 26:

                marginLeft = .16666667f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .75f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = 1f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // Cases 27 and 29 are identical. With a 540 px cell, the left margin 67.5 becomes 67
            // and the photo is 405 by 540.
            case 27:

                marginLeft = .125f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .75f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = 1f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 28:

                marginLeft = 0f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = 1f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = 1f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 29:

                marginLeft = .125f;
                marginLeft = (int) (marginLeft * cellWidth);
                marginTop = 0f;
                marginTop = (int) (marginTop * cellHeight);
                frameWidth = .75f;
                frameWidth = cellWidth * frameWidth;
                frameHeight = 1f;
                frameHeight = cellHeight * frameHeight;

                layoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            // Returns before setMargins, setLayoutParams and the Glide load, so this view keeps
            // its inflated layout params and is given no photo.
            default:
                return;
        }
        // Only the left and top margins place the photo; the right and bottom margins are zero.
        // The casts change nothing, since both margins were already truncated.
        layoutParams.setMargins((int) marginLeft, (int) marginTop, 0, 0);
        imageView.setLayoutParams(layoutParams);
        // Each bind starts its own load of the same imagePath into this cell's photo view.
        Glide.with(getApplicationContext()).load(imagePath).into(imageView);
    }


}

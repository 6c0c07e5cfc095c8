/*
 * Builds a photo-frame editing screen: the frame chosen by the incoming "position" extra is drawn
 * over the photo at "imagepath" on a square canvas. A separate overlay layer holds text and image
 * stickers that the user adds and styles. A sticker's visible border serves as the selection
 * state: clearBorders deselects everything, and the color bar and text options act only on the
 * sticker whose border is showing. On "next", the canvas and the sticker layer are captured as
 * bitmaps and merged into one, and the result is saved as a JPEG. The sharing screen then opens
 * with the saved file's path. Banner, native and interstitial ads are requested in onCreate, and
 * the interstitial, when loaded, delays both the next and the exit flows until it is closed.
 */
package com.talrivo.photoframes.editor.maker.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivo.photoframes.editor.maker.AppConfig;
import com.talrivo.photoframes.editor.maker.NativeAdHolder;
import com.talrivo.photoframes.editor.maker.R;
import com.talrivo.photoframes.editor.maker.ScaleDetector;
import com.talrivo.photoframes.editor.maker.Vector2D;
import com.talrivo.photoframes.editor.maker.stickers.StickerImageView;
import com.talrivo.photoframes.editor.maker.stickers.StickerInfo;
import com.talrivo.photoframes.editor.maker.stickers.StickerTextView;
import com.talrivo.photoframes.editor.maker.stickers.TextInfo;

import app.ui.handlers.ColorOptionClickListener;
import app.ui.handlers.MainActivityHider;

import com.photo.frame.touch.FrameTouchHelper;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Implements both sticker listener interfaces so that every sticker added to stickerLayout reports
 * its touches, edits and deletions back to this activity. Only onTouchDown, onEdit and onDelete
 * change the UI; the other callbacks are left empty.
 */
public class MainActivity extends AppCompatActivity implements StickerTextView.OnTextStickerListener, StickerImageView.OnStickerListener {
    /**
     * Tab labels for the text options panel; whichever tab is selected is tinted with the accent
     * color and the other two are set to white.
     */
    public TextView fontsTab, colorsTab, gradientsTab;
    /**
     * colorMode is set to "colored" just before an image sticker is added; textBackground and
     * fontName are copied into every new TextInfo in showTextDialog.
     */
    public String colorMode,textBackground,fontName;
    /**
     * captureView is the square canvas holding the photo and frame; stickerLayout holds the
     * sticker views and is captured on its own, then drawn over the canvas bitmap when saving.
     */
    public RelativeLayout captureView, stickerLayout;
    /**
     * Loaded in onCreate and requested again after each close, so a later next or exit tap can
     * show a fresh ad.
     */
    public InterstitialAd interstitialAd;
    public LinearLayout textOptionsLayout;
    public FloatingActionMenu footerMenu;
    public RecyclerView fontsRecyclerView;
    /**
     * Built by applyFrame for the selected frame index, then given the left and top margins that
     * place the photo inside the frame.
     */
    public RelativeLayout.LayoutParams frameLayoutParams;
    /**
     * Recolors the currently selected text sticker; it is shown only while the Colors tab is
     * active.
     */
    public ColorSeekBar colorSeekBar;
    /**
     * Defaults from the constructor; each new text sticker copies these values into its TextInfo.
     */
    public int textOpacity, textColor, colorIndex, fontIndex;
    public float letterSpacing;
    public Intent intent;
    public int position;
    public String imagePath;
    /**
     * screenHeight is set equal to screenWidth in onCreate, so the canvas is square and every
     * fraction in applyFrame is really a fraction of the screen width.
     */
    public float screenWidth, screenHeight, frameMarginTop, frameMarginLeft, frameWidth, frameHeight;
    /**
     * frameImageView shows the frame drawable at AppConfig.frameAlpha; photoImageView holds the
     * user photo and is the view that applyFrame places and makes touchable.
     */
    public ImageView frameImageView, photoImageView;
    /**
     * Sets the text defaults before onCreate runs: opacity 100, white text, first font and color
     * index, no letter spacing, and the font file copied into new text stickers.
     */
    public MainActivity() {
        textOpacity = 100;
        textColor = Color.parseColor("#ffffff");
        fontIndex = 0;
        colorIndex = 0;
        letterSpacing = 0;
        textBackground = "0";
        fontName = "font01.ttf";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.main_activity);


        // The launching intent must carry extras; getExtras() returns null otherwise, and the next
        // two lines would throw.
        intent = getIntent();

        // position indexes AppConfig.frameImages and selects the case in applyFrame, so it must
        // lie within that array's range.
        position = intent.getExtras().getInt("position");
        imagePath = intent.getExtras().getString("imagepath");
        frameImageView = (ImageView) findViewById(R.id.frame_iv);
        photoImageView = (ImageView) findViewById(R.id.image);
        frameImageView.setImageResource(AppConfig.frameImages[position]);
        // Applies the configured alpha to the frame image, which lets the photo underneath show
        // through by that amount.
        frameImageView.setImageAlpha(AppConfig.frameAlpha);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Only the display width is used; the canvas is a square of that width regardless of the
        // screen height.
        screenWidth = displayMetrics.widthPixels;
        // Forcing height to width keeps applyFrame's height fractions consistent with the square
        // canvas set up further down.
        screenHeight = screenWidth;

        // Must run after screenWidth and screenHeight are set, because applyFrame reads both to
        // compute the photo's margins and size.
        applyFrame(position, photoImageView);
        //ad view container
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_view_container);
        // The loading label is handed to the banner's listener together with this activity.
        TextView textViewLoadingAd = (TextView) findViewById(R.id.loading_ad);
        //check connection
        boolean isConnected = LaunchScreen.isNetworkAvailable(MainActivity.this);
        // Without a network connection the whole ad container is hidden and no banner is
        // requested.
        if (!isConnected) {
            adContainer.setVisibility(View.GONE);
        } else {

            //banner
            AdView mAdView = new AdView(this);
            // The banner is created in code and added to the container before its size is set,
            // because the adaptive size depends on the screen width measured next.
            mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainer.addView(mAdView);

            // Adaptive banner size for the current screen width
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Adaptive banners take their width in dp, so the pixel width is divided by the
            // density; for example, 1080 px at density 2.625 gives 411 dp after truncation.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            mAdView.setAdSize(adSize);
            // MainActivityHider receives this activity and the loading label as the banner's ad
            // listener.
            mAdView.setAdListener(new MainActivityHider(MainActivity.this, textViewLoadingAd));

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        //native ad unit
        if (LaunchScreen.nativeAds != null && LaunchScreen.nativeAds.size() > 0) {
            // Random.nextInt(n) returns a value from 0 to n-1 and throws when n is 0; the guard
            // above ensures the list is non-empty.
            int index = new Random().nextInt(LaunchScreen.nativeAds.size());
            NativeAdHolder promoAd = LaunchScreen.nativeAds.get(index);
            RelativeLayout unifiedContainer = (RelativeLayout) findViewById(R.id.unifiedLayout);
            UnifiedNativeAd nativeAd = promoAd.nativeAd;
            // Fills the on-screen container using the templatead1 layout; showExitDialog uses
            // populateNativeAd with templatead for its own container.
            populateNativeAdAlt(unifiedContainer, nativeAd);
        }

        //interstitial
        interstitialAd = new InterstitialAd(this);
        // The interstitial is requested on every start of this screen, whether or not a network
        // connection was found above.
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        captureView = (RelativeLayout) findViewById(R.id.captureView);
        // Sizes the canvas to screenWidth by screenWidth and centers it in its parent, so it
        // matches the square space applyFrame lays out.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) screenWidth, (int) screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        captureView.setLayoutParams(params);


        // Tapping empty canvas space deselects every sticker and swaps the text options panel back
        // out for the footer menu.
        captureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBorders();
                textOptionsLayout.setVisibility(View.GONE);
                footerMenu.setVisibility(View.VISIBLE);
            }
        });

        //bottom buttons
        ImageView downArrowButton = (ImageView) findViewById(R.id.down_btn);
        // Looked up here but wired further down through findViewById(R.id.add_sticker); the same
        // applies to textButton and R.id.add_text.
        FloatingActionButton stickerButton = (FloatingActionButton) findViewById(R.id.add_sticker);
        FloatingActionButton textButton = (FloatingActionButton) findViewById(R.id.add_text);

        // stickerLayout must be assigned before any listener that calls clearBorders can fire,
        // since clearBorders iterates its children.
        stickerLayout = (RelativeLayout) findViewById(R.id.stickerviewlayout);
        footerMenu = (FloatingActionMenu) findViewById(R.id.footer);
        colorSeekBar = (ColorSeekBar) findViewById(R.id.text_color_seekbar);

        ImageButton backBtn = (ImageButton) findViewById(R.id.goto_back_activity_btn);
        // The on-screen back button follows the same path as the system back key, including the
        // exit dialog.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout nextBtn = (LinearLayout) findViewById(R.id.goto_next_activity_btn);


        fontsTab = (TextView) findViewById(R.id.txt_fonts_lyt);
        colorsTab = (TextView) findViewById(R.id.txt_colors_lyt);
        gradientsTab = (TextView) findViewById(R.id.txt_gradients_lyt);
        fontsRecyclerView = (RecyclerView) findViewById(R.id.fonts_recyclerView);
        textOptionsLayout = (LinearLayout) findViewById(R.id.text_options_lyt);

        // The Fonts tab starts highlighted to match the Fonts adapter installed two lines below.
        fontsTab.setTextColor(getResources().getColor(R.color.colorAccent));

        // A horizontal list is used for every tab's options; each tab click installs a new layout
        // manager and adapter.
        fontsRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
        fontsRecyclerView.setAdapter(new StyleAdapter(this, "Fonts"));

        // Produces the final image: deselect stickers, capture both layers, merge them, save the
        // result, then move on to the sharing screen.
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Borders are hidden first so that selection outlines are not drawn into the
                // captured bitmaps.
                clearBorders();
                // captureLayout returns a mutable copy, which is required because a Canvas is
                // constructed on this bitmap next.
                Bitmap captureViewBitmap = captureLayout(captureView);
                Bitmap captureStickerViewBitmap = captureLayout(stickerLayout);

                // Drawing the sticker bitmap at 0,0 aligns its top-left corner with the canvas
                // bitmap's top-left corner.
                Canvas canvas1 = new Canvas(captureViewBitmap);
                canvas1.drawBitmap(captureStickerViewBitmap, 0, 0, null);
                // saveBitmap returns the absolute path of the written JPEG, or null when the write
                // failed.
                final String path = saveBitmap(captureViewBitmap);
                if (path == null) {
                    Toast.makeText(MainActivity.this, "Could not save the image.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // When an interstitial is loaded, navigation waits for its closing, which also
                // requests a new ad first. Otherwise the sharing screen opens at once. Both
                // branches finish this screen.
                if (interstitialAd.isLoaded()) {
                    // The interstitial listener is replaced each time it is shown; showExitDialog
                    // sets its own before showing, so whichever flow shows the ad last decides
                    // what happens when it closes.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent i = new Intent(MainActivity.this, SharingScreen.class);
                            // The extra "path" carries the absolute path returned by saveBitmap.
                            i.putExtra("path", path);
                            startActivity(i);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent i = new Intent(MainActivity.this, SharingScreen.class);
                    i.putExtra("path", path);
                    startActivity(i);
                    finish();
                }
            }
        });

        // The down arrow also routes through onBackPressed, so it closes the text options or the
        // menu before offering to exit.
        downArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The bar spans positions 0 to 100 over the colors in R.array.material_colors, starting at
        // position 0.
        colorSeekBar.setMaxPosition(100);
        colorSeekBar.setColorSeeds(R.array.material_colors);
        colorSeekBar.setColorBarPosition(0);
        colorSeekBar.setBarHeight(10);
        colorSeekBar.setThumbHeight(15);
        // Applies the chosen color to text stickers whose border is visible; unselected stickers
        // and image stickers are left alone.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int position, int value, int mColor) {

                int childCount = stickerLayout.getChildCount();
                // Every child is checked, so if more than one text sticker had its border visible,
                // all of them would be recolored.
                for (int i = 0; i < childCount; i++) {
                    View child = stickerLayout.getChildAt(i);
                    if (child instanceof StickerTextView) {
                        StickerTextView txtObj = (StickerTextView) child;
                        boolean isVisible = txtObj.getBorderVisibility();
                        if (isVisible) {
                            txtObj.setTextColor(mColor);
                        }
                    }
                }
            }
        });

        // Rebuilding the adapter creates a new StyleAdapter whose selectedPosition starts at -1,
        // so any highlight from before is dropped.
        fontsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontsTab.setTextColor(getResources().getColor(R.color.colorAccent));
                colorsTab.setTextColor(getResources().getColor(R.color.white));
                gradientsTab.setTextColor(getResources().getColor(R.color.white));

                fontsRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                fontsRecyclerView.setAdapter(new StyleAdapter(MainActivity.this, "Fonts"));
                colorSeekBar.setVisibility(View.GONE);
                fontsRecyclerView.setVisibility(View.VISIBLE);
            }
        });

        // The Colors tab shows the color bar and hides the list, although a "Color" adapter is
        // still installed on the hidden list.
        colorsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontsTab.setTextColor(getResources().getColor(R.color.white));
                colorsTab.setTextColor(getResources().getColor(R.color.colorAccent));
                gradientsTab.setTextColor(getResources().getColor(R.color.white));
                fontsRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                fontsRecyclerView.setAdapter(new StyleAdapter(MainActivity.this, "Color"));
                colorSeekBar.setVisibility(View.VISIBLE);
                fontsRecyclerView.setVisibility(View.GONE);
            }
        });

        // The Gradients tab shows the list of gradient previews and hides the color bar, like the
        // Fonts tab.
        gradientsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontsTab.setTextColor(getResources().getColor(R.color.white));
                colorsTab.setTextColor(getResources().getColor(R.color.white));
                gradientsTab.setTextColor(getResources().getColor(R.color.colorAccent));
                fontsRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                fontsRecyclerView.setAdapter(new StyleAdapter(MainActivity.this, "Gradient"));
                colorSeekBar.setVisibility(View.GONE);
                fontsRecyclerView.setVisibility(View.VISIBLE);
            }
        });

        // Deselects stickers and closes the menu with animation; the text dialog opens 1000 ms
        // later, with the footer hidden at that moment.
        findViewById(R.id.add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBorders();
                if (footerMenu.isOpened()) {
                    footerMenu.close(true);
                }

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerMenu.setVisibility(View.GONE);
                        // An empty string opens the dialog with a blank field.
                        showTextDialog("");
                    }
                }, 1000);
            }
        });
        // Opens the sticker picker after the same 1000 ms delay; request code 303 is the one
        // onActivityResult checks.
        findViewById(R.id.add_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBorders();
                if (footerMenu.isOpened()) {
                    footerMenu.close(true);
                }
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(MainActivity.this, StickersScreen.class);
                        startActivityForResult(i, 303);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Inflates templatead1 and binds the native ad's headline, body, call to action and icon into
     * it, then registers the ad and adds the view to the container. A missing body or call to
     * action is made INVISIBLE, which keeps its space; a missing icon is made GONE. Any exception
     * is printed, and because addView is the last step, the container is then left without the ad
     * view.
     */
    public void populateNativeAdAlt(final RelativeLayout unifiedContainer, final UnifiedNativeAd nativeAd) {
        try {
            View view = getLayoutInflater().inflate(R.layout.templatead1, null);
            // The inflated root is expected to contain a UnifiedNativeAdView with id
            // ad_unifiedAdView; the cast throws otherwise, which the catch below absorbs.
            final UnifiedNativeAdView adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_unifiedAdView);
            final MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            // The media view must be registered with the ad view so the SDK can render the ad's
            // main media into it.
            adView.setMediaView(mediaView);
            // Keeps image children within their own bounds
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // Asset views are registered before their contents are set, because the getters used
            // below return these same registered views.
            adView.setHeadlineView(adView.findViewById(R.id.ad_title));
            adView.setBodyView(adView.findViewById(R.id.ad_description));
            adView.setCallToActionView(adView.findViewById(R.id.ad_action));
            adView.setIconView(adView.findViewById(R.id.ad_image));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            // The body is optional in a native ad, so the null case is handled instead of setting
            // null text.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            // When the ad has no icon the icon view is removed from the layout.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // setNativeAd is called after all assets are filled in, tying the ad object to the
            // populated view.
            adView.setNativeAd(nativeAd);
            // The view is added to the container only after everything succeeded.
            unifiedContainer.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deselects everything first; only when the touched view is an image sticker is its border
     * turned back on and the footer shown, so a touched text sticker ends up deselected here.
     */
    @Override
    public void onTouchDown(View view) {
        clearBorders();
        if (view instanceof StickerImageView) {
            clearBorders();
            ((StickerImageView) view).setBorderVisibility(true);

            showFooter();
        }
    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    /**
     * Only text stickers open the text options panel on edit; an edit on an image sticker changes
     * nothing here.
     */
    @Override
    public void onEdit(View view) {
        if (view instanceof StickerTextView) {
            showTextOptions();
        }
    }

    /**
     * After a sticker is removed, the footer menu returns and the text options panel is hidden.
     */
    @Override
    public void onDelete(View view) {
        showFooter();
    }

    /**
     * The scale and rotate callbacks below need no response from this activity.
     */
    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    // Contains main logic for moving, scaling and rotating the view
    public class MultiTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

        /**
         * These three flags gate rotation, translation and scaling separately; turning off
         * translation also makes onTouch return true before it tracks pointers.
         */
        public boolean isRotateEnabled = true;
        public boolean isTranslateEnabled = true;
        public boolean isScaleEnabled = true;
        /**
         * Bounds for the cumulative scale of a view; applyTransform clamps every result into 0.1
         * to 10.
         */
        public float minimumScale = 0.1f;
        public float maximumScale = 10.0f;
        /**
         * Touch position at the last down or pointer switch, in the touched view's own
         * coordinates.
         */
        public float lastX, lastY;
        /**
         * Id of the finger driving the drag; INVALID_POINTER_ID means no drag is in progress.
         */
        public int activePointerId = MotionEvent.INVALID_POINTER_ID;
        /**
         * Receives every event in onTouch; its isInProgress field decides whether gestures and
         * dragging are processed.
         */
        public ScaleDetector scaleDetector;
        public GestureDetector gestureDetector;
        /**
         * Set by the scale listener to the view being pinched.
         */
        public View touchedView = null;

        /**
         * Creates the scale detector with a new ScaleListener and a gesture detector that reports
         * to this listener; the context argument is not used by this constructor.
         */
        public MultiTouchListener(Context context) {
            scaleDetector = new ScaleDetector(new ScaleListener());
            gestureDetector = new GestureDetector(this);
            gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    // Returning true reports confirmed single taps as handled by the double-tap
                    // listener.
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent motionEvent) {

                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    }

                    return false;
                }
            });
        }

        /**
         * Each of these gesture callbacks returns false or does nothing, so the gesture detector
         * reports these gestures as not consumed.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        // Information about where, how and by how much should be transformed.
        public class TransformInfo {
            /**
             * Offset of the gesture focus from where the gesture began, in the view's own
             * coordinates.
             */
            public float deltaX;
            public float deltaY;
            /**
             * Factor applied to the view's current scale; 1 leaves it unchanged.
             */
            public float deltaScale;
            /**
             * Rotation in degrees added to the view's current rotation.
             */
            public float deltaAngle;
            /**
             * Point in the view to scale and rotate around; applyTransform moves the pivot here
             * without shifting the view.
             */
            public float pivotX;
            public float pivotY;
            public float minimumScale;
            public float maximumScale;
        }

        /**
         * Handles one touch event: clears sticker borders, feeds the scale detector, and passes
         * the event to the gesture detector only when no pinch is active. A single finger then
         * drags the view through translateBy, and pointer ids are tracked so that a lifted finger
         * hands the drag to the remaining one. If nothing has consumed the event by the end, it is
         * passed to the scale detector once more and that result is returned.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            clearBorders();
            scaleDetector.onTouchEvent(view, event);
            boolean eventProceed = scaleDetector.isInProgress;
            if (!eventProceed)
                eventProceed = gestureDetector.onTouchEvent(event);
            if (!isTranslateEnabled)
                return true;

            int action = event.getAction();
            int pointerIndex;
            // Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP events for any
            // finger reach the matching case.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // The first finger becomes the active pointer, and its position is the
                    // reference for later moves.
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // findPointerIndex returns -1 when the tracked finger is no longer in the
                    // event, in which case the move is ignored.
                    pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);

                        // Calculate the distance moved
                        float dx = x - lastX;
                        // lastX and lastY are not updated on move: getX and getY are relative to
                        // the view, and translateBy moves the view along with the finger, so the
                        // offset from the down point is the distance still to move. For example,
                        // down at x 50 and a move event at x 60 gives dx 10.
                        float dy = y - lastY;

                        // While pinching, the scale listener moves the view itself, so a drag here
                        // would move it twice.
                        if (!scaleDetector.isInProgress) {
                            translateBy(view, dx, dy);
                        }


                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Extracts which finger went up; for pointer index 1 the action is 0x0106, and
                    // (0x0106 & 0xff00) >> 8 gives 1.
                    int pointerID = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerID);
                    if (pointerId == activePointerId) {
                        // This hand-off assumes two fingers: if index 0 lifted, index 1 takes
                        // over, otherwise index 0 does.
                        int newPointerIndex = pointerID == 0 ? 1 : 0;
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    // Cancel and up both end the drag, so a later move without a fresh down finds
                    // no pointer and is ignored.
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
            }
            if (!eventProceed)
                eventProceed = scaleDetector.onTouchEvent(view, event);
            return eventProceed;
        }

        /**
         * Maps the offset through the view's matrix so that a move measured in the view's scaled
         * and rotated frame becomes the right shift in its parent. For example, at scale 2 a 10 px
         * local offset moves the view 20 px; at 90 degrees of rotation (10, 0) becomes (0, 10).
         */
        public final void translateBy(View view, float amountX, float amountY) {
            float[] mapPoints = new float[]{amountX, amountY};
            view.getMatrix().mapVectors(mapPoints);
            view.setTranslationX(view.getTranslationX() + mapPoints[0]);
            view.setTranslationY(view.getTranslationY() + mapPoints[1]);
        }

        /**
         * Applies one step of a pinch: move the pivot, translate, scale within the bounds, then
         * rotate with wraparound. Moving the pivot happens first because scaling and rotation act
         * around it.
         */
        public final void applyTransform(View view, TransformInfo info) {
            // Move the pivot to pivotX and pivotY while keeping the view in place
            float px = info.pivotX;
            float py = info.pivotY;
            if (view.getPivotX() != px || view.getPivotY() != py) {
                // Records where the view's local origin lands in the parent before the pivot
                // changes.
                float[] mappedPoints = new float[]{0, 0};
                Matrix m = view.getMatrix();
                m.mapPoints(mappedPoints);
                view.setPivotX(px);
                view.setPivotY(py);
                float[] finalPoints = new float[]{0, 0};
                m = view.getMatrix();
                m.mapPoints(finalPoints);
                // Changing the pivot alone would shift a scaled or rotated view, so the origin's
                // displacement is subtracted from the translation; for example, if the origin
                // moved 12 px right, translationX drops by 12.
                view.setTranslationX(view.getTranslationX() - (finalPoints[0] - mappedPoints[0]));
                view.setTranslationY(view.getTranslationY() - (finalPoints[1] - mappedPoints[1]));
            }

            // Translate it by deltaX and deltaY around pivot
            translateBy(view, info.deltaX, info.deltaY);

            // Scale it around pivot
            float finalScaleX = view.getScaleX() * info.deltaScale;
            // Clamps the product into the bounds; a view at scale 9 pinched by 1.5 would reach
            // 13.5 and is held at 10.
            finalScaleX = Math.max(info.minimumScale, Math.min(info.maximumScale, finalScaleX));
            view.setScaleX(finalScaleX);
            // Y copies X, so scaling stays uniform and the aspect ratio is preserved.
            view.setScaleY(finalScaleX);

            // Rotate it around pivot
            float rotation = view.getRotation() + info.deltaAngle;
            // Keeps rotation within -180 to 180; 170 plus 20 gives 190, which becomes -170.
            if (rotation > 180) {
                rotation -= 360;
            } else if (rotation < -180) {
                rotation += 360;
            }
            view.setRotation(rotation);
        }


        //Class to handle Scale events

        public class ScaleListener extends ScaleDetector.ScaleListener {
            /**
             * Focus point at the start of the pinch, used as the pivot and as the origin for
             * deltaX and deltaY.
             */
            public float pivotX;
            public float pivotY;
            /**
             * Finger-to-finger vector at the start of the pinch; onScale does not update it, so it
             * keeps that starting value for the whole gesture.
             */
            public Vector2D prevSpanVector = new Vector2D();

            /**
             * Records the pinch focus as the pivot and copies the starting span vector; returning
             * true lets the pinch proceed.
             */
            @Override
            public boolean onScaleBegin(View view, ScaleDetector detector) {
                touchedView = view;
                pivotX = detector.focusX;
                pivotY = detector.focusY;
                prevSpanVector.set(detector.currentSpanVector);
                return true;
            }

            /**
             * Builds a TransformInfo from the detector's current state, honoring the enable flags,
             * and applies it to the pinched view.
             */
            @Override
            public boolean onScale(View view, ScaleDetector detector) {
                touchedView = view;
                TransformInfo info = new TransformInfo();
                float scaleFactor;
                if (isScaleEnabled) {
                    // The scale factor is computed lazily from the current and previous finger spans
                    if (detector.scaleFactor == -1.0f) {
                        if (detector.currentSpan == -1.0f) {
                            float spanX = detector.currFingerDiffX;
                            float spanY = detector.currFingerDiffY;
                            detector.currentSpan = (float) Math.sqrt(spanY * spanY + spanX * spanX);
                        }
                        float currentSpan = detector.currentSpan;
                        if (detector.previousSpan == -1.0f) {
                            float spanX = detector.prevFingerDiffX;
                            float spanY = detector.prevFingerDiffY;
                            detector.previousSpan = (float) Math.sqrt(spanY * spanY + spanX * spanX);
                        }
                        detector.scaleFactor = currentSpan / detector.previousSpan;
                    }
                    scaleFactor = detector.scaleFactor;
                } else {
                    // With scaling off, a factor of 1 leaves the size unchanged while rotation and
                    // translation can still apply.
                    scaleFactor = 1.0f;
                }
                info.deltaScale = scaleFactor;
                // The angle is measured from the span vector recorded at onScaleBegin to the
                // current one.
                info.deltaAngle = isRotateEnabled ? Vector2D.getAngle(prevSpanVector, detector.currentSpanVector) : 0.0f;
                // The translation is the focus's offset from where the pinch began, so dragging
                // with two fingers also moves the view.
                info.deltaX = isTranslateEnabled ? detector.focusX - pivotX : 0.0f;
                info.deltaY = isTranslateEnabled ? detector.focusY - pivotY : 0.0f;
                info.pivotX = pivotX;
                info.pivotY = pivotY;
                info.minimumScale = minimumScale;
                info.maximumScale = maximumScale;
                applyTransform(view, info);
                return false;
            }
        }

    }

    /**
     * Renders the layout through its drawing cache and returns a mutable ARGB_8888 copy. The copy
     * is needed because disabling the cache afterwards releases the cached bitmap, and a mutable
     * one is needed because a Canvas is drawn on it later.
     */
    public Bitmap captureLayout(RelativeLayout layout) {
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        Bitmap bitmap = layout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        layout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under a fixed folder on external storage,
     * creating the folder when missing. The file name is the current time in milliseconds. When
     * the write fails, the error is logged, the partial file is deleted and null is returned.
     */
    public final String saveBitmap(Bitmap bm) {
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + "/FrameStudio/Talrivo");
        // The result of mkdirs is not checked; if the folder cannot be created, opening the stream
        // fails and the catch returns null.
        sdCardDirectory.mkdirs();

        // Naming by milliseconds makes a repeated save produce a new file; a name that already
        // exists is deleted just below before writing.
        File image = new File(sdCardDirectory, System.currentTimeMillis() + ".jpg");
        if (image.exists()) {
            image.delete();
        }
        // try-with-resources closes the stream before the catch runs, so the partial file can then
        // be deleted.
        try (FileOutputStream outStream = new FileOutputStream(image)) {
            // compress returns false instead of throwing when encoding fails, so that case is
            // turned into an IOException to reach the same cleanup.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                throw new IOException("JPEG not written: " + image);
            }
            outStream.flush();

        } catch (Exception e) {
            e.printStackTrace();
            image.delete();
            return null;
        }
        // Asks the media scanner to index the new file so gallery apps can see it; nothing is done
        // when the scan completes.
        MediaScannerConnection.scanFile(this, new String[] { image.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return image.getAbsolutePath();
    }

    /**
     * Looks up the photo area for frame index position as fractions of the square canvas, stores
     * the margins and size in fields, builds frameLayoutParams and installs a touch listener on
     * the given view. For example, case 2 on a 1080 px screen gives top 270, left 472, width 562
     * and height 742, with fractions truncated to ints. Indexes outside 0 to 29 return early,
     * leaving the view without new params or a touch listener.
     */
    public void applyFrame(int position, ImageView frame) {
        switch (position) {
            case 0:
                // Cases 0, 15 and 28 fill the whole canvas with no margin.
                frameMarginTop = (int) (0 * screenHeight);
                frameMarginLeft = 0;
                frameWidth = (1f * screenWidth);
                frameHeight = (1f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 1:
                frameMarginTop = (int) (0.0833333333f * screenHeight);
                frameMarginLeft = (int) (0.3333333333f * screenWidth);
                frameWidth = (.5208333333f * screenWidth);
                frameHeight = (.625f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 2:
                frameMarginTop = (int) (0.25f * screenHeight);
                frameMarginLeft = (int) (.4375f * screenWidth);
                frameWidth = (.5208333333f * screenWidth);
                frameHeight = (.6875f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 3:
                frameMarginTop = (int) (.29166666666f * screenHeight);
                frameMarginLeft = (int) (.41666666666f * screenWidth);
                frameWidth = (.52083333333f * screenWidth);
                frameHeight = (.6875f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 4:
                frameMarginTop = (int) (.0208333333f * screenHeight);
                frameMarginLeft = (int) (.1041666666f * screenWidth);
                frameWidth = (.625f * screenWidth);
                frameHeight = (.8333333333f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 5:
                frameMarginTop = (int) (.0416666666f * screenHeight);
                frameMarginLeft = (int) (.25f * screenWidth);
                frameWidth = (.6666666666f * screenWidth);
                frameHeight = (.875f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 6:
                frameMarginTop = (int) (.0416666666f * screenHeight);
                frameMarginLeft = (int) (.25f * screenWidth);
                frameWidth = (.7083333333f * screenWidth);
                frameHeight = (.875f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 7:
                frameMarginTop = (int) (.0416666666f * screenHeight);
                frameMarginLeft = (int) (.25f * screenWidth);
                frameWidth = (.7083333333f * screenWidth);
                frameHeight = (.875f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 8:
                frameMarginTop = (int) (.0625f * screenHeight);
                frameMarginLeft = (int) (.3541666666f * screenWidth);
                frameWidth = (.625f * screenWidth);
                frameHeight = (.875f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 9:
                frameMarginTop = (int) (.1041666666f * screenHeight);
                frameMarginLeft = (int) (.0104166666f * screenWidth);
                frameWidth = (.8958333333f * screenWidth);
                frameHeight = (.7291666666f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 10:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (.0208333333f * screenWidth);
                frameWidth = (.6666666666f * screenWidth);
                frameHeight = (.7291666666f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 11:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (.0208333333f * screenWidth);
                frameWidth = (.7083333333f * screenWidth);
                frameHeight = (.7291666666f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 12:
                frameMarginTop = (int) (.1041666666f * screenHeight);
                frameMarginLeft = (int) (.0625f * screenWidth);
                frameWidth = (.7916666666f * screenWidth);
                frameHeight = (.7291666666f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 13:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (.4166666666f * screenWidth);
                frameWidth = (.5625f * screenWidth);
                frameHeight = (.6875f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 14:
                frameMarginTop = (int) (.1666666666f * screenHeight);
                frameMarginLeft = (int) (.0625f * screenWidth);
                frameWidth = (.7916666666f * screenWidth);
                frameHeight = (.625f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);
                break;
            case 15:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (0f * screenWidth);
                frameWidth = (1f * screenWidth);
                frameHeight = (1f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 16:
                frameMarginTop = (int) (.0625f * screenHeight);
                frameMarginLeft = (int) (.1666666666f * screenWidth);
                frameWidth = (.6041666666f * screenWidth);
                frameHeight = (.8333333333f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 17:
                frameMarginTop = (int) (.0625f * screenHeight);
                frameMarginLeft = (int) (.1666666666f * screenWidth);
                frameWidth = (.6041666666f * screenWidth);
                frameHeight = (.8333333333f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 18:
                frameMarginTop = (int) (.0625f * screenHeight);
                frameMarginLeft = (int) (.1666666666f * screenWidth);
                frameWidth = (.6041666666f * screenWidth);
                frameHeight = (.8333333333f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 19:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (.25f * screenWidth);
                frameWidth = (.6875f * screenWidth);
                frameHeight = (.9791666666f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 20:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (.1458333333f * screenWidth);
                frameWidth = (.6458333333f * screenWidth);
                frameHeight = (.9791666666f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 21:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (0 * screenWidth);
                frameWidth = (.6875f * screenWidth);
                frameHeight = (.9791666666f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 22:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (0 * screenWidth);
                frameWidth = (.75f * screenWidth);
                frameHeight = (.9375f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 23:
                frameMarginTop = (int) (.0625f * screenHeight);
                frameMarginLeft = (int) (.1041666666f * screenWidth);
                frameWidth = (.75f * screenWidth);
                frameHeight = (.8333333333f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 24:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (0 * screenWidth);
                frameWidth = (.75f * screenWidth);
                frameHeight = (1f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 25:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (0 * screenWidth);
                frameWidth = (.75f * screenWidth);
                frameHeight = (1f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 26:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (.1666666666f * screenWidth);
                frameWidth = (.75f * screenWidth);
                frameHeight = (1f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 27:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (.125f * screenWidth);
                frameWidth = (.75f * screenWidth);
                frameHeight = (1f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 28:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (0 * screenWidth);
                frameWidth = (1f * screenWidth);
                frameHeight = (1f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            case 29:
                frameMarginTop = (int) (0f * screenHeight);
                frameMarginLeft = (int) (.125f * screenWidth);
                frameWidth = (.75f * screenWidth);
                frameHeight = (1f * screenHeight);
                frameLayoutParams = new RelativeLayout.LayoutParams((int) frameWidth, (int) frameHeight);

                break;
            default:
                return;

        }
        // Only left and top margins are set, so the photo area is anchored at the canvas's
        // top-left corner plus these offsets.
        frameLayoutParams.setMargins((int) frameMarginLeft, (int) frameMarginTop, 0, 0);

        // The view passed as frame is photoImageView from onCreate; FrameTouchHelper.placeImage
        // receives it with the params, and its result goes with the image path into
        // createTouchListener, whose listener is installed on the same view.
        frame.setOnTouchListener(FrameTouchHelper.createTouchListener(FrameTouchHelper.placeImage(frame, frameLayoutParams, this), imagePath, frame, this, this));

    }

    ////////////////////////////////////////// Text Options ///////////////////////////////////////////

    public class StyleAdapter extends RecyclerView.Adapter {

        public Context context;
        // Outer editor, read by the option click listeners
        public final MainActivity activity = MainActivity.this;
        /**
         * Created from the context passed in, which onCreate and the tab listeners always supply
         * as this activity.
         */
        public LayoutInflater inflater;
        /**
         * One of "Fonts", "Color" or "Gradient" as passed by the tab listeners; it picks the item
         * layout, the item count and how each item is drawn.
         */
        public String styleType;
        /**
         * Compared against each bound position to choose the highlighted background; -1 matches no
         * item, so a new adapter starts with nothing highlighted.
         */
        public int selectedPosition = -1;

        public StyleAdapter(Context context, String styleType) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.styleType = styleType;
        }


        /**
         * Sets a click listener and the selection background on each item, then draws the item for
         * its style type: a font sample, a color swatch or a gradient text sample.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            StyleAdapter.StyleViewHolder holder1 = (StyleAdapter.StyleViewHolder) holder;

            // A new listener is created on every bind, carrying the adapter and the position it
            // was bound to.
            holder1.textView.setOnClickListener(new ColorOptionClickListener(this, position));

            // Color items show their selection on backgroundView, because textView itself is used
            // as the colored swatch below.
            if (styleType.equals("Color")) {
                if (selectedPosition != (position)) {
                    holder1.backgroundView.setBackgroundResource(R.drawable.white_color_custombg);
                    holder1.backgroundView.setTextColor(Color.WHITE);
                } else {
                    holder1.backgroundView.setBackgroundResource(R.drawable.pink_color_custombg);
                }
            } else {
                if (selectedPosition != (position)) {
                    holder1.textView.setBackgroundResource(R.drawable.white_color_custombg);
                    holder1.textView.setTextColor(Color.WHITE);
                } else {
                    holder1.textView.setBackgroundResource(R.drawable.pink_color_custombg);
                }
            }

            if (styleType.equals("Fonts")) {
                try {
                    // Loads the font at this position from the assets fonts folder; if loading
                    // fails, the error is printed and the item keeps its current typeface.
                    Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + AppConfig.fontFiles[position]);
                    holder1.textView.setTypeface(tf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (styleType.equals("Color")) {
                holder1.textView.setText(" ");
                // MULTIPLY over a white filled background yields the filter color itself, so each
                // swatch shows exactly AppConfig.colors at that position.
                holder1.textView.setBackgroundResource(R.drawable.white_color_filled_custombg);
                holder1.textView.getBackground().setColorFilter(Color.parseColor(AppConfig.colors[position]), PorterDuff.Mode.MULTIPLY);
            } else if (styleType.equals("Gradient")) {
                Shader textShader;
                TextPaint text;
                int[] colors;
                float[] positions;
                // Two stops, from the start color at 0 to the end color at 1.
                colors = new int[2];

                colors[0] = Color.parseColor(AppConfig.gradientStart[position]);
                colors[1] = Color.parseColor(AppConfig.gradientEnd[position]);

                positions = new float[2];
                positions[0] = (float) 0;
                positions[1] = (float) 1;

                text = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                text.setTextSize(40f);

                text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/f1.ttf"));

                // A vertical gradient spanning 0 to 50 px; MIRROR tiling reflects it back for text
                // taller than 50 px instead of stretching it.
                textShader = new LinearGradient(0, 0, 0, 50f, colors, positions, Shader.TileMode.MIRROR);
                text.setShader(textShader);
                // Paint.set copies every attribute, including the 40 px text size, the typeface
                // and the shader, into the item's own text paint.
                holder1.textView.getPaint().set(text);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;
            // "Shadow" and "Color" items use recyclerview_item_layout; every other type uses
            // recyclerview_item_layout1. Both operands are always evaluated, which gives the same
            // result as a short-circuit or here.
            if (styleType.equals("Shadow") | styleType.equals("Color")) {
                v = inflater.inflate(R.layout.recyclerview_item_layout, null);
            } else {
                v = inflater.inflate(R.layout.recyclerview_item_layout1, null);
            }

            StyleAdapter.StyleViewHolder holder = new StyleAdapter.StyleViewHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            // Unknown types fall back to the colors count. For gradients the count comes from
            // gradientStart, so gradientEnd must have at least as many entries or binding throws.
            int count;
            if (styleType.equals("Fonts")) {
                count = AppConfig.fontFiles.length;
            } else if (styleType.equals("Color")) {
                count = AppConfig.colors.length;
            } else if (styleType.equals("Gradient")) {
                count = AppConfig.gradientStart.length;
            } else {
                count = AppConfig.colors.length;
            }

            return count;
        }


        public class StyleViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;
            public final TextView backgroundView;

            public StyleViewHolder(View itemView) {
                super(itemView);
                // Both views are looked up in every item layout; onBindViewHolder uses
                // backgroundView only for the "Color" type.
                textView = itemView.findViewById(R.id.selected_font_textview);
                backgroundView = itemView.findViewById(R.id.selected_font_textview_bg);
            }
        }
    }

    /**
     * Shows a full-screen, undimmed, non-cancelable dialog prefilled with str. OK with non-blank
     * text adds a centered text sticker built from the current text defaults, selects it and opens
     * the text options; blank text shows a toast and brings the footer back.
     */
    public void showTextDialog(String str) {
        final Dialog dialog = new Dialog(this);
        // requestFeature has to run before content is set on the window, so it comes before
        // setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.adding_text_dialog_layout);
        // A dim amount of 0 leaves the editor fully visible behind the dialog.
        dialog.getWindow().getAttributes().dimAmount = 0.0f;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.adding_text_dialog_layout);
        dialog.setCancelable(false);
        // The view lookups use the content set by the last setContentView call above.
        final EditText addingTextEditText = (EditText) dialog.findViewById(R.id.adding_text_dialog_edittext);
        LinearLayout cancelButton = (LinearLayout) dialog.findViewById(R.id.adding_text_dialog_cancel_btn);
        LinearLayout okButton = (LinearLayout) dialog.findViewById(R.id.adding_text_dialog_ok_btn);
        addingTextEditText.setText(str);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                footerMenu.setVisibility(View.VISIBLE);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Text made only of whitespace counts as empty and takes the toast branch.
                if (addingTextEditText.getText().toString().trim().length() > 0) {
                    String enteredString = addingTextEditText.getText().toString();
                    // Newlines become spaces and the result is trimmed further down; for example "
                    // Hi\nthere " becomes "Hi there".
                    enteredString = enteredString.replace("\n", " ");
                    TextInfo textInfo = new TextInfo();
                    // Places a 200 by 100 dp box so that x is half the sticker layer's width minus
                    // 100 dp and y is half its height minus 100 dp.
                    textInfo.x = stickerLayout.getWidth() / 2 - AppConfig.dpToPx(MainActivity.this, 100);
                    textInfo.y = stickerLayout.getHeight() / 2 - AppConfig.dpToPx(MainActivity.this, 100);
                    textInfo.width = AppConfig.dpToPx(MainActivity.this, 200);
                    textInfo.height = AppConfig.dpToPx(MainActivity.this, 100);
                    textInfo.text = enteredString.trim();
                    textInfo.fontName = fontName;
                    textInfo.textColor = textColor;
                    textInfo.textOpacity = textOpacity;
                    textInfo.shadowX = 0;
                    textInfo.shadowY = 0;
                    textInfo.shadowRadius = 0;
                    textInfo.shadowColor = 0;
                    textInfo.colorIndex = colorIndex;
                    textInfo.background = textBackground;
                    textInfo.fontIndex = fontIndex;
                    textInfo.letterSpacing = letterSpacing;
                    textInfo.tag = "";
                    StickerTextView stickerTextView = new StickerTextView(MainActivity.this);
                    // The sticker is added to the layer first, then given its info and this
                    // activity as listener.
                    stickerLayout.addView(stickerTextView);
                    stickerTextView.setTextInfo(textInfo);
                    stickerTextView.setOnTextStickerListener(MainActivity.this);
                    // The new sticker starts selected, so the color bar and text options apply to
                    // it right away.
                    stickerTextView.setBorderVisibility(true);
                    final Handler handler = new Handler();
                    // The text options open 200 ms later instead of immediately.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTextOptions();
                        }
                    }, 200);
                } else {
                    Toast.makeText(MainActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
                    // Restores the footer that the add-text button hid before opening this dialog.
                    footerMenu.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show();
    }

    /**
     * Exit confirmation. Confirming finishes the activity, waiting for the interstitial callback
     * when an interstitial is loaded.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.adding_exit_dialog_layout);
        // Unlike the text dialog, this one dims the screen behind it by half.
        dialog.getWindow().getAttributes().dimAmount = 0.5f;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        // The exit layout reuses the cancel and OK ids from the text dialog layout.
        LinearLayout cancelButton = (LinearLayout) dialog.findViewById(R.id.adding_text_dialog_cancel_btn);
        LinearLayout okButton = (LinearLayout) dialog.findViewById(R.id.adding_text_dialog_ok_btn);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a loaded interstitial, finishing waits for the ad to close; otherwise the
                // activity finishes at once.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    finish();
                }
            }
        });
        // A random cached native ad is placed inside the dialog, using the templatead layout
        // through populateNativeAd.
        if (LaunchScreen.nativeAds != null && LaunchScreen.nativeAds.size() > 0) {
            int index = new Random().nextInt(LaunchScreen.nativeAds.size());
            NativeAdHolder promoAd = LaunchScreen.nativeAds.get(index);
            RelativeLayout unifiedContainer = (RelativeLayout) dialog.findViewById(R.id.unifiedLayout);
            UnifiedNativeAd nativeAd = promoAd.nativeAd;
            populateNativeAd(unifiedContainer, nativeAd);
        }

        dialog.show();

    }

    /**
     * Same binding as populateNativeAdAlt but with the templatead layout, used for the exit
     * dialog's container.
     */
    public void populateNativeAd(final RelativeLayout unifiedContainer, final UnifiedNativeAd nativeAd) {
        try {
            // The layout is the only difference from populateNativeAdAlt; the asset ids looked up
            // below are the same.
            View view = getLayoutInflater().inflate(R.layout.templatead, null);
            final UnifiedNativeAdView adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_unifiedAdView);
            final MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);
            // Keeps image children within their own bounds
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            adView.setHeadlineView(adView.findViewById(R.id.ad_title));
            adView.setBodyView(adView.findViewById(R.id.ad_description));
            adView.setCallToActionView(adView.findViewById(R.id.ad_action));
            adView.setIconView(adView.findViewById(R.id.ad_image));


            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            // A missing icon is made GONE so the layout closes the gap, while the body and call to
            // action above stay INVISIBLE.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);
            unifiedContainer.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextSelected() {

    }


    /**
     * Handles the sticker picker's result: a "static" type decodes the drawable id in "rid" into a
     * bitmap sticker, and any other type passes the "url" string with no bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent is ignored, whatever the request code.
        if (data != null) {
            if (requestCode == 303 && resultCode == RESULT_OK) {

                clearBorders();
                // Every sticker added through this path is tagged with this color mode.
                colorMode = "colored";

                // The result must carry a "type" extra; without it getStringExtra returns null and
                // calling equals on it throws.
                if (data.getStringExtra("type").equals("static")) {
                    int rid = data.getExtras().getInt("rid");

                    // A static sticker has an empty source, and its bitmap is decoded from the
                    // resource id.
                    addSticker("", BitmapFactory.decodeResource(getResources(), rid));

                } else {
                    String val = data.getStringExtra("url");
                    addSticker(val, null);

                }


            }
        }
    }

    /**
     * Hides the border of every text and image sticker in the overlay, which deselects them all;
     * the other methods call it before selecting a new sticker, capturing, or going back.
     */
    public void clearBorders() {
        int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = stickerLayout.getChildAt(i);
            if (child instanceof StickerTextView) {
                StickerTextView txtObj = (StickerTextView) child;
                txtObj.setBorderVisibility(false);
            }
            if (child instanceof StickerImageView) {
                StickerImageView imgObj = (StickerImageView) child;
                imgObj.setBorderVisibility(false);
            }
        }
    }

    /**
     * Steps back one level at a time: close the text options panel and deselect, else close an
     * open footer menu, else ask to exit.
     */
    @Override
    public void onBackPressed() {
        if (textOptionsLayout.getVisibility() == View.VISIBLE) {
            clearBorders();
            textOptionsLayout.setVisibility(View.GONE);
            footerMenu.setVisibility(View.VISIBLE);
        } else if (footerMenu.isOpened()) {
            footerMenu.close(true);
        } else {
            showExitDialog();
        }
    }

    /**
     * Adds an image sticker of 140 by 140 dp centered on the canvas, from a bitmap or a source
     * string, and leaves it selected with this activity as listener. For example, if dpToPx
     * returns 210 for 70 dp on a 1080 px canvas, x is 540 - 210 = 330.
     */
    public final void addSticker(String url, Bitmap bitmap) {

        StickerInfo imageInfo = new StickerInfo();
        imageInfo.x = captureView.getWidth() / 2 - AppConfig.dpToPx(MainActivity.this, 70);
        imageInfo.y = captureView.getHeight() / 2 - AppConfig.dpToPx(MainActivity.this, 70);
        imageInfo.width = AppConfig.dpToPx(MainActivity.this, 140);
        imageInfo.height = AppConfig.dpToPx(MainActivity.this, 140);
        imageInfo.rotation = 0;
        imageInfo.label = "";
        imageInfo.bitmap = bitmap;
        imageInfo.colorMode = colorMode;
        imageInfo.type = "STICKER";
        // Starts fully opaque, unrotated and unflipped.
        imageInfo.alpha = 255;
        imageInfo.flip = 0;
        imageInfo.source = url;
        imageInfo.coordinates = "0,0";
        imageInfo.name = "Sticker";

        final StickerImageView sticker = new StickerImageView(MainActivity.this);
        // Tells the sticker the canvas size.
        sticker.setViewSize(captureView.getWidth(), captureView.getHeight());
        sticker.setComponentInfo(imageInfo);
        // View.generateViewId exists only from API 17, so older devices keep the default id.
        if (Build.VERSION.SDK_INT >= 17) {
            sticker.setId(View.generateViewId());
        }
        stickerLayout.addView(sticker);
        sticker.setOnStickerListener(MainActivity.this);
        // The new sticker becomes the selected one, as with text stickers.
        sticker.setBorderVisibility(true);
    }

    /**
     * Shows the footer menu and hides the text options panel; the two are never shown together.
     */
    public void showFooter() {
        textOptionsLayout.setVisibility(View.GONE);
        footerMenu.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showFooter, used when a text sticker is added or edited.
     */
    public void showTextOptions() {
        footerMenu.setVisibility(View.GONE);
        textOptionsLayout.setVisibility(View.VISIBLE);
    }

}

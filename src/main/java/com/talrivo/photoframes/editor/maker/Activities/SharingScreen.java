/*
 * Shows a saved image with a row of apps that can receive a shared image, plus ad and promotion
 * slots. onCreate reads the image path from the launching intent's "path" extra and loads it with
 * Glide. It builds a content or file Uri for the image and asks the package manager which
 * activities accept an image send intent. SharingAppsAdapter shows one icon per resolved activity
 * and hands itself and the position to a click listener. A banner is added only when the network
 * check passes, a native ad is picked at random from LaunchScreen.nativeAds, and
 * loadPromotionalAds fetches JSON into promotionList, which the three promotion click handlers
 * read.
 */
package com.talrivo.photoframes.editor.maker.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrivo.photoframes.editor.maker.PromotionAd;
import app.ui.handlers.AppShareClickListener;
import app.ui.handlers.SharingScreenHider;


import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.talrivo.photoframes.editor.maker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingScreen extends AppCompatActivity {
    public CardView imageCardView;
    public ImageView sharingImageView;
    public RecyclerView appsRecyclerView;
    public Intent receivedIntent;
    public String imagePath;
    public DisplayMetrics displayMetrics;
    /**
     * One ACTION_SEND intent for the whole screen: its type is set in onCreate before the app
     * query, and the same object goes to the adapter.
     */
    public Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

    public TextView ad1Name, ad2Name, ad3Name;
    public ImageView ad1Icon, ad2Icon, ad3Icon;
    public LinearLayout promotion1Layout, promotion2Layout, promotion3Layout;
    /**
     * Null until the promotion request answers; the click handlers check it and fall back to fixed
     * store links.
     */
    public ArrayList<PromotionAd> promotionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_sharing_activity);

        /*  Admob banner    */
        final RelativeLayout adView = (RelativeLayout) findViewById(R.id.ad_view_container);
        final TextView loadingAd = (TextView) findViewById(R.id.loading_ad);

        // Without a network the banner container is removed from the layout; otherwise an adaptive
        // banner is built and added to it.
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

            // Pixels to density-independent units for the adaptive size call; for example 720 px
            // at density 2 gives 360.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView1.setAdSize(adSize);

            adView1.setAdListener(new SharingScreenHider(this, loadingAd));

            adView1.loadAd(new AdRequest.Builder().build());
        }
        /*  Admob banner    */

        /*  Native Ad   */
        if (LaunchScreen.nativeAds != null && LaunchScreen.nativeAds.size() > 0) {
            // The null and size checks keep nextInt from getting a bound of 0, for which it
            // throws; with three cached ads, each index 0 to 2 is equally likely.
            populateNativeAd((RelativeLayout) findViewById(R.id.unifiedLayout),
                    LaunchScreen.nativeAds.get(new Random().nextInt(LaunchScreen.nativeAds.size())).nativeAd);
        }
        /*  Native Ad   */

        imageCardView = (CardView) findViewById(R.id.sharing_image_cardView);
        sharingImageView = (ImageView) findViewById(R.id.sharing_image_imageView);

        receivedIntent = getIntent();
        Bundle extras = receivedIntent.getExtras();
        // Expects the launching intent to carry extras with a "path" string; with no extras
        // getExtras returns null and this line throws.
        imagePath = extras.getString("path");

        Glide.with(getApplicationContext()).load(imagePath).into(sharingImageView);

        displayMetrics = new DisplayMetrics();
        // Real display size of the default display, used below to size the preview card.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Makes the preview card a square as wide as the screen, for example 1080 by 1080 on a
        // 1080 px display.
        imageCardView.getLayoutParams().width = displayMetrics.widthPixels;
        imageCardView.getLayoutParams().height = displayMetrics.widthPixels;

        appsRecyclerView = (RecyclerView) findViewById(R.id.image_sharing_apps_recyclerView);
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(SharingScreen.this, LinearLayoutManager.HORIZONTAL, false);
        appsRecyclerView.setLayoutManager(HorizontalLayout);

        PackageManager packageManager = getApplicationContext().getPackageManager();

        Uri uri;

        if (Build.VERSION.SDK_INT > 22) {
            // Above API 22 a FileProvider content Uri is used; the authority, package name plus
            // ".fileprovider", has to match the provider the app declares, and a file outside its
            // configured paths makes this call throw.
            uri = FileProvider.getUriForFile(SharingScreen.this, getPackageName() + ".fileprovider", new File(imagePath));
        } else {
            // At API 22 and below a plain file Uri is used.
            uri = Uri.fromFile(new File(imagePath));
        }
        // The type has to be set before the query, which matches activities against it; the Uri
        // goes to the adapter separately.
        shareIntent.setType("image/*");

        // With flag 0 every matching activity gets one entry, so an app with two share targets
        // appears twice.
        List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(shareIntent, 0);


        RecyclerView.Adapter mAdapter = new SharingAppsAdapter(packageManager, resolvedInfoList, SharingScreen.this, shareIntent, uri);
        appsRecyclerView.setAdapter(mAdapter);

        // Icon and name views are assigned before the request is sent, so the response handler
        // finds them set.
        ad1Icon = (ImageView) findViewById(R.id.ad1_icon);
        ad2Icon = (ImageView) findViewById(R.id.ad2_icon);
        ad3Icon = (ImageView) findViewById(R.id.ad3_icon);

        ad1Name = (TextView) findViewById(R.id.ad1_name);
        ad2Name = (TextView) findViewById(R.id.ad2_name);
        ad3Name = (TextView) findViewById(R.id.ad3_name);

        loadPromotionalAds();

        promotion1Layout = (LinearLayout) findViewById(R.id.promotion1);
        promotion2Layout = (LinearLayout) findViewById(R.id.promotion2);
        promotion3Layout = (LinearLayout) findViewById(R.id.promotion3);

        promotion1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uses the first entry's link when the list, that entry and its link exist, and
                    // the fixed store link otherwise.
                    intent.setData(promotionList != null && promotionList.size() > 0 ? promotionList.get(0).appLink != null ?
                            Uri.parse(promotionList.get(0).appLink) :
                            Uri.parse("market://details?id=photo.video.music.maker.slide.show.samplestudio") :
                            Uri.parse("market://details?id=photo.video.music.maker.slide.show.samplestudio"));
                    // A link that fails to resolve, or no app to open it, throws here; the catch
                    // only prints it.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        promotion2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Same choice as the first row, but for index 1, so the list needs at least
                    // two entries to use its link.
                    intent.setData(promotionList != null && promotionList.size() > 1 ? promotionList.get(1).appLink != null ?
                            Uri.parse(promotionList.get(1).appLink) :
                            Uri.parse("market://details?id=photoframe.photo.frame.editor.family.love.birthday.flower.samplestudio") :
                            Uri.parse("market://details?id=photoframe.photo.frame.editor.family.love.birthday.flower.samplestudio"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        promotion3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Same choice again for index 2, which needs at least three entries.
                    intent.setData(promotionList != null && promotionList.size() > 2 ? promotionList.get(2).appLink != null ?
                            Uri.parse(promotionList.get(2).appLink) :
                            Uri.parse("market://details?id=background.eraser.editor.remover.bg.changer.auto.eraser.photo.cut.photo.backgrounds.samplestudio") :
                            Uri.parse("market://details?id=background.eraser.editor.remover.bg.changer.auto.eraser.photo.cut.photo.backgrounds.samplestudio"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Enabled back callbacks get the event before the activity's default handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Adapter over the resolved share targets; positions index the apps list, which is held by
     * reference as given.
     */
    public class SharingAppsAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;
        public PackageManager packageManager;
        public List<ResolveInfo> apps;
        public Activity activity;
        public Intent shareIntent;
        /**
         * Uri of the image to share, kept for the click listener together with shareIntent.
         */
        public Uri imageUri;

        public SharingAppsAdapter(PackageManager pm, List<ResolveInfo> infoList, Activity activity, Intent shareIntent, Uri imageUri) {
            inflater = LayoutInflater.from(activity);
            packageManager = pm;
            apps = infoList;
            this.activity = activity;
            this.shareIntent = shareIntent;
            this.imageUri = imageUri;
        }

        @Override
        public int getItemCount() {
            // An empty query result gives an empty row.
            return apps.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's layout attributes from XML are not
            // applied.
            View view = inflater.inflate(R.layout.sharing_image_with_sharing_apps_item, null);

            AppViewHolder viewHolder = new AppViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder holder1 = (AppViewHolder) holder;

            // Label and icon are loaded from the package manager on every bind, on the main
            // thread.
            holder1.appName.setText(apps.get(position).loadLabel(packageManager));
            holder1.appIcon.setImageDrawable(apps.get(position).loadIcon(packageManager));

            // Only the icon is clickable; the listener gets this adapter and the bound position.
            holder1.appIcon.setOnClickListener(new AppShareClickListener(this, position));

        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;

            public AppViewHolder(View itemView) {
                super(itemView);
                appName = (TextView) itemView.findViewById(R.id.app_name_TextView);
                appIcon = (ImageView) itemView.findViewById(R.id.app_icon_imageView);
            }
        }
    }

    /**
     * Inflates the native ad template, registers each asset view, fills them from nativeAd and
     * adds the result to adView. Any exception is printed, and since the add comes last, adView
     * then stays as it was.
     */
    public void populateNativeAd(RelativeLayout adView, UnifiedNativeAd nativeAd) {
        try {
            View view = getLayoutInflater().inflate(R.layout.templatead1, null);
            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) view.findViewById(R.id.ad_unifiedAdView);
            MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_mediaView);
            // The media view is registered before setNativeAd, so the ad's media can be placed in
            // it.
            nativeAdView.setMediaView(mediaView);
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Images placed in the media view get adjustViewBounds, so their aspect ratio
                    // sets the height.
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // Asset views are registered first, so getHeadlineView and the other getters below
            // return them.
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_title));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_description));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_image));

            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            // Set the secondary view (body text).
            if (nativeAd.getBody() == null) {
                // A missing body keeps its space (INVISIBLE), unlike the icon below, which is
                // GONE.
                nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            }

            // Same rule for the call-to-action text.
            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }


            // Without an icon the icon view is removed from the layout.
            if (nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
            // Called after every asset is filled, binding the ad to this view.
            nativeAdView.setNativeAd(nativeAd);

            // The whole inflated template, not only the ad view, is added to the container.
            adView.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET to the URL in a string resource; success fills promotionList and the three icon
     * and name slots. The error handler does nothing, so the rows keep their layout content and
     * clicks use the fixed links.
     */
    public void loadPromotionalAds() {
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, getString(R.string.promotional_ads_link),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                // The list is assigned before parsing, so a malformed response
                                // leaves it non-null and possibly short. The click handlers then
                                // use the fixed store links past its end.
                                promotionList = new ArrayList<>();
                                JSONObject object = new JSONObject(response);
                                // optJSONArray returns null when "Share" is missing or is not an
                                // array; the length call below then throws, and the generic catch
                                // prints it.
                                JSONArray array = object.optJSONArray("Share");

                                for (int i = 0; i < array.length(); i++) {
                                    PromotionAd item = new PromotionAd();

                                    JSONObject obj = array.getJSONObject(i);
                                    // getString throws on a missing key, ending the loop; entries
                                    // added before it stay in the list.
                                    String link = obj.getString("AppLink");
                                    String icon = obj.getString("Icon");
                                    String name = obj.getString("Title");

                                    item.title = name;
                                    item.iconUrl = icon;
                                    item.appLink = link;

                                    promotionList.add(item);
                                }
                                // Fewer than three entries make a get call throw. With two
                                // entries, both icons load, then get(2) throws before any name is
                                // set.
                                Glide.with(SharingScreen.this)
                                        .load(promotionList.get(0).iconUrl).placeholder(R.drawable.loading_white).into(ad1Icon);

                                Glide.with(SharingScreen.this)
                                        .load(promotionList.get(1).iconUrl).placeholder(R.drawable.loading_white).into(ad2Icon);

                                Glide.with(SharingScreen.this)
                                        .load(promotionList.get(2).iconUrl).placeholder(R.drawable.loading_white).into(ad3Icon);

                                ad1Name.setText(promotionList.get(0).title);
                                ad2Name.setText(promotionList.get(1).title);
                                ad3Name.setText(promotionList.get(2).title);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {});
    }
}

/*
 * Serves as the app's home screen: it sizes and wires the main buttons, shows an adaptive banner
 * ad when a network is up, starts native ad loads into a shared static list, and fetches a JSON
 * feed whose first three entries fill the promotion slots. onCreate drives everything in order:
 * views are bound, the promotion request and ad setup start without waiting, storage permissions
 * are requested once, and click handlers are attached. The feed fills promotionList later, so each
 * promotion click reads it at click time and falls back to a fixed store link while it is null or
 * too short. The two main buttons check storage permission first and go to
 * requestStoragePermission when either permission is missing.
 */
package com.talrivo.photoframes.editor.maker.Activities;

import androidx.appcompat.app.AppCompatActivity;
import a.s.z;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import b.e.b.b.g.a.ec2;
import b.e.b.b.g.a.t9;
import b.e.b.b.g.a.x3;
import b.e.b.b.g.a.xb2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talrivo.photoframes.editor.maker.CustomGallery.SnowStorageImagesSelectionScreen;
import com.talrivo.photoframes.editor.maker.NativeAdHolder;
import com.talrivo.photoframes.editor.maker.PromotionAd;
import com.talrivo.photoframes.editor.maker.R;
import com.talrivo.photoframes.editor.maker.StorageSetup;
import app.ui.handlers.LaunchScreenHider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchScreen extends AppCompatActivity
{
    public LinearLayout videoButtonLayout;
    public LinearLayout creationsButtonLayout;
    public LinearLayout rateUsLayout;
    public LinearLayout moreLayout;
    public LinearLayout shareAppLayout;
    public LinearLayout promotion1Layout;
    public LinearLayout promotion2Layout;
    public LinearLayout promotion3Layout;
    /**
     * Filled by loadPromotionalAds; it is null until a response arrives and parsing begins, so
     * every reader must handle both null and a list shorter than three.
     */
    public ArrayList<PromotionAd> promotionList;
    public TextView heading;
    /**
     * Slots 1 to 3 show entries 0 to 2 of promotionList and keep their layout defaults until the
     * feed has been parsed.
     */
    public ImageView ad1Icon;
    public ImageView ad2Icon;
    public ImageView ad3Icon;
    public TextView ad1Name;
    public TextView ad2Name;
    public TextView ad3Name;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_screen);

        // Width in physical pixels, used further down to size the two main button layouts.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        heading=(TextView)findViewById(R.id.heading);
        // Typeface.createFromAsset throws a RuntimeException when the font asset cannot be found,
        // so this file has to be present under assets/fonts.
        Typeface bold= Typeface.createFromAsset(getAssets(),"fonts/f4.ttf");
        heading.setTypeface(bold);

        ad1Icon = findViewById(R.id.ad1_icon);
        ad2Icon = findViewById(R.id.ad2_icon);
        ad3Icon = findViewById(R.id.ad3_icon);
        ad1Name = findViewById(R.id.ad1_name);
        ad2Name = findViewById(R.id.ad2_name);
        ad3Name = findViewById(R.id.ad3_name);

        // The Volley response arrives later on the main thread, after the click handlers below are
        // attached, so early taps on a promotion slot use its fallback link.
        loadPromotionalAds();

        // The callback is empty, and the ad loads below start right away without waiting for
        // initialization to finish.
        OnInitializationCompleteListener initializationCompleteCallback = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        };
        MobileAds.initialize(this, initializationCompleteCallback);

        // Requests from the device whose ID is held in this string resource receive test ads
        // rather than live ones.
        List<String> testDevices = new ArrayList<>();
        testDevices.add(getString(R.string.adTestDevice));

        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();

        MobileAds.setRequestConfiguration(requestConfiguration);

        // Starts three separate native ad loads; their results are added to the static nativeAds
        // list as each one completes.
        loadNativeAds(this,3);

        final RelativeLayout adViewContainer = findViewById(R.id.ad_view_container);
        final TextView loadingAd = findViewById(R.id.loading_ad);

        // Checked only once, at creation: when offline, the banner container is hidden and no
        // banner is requested, and this is not revisited if the network comes back later.
        if(!isNetworkAvailable(this))
        {
            adViewContainer.setVisibility(View.GONE);
        }
        else
        {
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adViewContainer.addView(mAdView);

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Adaptive banners take their width in dp, so the pixel width is divided by density;
            // for example, 1080 px at density 2.625 gives 411.43, which is truncated to 411.
            int adWidth = (int) (widthPixels / density);

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            mAdView.setAdSize(adSize);

            mAdView.setAdListener(new LaunchScreenHider(LaunchScreen.this,loadingAd));

            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        }

        // Called before the permission prompt below, so it runs whether or not storage access has
        // been granted yet.
        StorageSetup.prepare();
        // Uses request code 0; the user's answer comes back in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(LaunchScreen.this,new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"},0);

        videoButtonLayout=(LinearLayout) findViewById(R.id.video_btn_lyt);
        creationsButtonLayout=(LinearLayout) findViewById(R.id.creations_btn_lyt);
        rateUsLayout=(LinearLayout) findViewById(R.id.rate_us_lyt);
        moreLayout=(LinearLayout) findViewById(R.id.more_lyt);
        shareAppLayout=(LinearLayout) findViewById(R.id.share_app_lyt);


        //----------------------------------- ADJUST LAYOUTS DIMENSIONS AS PER SCREEN WIDTH -----------------------------
        int width1= (int) (screenWidth/1.8);
        // Both main buttons are sized from the screen width: on a 1080 px wide screen, width1 is
        // 1080 / 1.8 = 600 px and height1 is 1080 / 6 = 180 px.
        int height1= screenWidth/6;
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(width1,height1);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(width1,height1);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // setMargins takes pixels, not dp, so the 350 px gap above and the 170 px gap below the
        // creations button take up a different share of the screen at different densities.
        params2.setMargins(0,350,0,170);
        videoButtonLayout.setLayoutParams(params1);
        // Setting new layout params replaces any rules and margins the XML gave these two views.
        creationsButtonLayout.setLayoutParams(params2);

        promotion1Layout=(LinearLayout)findViewById(R.id.promotion1);
        promotion2Layout=(LinearLayout)findViewById(R.id.promotion2);
        promotion3Layout=(LinearLayout)findViewById(R.id.promotion3);

        promotion1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent appStoreIntent=new Intent(Intent.ACTION_VIEW);
                    // Falls back to a fixed store link when the list, its entry or its link is
                    // missing.
                    appStoreIntent.setData(promotionList!=null&&promotionList.size()>0?promotionList.get(0).appLink!=null?Uri.parse(promotionList.get(0).appLink):Uri.parse("market://details?id=com.example.promoapp1"):Uri.parse("market://details?id=com.example.promoapp1"));
                    startActivity(appStoreIntent);
                }

                catch (Exception ignored)
                {
                    ignored.printStackTrace();;
                }
            }
        });

        promotion2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent appStoreIntent=new Intent(Intent.ACTION_VIEW);
                    // Index 1 is read only when the list has at least two entries; otherwise, or
                    // when that entry has no link, the fixed second-slot link is used.
                    appStoreIntent.setData(promotionList!=null&&promotionList.size()>1?promotionList.get(1).appLink!=null?Uri.parse(promotionList.get(1).appLink):Uri.parse("market://details?id=com.example.promoapp2"):Uri.parse("market://details?id=com.example.promoapp2"));
                    startActivity(appStoreIntent);
                }

                catch (Exception ignored)
                {
                    ignored.printStackTrace();;
                }
            }
        });

        promotion3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent appStoreIntent=new Intent(Intent.ACTION_VIEW);
                    // Index 2 needs at least three entries; with fewer, or with a null link, the
                    // fixed third-slot link is opened instead.
                    appStoreIntent.setData(promotionList!=null&&promotionList.size()>2?promotionList.get(2).appLink!=null?Uri.parse(promotionList.get(2).appLink):Uri.parse("market://details?id=com.example.promoapp3"):Uri.parse("market://details?id=com.example.promoapp3"));
                    startActivity(appStoreIntent);
                }

                catch (Exception ignored)
                {
                    ignored.printStackTrace();;
                }
            }
        });

        videoButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Below API 23, storage permissions are granted at install time, so the runtime
                // check is skipped and the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // A single missing permission is enough to take this path; the picker does
                        // not open on this tap, even if access is then granted.
                        checkStoragePermission(LaunchScreen.this);
                    }
                    else
                    {
                        StorageSetup.prepare();
                        Intent in = new Intent(LaunchScreen.this,SnowStorageImagesSelectionScreen.class);
                        // The enum constant travels as a Serializable extra under the key
                        // PHOTOSELECTIONACT.
                        in.putExtra("PHOTOSELECTIONACT", PhotoSelectionMode.START);
                        startActivity(in);
                    }
                }
                else
                {
                    StorageSetup.prepare();
                    Intent in = new Intent(LaunchScreen.this,SnowStorageImagesSelectionScreen.class);
                    in.putExtra("PHOTOSELECTIONACT", PhotoSelectionMode.START);
                    startActivity(in);
                }
            }
        });

        creationsButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the same permission gate as the video button, but the granted path opens
                // SavedThingsScreen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        checkStoragePermission(LaunchScreen.this);
                    }
                    else
                    {
                        StorageSetup.prepare();
                        startActivity(new Intent(LaunchScreen.this,SavedThingsScreen.class));
                    }
                }
                else
                {
                    StorageSetup.prepare();
                    startActivity(new Intent(LaunchScreen.this,SavedThingsScreen.class));
                }
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent shareIntent=new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The store link is built from this app's own package name, so it always
                    // points at the installed package.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this App: https://play.google.com/store/apps/details?id="+getPackageName());
                    startActivity(Intent.createChooser(shareIntent,"Share via"));
                }

                catch(Exception ignored)
                {
                    ignored.printStackTrace();;
                }

            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent appStoreIntent=new Intent(Intent.ACTION_VIEW);
                    appStoreIntent.setData(Uri.parse("market://details?id="+getPackageName()));
                    startActivity(appStoreIntent);
                }

                catch (Exception ignored)
                {
                    ignored.printStackTrace();;
                }

            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent moreIntent=new Intent(Intent.ACTION_VIEW);
                    moreIntent.setData(Uri.parse("market://search?q=pub:examplestudio"));
                    startActivity(moreIntent);
                }

                catch (Exception ignored)
                {
                    ignored.printStackTrace();;
                }

            }
        });
    }



    /**
     * Static, so it outlives this activity and can be read from anywhere; each call to
     * loadNativeAds replaces it with a new empty list, which drops ads gathered by earlier calls.
     */
    public static ArrayList<NativeAdHolder> nativeAds;
    /**
     * Starts n independent loads of the same ad unit, each with its own builder, loader and
     * request. It returns at once, and the list fills later as ads arrive, so it can hold fewer
     * than n entries when some loads fail.
     */
    public void loadNativeAds(Context context, int n)
    {
        nativeAds = new ArrayList<>();
        AdLoader adLoader;


        // Each pass has its own try, so an exception in one pass is logged and the remaining
        // passes still run.
        for(int i=0;i<n;i++)
        {
            try {

                String first_ad = context.getString(R.string.native_ad_unit_id);

                z.a(context, "context cannot be null");
                ec2 adLoaderBuilder = xb2.j.b_4.a(context, first_ad, new t9());
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener admobListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd admobNativeAd) {
                        NativeAdHolder nativeAd = new NativeAdHolder();
                        nativeAd.nativeAd = admobNativeAd;
                        // Adds to whatever list nativeAds points to when the ad arrives, so an ad
                        // from an earlier call can land in a list that a later call created.
                        nativeAds.add(nativeAd);

                    }
                };

                try {
                    adLoaderBuilder.a(new x3(admobListener));
                } catch (RemoteException e)
                {
                    b.e.b.b.g.a.b_2.d("Failed to add google native ad listener", e);
                }

                try {
                    adLoader = new AdLoader(context, adLoaderBuilder.b1());
                } catch (RemoteException e) {
                    b.e.b.b.g.a.b_2.c("Failed to build AdLoader.", e);
                    adLoader = null;
                }

                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAd(adRequest);

            }

            catch (Exception ignored)
            {
                ignored.printStackTrace();;
            }

        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether back leaves or finishes the activity
        // depends entirely on BackPressHandler.handle.
        BackPressHandler.handle();
    }

    /**
     * Holds a single constant, passed as the PHOTOSELECTIONACT extra when the image picker is
     * opened from this screen.
     */
    public enum PhotoSelectionMode {
        START
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * service, a missing network-state permission or any other exception gives false.
     */
    public static boolean isNetworkAvailable(Context applicationContext) {
        try
        {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = ((ConnectivityManager) applicationContext.getSystemService("connectivity"));
            android.net.NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            return networkinfo != null && networkinfo.isConnected();
        }

        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }

        return false;
    }

    /**
     * Static entry point used by the click handlers; it only forwards to the instance method on
     * the activity passed in.
     */
    public static void checkStoragePermission(LaunchScreen launchScreen)
    {
        launchScreen.requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, hence the length check; index 0 is
        // READ_EXTERNAL_STORAGE, the first permission in both request arrays in this class.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            StorageSetup.prepare();
        }

        else
        {
            StorageSetup.prepare();
        }
    }

    public final void requestStoragePermission() {
        // If shouldShowRequestPermissionRationale returns true for either permission, both are requested again with code 0.
        // Otherwise the user is sent to this app's settings page to change them by hand.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }

        else
        {
            // shouldShowRequestPermissionRationale is also false after the user has chosen not to
            // be asked again, and in that state a new request would show no dialog, so the app
            // details settings screen is opened instead.
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + getPackageName()));
            // NEW_TASK starts settings in its own task, while NO_HISTORY and EXCLUDE_FROM_RECENTS
            // keep that screen out of the back stack and the recents list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            // The toast is shown right after settings is launched, so it appears while the
            // settings screen is in front.
            Toast.makeText(this, "Allow Permissions", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call builds a new Volley queue and sends one GET. The feed is expected to be a JSON
     * object whose Main array holds objects with AppLink, Icon and Title strings.
     */
    public void loadPromotionalAds()
    {
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, getString(R.string.promotional_ads_link), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                if(response!=null)
                {
                    try
                    {
                        // The list is replaced before parsing begins, so if parsing fails partway
                        // the click handlers see the entries read so far rather than null.
                        promotionList = new ArrayList<>();
                        JSONObject mainObject = new JSONObject(response);
                        // optJSONArray returns null when Main is absent or not an array;
                        // ad.length() then throws a NullPointerException, which the general catch
                        // handles, leaving promotionList empty.
                        JSONArray ad = mainObject.optJSONArray("Main");
                        for (int i = 0; i < ad.length(); i++) {
                            PromotionAd promotionAd = new PromotionAd();
                            String appLink;
                            String icon, name;
                            // Stockemy les valeurs dans l'objet
                            JSONObject adObject = ad.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which stops
                            // the loop at that entry and skips all the view updates below.
                            appLink = adObject.getString("AppLink");
                            icon = adObject.getString("Icon");
                            name=adObject.getString("Title");

                            promotionAd.title=name;
                            promotionAd.iconUrl=icon;
                            promotionAd.appLink = appLink;

                            promotionList.add(promotionAd);
                        }
                        // Entries 0 to 2 are read without a size check. With two entries, icons 0
                        // and 1 start loading, then get(2) throws and is caught below, so none of
                        // the titles are set. Glide ties each load to this activity's lifecycle
                        // and shows the placeholder until the icon arrives.
                        RequestBuilder<Drawable> glideRequest1 = Glide.with(LaunchScreen.this).load(promotionList.get(0).iconUrl).placeholder(R.drawable.loading_white);
                        glideRequest1.into(ad1Icon);
                        RequestBuilder<Drawable> glideRequest2 = Glide.with(LaunchScreen.this).load(promotionList.get(1).iconUrl).placeholder(R.drawable.loading_white);
                        glideRequest2.into(ad2Icon);
                        RequestBuilder<Drawable> glideRequest3 = Glide.with(LaunchScreen.this).load(promotionList.get(2).iconUrl).placeholder(R.drawable.loading_white);
                        glideRequest3.into(ad3Icon);
                        ad1Name.setText(promotionList.get(0).title);
                        ad2Name.setText(promotionList.get(1).title);
                        ad3Name.setText(promotionList.get(2).title);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        },
                new Response.ErrorListener()
                {
                    // Network and HTTP failures are dropped, leaving promotionList null, so the
                    // promotion slots keep their fallback links and default views.
                    public void onErrorResponse(VolleyError error)
                    {

                    }
                }

        )
        {
        }
        );
    }

}

/*
 * Builds the sticker screen: an adaptive banner when online, and a tabbed pager with one page per
 * sticker category. When online, onCreate calls loadStickers, which shows a progress HUD and
 * fetches JSON with Volley. The comma-separated "Stickers.categories" string becomes the tab
 * labels, and the raw body is kept in responseData so that setupPager can hand it to every page.
 * Offline, a failed request or a parse error instead builds the tabs from
 * AppConfig.stickerCategories. responseData must be assigned before setupPager runs, because
 * setupPager reads it when it builds each page's arguments.
 */
package com.talrivo.photoframes.editor.maker.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivo.photoframes.editor.maker.AppConfig;
import app.ui.handlers.StickersFragment;
import app.ui.handlers.StickersScreenHider;
import app.ui.progress.GraceShowRunnable;
import app.ui.progress.ProgressHud;


import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.talrivo.photoframes.editor.maker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sticker category screen. It builds one pager tab per category, from the downloaded list when
 * online, or from AppConfig.stickerCategories otherwise.
 */
public class StickersScreen extends AppCompatActivity {

    /**
     * Tab labels split from the downloaded response. The field stays null until a response parses,
     * and the offline path never sets it.
     */
    public String[] categories;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Raw body of the response whose categories the pages show. It stays null otherwise, and while
     * it is null the pages get no "data" argument.
     */
    public String responseData = null;

    /**
     * The network check runs twice, once for the banner and once for the tab data, so the banner
     * and the tab source are decided separately.
     */
    @SuppressLint({"ObsoleteSdkInt", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickersscreen_activity);

        // Adaptive banner
        RelativeLayout adcontainer = (RelativeLayout) findViewById(R.id.ad_view_container);
        final TextView loadingtext = (TextView) findViewById(R.id.loading_ad);
        if (!LaunchScreen.isNetworkAvailable(StickersScreen.this)) {
            adcontainer.setVisibility(View.GONE);

        } else {
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adcontainer.addView(adView);

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Converts the screen width from pixels to dp, as the anchored adaptive size expects.
            // For example, 1080 px at density 2.625 gives 411 dp after truncation.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView.setAdSize(adSize);

            // The listener gets the loading label so it can act on it when the ad load reports
            // back.
            adView.setAdListener(new StickersScreenHider(this, loadingtext));

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }
        //banner code end

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);


        // Online, the tabs appear only after the request completes. Offline, the built-in list is
        // shown at once with no HUD.
        if (LaunchScreen.isNetworkAvailable(StickersScreen.this)) {
            loadStickers();
        } else {
            setupPager(viewPager, AppConfig.stickerCategories);
        }

        final View finish = findViewById(R.id.goto_back_activity_btn);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Shows a non-cancelable HUD, then sends a GET to the R.string.datalink URL. Every non-null
     * response and every error dismisses the HUD and calls setupPager once, with either the
     * downloaded labels or the built-in ones.
     */
    public void loadStickers() {

        final ProgressHud dialog = new ProgressHud(StickersScreen.this);
        dialog.setStyle(ProgressHud.Style.SPIN_DETERMINATE);
        ProgressHud.HudDialog hudDialog = dialog.hudDialog;
        hudDialog.label = "Please hold on..";
        TextView labelView = hudDialog.labelView;
        if (labelView != null) {
            labelView.setText("Please hold on..");
            hudDialog.labelView.setVisibility(View.VISIBLE);
        }
        dialog.hudDialog.setCancelable(false);
        // Half-strength dimming behind the HUD.
        dialog.dimAmount = 0.5f;
        Dialog shownDialog = dialog.hudDialog;
        // The HUD is shown only if it is not already visible. The finished flag is reset first, so
        // a later dismiss acts on this showing.
        if (!(shownDialog != null && shownDialog.isShowing())) {
            dialog.finished = false;
            // Show at once, or only after the grace period has passed
            if (dialog.graceTimeMs == 0) {
                dialog.hudDialog.show();
            } else {
                dialog.graceTimer = new Handler();
                // With a nonzero grace time, the HUD appears only when the delayed runnable fires,
                // so a quick response may dismiss it before it is shown.
                dialog.graceTimer.postDelayed(new GraceShowRunnable(dialog), dialog.graceTimeMs);
            }
        }


        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        StringRequest stickersRequest = new StringRequest(Request.Method.GET, getString(R.string.datalink), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        dialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject obj_1 = jsonObject.getJSONObject("Stickers");
                        // The labels are split on commas with spaces kept. For example, "Love,Fun"
                        // gives the tabs "Love" and "Fun".
                        String category = obj_1.getString("categories");
                        categories = category.split(",");

                        if (categories != null && categories.length > 0) {
                            // Network is checked again here, and only this branch stores
                            // responseData. The pages therefore receive "data" only together with
                            // the downloaded labels.
                            if (LaunchScreen.isNetworkAvailable(StickersScreen.this)) {
                                responseData = response;
                                setupPager(viewPager, categories);
                            } else {
                                setupPager(viewPager, AppConfig.stickerCategories);
                            }
                        } else {
                            setupPager(viewPager, AppConfig.stickerCategories);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        setupPager(viewPager, AppConfig.stickerCategories);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        setupPager(viewPager, AppConfig.stickerCategories);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the built-in list, like a malformed response.
                dialog.dismiss();
                setupPager(viewPager, AppConfig.stickerCategories);
            }
        });
        // A new request queue is created for each call.
        Volley.newRequestQueue(this).add(stickersRequest);
    }

    /**
     * Binds the tabs to the pager, then fills a fresh adapter with one page per label. Page i gets
     * the argument "position" = i, which matches its label at categories[i].
     */
    public final void setupPager(ViewPager pager, String[] categories) {
        tabLayout.setupWithViewPager(viewPager);
        // Sets the selected-tab indicator to white.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        viewPager.setCurrentItem(0);
        StickersPagerAdapter adapter = new StickersPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < categories.length; i++) {
            Fragment fragment = new StickersFragment();

            // Arguments for the category page
            Bundle args = new Bundle();
            args.putInt("position", i);
            // The fallback pages carry only "position", because responseData is null on those
            // paths.
            if (responseData != null)
                args.putString("data", responseData);
            fragment.setArguments(args);


            String label = categories[i];
            adapter.fragmentList.add(fragment);
            adapter.fragmentTitleList.add(label);
        }
        pager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists: index i holds both the fragment and its title, so the lists must
     * grow together, as setupPager does.
     */
    public class StickersPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragmentList = new ArrayList<>();
        public List<String> fragmentTitleList = new ArrayList<>();

        public StickersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, so the title list must be at least as
            // long.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }
}

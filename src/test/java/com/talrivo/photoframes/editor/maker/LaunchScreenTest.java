/*
 * Drives the home screen under Robolectric from a launcher intent and checks what it shows and
 * what each tap starts. Most tests call launch, which also takes the storage permission request
 * the screen starts on creation, then tap views and read the next started intent. Promotion tests
 * first serve a temporary folder holding a promotions list and icons through ListServer, and
 * stopServer after each test releases it. Permission tests set the grants before launch and can
 * feed a permission result back with answer. Network, toast and process state come from
 * Robolectric shadows.
 */
package com.talrivo.photoframes.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;
import com.talrivo.photoframes.editor.maker.Activities.SavedThingsScreen;
import com.talrivo.photoframes.editor.maker.CustomGallery.SnowStorageImagesSelectionScreen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import listserver.ListServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {
    private static final String PKG = "com.talrivo.photoframes.editor.maker";
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    private ListServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static String entry(int n) {
        return "{\"AppLink\":\"market://details?id=test.app" + n + "\",\"Icon\":\"http://127.0.0.1:8765/i" + n
                + ".png\",\"Title\":\"Test App " + n + "\"}";
    }

    /** Serves promotions.json with the given body, and icons i1..i3.png of widths 11..13. */
    private void serve(String promotions) throws Exception {
        File root = Files.createTempDirectory("promo").toFile();
        Files.write(new File(root, "promotions.json").toPath(), promotions.getBytes("UTF-8"));
        for (int n = 1; n <= 3; n++) {
            // Icon n is a square of side 10 + n, so i1 is 11 pixels wide; tests read the shown
            // width to tell which icon reached which tile.
            ImageIO.write(new BufferedImage(10 + n, 10 + n, BufferedImage.TYPE_INT_RGB), "png", new File(root, "i" + n + ".png"));
        }
        // Kept in the field so stopServer can stop it; the short-list test stops it inside its
        // loop before it serves again.
        server = ListServer.start(TestSupport.PORT, root);
    }

    private LaunchScreen launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(PKG);
        // setup runs the whole create-to-resume sequence, so anything the screen does on creation
        // has already happened.
        LaunchScreen home = Robolectric.buildActivity(LaunchScreen.class, intent).setup().get();
        // The first started activity is the storage permission request; taking it here leaves the
        // queue for the intents that later taps start.
        assertEquals(REQUEST, shadowOf(home).getNextStartedActivity().getAction());
        return home;
    }

    /** The system's answer to the pending storage permission request. */
    private static void answer(Activity activity, int result) {
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result, result});
        // The requestPermissions key routes this result to the activity's permission callback with
        // request code 0, one result per name, as if the system dialog had returned.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 0, Activity.RESULT_OK, data);
    }

    private static Intent tap(Activity activity, int id) {
        // performClick returns true only when a click listener is attached, so a view with no
        // handler fails here.
        assertTrue(activity.findViewById(id).performClick());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void opensWithFontPromotionsBannerAndNativeAds() throws Exception {
        // Four entries are served yet three native ads are expected, so only the first three are
        // used.
        serve("{\"Main\":[" + entry(1) + "," + entry(2) + "," + entry(3) + "," + entry(4) + "],\"Share\":[]}");
        // The list is static and outlives a test; clearing it means the size check sees only this
        // launch's list.
        LaunchScreen.nativeAds = null;
        LaunchScreen home = launch();
        assertEquals("fonts/f4.ttf", ((ShadowLegacyTypeface) shadowOf(home.heading.getTypeface())).getFontDescription().getFamilyName());
        assertEquals(View.GONE, home.findViewById(R.id.loading_ad).getVisibility());
        // Child 0 belongs to the container itself and the banner is added after it; the offline
        // test sees only that one child.
        assertTrue(((ViewGroup) home.findViewById(R.id.ad_view_container)).getChildAt(1) instanceof AdView);
        assertEquals(3, LaunchScreen.nativeAds.size());
        ImageView[] icons = {home.ad1Icon, home.ad2Icon, home.ad3Icon};
        TextView[] names = {home.ad1Name, home.ad2Name, home.ad3Name};
        for (int i = 0; i < 3; i++) {
            int n = i;
            // Icons load asynchronously. Tile n, counted from 0, should show icon i(n + 1), which
            // is 11 + n pixels wide; tile 2, for example, shows the 13 pixel icon.
            TestSupport.waitFor(() -> TestSupport.shownWidth(icons[n]) == 11 + n);
            assertEquals("Test App " + (n + 1), names[n].getText().toString());
        }
    }

    @Test
    public void offlineHidesBannerContainerAndAsksNoBanner() {
        // With no active network, the screen treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LaunchScreen home = launch();
        ViewGroup container = home.findViewById(R.id.ad_view_container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void promotionTilesOpenListedLinks() throws Exception {
        serve("{\"Main\":[" + entry(1) + "," + entry(2) + "," + entry(3) + "]}");
        LaunchScreen home = launch();
        // Waiting on the third name makes sure the served list has reached the tiles before they
        // are tapped.
        TestSupport.waitFor(() -> home.ad3Name.getText().toString().equals("Test App 3"));
        int[] tiles = {R.id.promotion1, R.id.promotion2, R.id.promotion3};
        for (int i = 0; i < 3; i++) {
            assertView(tap(home, tiles[i]), "market://details?id=test.app" + (i + 1));
        }
    }

    @Test
    public void promotionTilesUseFixedLinksWhenListFails() throws Exception {
        // No server is started, so the promotion request fails.
        LaunchScreen home = launch();
        // Gives the background request time to fail, then runs what it posted to the main thread
        // before the tiles are tapped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int[] tiles = {R.id.promotion1, R.id.promotion2, R.id.promotion3};
        for (int i = 0; i < 3; i++) {
            assertView(tap(home, tiles[i]), "market://details?id=com.example.promoapp" + (i + 1));
        }
    }

    @Test
    public void shortOrMainlessListKeepsTileDefaultsWithoutCrash() throws Exception {
        // Each case pairs a body with the link tile 1 should then open. Two Main entries still
        // give tile 1 its listed link, while a body with no Main list keeps the fixed link. In
        // both cases the names and tile 3 keep their defaults.
        String[][] cases = {{"{\"Main\":[" + entry(1) + "," + entry(2) + "]}", "market://details?id=test.app1"}, {"{\"Share\":[" + entry(1) + "]}", "market://details?id=com.example.promoapp1"}};
        for (String[] c : cases) {
            serve(c[0]);
            LaunchScreen home = launch();
            // promotionList being set shows that the response was handled, even when it held no
            // usable entries.
            TestSupport.waitFor(() -> home.promotionList != null);
            stopServer();
            assertEquals("App 1", home.ad1Name.getText().toString());
            assertEquals("App 3", home.ad3Name.getText().toString());
            assertEquals("market://details?id=com.example.promoapp3", tap(home, R.id.promotion3).getDataString());
            assertEquals(c[1], tap(home, R.id.promotion1).getDataString());
        }
    }

    @Test
    public void shareRateAndMore() {
        LaunchScreen home = launch();
        Intent chooser = tap(home, R.id.share_app_lyt);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Try this App: https://play.google.com/store/apps/details?id=" + PKG, share.getStringExtra(Intent.EXTRA_TEXT));
        assertView(tap(home, R.id.rate_us_lyt), "market://details?id=" + PKG);
        assertView(tap(home, R.id.more_lyt), "market://search?q=pub:examplestudio");
    }

    @Test
    public void startAndCreationsOpenTheirScreensWithPermissions() {
        shadowOf(app).grantPermissions(STORAGE);
        LaunchScreen home = launch();
        Intent picker = tap(home, R.id.video_btn_lyt);
        assertEquals(SnowStorageImagesSelectionScreen.class.getName(), picker.getComponent().getClassName());
        // The picker learns that it was opened from Start through this extra.
        assertEquals(LaunchScreen.PhotoSelectionMode.START, picker.getSerializableExtra("PHOTOSELECTIONACT"));
        assertEquals(SavedThingsScreen.class.getName(), tap(home, R.id.creations_btn_lyt).getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsStartAndCreationsAskAgainWhenRationaleIsDue() {
        shadowOf(app).denyPermissions(STORAGE);
        // Only the write permission is given a rationale, and that is enough for the taps to ask
        // again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        LaunchScreen home = launch();
        for (int id : new int[] {R.id.video_btn_lyt, R.id.creations_btn_lyt}) {
            // Answers the request still pending, first the one from launch and then the one from
            // the previous tap, because the framework starts no new request while one is pending.
            answer(home, PackageManager.PERMISSION_DENIED);
            assertEquals(REQUEST, tap(home, id).getAction());
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            // tap already took the request intent, so nothing else, such as the picker, may have
            // started.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals(0, request.requestCode);
            assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        }
    }

    @Test
    public void withoutPermissionsStartAndCreationsOpenSettingsWhenNoRationale() {
        // Read is granted, write is denied and no rationale is set, which sends the taps to the
        // app's settings page instead.
        shadowOf(app).grantPermissions(STORAGE[0]);
        shadowOf(app).denyPermissions(STORAGE[1]);
        LaunchScreen home = launch();
        for (int id : new int[] {R.id.video_btn_lyt, R.id.creations_btn_lyt}) {
            // Cleared for each tap so that the toast checked is this tap's.
            ShadowToast.reset();
            Intent settings = tap(home, id);
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:" + PKG, settings.getDataString());
            assertEquals("Allow Permissions", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void permissionResultPreparesCreationsFolder() {
        LaunchScreen home = launch();
        File folder = new File(Environment.getExternalStorageDirectory() + "/FrameStudio/Talrivo");
        // Both a denied and a granted answer must create the folder again.
        for (int result : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            // The folder already exists after launch, so deleting it must succeed.
            assertTrue(folder.delete());
            answer(home, result);
            assertTrue(folder.isDirectory());
        }
    }

    @Test
    public void backEndsTheApp() {
        LaunchScreen home = launch();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back kills the process itself rather than finishing the activity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(home.isFinishing());
    }
}

/*
 * Drives the saved-creations list and the sharing screen under Robolectric, using PNG files
 * written to the emulated external storage as creations. Tests reach the list as a user does,
 * through the home screen's button, and find tiles by their content descriptions. A local
 * ContentProvider under the media authority records which paths exist so deletions can be checked,
 * and a ContextImpl shadow records URI grants; both keep static collections that the tests clear
 * themselves. Sharing tests serve promotion lists from a temporary folder through ListServer and
 * register fake share targets with the shadow package manager.
 */
package com.talrivo.photoframes.editor.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.*;
import android.content.pm.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.*;
import android.widget.*;

import androidx.core.content.FileProvider;

import com.talrivo.photoframes.editor.maker.Activities.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import javax.imageio.ImageIO;

import b.e.b.b.g.a.q3;
import listserver.ListServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

/** "My creations" (SavedThingsScreen: list, share, delete, open, leave) and SharingScreen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreationsTest.GrantRecorder.class)
public class CreationsTest {

    /** The media store: deleting "_data=?" from its files table drops the entry and the file. */
    public static class MediaStore extends ContentProvider {
        /**
         * Absolute paths registered by creation(); static and shared across tests, so a test that
         * counts them clears it first.
         */
        static final Set<String> entries = new HashSet<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        /**
         * Returns 1 only when the URI is the files table, the selection is by path, the path was
         * registered and the file is really deleted; the && chain short-circuits, so an
         * unregistered path leaves its file on disk.
         */
        @Override public int delete(Uri uri, String selection, String[] args) {
            boolean files = uri.toString().equals("content://media/external/file") && selection.equals("_data=?");
            return files && entries.remove(args[0]) && new File(args[0]).delete() ? 1 : 0;
        }
    }

    /** A creation whose picture is width pixels wide, saved at the given time. */
    static String creation(int width, long modified) throws Exception {
        // The file name is the modification time, so creation(11, 1_000_000L) writes 1000000.png,
        // and two creations with the same time overwrite each other.
        File file = new File(Environment.getExternalStorageDirectory() + "/FrameStudio/Talrivo/" + modified + ".png");
        file.getParentFile().mkdirs();
        // The image is width by 10 pixels; tests read the width back to tell creations apart.
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", file);
        // This timestamp orders the list, whatever order the files are written in.
        file.setLastModified(modified);
        MediaStore.entries.add(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /** Taps "My creations" on the home screen and opens what it starts. */
    static SavedThingsScreen openCreations() {
        // Both storage permissions are granted before launch, so the screens' storage access is
        // allowed in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talrivo.photoframes.editor.maker");
        LaunchScreen home = Robolectric.buildActivity(LaunchScreen.class, launch).setup().get();
        home.creationsButtonLayout.performClick();
        // The click only queues the intent; the list screen is then built from that same intent,
        // so any extras the home screen adds reach it.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedThingsScreen.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SavedThingsScreen.class, started).setup().get();
    }

    /** The view labelled label ("My Art 1", "Delete My Art 2", ...), or null. */
    static View find(SavedThingsScreen screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Runs pending main-thread work first, so the adapter's latest rows are in place.
        ShadowLooper.idleMainLooper();
        // findViewsWithText matches any description that contains the label, ignoring case, so "My
        // Art 1" also hits "Delete My Art 1"; the filter keeps exact matches only.
        screen.savedImagesRecyclerView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.stream().filter(v -> label.contentEquals(v.getContentDescription())).findFirst().orElse(null);
    }

    static int shownWidth(SavedThingsScreen screen, String label) {
        return width((ImageView) find(screen, label));
    }

    /**
     * Always acts on the first tile; the dialog must be open after the delete tap and closed after
     * either button.
     */
    static void delete(SavedThingsScreen screen, int button) {
        find(screen, "Delete My Art 1").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** FileProvider keeps the roots it read for the life of the process, and each test has new storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is static, hence get(null); clearing it makes FileProvider read its roots
        // again under this test's storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void listsCreationsNewestFirstTwoToARow() throws Exception {
        // Written out of order with times of 1, 3 and 2 million ms; the list must show 33 (the
        // newest) first, then 22, then 11.
        creation(11, 1_000_000L);
        creation(33, 3_000_000L);
        creation(22, 2_000_000L);
        SavedThingsScreen screen = openCreations();

        assertEquals("Saved Things", screen.getSupportActionBar().getTitle());
        assertEquals(View.GONE, screen.emptyLayout.getVisibility());
        assertEquals(33, shownWidth(screen, "My Art 1"));
        assertEquals(22, shownWidth(screen, "My Art 2"));
        assertEquals(11, shownWidth(screen, "My Art 3"));
        assertNull(find(screen, "My Art 4"));
        // Tiles 1 and 2 share a top edge and tile 3 sits lower, which means two tiles to a row.
        int row = TestSupport.rowTop(find(screen, "My Art 1"));
        assertEquals(row, TestSupport.rowTop(find(screen, "My Art 2")));
        assertTrue(row < TestSupport.rowTop(find(screen, "My Art 3")));
    }

    @Test
    public void emptyFolderShowsTheEmptyLayout() {
        // No creation is written, so only the empty layout shows.
        SavedThingsScreen screen = openCreations();
        assertEquals(View.VISIBLE, screen.emptyLayout.getVisibility());
        assertNull(find(screen, "My Art 1"));
    }

    @Test
    public void shareOffersAChooserForTheImage() throws Exception {
        String path = creation(11, 1_000_000L);
        SavedThingsScreen screen = openCreations();
        find(screen, "Share My Art 1").performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Only the end of the text is fixed, so a leading message may change without breaking the
        // check.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.talrivo.photoframes.editor.maker"));
        // The stream is a content URI; reading its display name through the provider shows that it
        // serves the written file.
        assertEquals(new File(path).getName(), fileName(screen, send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void deleteAsksThenRemovesEntryAndRowUntilEmpty() throws Exception {
        // Registers the provider under the media authority so the screen's delete reaches it.
        Robolectric.buildContentProvider(MediaStore.class).create("media");
        // Entries are static and may still hold paths from earlier tests.
        MediaStore.entries.clear();
        String older = creation(11, 1_000_000L);
        String newer = creation(22, 2_000_000L);
        SavedThingsScreen screen = openCreations();

        // Cancel must leave both the entry and the newest tile in place.
        delete(screen, R.id.image_delete_cancel_btn);
        assertTrue(MediaStore.entries.contains(newer));
        assertEquals(22, shownWidth(screen, "My Art 1"));

        // OK removes only the newer entry; the older creation moves up to tile 1 and tile 2
        // disappears.
        delete(screen, R.id.image_delete_ok_btn);
        assertTrue(!MediaStore.entries.contains(newer) && MediaStore.entries.contains(older));
        assertEquals(11, shownWidth(screen, "My Art 1"));
        assertNull(find(screen, "My Art 2"));
        assertEquals(View.GONE, screen.emptyLayout.getVisibility());

        // Removing the final creation must replace the list with the empty layout.
        delete(screen, R.id.image_delete_ok_btn); // the last one
        assertTrue(MediaStore.entries.isEmpty());
        assertNull(find(screen, "My Art 1"));
        assertEquals(View.VISIBLE, screen.emptyLayout.getVisibility());
    }

    @Test
    public void creationSavedByTheEditorIsListedAndTapOpensSharing() throws Exception {
        // The editor's photo is itself a creation, 40 pixels wide with an early timestamp, so it
        // is listed as well.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("position", 0).putExtra("imagepath", creation(40, 1_000_000L));
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        // Saved now, the editor's file is newer than the photo, so it becomes tile 1, the tile
        // tapped below.
        String saved = editor.saveBitmap(Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888));
        SavedThingsScreen screen = openCreations();
        find(screen, "My Art 1").performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SharingScreen.class.getName(), started.getComponent().getClassName());
        // The sharing screen must get exactly the path that saveBitmap returned.
        assertEquals(saved, started.getStringExtra("path"));
    }

    @Test
    public void homeArrowAndBackLeaveTheScreen() {
        SavedThingsScreen screen = openCreations();
        // The up arrow and the back key each get their own screen, because the first one is
        // already finishing.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        screen = openCreations();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Records URI grants (the host keeps none). */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class GrantRecorder extends ShadowContextImpl {
        /**
         * Each grant is stored as "package uri flags"; the list is static, so the test that reads
         * it clears it first.
         */
        static final List<String> grants = new ArrayList<>();

        /**
         * Replaces the real grant: nothing is granted, and the call is only recorded.
         */
        @Implementation
        protected void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            grants.add(toPackage + " " + uri + " " + modeFlags);
        }
    }

    /** The name of the file a content URI serves. */
    static String fileName(Context context, Uri uri) {
        try (Cursor file = context.getContentResolver().query(uri, null, null, null, null)) {
            // A single-file URI gives one row, and moveToFirst must come before getString.
            file.moveToFirst();
            return file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
    }

    /** An installed app whose activity takes an image share. */
    static void shareApp(String pkg, String label, Drawable icon) {
        // Builds a resolve entry for the activity pkg.Share with a non-localized label, so the
        // label needs no resources.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        // 7 is only a key: addDrawableResolution below maps (pkg, 7) to the given icon.
        info.activityInfo.icon = 7;
        info.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addDrawableResolution(pkg, 7, icon);
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
    }

    /** Serves a "Share" list of n entries; entry i has an icon 10 + i pixels wide. */
    static ListServer servePromotions(int n) throws Exception {
        // Each call gets a fresh temporary folder, so served files never mix between tests.
        File root = Files.createTempDirectory("promotions").toFile();
        String share = "";
        for (int i = 1; i <= n; i++) {
            // Icons are squares of 10 + i pixels, so for n = 3 they are 11, 12 and 13 wide, the
            // widths the tests wait for.
            ImageIO.write(new BufferedImage(10 + i, 10 + i, BufferedImage.TYPE_INT_RGB), "png", new File(root, i + ".png"));
            share += (i > 1 ? "," : "") + "{\"AppLink\":\"market://details?id=app" + i
                    + "\",\"Icon\":\"http://127.0.0.1:8765/" + i + ".png\",\"Title\":\"Tile " + i + "\"}";
        }
        // Main is empty; only the Share list has entries, each with a store link for app i, an
        // icon on the local server and the title Tile i.
        Files.writeString(new File(root, "promotions.json").toPath(), "{\"Main\":[],\"Share\":[" + share + "]}");
        return ListServer.start(TestSupport.PORT, root);
    }

    /** Opens the screen on a 20 px wide creation with the intent the app sends. */
    static SharingScreen open() throws Exception {
        // Saved at 1000 ms, so the file is 1000.png and 20 pixels wide, as the tests check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingScreen.class)
                .putExtra("path", creation(20, 1000));
        return Robolectric.buildActivity(SharingScreen.class, intent).setup().get();
    }

    static ImageView appIcon(SharingScreen screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.appsRecyclerView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The icon sits in the same parent row as the label, so the first matching label leads to
        // that row's icon.
        return ((View) found.get(0).getParent()).findViewById(R.id.app_icon_imageView);
    }

    static int width(ImageView view) {
        return TestSupport.shownWidth(view);
    }

    /** Taps a promotion tile: the link it opens, or null. */
    static String tap(SharingScreen screen, View tile) {
        tile.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The prefix is stripped, so a tile for app2 returns "app2"; null means the tap started
        // nothing.
        return started == null ? null : started.getDataString().replace("market://details?id=", "");
    }

    @Test
    public void showsImageAdAppsAndPromotions() throws Exception {
        ListServer server = servePromotions(3);
        try {
            // LaunchScreen.nativeAds is static and the screen takes its ad from it; the anonymous
            // override gives the ad title a known value.
            NativeAdHolder preloaded = new NativeAdHolder();
            preloaded.nativeAd = new q3() {
                @Override
                public String getHeadline() {
                    return "Preloaded headline";
                }
            };
            LaunchScreen.nativeAds = new ArrayList<>(List.of(preloaded));
            Drawable chatIcon = new ColorDrawable(1);
            // Registered before open(), so the app list is built with Chat in it.
            shareApp("com.chat", "Chat", chatIcon);
            SharingScreen screen = open();

            int screenWidth = screen.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams square = screen.imageCardView.getLayoutParams();
            // The image card is a square as wide as the display.
            assertEquals(screenWidth + "x" + screenWidth, square.width + "x" + square.height);
            assertEquals(20, width(screen.sharingImageView));
            assertEquals("Preloaded headline", ((TextView) screen.findViewById(R.id.ad_title)).getText().toString());
            assertEquals(chatIcon, appIcon(screen, "Chat").getDrawable());

            // The icons load in the background; widths 11, 12 and 13 show that each tile got its
            // own entry, in order.
            TestSupport.waitFor(() -> width(screen.ad1Icon) == 11 && width(screen.ad2Icon) == 12 && width(screen.ad3Icon) == 13);
            assertEquals("Tile 1 Tile 2 Tile 3", screen.ad1Name.getText() + " " + screen.ad2Name.getText() + " " + screen.ad3Name.getText());
            assertEquals("app1", tap(screen, screen.promotion1Layout));
            assertEquals("app2", tap(screen, screen.promotion2Layout));
            assertEquals("app3", tap(screen, screen.promotion3Layout));
        } finally {
            server.stop();
        }
    }

    @Test
    public void tilesOpenFixedStoreLinksBeforeTheListArrives() throws Exception {
        // No server is running, so the list never arrives and tile 1 falls back to a fixed package
        // id.
        SharingScreen screen = open();
        assertNull(screen.promotionList);
        assertEquals("photo.video.music.maker.slide.show.samplestudio", tap(screen, screen.promotion1Layout));
    }

    @Test
    public void shortShareListOpensTheLinksItHas() throws Exception {
        ListServer server = servePromotions(2);
        try {
            SharingScreen screen = open();
            TestSupport.waitFor(() -> screen.promotionList != null && screen.promotionList.size() == 2);
            // Tile 2 uses its served entry, while tile 3 has no entry and falls back to its fixed
            // id.
            assertEquals("app2", tap(screen, screen.promotion2Layout));
            assertEquals("background.eraser.editor.remover.bg.changer.auto.eraser.photo.cut.photo.backgrounds.samplestudio",
                    tap(screen, screen.promotion3Layout));
        } finally {
            server.stop();
        }
    }

    @Test
    public void tappingAnAppGrantsAndSendsTheImageToItAlone() throws Exception {
        // Grants are static, so the list is cleared and only this test's grant is compared.
        GrantRecorder.grants.clear();
        shareApp("com.chat", "Chat", new ColorDrawable(1));
        shareApp("com.mail", "Mail", new ColorDrawable(2));
        SharingScreen screen = open();
        appIcon(screen, "Mail").performClick();

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send is explicit: its component is Mail's share activity, not a chooser.
        assertEquals("com.mail/com.mail.Share", sent.getComponent().flattenToString());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Exactly one grant, to com.mail for the sent URI; Chat gets none.
        assertEquals(List.of("com.mail " + uri + " 3"), GrantRecorder.grants);
        // open() saved the creation at 1000 ms, hence this name.
        assertEquals("1000.png", fileName(screen, uri));
    }
}

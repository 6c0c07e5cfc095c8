/*
 * Drives the sticker picker the way a user reaches it. Each test writes a small PNG, builds the
 * editor with it and clicks its sticker button. It then checks that the started intent targets
 * StickersScreen and builds that screen from the same intent. A ListServer started through
 * TestSupport.serve answers the screen's list request: the list's "categories" string names the
 * tabs in order, and each "<category> Stickers" array adds remote images after that category's
 * bundled ones. Tests read the tab titles, count the image cells of the shown page and tap them to
 * check the result intent. The server field is shared by open and the tests, and it is stopped
 * after each test.
 */
package com.talrivo.photoframes.editor.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivo.photoframes.editor.maker.Activities.MainActivity;
import com.talrivo.photoframes.editor.maker.Activities.StickersScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.handlers.StickersFragment;
import app.ui.progress.ProgressHud;
import listserver.ListServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The sticker picker, opened from the editor's sticker button, with list data the test serves.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    /**
     * Host and port match TestSupport.PORT, where the list is served; no image files are written
     * under it, so tests compare only the URLs a tap returns.
     */
    private static final String URL = "http://127.0.0.1:8765/";
    /**
     * Two categories: Love with two remote entries and Party with one. With two bundled stickers
     * each, the Love page shows 2 + 2 = 4 cells and the Party page 2 + 1 = 3.
     */
    private static final String LIST = "{\"Stickers\":{\"categories\":\"Love,Party\"},"
            + "\"Love Stickers\":[{\"Stickerurl\":\"" + URL + "l1.png\"},{\"Stickerurl\":\"" + URL + "l2.png\"}],"
            + "\"Party Stickers\":[{\"Stickerurl\":\"" + URL + "p1.png\"}]}";
    /**
     * Set by open, or by a test before it calls open when it needs other content. open only starts
     * a server when this is null, so a second screen in the same test reuses it.
     */
    private ListServer server;

    /**
     * Frees the fixed port for the next test; tests that never served a list leave the field null.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Removes the active network so the app's connectivity checks find none. open calls it only
     * after the editor is built, so only the picker and later taps run offline.
     */
    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Serves the list (if any), taps the editor's sticker button and opens what it starts. */
    private StickersScreen open(String list, boolean online) throws Exception {
        // With a null list no server is started unless the test set one, so the picker's request
        // cannot succeed.
        if (list != null && server == null) {
            server = TestSupport.serve("stickers.json", list);
        }
        // The editor needs a readable photo at "imagepath" before its sticker button can be
        // reached; a 20 x 20 PNG in a temp file is enough.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("position", 0).putExtra("imagepath", photo.getPath());
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        editor.findViewById(R.id.add_sticker).performClick();
        // Runs the work the click posted, for up to a second of main-looper time, before the
        // started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Robolectric only records an activity started for a result, so the picker is built here
        // from that recorded intent.
        Intent sent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(StickersScreen.class.getName(), sent.getComponent().getClassName());
        if (!online) {
            offline();
        }
        StickersScreen screen = Robolectric.buildActivity(StickersScreen.class, sent).setup().get();
        // The adapter is set only after the list has loaded or the screen has fallen back to the
        // bundled categories; waitFor keeps the main looper running for up to ten seconds until
        // then.
        TestSupport.waitFor(() -> screen.viewPager.getAdapter() != null);
        return screen;
    }

    private static List<String> tabs(StickersScreen screen) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < screen.tabLayout.getTabCount(); i++) {
            titles.add(screen.tabLayout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The shown page's sticker images, in order. */
    private static List<View> cells(StickersScreen screen) {
        // Asks the pager's adapter for the fragment of the current page and searches that
        // fragment's view, so only the selected tab's cells are seen.
        return cells(((StickersScreen.StickersPagerAdapter) screen.viewPager.getAdapter()).getItem(screen.viewPager.getCurrentItem()).getView());
    }

    private static List<View> cells(View page) {
        // Lets the RecyclerView lay out first, since only the children it has created can be
        // collected.
        ShadowLooper.idleMainLooper();
        List<View> found = new ArrayList<>();
        collect(page.findViewById(R.id.recyclerview), found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        // A matching view is taken whole and its own children are not searched. Other groups are
        // walked depth first, which keeps the cells in child order.
        if (view.getId() == R.id.imageView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps a cell and returns {type, rid or url} of the result. */
    private static String[] tap(StickersScreen screen, int cell) {
        cells(screen).get(cell).performClick();
        // Fails unless the tap set RESULT_OK. For a "static" result the drawable id comes back as
        // text (0 when "rid" is absent) to compare with local(); any other type returns the "url"
        // extra, to compare with remote().
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        String type = result.getStringExtra("type");
        return new String[]{type, "static".equals(type) ? "" + result.getIntExtra("rid", 0) : result.getStringExtra("url")};
    }

    private static String[] local(int rid) {
        return new String[]{"static", "" + rid};
    }

    private static String[] remote(String name) {
        return new String[]{"url", URL + name};
    }

    private static void assertFallback(StickersScreen screen) {
        assertEquals(List.of("Love", "Party"), tabs(screen));
        assertEquals(2, cells(screen).size());
        // With only the bundled stickers, the tabs are Love then Party, the first page has two
        // cells, and the second cell returns love_sticker2 as a static sticker.
        assertArrayEquals(local(R.drawable.love_sticker2), tap(screen, 1));
    }

    @Test
    public void onlineShowsSpinnerThenTabsFromTheList() throws Exception {
        // Swapping the names to "Party,Love" shows that tab order follows the list, and it puts
        // Party on the first page.
        StickersScreen screen = open(LIST.replace("Love,Party", "Party,Love"), true);
        Dialog hud = ShadowDialog.getLatestDialog();
        // The latest dialog is the progress HUD shown while the list loads; by the time the
        // adapter is set it has already closed.
        assertTrue(hud instanceof ProgressHud.HudDialog);
        assertEquals("Please hold on..", ((ProgressHud.HudDialog) hud).labelView.getText().toString());
        assertFalse(hud.isShowing());
        assertEquals(List.of("Party", "Love"), tabs(screen));
        // Party's two bundled stickers, then its one remote image, three to a row
        assertEquals(3, cells(screen).size());
        RecyclerView grid = cells(screen).get(0).getRootView().findViewById(R.id.recyclerview);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertArrayEquals(local(R.drawable.party_sticker1), tap(screen, 0));
        // Cell 2 is Party's only remote entry, after its two bundled stickers.
        assertArrayEquals(remote("p1.png"), tap(screen, 2));
    }

    @Test
    public void offlineUsesBundledCategories() throws Exception {
        StickersScreen screen = open(null, false);
        // With no network no HUD is shown at all, whereas in the failed-request case it is shown
        // and then closed.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressHud.HudDialog);
        assertFallback(screen);
    }

    @Test
    public void malformedListFallsBackToBundledCategories() throws Exception {
        // A list cut off after its first key cannot be parsed, and the screen uses the bundled
        // categories just as it does offline.
        assertFallback(open("{\"Stickers\":", true));
    }

    @Test
    public void aFailedRequestClosesTheSpinnerAndFallsBackToBundledCategories() throws Exception {
        // The server answers but holds no stickers.json, so the request fails; open keeps this
        // server because the field is already set.
        server = TestSupport.serve("other.json", "{}");
        StickersScreen screen = open(null, true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFallback(screen);
    }

    @Test
    public void aPageGivenDataWithoutCategoriesShowsTheBundledOnes() throws Exception {
        StickersScreen screen = open(null, false);
        // Builds a page outside the pager, with data that holds a sticker array but no categories.
        // Replacing the screen's content creates and attaches its view.
        StickersFragment page = new StickersFragment();
        Bundle args = new Bundle();
        args.putString("data", "{\"Love Stickers\":[]}");
        page.setArguments(args);
        screen.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        List<View> cells = cells(page.getView());
        assertEquals(2, cells.size());
        cells.get(1).performClick();
        // The page's tap result goes to the hosting screen, and the second cell is the bundled
        // love_sticker2.
        assertEquals(R.drawable.love_sticker2, shadowOf(screen).getResultIntent().getIntExtra("rid", 0));
    }

    @Test
    public void emptyCategoriesFallBackToBundledCategories() throws Exception {
        // A categories string of just "," names no tab, and that counts the same as having no
        // list.
        assertFallback(open(LIST.replace("Love,Party", ","), true));
    }

    @Test
    public void tapReturnsBundledOrRemoteStickerAndNeedsInternetForRemote() throws Exception {
        StickersScreen screen = open(LIST, true);
        // The Love page holds love_sticker1 and love_sticker2, then l1.png and l2.png, so cell 3
        // is the second remote sticker.
        assertEquals(4, cells(screen).size());
        assertArrayEquals(local(R.drawable.love_sticker1), tap(screen, 0));
        assertArrayEquals(remote("l2.png"), tap(screen, 3));

        StickersScreen again = open(LIST, true);
        // Going offline after the page is shown reaches the check made at tap time. Cell 2, the
        // first remote sticker, then only shows a toast, sets no result and leaves the screen
        // open.
        offline();
        cells(again).get(2).performClick();
        assertEquals("Need internet to use this sticker!", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getResultIntent());
    }

    @Test
    public void tabShowsItsPageAndBackLeaves() throws Exception {
        StickersScreen screen = open(LIST, true);
        // Clicking the tab's view selects page 1 (Party), whose three cells start with the bundled
        // party_sticker1.
        screen.tabLayout.getTabAt(1).view.performClick();
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertTrue(screen.tabLayout.getTabAt(1).isSelected());
        assertEquals(3, cells(screen).size());
        assertArrayEquals(local(R.drawable.party_sticker1), tap(screen, 0));

        StickersScreen other = open(LIST, true);
        other.findViewById(R.id.goto_back_activity_btn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void entryWithoutUrlKeepsEarlierOnesAndMissingArrayAddsNone() throws Exception {
        // Love's array holds l1, then an entry with no Stickerurl, then l3, and the list has no
        // "Party Stickers" array.
        StickersScreen screen = open("{\"Stickers\":{\"categories\":\"Love,Party\"},"
                + "\"Love Stickers\":[{\"Stickerurl\":\"" + URL + "l1.png\"},{\"name\":\"x\"},"
                + "{\"Stickerurl\":\"" + URL + "l3.png\"}]}", true);
        // Two bundled cells plus only l1: reading stops at the entry without a URL, so l3 is
        // dropped while l1 stays as cell 2.
        assertEquals(3, cells(screen).size());
        assertArrayEquals(remote("l1.png"), tap(screen, 2));
        screen.tabLayout.getTabAt(1).view.performClick();
        // Party has no array, so only its two bundled stickers are shown.
        assertEquals(2, cells(screen).size());
    }
}

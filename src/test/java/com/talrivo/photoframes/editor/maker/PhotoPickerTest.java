/*
 * Tests the photo picker against a content provider registered under the media authority, whose
 * rows the image helper writes both to disk and into the provider. Each test fills the rows, then
 * open goes through the home screen's Start tap and builds the picker from the intent it started.
 * Loading runs in the background, so tests poll until the expected views exist and idle the main
 * looper before walking the view tree with find. Grid cells, folder rows and strip entries are
 * told apart by the pixel width of the image each one shows, since every image has its own size.
 */
package com.talrivo.photoframes.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;
import com.talrivo.photoframes.editor.maker.Activities.Storychooser;
import com.talrivo.photoframes.editor.maker.CustomGallery.SnowStorageImagesSelectionScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The photo picker on images that a media-store provider registered here serves. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /** The media store: rows of _id, _data, bucket_id, bucket_display_name, date_added. */
    public static class Media extends ContentProvider {
        /**
         * Column order of every row. query maps each requested column name to its slot here, so a
         * projection may name only these five.
         */
        static final List<String> COLUMNS = Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name", "date_added");
        /**
         * Filled from the test thread through image and read on each query.
         */
        final List<Object[]> rows = new ArrayList<>();
        boolean nullCursor;
        /**
         * The last cursor handed out, kept so a test can check that the screen closed it.
         */
        MatrixCursor last;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri, selection and its arguments are ignored, so every query sees all rows.
            if (nullCursor) return null;
            List<Object[]> sorted = new ArrayList<>(rows);
            // Only this exact sort string puts rows newest first; any other keeps insertion order.
            // Dates must be boxed as Long for the cast.
            if ("date_added DESC".equals(sort)) sorted.sort((x, y) -> Long.compare((Long) y[4], (Long) x[4]));
            MatrixCursor cursor = last = new MatrixCursor(projection);
            for (Object[] row : sorted) {
                Object[] values = new Object[projection.length];
                // Copies each requested column by name, so the cursor follows the caller's
                // projection order; a projection of _data then _id gives the path, then the id.
                for (int i = 0; i < projection.length; i++) values[i] = row[COLUMNS.indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Media media = new Media();
    private SnowStorageImagesSelectionScreen screen;

    @Before
    public void setUp() {
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    /** Writes a size-by-size image into folder and adds it to the media store. */
    private String image(String folder, int id, int size, long date) throws Exception {
        File dir = new File(app.getFilesDir(), folder);
        dir.mkdirs();
        // Even ids are written as PNG and odd ids as JPEG, so both formats reach the grid.
        boolean png = id % 2 == 0;
        File file = new File(dir, id + (png ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                    .compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // bucket_id is the folder name with a b before it. For example, image("Shots", 2, 20, 200)
        // adds the row {2, its path, bShots, Shots, 200}.
        media.rows.add(new Object[]{(long) id, file.getPath(), "b" + folder, folder, date});
        return file.getPath();
    }

    /** Oldest first, so only the sort puts them newest first: 30, 20, 10, 40 (grid order). */
    private void fourImages() throws Exception {
        // Camera holds ids 1 and 3 and Shots holds ids 2 and 4, so the folder list counts two in
        // each.
        image("Camera", 1, 10, 100);
        image("Shots", 2, 20, 200);
        image("Camera", 3, 30, 300);
        image("Shots", 4, 40, 50);
    }

    /** Taps Start on the home screen (storage granted) and opens the screen it starts. */
    private void open() {
        // Granting both permissions first makes the Start tap open the picker rather than a
        // permission request or the settings page.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LaunchScreen home = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        home.videoButtonLayout.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SnowStorageImagesSelectionScreen.class.getName(), started.getComponent().getClassName());
        // Built from the started intent so the picker receives the extras Start put on it.
        screen = Robolectric.buildActivity(SnowStorageImagesSelectionScreen.class, started).setup().get();
    }

    /**
     * Searches depth first, testing the root itself, then its children in order, so matches come
     * out in layout order.
     */
    private static List<View> find(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    private List<View> gridImages() {
        // Runs posted main-thread work first so adapter updates are laid out before the tree is
        // walked.
        shadowOf(Looper.getMainLooper()).idle();
        return find(screen.findViewById(R.id.storage_images_recyclerView), R.id.storage_images_imageView, new ArrayList<>());
    }

    private List<View> strip() {
        shadowOf(Looper.getMainLooper()).idle();
        // The strip is a static view on the picker class. Each selected image shows one delete
        // icon, so the count equals the number selected.
        return find(SnowStorageImagesSelectionScreen.selectedImagesRecyclerView, R.id.selected_image_delete_imageView, new ArrayList<>());
    }

    private static int width(View imageView) {
        return TestSupport.shownWidth(imageView);
    }

    private View tick(int cell) {
        // The tick overlay sits in the same cell as the image, so it is found through the image's
        // parent.
        return ((View) gridImages().get(cell).getParent()).findViewById(R.id.selected_storage_image_imageView);
    }

    private int background(View view) {
        // Identifies a background by the drawable resource it was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tapTitle() {
        // The title area toggles the folder list; idling lets the toggle's posted work finish.
        screen.findViewById(R.id.storage_images_folder_inner_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsImagesNewestFirstInThreeColumns() throws Exception {
        fourImages();
        open();
        TestSupport.waitFor(() -> gridImages().size() == 4);
        List<View> cells = gridImages();
        int[] widths = new int[4];
        for (int i = 0; i < 4; i++) {
            widths[i] = width(cells.get(i));
            View mark = ((View) cells.get(i).getParent()).findViewById(R.id.loading_image_imageView);
            assertEquals(View.GONE, mark.getVisibility());
        }
        assertEquals("[30, 20, 10, 40]", Arrays.toString(widths));
        // Three columns: cells 0 and 2 share the first row, and cell 3 starts a lower one.
        int firstRow = TestSupport.rowTop(cells.get(0));
        assertEquals(firstRow, TestSupport.rowTop(cells.get(2)));
        assertTrue(firstRow < TestSupport.rowTop(cells.get(3)));
        assertEquals("All Images", ((TextView) screen.findViewById(R.id.storage_images_textView)).getText().toString());
        // The screen must close the media cursor once it has loaded.
        assertTrue(media.last.isClosed());
    }

    @Test
    public void folderListSlidesDownAndChoosesAFolder() throws Exception {
        fourImages();
        open();
        TestSupport.waitFor(() -> screen.foldersListView.getChildCount() == 3);
        View arrow = screen.findViewById(R.id.storage_images_hidden_btn);
        tapTitle();
        // The first tap opens the list and points the arrow down. The second hides the list as
        // INVISIBLE and restores the up arrow. The third opens it again so the rows can be read.
        assertEquals(View.VISIBLE, screen.foldersLayout.getVisibility());
        assertEquals(R.drawable.down_arrow_icon, background(arrow));
        tapTitle();
        assertEquals(View.INVISIBLE, screen.foldersLayout.getVisibility());
        assertEquals(R.drawable.ic_keyboard_arrow_up_black_24dp, background(arrow));
        tapTitle();
        ListView list = screen.foldersListView;
        String[] rows = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            rows[i] = text(row, R.id.storage_images_floder_name) + " " + text(row, R.id.no_of_images_in_folder_textView)
                    + " " + width(row.findViewById(R.id.storage_images_floder_preview));
        }
        // Each folder shows its count and its newest image. Camera's newest is id 3 (30 pixels);
        // Shots' is id 2, since date 200 beats 50, so 20 pixels.
        assertEquals("[All Images 4 30, Camera 2 30, Shots 2 20]", Arrays.toString(rows));
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shots", ((TextView) screen.findViewById(R.id.storage_images_textView)).getText().toString());
        // Choosing a folder hides the list as GONE, unlike the INVISIBLE left by a plain toggle.
        assertEquals(View.GONE, screen.foldersLayout.getVisibility());
        assertEquals(R.drawable.ic_keyboard_arrow_up_black_24dp, background(arrow));
        // The Shots grid holds id 2, then id 4, ordered by date 200, then 50.
        assertEquals(Arrays.asList(20, 40), Arrays.asList(width(gridImages().get(0)), width(gridImages().get(1))));
        assertEquals(2, gridImages().size());
    }

    @Test
    public void backClosesTheOpenListFirstThenLeaves() throws Exception {
        fourImages();
        open();
        TestSupport.waitFor(() -> gridImages().size() == 4);
        // Opens the list so that the first back has something to close.
        tapTitle();
        View back = screen.findViewById(R.id.goto_back_activity_btn);
        back.performClick();
        assertEquals(View.INVISIBLE, screen.foldersLayout.getVisibility());
        assertFalse(screen.isFinishing());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tappingAnImageOpensStorychooserWithItsPath() throws Exception {
        image("Camera", 1, 10, 100);
        String newest = image("Shots", 2, 20, 200);
        open();
        TestSupport.waitFor(() -> gridImages().size() == 2);
        // Cell 0 is the newest image, the Shots PNG dated 200.
        gridImages().get(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Storychooser.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getStringExtra("imagepath"));
    }

    @Test
    public void chosenImageJoinsTheStripWithATickAndItsDeleteTakesItOut() throws Exception {
        fourImages();
        open();
        TestSupport.waitFor(() -> gridImages().size() == 4);
        // Cell 1 is id 2, the 20 pixel image dated 200.
        gridImages().get(1).performClick();
        assertEquals(1, strip().size());
        assertEquals(R.drawable.ic_square_tick, background(tick(1)));
        assertEquals(R.drawable.transparent_bg, background(tick(0)));
        // Deleting from the strip also clears the tick in the grid and updates the counter.
        strip().get(0).performClick();
        assertEquals(0, strip().size());
        assertEquals(R.drawable.transparent_bg, background(tick(1)));
        assertEquals(" (0)", ((TextView) screen.findViewById(R.id.selected_images_textView)).getText().toString());
    }

    @Test
    public void deletingTheLastOfTwoSelectedKeepsTheFirst() throws Exception {
        fourImages();
        open();
        TestSupport.waitFor(() -> gridImages().size() == 4);
        // Selects id 3 (30 pixels), then id 1 (10 pixels). The strip keeps selection order, so
        // index 1 is id 1.
        gridImages().get(0).performClick();
        gridImages().get(2).performClick();
        assertEquals(2, strip().size());
        strip().get(1).performClick();
        assertEquals(1, strip().size());
        // The remaining strip entry shows the 30 pixel image, so the first selection survived.
        assertEquals(30, width(((View) strip().get(0).getParent()).findViewById(R.id.selected_image_imageView)));
        assertEquals(R.drawable.ic_square_tick, background(tick(0)));
        assertEquals(R.drawable.transparent_bg, background(tick(2)));
        assertEquals(" (1)", ((TextView) screen.findViewById(R.id.selected_images_textView)).getText().toString());
    }

    @Test
    public void noImagesGiveAnEmptyGridAndAnEmptyAllImagesFolder() throws Exception {
        open();
        // Even with no rows, the list still has the All Images row, with a count of 0.
        TestSupport.waitFor(() -> screen.foldersListView.getChildCount() == 1);
        View row = screen.foldersListView.getChildAt(0);
        assertEquals("All Images 0", text(row, R.id.storage_images_floder_name) + " " + text(row, R.id.no_of_images_in_folder_textView));
        assertEquals(0, gridImages().size());
    }

    @Test
    public void aNullCursorGivesAnEmptyFolderListAndGrid() throws Exception {
        media.nullCursor = true;
        // A null cursor adds no views to wait on, so the test instead waits until AsyncTask's pool
        // has completed one task more than the count taken before open.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        open();
        TestSupport.waitFor(() -> pool.getCompletedTaskCount() > done);
        // Delivers the finished task's result on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        tapTitle();
        assertEquals(View.VISIBLE, screen.foldersLayout.getVisibility());
        // Unlike an empty cursor, a null cursor leaves out even the All Images row.
        assertEquals(0, screen.foldersListView.getCount());
        assertEquals(0, gridImages().size());
    }
}

/*
 * Checks the frame chooser when it is opened with a photo. A 40 x 30 blue PNG written to the cache
 * folder is passed as "imagepath", and every test gets a fresh Storychooser because JUnit makes a
 * new instance per test method. The tests check that the list holds thirty frames two to a row,
 * and that each cell shows the photo under its frame. They also check that tapping a card starts
 * the editor with the frame's position and the same photo. Finally, the chooser cell and the
 * editor must place the photo at the same fractions of their sides.
 */
package com.talrivo.photoframes.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrivo.photoframes.editor.maker.Activities.MainActivity;
import com.talrivo.photoframes.editor.maker.Activities.Storychooser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorychooserTest {

    /** A 40 x 30 blue photo in dir; returns its path. */
    static String writePhoto(File dir) throws Exception {
        File file = new File(dir, "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private final String photo;
    private final Storychooser screen;

    public StorychooserTest() throws Exception {
        photo = writePhoto(RuntimeEnvironment.getApplication().getCacheDir());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Storychooser.class).putExtra("imagepath", photo);
        screen = Robolectric.buildActivity(Storychooser.class, intent).setup().get();
        // Runs the posted work so the list has bound its first cells before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup cell(int position) {
        // A holder exists only for a position that has been laid out, so the list scrolls there
        // and the looper runs a layout pass before the holder is looked up.
        screen.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsThirtyFramesWithThePhotoAndOpensTheEditor() {
        assertEquals(30, screen.recyclerView.getAdapter().getItemCount());
        // Cells 0 and 1 share a row top and cell 2 starts lower, so rows hold two cells; 28 and 29
        // sharing a row shows that the 30 cells end on a full row.
        assertEquals(TestSupport.rowTop(cell(0)), TestSupport.rowTop(cell(1)));
        assertTrue(TestSupport.rowTop(cell(2)) > TestSupport.rowTop(cell(1)));
        assertEquals(TestSupport.rowTop(cell(28)), TestSupport.rowTop(cell(29)));
        ViewGroup cell = cell(2);
        ImageView image = cell.findViewById(R.id.image);
        ImageView frame = cell.findViewById(R.id.frame);
        // A width of 40 shows the cell loads the photo file written above.
        assertEquals(40, TestSupport.shownWidth(image));
        assertEquals(AppConfig.frameAlpha, frame.getImageAlpha());
        // The frame image is chosen by position from AppConfig.frameImages.
        assertEquals(AppConfig.frameImages[2], TestSupport.shownModel(frame));

        cell.findViewById(R.id.card).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("position", -1));
        assertEquals(photo, next.getStringExtra("imagepath"));
    }

    @Test
    public void chooserAndEditorPlaceThePhotoAlikePerFrame() {
        // position, then left, top, width, height as fractions of the cell / the editing square
        float[][] places = {{0, 0, 0, 1, 1}, {2, .4375f, .25f, .5208333f, .6875f}, {9, .0104167f, .1041667f, .8958333f, .7291667f},
                {19, .25f, 0, .6875f, .9791667f}, {26, .1666667f, 0, .75f, 1}};
        // widthPixels is halved as an int before the float conversion, so an odd width loses half
        // a pixel, within check's one-pixel tolerance.
        float cell = screen.getResources().getDisplayMetrics().widthPixels / 2;
        for (float[] place : places) {
            int position = (int) place[0];
            // With a 320-pixel cell, position 2 expects margins of 140 and 80, a width of about
            // 167 and a height of 220.
            check(place, cell, cell(position).findViewById(R.id.image).getLayoutParams());
            Intent intent = new Intent(screen, MainActivity.class).putExtra("position", position).putExtra("imagepath", photo);
            MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // The editor's editing square has a side of screenWidth, so the same fractions must
            // hold there too.
            check(place, editor.screenWidth, editor.photoImageView.getLayoutParams());
        }
    }

    private static void check(float[] place, float side, Object layoutParams) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        // Each margin and size may differ by at most one pixel from the fraction times the side.
        assertEquals(place[1] * side, params.leftMargin, 1);
        assertEquals(place[2] * side, params.topMargin, 1);
        assertEquals(place[3] * side, params.width, 1);
        assertEquals(place[4] * side, params.height, 1);
    }
}

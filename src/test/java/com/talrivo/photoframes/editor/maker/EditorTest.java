/*
 * Drives the photo frame editor under Robolectric on a fixed 360 by 760 dp screen. Every test
 * starts from the same launch intent and a freshly seeded ad list, then acts through taps,
 * synthetic touch events and the floating menu. The main looper is advanced by hand so menu
 * animations and delayed panel changes settle before anything is checked. Helpers open the text
 * dialog, answer the sticker picker with a chosen result and read sticker placement from
 * RelativeLayout margins. The assertions cover panel visibility, transforms, saving and the exit
 * flow.
 */
package com.talrivo.photoframes.editor.maker;

import static android.view.MotionEvent.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.talrivo.photoframes.editor.maker.Activities.*;
import com.talrivo.photoframes.editor.maker.stickers.*;
import com.github.clans.fab.FloatingActionButton;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** The editor, opened with the intent a tapped frame sends (frame 0, a photo the test writes). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class EditorTest {
    private MainActivity editor;

    @Before
    public void openEditor() throws Exception {
        NativeAdHolder ad = new NativeAdHolder();
        ad.nativeAd = new b.e.b.b.g.a.q3();
        // nativeAds is static and shared with other tests, so it is replaced with one fresh holder
        // before each launch.
        LaunchScreen.nativeAds = new ArrayList<>();
        LaunchScreen.nativeAds.add(ad);
        Intent intent = new Intent().putExtra("position", 0)
                .putExtra("imagepath", StorychooserTest.writePhoto(Files.createTempDirectory("photo").toFile()));
        intent.setClassName("com.talrivo.photoframes.editor.maker", MainActivity.class.getName());
        editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the main-thread tasks that are already due, without moving the clock.
        idle(0);
    }

    private static void idle(int ms) {
        // Moves the main looper's clock forward by ms and runs everything that falls due; 1000 ms
        // gives menu animations time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Takes x,y pairs, one per pointer, with pointer ids 0, 1, and so on: touch(ACTION_MOVE, 150,
     * 0, 150, 200) gives two pointers at (150, 0) and (150, 200).
     */
    private static MotionEvent touch(int action, float... xy) {
        PointerProperties[] props = new PointerProperties[xy.length / 2];
        PointerCoords[] coords = new PointerCoords[props.length];
        for (int k = 0; k < props.length; k++) {
            props[k] = new PointerProperties();
            props[k].id = k;
            coords[k] = new PointerCoords();
            coords[k].x = xy[2 * k];
            coords[k].y = xy[2 * k + 1];
        }
        // Zero times and meta state, precision 1, and no device, edge flags, source or flags.
        return obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void panels(int menu, int textOptions) {
        assertEquals(menu, editor.footerMenu.getVisibility());
        assertEquals(textOptions, editor.textOptionsLayout.getVisibility());
    }

    /** Taps the menu's own button, the one child button without an id, and lets it open or close. */
    private void toggleMenu() {
        // Loops over every child, so every FloatingActionButton without an id would be clicked;
        // the item buttons all have ids.
        for (int i = 0; i < editor.footerMenu.getChildCount(); i++) {
            View child = editor.footerMenu.getChildAt(i);
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                child.performClick();
            }
        }
        idle(1000);
    }

    private void menuButton(int id) {
        toggleMenu();
        editor.findViewById(id).performClick();
        idle(1000);
    }

    private Dialog textDialog(String text) {
        menuButton(R.id.add_text);
        // The text is typed but not confirmed; callers press OK or Cancel on the returned dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.adding_text_dialog_edittext)).setText(text);
        return dialog;
    }

    private View last() {
        // New stickers are appended, so the last child is the most recent one.
        return editor.stickerLayout.getChildAt(editor.stickerLayout.getChildCount() - 1);
    }

    private StickerTextView addText() {
        textDialog("Hi").findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        // Lets the delayed panel switch run before the sticker is used.
        idle(200);
        return (StickerTextView) last();
    }

    private StickerImageView addSticker(Intent result) {
        menuButton(R.id.add_sticker);
        // The editor must have asked StickersScreen for a result; that same intent is answered
        // with RESULT_OK and the given data.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(StickersScreen.class.getName(), asked.getComponent().getClassName());
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, result);
        // A null result adds nothing, so there is no sticker to return.
        return result == null ? null : (StickerImageView) last();
    }

    private StickerImageView addHeart() {
        // A static sticker is identified by a drawable resource id.
        return addSticker(new Intent().putExtra("type", "static").putExtra("rid", R.drawable.love_sticker1));
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void showsTheFrameOverThePhotoAndDragsPinchesTurnsIt() {
        ImageView photo = editor.photoImageView;
        assertEquals(AppConfig.frameImages[0], shadowOf(editor.frameImageView.getDrawable()).getCreatedFromResId());
        assertEquals(AppConfig.frameAlpha, editor.frameImageView.getImageAlpha());
        assertNotNull(photo.getDrawable());
        // A one-finger drag on the capture area moves the photo by the finger's offset: (100, 100)
        // to (120, 115) gives a translation of 20, 15.
        editor.captureView.dispatchTouchEvent(touch(ACTION_DOWN, 100, 100));
        editor.captureView.dispatchTouchEvent(touch(ACTION_MOVE, 120, 115));
        editor.captureView.dispatchTouchEvent(touch(ACTION_UP, 120, 115));
        assertEquals(20f, photo.getTranslationX(), 0.01);
        assertEquals(15f, photo.getTranslationY(), 0.01);

        photo.dispatchTouchEvent(touch(ACTION_DOWN, 100, 100));
        // Second pointer down: the two fingers start 100 px apart on a horizontal line.
        photo.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Now 200 px apart and vertical, so the scale doubles to 2 and the angle turns by 90
        // degrees.
        photo.dispatchTouchEvent(touch(ACTION_MOVE, 150, 0, 150, 200));
        assertEquals(2f, photo.getScaleY(), 0.01);
        assertEquals(90f, photo.getRotation(), 0.01);
    }

    @Test
    public void okWithTextAddsASelectedCentredTextStickerAndShowsTheOptions() {
        Dialog dialog = textDialog("Hello\nthere");
        // Both panels stay hidden while the dialog is open.
        panels(GONE, GONE);
        dialog.findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        StickerTextView sticker = (StickerTextView) last();
        // The line break is replaced with a space.
        assertEquals("Hello there", sticker.textView.getText().toString());
        assertEquals(editor.fontName, sticker.info.fontName);
        assertEquals(editor.textColor, sticker.info.textColor);
        assertTrue(sticker.getBorderVisibility());
        // Centred: the left margin equals the free space on each side.
        assertEquals(editor.stickerLayout.getWidth(), 2 * params(sticker).leftMargin + params(sticker).width);
        // The options panel appears only after a short delay, so it is checked after idling.
        idle(200);
        panels(GONE, VISIBLE);
    }

    @Test
    public void blankTextIsRefusedAndCancelBringsTheMenuBack() {
        // Whitespace-only text counts as empty and is refused with a toast.
        textDialog("  \n ").findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        assertEquals("Please enter text here.", ShadowToast.getTextOfLatestToast());
        panels(VISIBLE, GONE);
        Dialog dialog = textDialog("kept out");
        dialog.findViewById(R.id.adding_text_dialog_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        panels(VISIBLE, GONE);
        // Neither the refusal nor Cancel adds a sticker.
        assertEquals(0, editor.stickerLayout.getChildCount());
    }

    /** Row position of the style list, as its adapter makes it (the colour list is hidden behind the slider). */
    private View row(int position) {
        // Rows are created and bound straight from the adapter instead of being found on screen;
        // clicking one runs the adapter's handler for that position.
        RecyclerView.Adapter adapter = editor.fontsRecyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(editor.fontsRecyclerView, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.selected_font_textview);
    }

    @Test
    public void theTabsStyleTheSelectedTextAndAColourTintsASelectedSticker() {
        StickerTextView text = addText();
        // Gradient row 1 puts a shader on the selected text's paint.
        editor.gradientsTab.performClick();
        row(1).performClick();
        assertNotNull(text.textView.getPaint().getShader());
        editor.fontsTab.performClick();
        row(2).performClick();
        assertEquals(AppConfig.fontFiles[2], text.info.fontName);
        // The chosen font row gets the highlight background.
        assertEquals(R.drawable.pink_color_custombg, shadowOf(row(2).getBackground()).getCreatedFromResId());

        editor.colorsTab.performClick();
        idle(0);
        assertEquals(VISIBLE, editor.colorSeekBar.getVisibility());
        // The colours tab swaps the list for the colour slider.
        assertEquals(GONE, editor.fontsRecyclerView.getVisibility());
        row(2).performClick();
        // colors holds colour strings that Color.parseColor reads; row 2 applies entry 2.
        int red = Color.parseColor(AppConfig.colors[2]);
        assertEquals(red, text.textView.getCurrentTextColor());
        // Touching halfway along the slider gives the text a different colour.
        editor.colorSeekBar.dispatchTouchEvent(touch(ACTION_DOWN, editor.colorSeekBar.getWidth() / 2f, 5));
        assertNotEquals(red, text.textView.getCurrentTextColor());

        StickerImageView sticker = addHeart();
        int textColor = text.textView.getCurrentTextColor();
        // With the heart now selected, a colour row tints the sticker through a colour filter and
        // leaves the text colour unchanged.
        row(3).performClick();
        assertNotNull(sticker.imageView.getColorFilter());
        assertEquals(textColor, text.textView.getCurrentTextColor());
    }

    @Test
    public void aReturnedStickerIsAddedCentredAndSelected() {
        StickerImageView heart = addHeart();
        // A static sticker is 140 dp wide and centred across the capture area.
        assertEquals(AppConfig.dpToPx(editor, 140), params(heart).width);
        assertEquals(editor.captureView.getWidth(), 2 * params(heart).leftMargin + params(heart).width);
        assertTrue(heart.getBorderVisibility());
        assertNotNull(heart.imageView.getDrawable());

        String url = "http://127.0.0.1:8765/heart.png";
        StickerImageView remote = addSticker(new Intent().putExtra("type", "url").putExtra("url", url));
        // The URL sticker keeps its address as its source; adding it selects it and deselects the
        // heart.
        assertEquals(url, remote.info.source);
        assertTrue(remote.getBorderVisibility());
        assertFalse(heart.getBorderVisibility());
    }

    @Test
    public void aStickerResultWithoutDataAddsNothing() {
        // With no data, addSticker returns null before it reads the layout.
        addSticker(null);
        assertEquals(0, editor.stickerLayout.getChildCount());
    }

    @Test
    public void stickersAreSelectedDraggedDeletedEditedAndClearedByATapOutside() {
        StickerTextView text = addText();
        StickerImageView sticker = addHeart();
        // A tap on the capture area clears every selection first.
        editor.captureView.performClick();
        int left = params(sticker).leftMargin, top = params(sticker).topMargin;
        // Touching a sticker selects that sticker alone and brings the menu back.
        sticker.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 50, 50, 0));
        assertTrue(sticker.getBorderVisibility());
        assertFalse(text.getBorderVisibility());
        panels(VISIBLE, GONE);
        sticker.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, 65, 40, 0));
        sticker.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 65, 40, 0));
        // The drag from (50, 50) to (65, 40) moves the margins by +15 and -10.
        assertEquals(left + 15, params(sticker).leftMargin);
        assertEquals(top - 10, params(sticker).topMargin);
        sticker.deleteControl.performClick();
        // After the delete, the text sticker is the last child again.
        assertEquals(text, last());

        text.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 50, 50, 0));
        assertTrue(text.getBorderVisibility());
        // The edit control hides the menu and shows the text options.
        text.editControl.performClick();
        panels(GONE, VISIBLE);
        editor.captureView.performClick();
        assertFalse(text.getBorderVisibility());
        panels(VISIBLE, GONE);
    }

    @Test
    public void saveWritesOneJpegAndOpensSharing() throws Exception {
        StickerImageView sticker = addHeart();
        editor.findViewById(R.id.goto_next_activity_btn).performClick();
        // The selection border is hidden so that it is not in the saved image.
        assertFalse(sticker.getBorderVisibility());
        Intent sharing = shadowOf(editor).getNextStartedActivity();
        assertEquals(SharingScreen.class.getName(), sharing.getComponent().getClassName());
        File saved = new File(sharing.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "FrameStudio/Talrivo"), saved.getParentFile());
        // Checks the file's second byte to confirm the saved format.
        assertEquals((byte) 0xD8, Files.readAllBytes(saved.toPath())[1]);
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image is a square with the editor's screen width as its side.
        assertEquals(editor.screenWidth, image.getWidth(), 0);
        assertEquals(editor.screenWidth, image.getHeight(), 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aFailedSaveStaysInTheEditor() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "FrameStudio");
        // A plain file named FrameStudio occupies the folder's path, so writing the image fails.
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.goto_next_activity_btn).performClick();
        // A failed save starts nothing, keeps the editor open and reports the failure with a
        // toast.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals("Could not save the image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesOptionsThenTheMenuThenAsksToExit() {
        View back = editor.findViewById(R.id.goto_back_activity_btn);
        addText();
        // The first back press closes the text options and brings the menu back.
        back.performClick();
        panels(VISIBLE, GONE);
        toggleMenu();
        assertTrue(editor.footerMenu.isOpened());
        // With the menu open, back closes it and shows no dialog.
        back.performClick();
        idle(1000);
        assertFalse(editor.footerMenu.isOpened());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Back now opens the exit dialog, whose unifiedLayout holds one child.
        back.performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.unifiedLayout)).getChildCount());
        // Cancel closes the dialog and keeps the editor; OK on a second dialog finishes it.
        exit.findViewById(R.id.adding_text_dialog_cancel_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(editor.isFinishing());
        back.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aPinchClampsTheScaleAndWrapsTheRotation() {
        View photo = editor.photoImageView;
        // Calls applyTransform directly, with a TransformInfo built on the photo's own listener
        // and its scale bounds.
        MainActivity.MultiTouchListener listener = (MainActivity.MultiTouchListener) shadowOf(photo).getOnTouchListener();
        MainActivity.MultiTouchListener.TransformInfo info = listener.new TransformInfo();
        info.minimumScale = listener.minimumScale;
        info.maximumScale = listener.maximumScale;
        // scale, factor, clamped scale; rotation, turn, wrapped rotation
        for (float[] c : new float[][]{{8, 1.5f, 10, 170, 20, -170}, {0.2f, 0.4f, 0.1f, -175, -10, 175}}) {
            photo.setScaleX(c[0]);
            info.deltaScale = c[1];
            photo.setRotation(c[3]);
            info.deltaAngle = c[4];
            listener.applyTransform(photo, info);
            assertEquals(c[2], photo.getScaleX(), 0.001);
            assertEquals(c[2], photo.getScaleY(), 0.001);
            assertEquals(c[5], photo.getRotation(), 0.001);
        }
    }
}

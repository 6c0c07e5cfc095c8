/*
 * Applies a style choice from a picker list to the stickers in the main editor. The adapter's
 * styleType decides whether the clicked position selects a font file, a solid color or a gradient
 * pair from AppConfig. Each branch first records the position as selected and refreshes the
 * adapter so the highlight moves. It then walks every child of the activity's sticker layout and
 * changes only stickers whose border is visible. The font branch also stores the font name on the
 * activity, and the color branch stores the color as the activity's text color when a bordered
 * text sticker is changed.
 */
package app.ui.handlers;

import android.graphics.Color;
import android.view.View;

import com.talrivo.photoframes.editor.maker.AppConfig;
import com.talrivo.photoframes.editor.maker.stickers.StickerImageView;
import com.talrivo.photoframes.editor.maker.stickers.StickerTextView;

import com.talrivo.photoframes.editor.maker.Activities.MainActivity;

public class ColorOptionClickListener implements View.OnClickListener {
    public final int position;
    public final MainActivity.StyleAdapter styleAdapter;

    public ColorOptionClickListener(MainActivity.StyleAdapter styleAdapter, int position) {
        this.styleAdapter = styleAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // styleType decides which AppConfig table position indexes. A value other than "Fonts",
        // "Color" or "Gradient" does nothing.
        if (this.styleAdapter.styleType.equals("Fonts")) {
            this.styleAdapter.selectedPosition = this.position;
            this.styleAdapter.notifyDataSetChanged();
            MainActivity mainActivity = this.styleAdapter.activity;
            // Stored on the activity first; the loop then reads it back from there for each
            // bordered text sticker.
            mainActivity.fontName = AppConfig.fontFiles[this.position];
            int childCount = mainActivity.stickerLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.styleAdapter.activity.stickerLayout.getChildAt(i);
                if (childAt instanceof StickerTextView) {
                    StickerTextView textSticker = (StickerTextView) childAt;
                    // Only text stickers whose border is visible are changed, and invalidate asks
                    // each one to redraw with the new font.
                    if (textSticker.getBorderVisibility()) {
                        textSticker.setTextFont(this.styleAdapter.activity.fontName);
                        childAt.invalidate();
                    }
                }
            }
        } else if (this.styleAdapter.styleType.equals("Color")) {
            this.styleAdapter.selectedPosition = this.position;
            this.styleAdapter.notifyDataSetChanged();
            MainActivity mainActivity = this.styleAdapter.activity;
            // Color.parseColor throws IllegalArgumentException on an unparseable entry. position
            // must be inside AppConfig.colors.
            int parseColor = Color.parseColor(AppConfig.colors[this.position]);
            int childCount = mainActivity.stickerLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.styleAdapter.activity.stickerLayout.getChildAt(i);
                if (childAt instanceof StickerTextView) {
                    StickerTextView textSticker = (StickerTextView) childAt;
                    if (textSticker.getBorderVisibility()) {
                        textSticker.setTextColor(parseColor);
                        mainActivity.textColor = parseColor;
                    }
                }
                // Text and image stickers are checked separately, so one pass gives the color to
                // every bordered sticker of either kind; image stickers take it through setColor.
                if (childAt instanceof StickerImageView) {
                    StickerImageView colorSticker = (StickerImageView) childAt;
                    if (colorSticker.getBorderVisibility()) {
                        colorSticker.setColor(parseColor);
                    }
                }
            }
        } else if (this.styleAdapter.styleType.equals("Gradient")) {
            this.styleAdapter.selectedPosition = this.position;
            this.styleAdapter.notifyDataSetChanged();
            // Start and end come from parallel tables at the same index, so both gradientStart and
            // gradientEnd must cover every position in the list. Only text stickers take a
            // gradient; image stickers are left as they are.
            int startColor = Color.parseColor(AppConfig.gradientStart[this.position]);
            int endColor = Color.parseColor(AppConfig.gradientEnd[this.position]);
            int childCount = this.styleAdapter.activity.stickerLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.styleAdapter.activity.stickerLayout.getChildAt(i);
                if (childAt instanceof StickerTextView) {
                    StickerTextView textSticker = (StickerTextView) childAt;
                    if (textSticker.getBorderVisibility()) {
                        textSticker.setGradientColors(startColor, endColor);
                    }
                }
            }
        }
    }
}

/*
 * Builds a modal progress dialog in code and controls when it appears and goes away. A caller may
 * show hudDialog at once, or post a GraceShowRunnable on graceTimer to run after graceTimeMs.
 * dismiss sets finished, drops every pending post and closes a dialog that is showing, so a
 * delayed show that has not run yet never appears. HudDialog is an inner class, so it reads the
 * outer dimAmount each time it starts, not when it is built.
 */
package app.ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress HUD: a spinner with a label in a small rounded box, over a dimmed screen. The caller
 * shows hudDialog itself, at once or through a GraceShowRunnable posted on graceTimer.
 */
public class ProgressHud {

    public enum Style {
        SPIN_DETERMINATE
    }

    public final Context context;
    public Style style = Style.SPIN_DETERMINATE;
    public HudDialog hudDialog;
    // How dark the screen behind gets while shown, 0..1
    public float dimAmount;
    // Set by dismiss(); a pending grace show then does nothing
    public boolean finished;
    // Delay before showing; 0 shows at once
    public int graceTimeMs = 0;
    /**
     * The caller posts the GraceShowRunnable on this handler. dismiss clears all its callbacks and
     * sets it to null, so it must be set again before a later grace show.
     */
    public Handler graceTimer;

    public ProgressHud(Context context) {
        this.context = context;
        hudDialog = new HudDialog(context);
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void dismiss() {
        // Set first, so any grace show that still runs after this finds finished and does nothing.
        finished = true;
        if (graceTimer != null) {
            // A null token removes every pending callback and message on this handler, not only
            // the grace show.
            graceTimer.removeCallbacksAndMessages(null);
            graceTimer = null;
        }
        if (hudDialog != null && hudDialog.isShowing()) {
            hudDialog.dismiss();
        }
    }

    /**
     * The dialog holding the spinner and the label.
     */
    public class HudDialog extends Dialog {
        public String label;
        public TextView labelView;
        public ProgressBar spinner;

        public HudDialog(Context context) {
            super(context);
            // Must come before setContentView, because Android requires window features to be
            // requested before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            // 20dp in pixels around the box; the label gets half of it as its top gap.
            int padding = (int) (20 * density);

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            // Translucent dark fill behind the spinner and label.
            background.setColor(Color.parseColor("#B0000000"));
            background.setCornerRadius(10 * density);
            box.setBackground(background);

            spinner = new ProgressBar(context);
            spinner.setIndeterminate(true);
            box.addView(spinner);

            labelView = new TextView(context);
            labelView.setTextColor(Color.WHITE);
            labelView.setGravity(Gravity.CENTER);
            labelView.setPadding(0, padding / 2, 0, 0);
            // Stays hidden until onStart finds a non-empty label, so a HUD without a label shows
            // only the spinner.
            labelView.setVisibility(View.GONE);
            box.addView(labelView);

            setContentView(box);
            Window window = getWindow();
            if (window != null) {
                // Clears the dialog's own window background so only the rounded box is visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // dimAmount is read from the outer ProgressHud on every start, so a change made
                // before a show takes effect at that show.
                window.setDimAmount(dimAmount);
            }
            if (label != null && label.length() > 0) {
                labelView.setText(label);
                labelView.setVisibility(View.VISIBLE);
            }
        }
    }
}

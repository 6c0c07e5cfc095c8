/*
 * Delayed show step for ProgressHud: posted on its graceTimer, it opens the dialog only if dismiss
 * has not run and the dialog is not already showing.
 */
package app.ui.progress;

/**
 * Shows a ProgressHud once its grace time is over, unless it was dismissed meanwhile.
 */
public class GraceShowRunnable implements Runnable {
    public final ProgressHud hud;

    public GraceShowRunnable(ProgressHud hud) {
        this.hud = hud;
    }

    @Override
    public void run() {
        if (!hud.finished && hud.hudDialog != null && !hud.hudDialog.isShowing()) {
            hud.hudDialog.show();
        }
    }
}

// Stand-in for the support SimpleItemAnimator: only records whether changes animate.
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supports) {
        supportsChangeAnimations = supports;
    }
}

// Stand-in for the support LinearLayoutManager: one item per row (vertical) or all in one row.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final boolean reverse;

    public LinearLayoutManager(Context context, int orientation, boolean reverse) {
        this(orientation, reverse);
    }

    public LinearLayoutManager(int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }

    @Override
    int itemsPerRow() {
        return orientation == HORIZONTAL ? 0 : 1;
    }

    @Override
    boolean reversed() {
        return reverse;
    }
}

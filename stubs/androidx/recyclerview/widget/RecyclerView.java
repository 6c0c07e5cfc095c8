// Stand-in for the support RecyclerView: a FrameLayout holding a scroll view of rows, one view
// made and bound per item (rows as its layout manager says); rebuilt when the adapter notifies.
// Also holds the nested Adapter/ViewHolder, their shrunk forms g/d0, LayoutManager, ItemAnimator.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private Adapter<?> adapter;
    private LayoutManager layout;
    private ItemAnimator animator = new DefaultItemAnimator();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        rebuild();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.observers.views.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.views.add(this);
        }
        rebuild();
    }

    public ItemAnimator getItemAnimator() {
        return animator;
    }

    public void setItemAnimator(ItemAnimator animator) {
        this.animator = animator;
    }

    /** Makes and binds every item again, laid out in rows. */
    void rebuild() {
        removeAllViews();
        if (adapter == null || layout == null) {
            return;
        }
        int perRow = layout.itemsPerRow();
        boolean horizontal = perRow == 0;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(rows, new FrameLayout.LayoutParams(horizontal ? wrap : match, wrap));
        addView(scroller, new FrameLayout.LayoutParams(match, match));

        int count = adapter.getItemCount();
        LinearLayout row = null;
        for (int k = 0; k < count; k++) {
            int position = layout.reversed() ? count - 1 - k : k;
            if (row == null || (!horizontal && k % perRow == 0)) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                if (perRow > 1) {
                    row.setWeightSum(perRow);
                }
                rows.addView(row, new LinearLayout.LayoutParams(horizontal ? wrap : match, wrap));
            }
            View item = adapter.createAndBind(this, position).itemView;
            ViewGroup.LayoutParams given = item.getLayoutParams();
            int width = given != null ? given.width : (horizontal ? wrap : match);
            int height = given != null ? given.height : wrap;
            LinearLayout.LayoutParams params = perRow > 1
                    ? new LinearLayout.LayoutParams(0, height, 1f)
                    : new LinearLayout.LayoutParams(width, height);
            if (given instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) given;
                params.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            row.addView(item, params);
        }
    }

    /** The views an adapter is shown in: a() says whether there are any, b() rebuilds them. */
    public static class DataObservable {
        final List<RecyclerView> views = new ArrayList<>();

        public boolean a() {
            return !views.isEmpty();
        }

        public void b() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.rebuild();
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final DataObservable observers = new DataObservable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            observers.b();
        }

        final VH createAndBind(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, getItemViewType(position));
            onBindViewHolder(holder, position);
            return holder;
        }
    }

    /** Shrunk adapter: a() count, b(ViewGroup,int) create, b(VH,int) bind, a(int) id, b(int) type. */
    public abstract static class g<VH extends d0> extends Adapter<VH> {
        public final DataObservable a_5 = observers;
        public boolean b_4;

        public abstract int a();

        public abstract VH b(ViewGroup parent, int viewType);

        public abstract void b(VH holder, int position);

        public long a(int position) {
            return -1;
        }

        public int b(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return a();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return b(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            b(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return b(position);
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Shrunk view holder. */
    public static class d0 extends ViewHolder {
        public d0(View itemView) {
            super(itemView);
        }
    }

    /** How items are put in rows: itemsPerRow() 0 means all in one scrolling row. */
    public abstract static class LayoutManager {
        int itemsPerRow() {
            return 1;
        }

        boolean reversed() {
            return false;
        }
    }

    public abstract static class ItemAnimator {
    }
}

// Stand-in for the support ViewPager: a FrameLayout showing the current page's fragment, with
// a listener (the TabLayout set up on it) told when the adapter or the page changes.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import a.l.a.p;

public class ViewPager extends FrameLayout {
    private p adapter;
    private int current;
    private OnChangeListener listener;

    public interface OnChangeListener {
        void onPagerChanged(ViewPager pager);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(p adapter) {
        this.adapter = adapter;
        show();
    }

    public p getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        current = item;
        show();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    private void show() {
        if (adapter != null && current >= 0 && current < adapter.a()) {
            if (getId() == NO_ID) {
                setId(generateViewId());
            }
            adapter.instantiateItem(this, current);
        }
        if (listener != null) {
            listener.onPagerChanged(this);
        }
    }
}

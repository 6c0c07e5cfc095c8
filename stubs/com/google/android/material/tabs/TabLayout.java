// Stand-in for the material TabLayout: a row of text tabs, one per pager page (titled by the
// adapter); a tap shows that page; the selected tab is underlined in the indicator colour.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TabLayout extends LinearLayout {
    private final Paint indicator = new Paint();
    private ViewPager pager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        indicator.setColor(Color.BLACK);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnChangeListener(new ViewPager.OnChangeListener() {
            @Override
            public void onPagerChanged(ViewPager p) {
                rebuildTabs();
            }
        });
        rebuildTabs();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    private void rebuildTabs() {
        removeAllViews();
        if (pager.getAdapter() == null) {
            return;
        }
        int density = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < pager.getAdapter().a(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(12 * density, 12 * density, 12 * density, 12 * density);
            tab.setSelected(i == pager.getCurrentItem());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (tab.isSelected()) {
                float h = 3 * getResources().getDisplayMetrics().density;
                canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicator);
            }
        }
    }
}

// Stand-in for the clans FloatingActionMenu: a vertical LinearLayout whose own first child is a
// toggle button; its FloatingActionButton children are shown only while the menu is open.
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {
    private final Button toggle;
    private boolean open;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toggle = new Button(context);
        toggle.setText("+");
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open);
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOpen(open);
    }

    /** Whether the menu is open. */
    public boolean a() {
        return open;
    }

    /** Closes the menu. */
    public void a(boolean animate) {
        setOpen(false);
    }

    private void setOpen(boolean open) {
        this.open = open;
        toggle.setText(open ? "x" : "+");
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                child.setVisibility(open ? VISIBLE : GONE);
            }
        }
    }
}

// Stand-in for the ads SDK's banner view (no network): loading reports loaded at once and shows nothing.
package b.e.b.b.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class f_2 extends FrameLayout {
    private String adUnitId;
    private e_2 adSize;
    private b_2 listener;

    public f_2(Context context) {
        super(context);
    }

    public f_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    // Loads an ad.
    public void a(d_2 request) {
        if (listener != null) {
            listener.d();
        }
    }
}

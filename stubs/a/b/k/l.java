// Stand-in for the app-compat activity (shrunk name a.b.k.l): a plain framework Activity with the
// back dispatcher `f`, the fragment manager `h()`, the toolbar action bar and its wrapper `m()`.
package a.b.k;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class l extends Activity {
    public final Finisher f = new Finisher();

    public a.l.a.i h() {
        return new a.l.a.i(getFragmentManager());
    }

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Bar m() {
        return new Bar();
    }

    /** Back dispatcher: a() ends the activity (never calls onBackPressed). */
    public class Finisher {
        public void a() {
            finish();
        }
    }

    /** The action bar, delegating to getActionBar(). */
    public class Bar {
        public void a(CharSequence title) {
            getActionBar().setTitle(title);
        }

        public void c(boolean homeAsUp) {
            getActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        }

        public void a(int indicatorRes) {
            getActionBar().setHomeAsUpIndicator(indicatorRes);
        }
    }
}

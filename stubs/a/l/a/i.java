// Stand-in for the support fragment manager (shrunk name a.l.a.i): wraps the framework one.
package a.l.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class i {
    final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment with this id (or container id), or null. */
    public Fragment a(int id) {
        return manager.findFragmentById(id);
    }
}

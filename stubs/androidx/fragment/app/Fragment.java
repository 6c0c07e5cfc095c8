// Stand-in for the support Fragment: a framework Fragment (so <fragment> tags inflate it) with
// the shrunk members m() context, g() activity, g_2/k() arguments, b() create, e() options menu.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
    public Bundle g_2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (g_2 == null) {
            g_2 = getArguments();
        }
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
    }

    public Context m() {
        return getActivity();
    }

    public Activity g() {
        return getActivity();
    }

    public void k(Bundle args) {
        g_2 = args;
        setArguments(args);
    }

    public void e(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}

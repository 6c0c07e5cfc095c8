// Stand-in for the fragment pager adapter (shrunk name a.l.a.p): page count a(), the page's
// fragment getItem(i) and its tab title getPageTitle(i); shows a page in the pager's view.
package a.l.a;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class p {
    private final i fragments;

    public p(i fragments) {
        this.fragments = fragments;
    }

    public abstract int a();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Puts page `position`'s fragment into `container` (replacing the shown one), now. */
    public void instantiateItem(ViewGroup container, int position) {
        fragments.manager.beginTransaction()
                .replace(container.getId(), getItem(position))
                .commitNowAllowingStateLoss();
    }
}

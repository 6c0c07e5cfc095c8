// Stand-in for the ads SDK's native ad implementation (no network): a blank ad with no texts and no icon.
package b.e.b.b.g.a;

import b.e.b.b.a.q.j;

public class q3 extends j {
    public p3 c;

    @Override
    public CharSequence a() {
        return null;
    }

    @Override
    public CharSequence b() {
        return null;
    }

    @Override
    public CharSequence c() {
        return null;
    }
}

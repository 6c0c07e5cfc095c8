// Stand-in for the ads SDK's native ad listener wrapper (no network): passes ads on to the app's listener.
package b.e.b.b.g.a;

import b.e.b.b.a.q.j;

public class x3 implements j.a_2 {
    private final j.a_2 listener;

    public x3(j.a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void a(j ad) {
        listener.a(ad);
    }
}

// Stand-in for the ads SDK's ad request (no network), with its builder.
package b.e.b.b.a;

import b.e.b.b.g.a.he2;

public class d_2 {
    public final he2 a;

    d_2(he2 data) {
        a = data;
    }

    public static class a_2 {
        public d_2 a() {
            return new d_2(new he2());
        }
    }
}

// Stand-in for the ads SDK's internal client holder (no network): j.b_4 makes native ad loader builders.
package b.e.b.b.g.a;

import android.content.Context;

public class xb2 {
    public static final xb2 j = new xb2();
    public final a_2 b_4 = new a_2();

    public static class a_2 {
        public ec2 a(Context context, String adUnitId, t9 adapter) {
            return new ec2();
        }
    }
}

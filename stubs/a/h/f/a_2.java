// Stand-in for the support context compat (shrunk name a.h.f.a_2): permission check.
package a.h.f;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

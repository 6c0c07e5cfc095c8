// Stand-in for the shrunk helper class holding the request-queue factory and a null check.
package a.s;

import android.content.Context;

import b.a.b.o;

public final class z {
    private z() {
    }

    // Returns a new request queue.
    public static o f(Context context) {
        return new o();
    }

    // Throws NullPointerException with the message when the object is null; returns it otherwise.
    public static Object a(Object object, Object message) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return object;
    }
}

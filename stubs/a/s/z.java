// Stand-in for the shrunk helper class holding a null check.
package a.s;

public final class z {
    private z() {
    }

    // Throws NullPointerException with the message when the object is null; returns it otherwise.
    public static Object a(Object object, Object message) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return object;
    }
}

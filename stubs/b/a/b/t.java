// Stand-in for the HTTP library's request error.
package b.a.b;

public class t extends Exception {
    public t(String message) {
        super(message);
    }

    public t(Throwable cause) {
        super(cause);
    }
}

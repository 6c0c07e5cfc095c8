// Stand-in for the HTTP library's response holder: the success and error listener types.
package b.a.b;

public final class p {
    private p() {
    }

    // Receives a successful response.
    public interface b_2<T> {
        void a(T response);
    }

    // Receives a failure.
    public interface a_2 {
        void a(t error);
    }
}

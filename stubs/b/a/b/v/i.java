// Stand-in for the HTTP library's string request: its response body goes to the listener as a String.
package b.a.b.v;

import b.a.b.n;
import b.a.b.p;

public class i extends n {
    private final p.b_2<String> listener;

    // method 0 is GET, the only method the queue performs.
    public i(int method, String url, p.b_2<String> listener, p.a_2 errorListener) {
        super(url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void b(String body) {
        if (listener != null) {
            listener.a(body);
        }
    }
}

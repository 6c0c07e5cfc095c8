// Stand-in for the HTTP library's base request: the URL, the error listener and the delivery of a body.
package b.a.b;

public abstract class n {
    protected final String url;
    protected final p.a_2 errorListener;

    protected n(String url, p.a_2 errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    // Hands the response body to the request's listener.
    protected abstract void b(String body);
}

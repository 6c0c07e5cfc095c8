// Stand-in for the ads SDK's unified native ad (no network).
package b.e.b.b.a.q;

public abstract class j {
    // Body text.
    public abstract CharSequence a();

    // Call-to-action text.
    public abstract CharSequence b();

    // Headline.
    public abstract CharSequence c();

    // Receives a loaded native ad.
    public interface a_2 {
        void a(j ad);
    }
}

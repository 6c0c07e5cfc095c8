// Stand-in for the ads SDK's initialization-complete callback (no network).
package b.e.b.b.a.t;

public interface c_2 {
    void a(b_2 status);
}

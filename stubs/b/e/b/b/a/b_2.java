// Stand-in for the ads SDK's ad listener (no network): a() closed, d() loaded.
package b.e.b.b.a;

public class b_2 {
    public void a() {
    }

    public void d() {
    }
}

// Stand-in for the ads SDK's initialization status (no network).
package b.e.b.b.a.t;

public class b_2 {
}

// Stand-in for the ads SDK's mediation adapter creator (no network; bare).
package b.e.b.b.g.a;

public class t9 {
}

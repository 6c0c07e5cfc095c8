// Stand-in for the ads SDK's internal ad request data (no network).
package b.e.b.b.g.a;

public class he2 {
}

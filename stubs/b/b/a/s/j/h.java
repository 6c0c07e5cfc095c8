// Stand-in for the image loader's load target type (bare).
package b.b.a.s.j;

public interface h {
}

// Stand-in for the image loader's data source type (bare).
package b.b.a.o;

public interface a_2 {
}

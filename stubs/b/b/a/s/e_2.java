// Stand-in for the image loader's request listener: told when a resource is ready.
package b.b.a.s;

import b.b.a.o.a_2;
import b.b.a.s.j.h;

public interface e_2<R> {
    boolean a(R resource, Object model, h target, a_2 dataSource, boolean isFirstResource);
}

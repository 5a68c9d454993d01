// Stand-in for coil 1.x ComponentRegistry (and its builder's lists): no extra components.
package loader;

import coil.ComponentRegistry;
import java.util.ArrayList;
import java.util.List;

public final class ComponentBuilder {
    public final List<Object> interceptors = new ArrayList<>();
    public final List<Object> decoderFactories = new ArrayList<>();
    public final List<Object> fetcherFactories = new ArrayList<>();
    public final List<Object> transformations = new ArrayList<>();
    public final ComponentRegistry real = new ComponentRegistry();

    public ComponentBuilder(int unused) {
    }
}

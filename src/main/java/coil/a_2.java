package coil;

import java.util.ArrayList;
import java.util.List;

import decoder.DecoderFactory;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import loader.ComponentBuilder;

/**
 * Takes separate mutable copies of a ComponentBuilder's four lists, so later additions do not
 * change the builder. Method a appends a fetcher with its type to c, the fetcher list, and method
 * b appends a decoder factory with its type to list b.
 */
public final class a_2 {
    public final ArrayList a;
    public final ArrayList b;
    public final ArrayList c;
    public final ArrayList d;

    public a_2(ComponentBuilder builder) {
        this.a = (ArrayList) CollectionsKt.toMutableList((List) builder.interceptors);
        this.b = (ArrayList) CollectionsKt.toMutableList((List) builder.decoderFactories);
        this.c = (ArrayList) CollectionsKt.toMutableList((List) builder.fetcherFactories);
        this.d = (ArrayList) CollectionsKt.toMutableList((List) builder.transformations);
    }

    public final void a(coil.fetch.Fetcher fetcher, Class type) {
        this.c.add(new Pair(fetcher, type));
    }

    public final void b(DecoderFactory factory, Class type) {
        b.add(new Pair(factory, type));
    }
}

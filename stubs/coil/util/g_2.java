// Stand-in for coil 1.x ImageLoaderOptions under its shrunk name: coil's default options.
package coil.util;

public final class g_2 {
    public final ImageLoaderOptions real = new ImageLoaderOptions();
}

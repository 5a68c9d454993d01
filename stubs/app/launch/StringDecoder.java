// Stand-in for the decoder of the hidden strings in com.bz.joiplay.CopyAssetsTask. Those strings
// stay hidden: this stand-in decodes nothing and refuses every call.
package app.launch;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(long key) {
        throw new UnsupportedOperationException("hidden strings are not decoded in this build");
    }
}

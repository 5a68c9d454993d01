// Stand-in for androidx.core's TypefaceCompatBaseImpl.StyleExtractor: weight and italic of a font.
package graphics;

public interface StyleExtractor<T> {
    int getWeight(T font);

    boolean isItalic(T font);
}

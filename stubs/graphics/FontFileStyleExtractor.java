// Stand-in for androidx.core's StyleExtractor of font resource files: weight and italic of a font
// file. AdapterHelper creates it with kind 5.
package graphics;

import fontresources.FontFileEntry;

public final class FontFileStyleExtractor implements StyleExtractor<FontFileEntry> {
    public final Object owner;
    public final int kind;

    public FontFileStyleExtractor(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int getWeight(FontFileEntry font) {
        return font.weight;
    }

    @Override
    public boolean isItalic(FontFileEntry font) {
        return font.italic;
    }
}

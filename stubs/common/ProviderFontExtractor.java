// Stand-in for androidx.core's StyleExtractor of provider fonts.
package common;

import fontprovider.ProviderFont;
import graphics.StyleExtractor;

public final class ProviderFontExtractor implements StyleExtractor<ProviderFont> {
    public final Object owner;

    public ProviderFontExtractor(Object owner) {
        this.owner = owner;
    }

    @Override
    public int getWeight(ProviderFont font) {
        return font.weight;
    }

    @Override
    public boolean isItalic(ProviderFont font) {
        return font.italic;
    }
}

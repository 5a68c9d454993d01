// Stand-in for an R8-merged class of small library objects picked by kind (placed in a Play core
// package): kind 5 is androidx.core's StyleExtractor of font resource files.
package com.google.android.play.core.assetpacks;

import fontresources.FontFileEntry;
import graphics.StyleExtractor;

public final class c2_2 implements StyleExtractor<FontFileEntry> {
    public final Object owner;
    public final int kind;

    public c2_2(Object owner, int kind) {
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

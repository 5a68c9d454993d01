// Stand-in for an R8-merged helper class: androidx.core's Drawable.toBitmap() with its defaults (w).
package com.fasterxml.jackson.annotation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableKt;

public final class i0_2 {
    private i0_2() {
    }

    public static Bitmap w(Drawable drawable) {
        return DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
    }
}

/*
 * Draws the input onto a same-sized pooled bitmap through a SRC_IN colour filter, so every pixel
 * takes the colour while keeping its own alpha. key includes the colour, so coil caches each tint
 * separately. An input bitmap without a config falls back to ARGB_8888.
 */
package ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import coil.bitmap.BitmapPool
import coil.size.Size
import coil.transform.Transformation

/** Tints an image with one colour, keeping its shape (used for the default game icon). */
class ColorFilterTransformation(private val color: Int) : Transformation {
    override fun key(): String = "ColorFilterTransformation-$color"

    override suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap {
        val output = pool.get(input.width, input.height, input.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { colorFilter = PorterDuffColorFilter(this@ColorFilterTransformation.color, PorterDuff.Mode.SRC_IN) }
        Canvas(output).drawBitmap(input, 0f, 0f, paint)
        return output
    }
}

package imaging

import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation

/** Rounds an image's corners by a radius in pixels (coil's RoundedCornersTransformation). */
fun CornerTransformation(radius: Int): Transformation = RoundedCornersTransformation(radius.toFloat())

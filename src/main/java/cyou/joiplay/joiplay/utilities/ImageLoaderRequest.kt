/*
 * Every call to this suspending extension ends by throwing NullPointerException.
 */
package cyou.joiplay.joiplay.utilities

import coil.ImageLoader

suspend fun ImageLoader.request(): Nothing {
    throw NullPointerException()
}

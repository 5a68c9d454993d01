/*
 * Pairs two Android string resource IDs, one for a title and one for its text.
 */
package cyou.joiplay.joiplay.models

import androidx.annotation.StringRes

data class GameMenuItem(
    @StringRes val title: Int,
    @StringRes val text: Int
)

// Stand-in for the material-dialogs message settings block type, under the name
// app.core.SettingsHelpers uses.
package callbacks

import com.afollestad.materialdialogs.message.DialogMessageSettings

typealias MessageSettingsApplier = DialogMessageSettings.() -> Unit

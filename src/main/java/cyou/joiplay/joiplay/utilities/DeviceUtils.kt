/*
 * Formats byte counts for display: formatSize divides by 1024 until the value drops below 1024 or
 * the unit reaches TB, then prints two decimals with a US locale.
 */
package cyou.joiplay.joiplay.utilities

import android.content.Context

/**
 * Device details for the hub's device record: the context to query, and sizes as text.
 */
class DeviceUtils(val context: Context) {
    companion object {
        /** A byte count as text in binary units, e.g. 4294967296 gives "4.00 GB". */
        @JvmStatic
        fun formatSize(bytes: Long): String {
            val units = listOf("B", "KB", "MB", "GB", "TB")
            var size = bytes.toDouble()
            var unit = 0
            // Example: 1536 becomes 1.5 and "1.50 KB"; values of 1024 TB or more stay in TB.
            while (size >= 1024 && unit < units.size - 1) {
                size /= 1024
                unit++
            }
            return String.format(java.util.Locale.US, "%.2f %s", size, units[unit])
        }
    }
}

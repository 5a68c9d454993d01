/*
 * Picks theme colours for an Activity from an optional ThemeConfig, whose theme string selects the
 * path. resolveBackground maps the theme to a background variant and otherwise falls back to the
 * system night-mode flag. resolveAccentColor reads the platform accent, samples the wallpaper or
 * parses the configured primary colour, using the youDominantColor resource when a lookup fails.
 * toQuantizedHex rounds a colour to the same 15-step grid as the wallpaper path and renders it as
 * hex without a leading '#'.
 */
package app.theme;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import kotlin.math.MathKt;

import app.res.ResourceColors;
import app.view.ThemedContext;

import androidx.core.graphics.drawable.DrawableKt;

import cyou.joiplay.commons.R;
import cyou.joiplay.commons.theme.Colors;
import cyou.joiplay.commons.theme.ThemeManager;

import java.util.Locale;

public abstract class ThemeHelper {

    /**
     * A null config, or a theme other than the four listed such as "system" or "wallpaper", falls
     * through to the device night-mode check.
     */
    public static Colors.BackgroundVariant resolveBackground(
            Activity activity,
            ThemeManager.ThemeConfig config
    ) {
        String theme = config != null ? config.theme : null;
        if (theme != null) {
            switch (theme) {
                case "amoled":
                    return Colors.BackgroundVariant.Amoled;

                case "day":
                    return Colors.BackgroundVariant.Day;

                case "night":
                    return Colors.BackgroundVariant.Night;

                case "default":
                    return Colors.BackgroundVariant.Night;
            }
        }

        // Masking uiMode keeps only the night bits, whose value is undefined (0), yes or no.
        int nightFlags = activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        // Anything other than an explicit "not night" mode uses the dark background.
        boolean isNight = !(nightFlags != 0
                && nightFlags == Configuration.UI_MODE_NIGHT_NO);

        return isNight
                ? Colors.BackgroundVariant.Night
                : Colors.BackgroundVariant.Day;
    }

    public static int resolveAccentColor(
            Activity context,
            ThemeManager.ThemeConfig config
    ) {
        String theme = config != null ? config.theme : null;
        if (theme != null) {
            switch (theme) {
                // Resolves colorAccent through a ThemedContext built on Theme_DeviceDefault;
                // because resolveRefs is true, typedValue.data holds the final colour rather than
                // a reference.
                case "system":
                    try {
                        TypedValue typedValue = new TypedValue();

                        ThemedContext dynamicContext =
                                new ThemedContext(context, android.R.style.Theme_DeviceDefault);
                        Resources.Theme resolvedTheme = dynamicContext.getTheme();

                        resolvedTheme.resolveAttribute(
                                android.R.attr.colorAccent,
                                typedValue,
                                true
                        );

                        return typedValue.data;
                    } catch (Exception e) {
                        Log.d("ThemeManager", Log.getStackTraceString(e));

                        return ResourceColors.getColor(
                                context,
                                R.color.youDominantColor
                        );
                    }

                // Samples the top-left pixel of the current wallpaper and snaps it to the 15-step
                // grid; a null drawable or any thrown exception falls back to youDominantColor.
                case "wallpaper":
                    try {
                        WallpaperManager wallpaperManager =
                                WallpaperManager.getInstance(context);

                        Drawable drawable = wallpaperManager.getDrawable();
                        Bitmap bitmap = drawable != null
                                ? DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null)
                                : null;

                        if (bitmap != null) {
                            // The target size equals the source size, so this call does not change
                            // the bitmap's dimensions.
                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                                    bitmap,
                                    bitmap.getWidth(),
                                    bitmap.getHeight(),
                                    true
                            );

                            int color = resizedBitmap.getPixel(0, 0);

                            // Each channel is divided by 15, rounded and multiplied back: red 200
                            // becomes 13.33, then 13, then 195, while 255 stays 255, so results
                            // stay within 0 to 255.
                            return Color.rgb(
                                    MathKt.roundToInt(Color.red(color) / 15f) * 15,
                                    MathKt.roundToInt(Color.green(color) / 15f) * 15,
                                    MathKt.roundToInt(Color.blue(color) / 15f) * 15
                            );
                        }

                        return ResourceColors.getColor(
                                context,
                                R.color.youDominantColor
                        );
                    } catch (Exception e) {
                        Log.d("ThemeManager", Log.getStackTraceString(e));

                        return ResourceColors.getColor(
                                context,
                                R.color.youDominantColor
                        );
                    }

                case "default":
                    return ResourceColors.getColor(
                            context,
                            R.color.youDominantColor
                    );
            }
        }

        // Reached for "amoled", "day", "night" or any unrecognised theme: primaryColor is read as
        // hex digits without a '#', the form toQuantizedHex produces; a malformed or null value
        // makes parseColor throw and falls back to youDominantColor.
        if (theme != null) {
            try {
                return Color.parseColor("#" + config.primaryColor);
            } catch (Exception e) {
                Log.d("ThemeManager", Log.getStackTraceString(e));

                return ResourceColors.getColor(
                        context,
                        R.color.youDominantColor
                );
            }
        }

        // A null config or null theme ends here.
        return ResourceColors.getColor(
                context,
                R.color.youDominantColor
        );
    }

    /**
     * Alpha is dropped by masking to the low 24 bits, and %06X pads with zeros; for example
     * channels 200, 247, 255 quantize to 195, 240, 255 and yield "C3F0FF".
     */
    public static String toQuantizedHex(int color) {
        // Snap each channel to a multiple of 15.
        int quantized = Color.rgb(
                MathKt.roundToInt(Color.red(color) / 15f) * 15,
                MathKt.roundToInt(Color.green(color) / 15f) * 15,
                MathKt.roundToInt(Color.blue(color) / 15f) * 15
        );

        String hex = String.format(
                        "%06X",
                        new Object[]{quantized & 0xFFFFFF}
                )
                .toUpperCase(Locale.US);

        return hex;
    }
}

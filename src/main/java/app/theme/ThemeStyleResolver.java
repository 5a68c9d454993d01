/*
 * Maps a theme name to the style resource for an Activity: fixed names pick a fixed style,
 * "system" and "wallpaper" follow the device night-mode flag, and anything else gets the dark
 * style.
 */
package app.theme;

import android.app.Activity;
import android.content.res.Configuration;

import cyou.joiplay.commons.R;

public abstract class ThemeStyleResolver {

    public static int resolveStyleRes(Activity context, String theme) {
        if (theme != null) {
            switch (theme) {
                case "amoled":
                    return R.style.YouTheme_Amoled;

                case "day":
                    return R.style.YouTheme_Light;

                case "night":
                    return R.style.YouTheme_Dark;

                case "system":
                    int nightFlags = context.getResources().getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK;

                    // Only an explicit UI_MODE_NIGHT_NO yields the light style; an undefined (0)
                    // or night flag gives the dark one, the same rule
                    // ThemeHelper.resolveBackground uses.
                    if (nightFlags == 0 || nightFlags != Configuration.UI_MODE_NIGHT_NO) {
                        return R.style.YouTheme_Dark;
                    } else {
                        return R.style.YouTheme_Light;
                    }

                case "wallpaper":
                    int wallpaperNightFlags = context.getResources().getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK;

                    if (wallpaperNightFlags == 0 || wallpaperNightFlags != Configuration.UI_MODE_NIGHT_NO) {
                        return R.style.YouTheme_Dark;
                    } else {
                        return R.style.YouTheme_Light;
                    }

                case "default":
                    return R.style.YouTheme_Dark;
            }
        }

        // A null or unrecognised theme name uses the dark style.
        return R.style.YouTheme_Dark;
    }
}

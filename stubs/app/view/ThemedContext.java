// Stand-in for an R8-renamed library class: appcompat's ContextThemeWrapper.
package app.view;

import android.content.Context;
import androidx.appcompat.view.ContextThemeWrapper;

public class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}

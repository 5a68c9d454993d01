/*
 * Long-press listener bound to one file row that hands the row's File and Context to the adapter's
 * openContextMenu and reports the press consumed.
 */
package cyou.joiplay.joiplay.adapters;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

// Long-press handler for a file row.
public final class FileLongClickListener implements View.OnLongClickListener {
    public final FileManagerAdapter fileManager;
    public final Context context;
    public final File file;

    public FileLongClickListener(FileManagerAdapter fileManager, Context context, File file) {
        this.fileManager = fileManager;
        this.context = context;
        this.file = file;
    }

    @Override
    public final boolean onLongClick(View v) {
        FileManagerAdapter adapter = this.fileManager;
        // Both checks throw NullPointerException when the adapter or context is null, so a
        // listener built with a missing argument fails here rather than inside openContextMenu.
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        adapter.openContextMenu(file, context);
        // Returning true stops Android from also running the view's default long-press handling.
        return true;
    }
}

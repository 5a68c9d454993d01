/*
 * Wraps zip4j's validity check and single-entry extraction so that failures become a false result
 * and a log line instead of an exception. Every log goes through LogUtils.log with an "RGA : "
 * prefix, and each one first requires JoiPlay.appContext to be non-null. That check throws, so
 * these methods need the application context set before they run.
 */
package cyou.joiplay.joiplay.utilities;

import android.content.Context;
import android.util.Log;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.JoiPlay;
import cyou.joiplay.joiplay.activities.LogExceptionHandler;

import java.io.File;

import kotlin.coroutines.Continuation;


import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.progress.ProgressMonitor;

public abstract class ZipExtractor {

    /**
     * Returns zip4j's own validity result, or false if that check throws; in that case the stack
     * trace is logged.
     */
    public static boolean isValidZipFile(ZipFile zipFile) {
        Intrinsics.checkNotNullParameter(zipFile, "zipFile");
        boolean valid = false;
        try {
            valid = zipFile.isValidZipFile();
        } catch (Exception e) {
            String message = "RGA : " + Log.getStackTraceString(e);
            Intrinsics.checkNotNullParameter(message, "message");
            JoiPlay.Companion.getClass();
            Context context = JoiPlay.appContext;
            Intrinsics.checkNotNull(context);
            LogUtils.log(message);
        }
        return valid;
    }

    /**
     * Extracts the entry named uri and returns true on success. It returns false when the archive
     * file is missing or zip4j throws.
     */
    public static boolean extractFile(String uri, ZipFile zipFile, File destination) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(zipFile, "zipFile");
        Intrinsics.checkNotNullParameter(destination, "destination");
        if (zipFile.getFile().exists()) {
            // Any existing destination file is deleted first; the result of delete is not checked.
            if (destination.exists()) {
                destination.delete();
            }

            // Extraction targets this parent directory and the entry keeps its own name inside it,
            // so destination is the resulting path only when that name matches. A destination with
            // no parent makes this null.
            File parent = destination.getParentFile();
            if (parent.exists() == false) {
                parent.mkdirs();
            }

            try {
                // While the shared ZipFile's progress monitor is BUSY, a fresh ZipFile on the same
                // file does the extraction instead of the busy instance.
                if (zipFile.getProgressMonitor().getState() == ProgressMonitor.State.BUSY) {
                    JoiPlay.Companion.getClass();
                    Context context = JoiPlay.appContext;
                    Intrinsics.checkNotNull(context);
                    LogUtils.log("RGA : Zip4j is busy. Creating new ZipFile to extract file.");
                    ZipFile separateZipFile = new ZipFile(zipFile.getFile());
                    separateZipFile.extractFile(uri, parent.getAbsolutePath());
                } else {
                    zipFile.extractFile(uri, parent.getAbsolutePath());
                }
            } catch (Exception e) {
                String message = "RGA : " + Log.getStackTraceString(e);
                Intrinsics.checkNotNullParameter(message, "message");
                JoiPlay.Companion.getClass();
                Context context = JoiPlay.appContext;
                Intrinsics.checkNotNull(context);
                LogUtils.log(message);
                return false;
            }
        } else {
            String message = "RGA : File " + zipFile.getFile().getAbsolutePath() + " does not exists.";
            Intrinsics.checkNotNullParameter(message, "message");
            JoiPlay.Companion.getClass();
            Context context = JoiPlay.appContext;
            Intrinsics.checkNotNull(context);
            LogUtils.log(message);
            return false;
        }

        String message = "RGA : File " + destination.getAbsolutePath() + " extracted.";
        Intrinsics.checkNotNullParameter(message, "message");
        JoiPlay.Companion.getClass();
        Context context = JoiPlay.appContext;
        Intrinsics.checkNotNull(context);
        LogUtils.log(message);
        return true;
    }
}

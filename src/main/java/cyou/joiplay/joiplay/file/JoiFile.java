/*
 * Drives Android's document pickers and copies picked content into local files. openFile and
 * openFolder start OPEN_DOCUMENT and OPEN_DOCUMENT_TREE activities with request codes held in
 * fields, and the host activity must forward its onActivityResult here so the matching callback
 * gets the picked Uri. The copyFolder variants turn a tree Uri into a DocumentFile and walk it,
 * one entry at a time in copyFolder or on parallel streams in the NIO and parallel versions.
 * childOf confines every destination path to the target folder.
 */
package cyou.joiplay.joiplay.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import androidx.documentfile.provider.DocumentFile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.List;
import java.util.stream.Stream;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class JoiFile {
   /**
    * False by default; when set, a picked folder gets a persistable grant before onFolderSuccess
    * runs, and other pick results are unaffected.
    */
   public boolean persistUriPermission;
   public final Activity activity;
   public final int fileRequestCode;
   public Function1 onFileSuccess;
   public Function0 onFileFailure;
   public final int folderRequestCode;
   public Function1 onFolderSuccess;
   public final int saveRequestCode;
   public final Function1 onSaveSuccess;
   public static final JoiFileCompanion Companion = new JoiFileCompanion();

   /**
    * One CopyFileCopy instance serves both attempts; if the retry also throws, that exception
    * reaches the caller, and only source is null-checked here.
    */
   public final void copyFile(DocumentFile source, File file) {
      Intrinsics.checkNotNullParameter(source, "source");
      Function0 copy = new CopyFileCopy(file, this, source);

      // A failed copy is retried once
      try {
         copy.invoke();
      } catch (Exception e) {
         copy.invoke();
      }

   }

   /**
    * The host activity must pass its results here. A non-OK result calls only onFileFailure, and
    * only for a cancelled file pick; folder cancels and other codes are ignored, as are results
    * with no Intent or no data Uri.
    */
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (resultCode != Activity.RESULT_OK) {
         if (resultCode == Activity.RESULT_CANCELED && requestCode == this.fileRequestCode) {
            this.onFileFailure.invoke();
         }

      } else if (requestCode == this.fileRequestCode) {
         if (data != null) {
            Uri fileUri = data.getData();
            if (fileUri != null) {
               this.onFileSuccess.invoke(fileUri);
            }
         }

      } else {
         if (requestCode == this.folderRequestCode) {
            if (data != null) {
               Uri folderUri = data.getData();
               if (folderUri != null) {
                  if (this.persistUriPermission) {
                     // Keep read and write access across restarts
                     this.activity.getApplicationContext().getContentResolver().takePersistableUriPermission(folderUri, 3);
                  }

                  this.onFolderSuccess.invoke(folderUri);
               }
            }
         } else if (requestCode == this.saveRequestCode && data != null) {
            Uri saveUri = data.getData();
            if (saveUri != null) {
               this.onSaveSuccess.invoke(saveUri);
            }
         }

      }
   }

   public JoiFile(Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      this.activity = activity;
      // The three request codes differ, which is what lets onActivityResult route each result to a
      // single callback.
      this.fileRequestCode = 61715;
      this.onFileSuccess = OnFileSuccess.INSTANCE;
      this.onFileFailure = OnFileFailure.INSTANCE;
      this.folderRequestCode = 61469;
      this.onFolderSuccess = OnFolderSuccess.INSTANCE;
      this.saveRequestCode = 23166;
      this.onSaveSuccess = OnSaveSuccess.INSTANCE;
   }

   public static void openFile(JoiFile joiFile) {
      Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
      if (((Build.VERSION.SDK_INT >= 26 ? 1 : 0) & 0) != 0) {
         intent.putExtra("android.provider.extra.INITIAL_URI", (Parcelable)null);
      }

      intent.addCategory("android.intent.category.OPENABLE");
      intent.setType("*/*");
      joiFile.activity.startActivityForResult(intent, joiFile.fileRequestCode);
   }

   public static void openFolder(JoiFile joiFile) {
      Log.d("JoiFile", "openFolder");
      Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
      if (((Build.VERSION.SDK_INT >= 26 ? 1 : 0) & 0) != 0) {
         intent.putExtra("android.provider.extra.INITIAL_URI", (Parcelable)null);
      }

      // The result comes back under folderRequestCode, where the persistable grant and
      // onFolderSuccess are handled.
      joiFile.activity.startActivityForResult(intent, joiFile.folderRequestCode);
   }

   public final void copyFolder(Uri uri, File targetFile) throws Exception {
      Intrinsics.checkNotNullParameter(targetFile, "targetFile");
      // A null Uri is rejected before any directory is created on disk.
      if (uri == null) {
         throw new Exception("One of the Uris are null.");
      } else {
         copyFolder(DocumentFile.fromTreeUri(this.activity, uri), targetFile);
      }
   }

   /** A folder of the picked tree: the tree itself, or a folder met while copying it. */
   public final void copyFolder(DocumentFile tree, File targetFile) throws Exception {
      {
         if (!targetFile.exists()) {
            // Creates missing parents as well; the return value is not checked, so a failure shows
            // up later when writing into the folder.
            targetFile.mkdirs();
         }

         List children = ArraysKt.toList(tree.listFiles());
         if (children != null) {
            for (DocumentFile child : (Iterable<DocumentFile>)children) {
               String name = null;
               boolean isDot = Intrinsics.areEqual(child != null ? child.getName() : null, ".");
               if (child != null) {
                  name = child.getName();
               }

               // Skip the "." entry and an entry named like the folder itself
               if (Intrinsics.areEqual(name, tree.getName()) | isDot) {
                  continue;
               }

               // A directory or file with a null or blank name throws and ends the whole copy;
               // entries that are neither directory nor file are skipped.
               boolean blankName = true;
               if (child != null && child.isDirectory()) {
                  String childName = child.getName();
                  if (childName != null && !StringsKt.isBlank(childName)) {
                     blankName = false;
                  }

                  if (blankName) {
                     throw new Exception("Document name is null.");
                  }

                  // childOf rejects names that resolve outside targetFile, such as "..", so a
                  // hostile entry cannot write beyond the destination.
                  File folder = childOf(targetFile, child.getName());
                  folder.mkdirs();
                  // Recursion depth follows the tree depth; the child is copied as itself, since
                  // opening its URI as a tree would give the tree's root again.
                  this.copyFolder(child, folder);
                  continue;
               }

               if (child != null && child.isFile()) {
                  String childName = child.getName();
                  if (childName != null && !StringsKt.isBlank(childName)) {
                     blankName = false;
                  }

                  if (blankName) {
                     throw new Exception("Document name is null.");
                  }

                  // Goes through copyFile, so each file gets one retry on failure.
                  this.copyFile(child, childOf(targetFile, child.getName()));
               }
            }
         }

      }
   }

   /**
    * The name is resolved under base, and the result must lie strictly inside it; the NIO and
    * parallel copiers use it too. For example, "../x" or "." throws and ends the copy.
    */
   static File childOf(File base, String name) throws Exception {
      File child = new File(base.getAbsolutePath() + "/" + name);
      // The trailing separator stops a sibling from passing the prefix test: with base /data/g,
      // the name "../g2/x" resolves to /data/g2/x, which does not start with "/data/g/", so it
      // throws.
      if (!child.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
         throw new Exception("Document name is invalid.");
      }

      return child;
   }

   /**
    * Same setup as copyFolder, but CopyFolderNioLambda handles each entry on a parallel
    * stream. Entries copy concurrently and in no set order, and an exception from one entry
    * propagates out of forEach.
    */
   public final void copyFolderNIO(Uri uri, File targetFile) throws Exception {
      Intrinsics.checkNotNullParameter(targetFile, "targetFile");
      if (uri == null) {
         throw new Exception("One of the Uris are null.");
      } else {
         copyFolderNIO(DocumentFile.fromTreeUri(this.activity, uri), targetFile);
      }
   }

   /** A folder of the picked tree: the tree itself, or a folder met while copying it. */
   public final void copyFolderNIO(DocumentFile tree, File targetFile) throws Exception {
      {
         if (!targetFile.exists()) {
            targetFile.mkdirs();
         }

         List children = ArraysKt.toList(tree.listFiles());
         if (children != null) {
            // Entries are handed to worker threads, so per-entry work must not depend on the order
            // of siblings.
            Stream stream = children.parallelStream();
            if (stream != null) {
               CopyFolderNioLambda copyEntry = new CopyFolderNioLambda(tree, targetFile, this);
               // Kind 0 is passed only so the adapter runs copyEntry; the result of each entry is
               // not collected.
               stream.forEach(new ConsumerAdapter(0, copyEntry));
            }
         }

      }
   }

   /**
    * Null Uri is rejected before anything is created, as in the other two entry points.
    */
   public final void copyFolderParallel(Uri uri, File targetFile) throws Exception {
      Intrinsics.checkNotNullParameter(targetFile, "targetFile");
      if (uri == null) {
         throw new Exception("One of the Uris are null.");
      } else {
         copyFolderParallel(DocumentFile.fromTreeUri(this.activity, uri), targetFile);
      }
   }

   /** A folder of the picked tree: the tree itself, or a folder met while copying it. */
   public final void copyFolderParallel(DocumentFile tree, File targetFile) throws Exception {
      {
         if (!targetFile.exists()) {
            targetFile.mkdirs();
         }

         List children = ArraysKt.toList(tree.listFiles());
         if (children != null) {
            Stream stream = children.parallelStream();
            if (stream != null) {
               CopyFolderParallelLambda copyEntry = new CopyFolderParallelLambda(tree, targetFile, this);
               // Same flow as copyFolderNIO, but each entry goes to CopyFolderParallelLambda, with
               // adapter kind 1.
               stream.forEach(new ConsumerAdapter(1, copyEntry));
            }
         }

      }
   }
}

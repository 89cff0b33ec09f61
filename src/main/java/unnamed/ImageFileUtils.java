package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Helpers for saving images and handling files in external storage.
 */
public final class ImageFileUtils {
  public static String storageRoot = Environment.getExternalStorageDirectory().toString();
  private static String logTag = "FileUtils";


  /**
   * Saves a bitmap in to local storage.
   *
   * @param context Context
   * @param bmp Bitmap to save.
   * @param folderName Folder under external storage to save into.
   * @param artist File name without extension.
   * @param format Compressed file format.
   * @return String Path of the saved file.
   */
  public static String saveBitmap(Context context, Bitmap bmp, String folderName, String artist, Bitmap.CompressFormat format) {
    FileOutputStream out = null;

    File dir = new File(ImageFileUtils.getOrCreateDir(folderName));
    // The extension follows the format: JPEG gives .jpg, PNG gives .png and any other format gives
    // .webp.
    File file = new File(dir + File.separator + artist + (format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp"));

    if (file.exists()) {
      // The delete call sits inside this log builder, so an existing file with the same name is
      // removed here before it is rewritten.
      new StringBuilder("Exists?? ").append(file.exists()).append(" && ").append(file.delete());
      new StringBuilder("Exists?? ").append(file.exists());
    }
    try {
      out = new FileOutputStream(file);
      // Quality 100 is the top setting, and PNG, being lossless, ignores it.
      bmp.compress(format, 100, out);
      out.flush();
      out.close();

      final String path = file.getAbsolutePath();
      new StringBuilder("Saved: ").append(path);
      // The scan makes the new file visible to media apps; the completion callback does nothing
      // with the result.
      MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
          String tag = ImageFileUtils.logTag;
        }
      });

      return path;

    } catch (Throwable e) {
      // On any error the stream is closed if it was opened, and null is returned instead of a
      // path.
      e.printStackTrace();
      new StringBuilder("Error: ").append(e.getMessage());
      try {
        if (out != null) out.close();
      } catch (Throwable ignored) {
      }
    }

    return null;
  }


  public static String getOrCreateDir(String dirName) {
    File file = new File(storageRoot + "/" + dirName);
    // The path is returned whatever mkdirs reports.
    if (!file.exists()) {
      new StringBuilder("Making Folder ->").append(file.getName());
      file.mkdirs();
    }
    return file.getAbsolutePath();
  }

  public static void deleteFile(String filePath) {
    if (filePath != null) {
      File file = new File(filePath.replace("file://", ""));
      if (file.exists() && file.isFile()) {
        new StringBuilder("deleted file: ").append(file);
        file.delete();
      }
    }
  }

  public static String getExtension(String fileName) {
    // With no dot, lastIndexOf gives -1 and the whole name comes back lowercased. For example,
    // "photo.JPG" gives "jpg" and "README" gives "readme".
    int dot = fileName.lastIndexOf(".");
    String extension = fileName.substring(dot + 1, fileName.length());
    return extension.toLowerCase();
  }

  public static String toFileUri(String filePath) {
    return filePath.startsWith("file://") ? filePath : "file://" + filePath;
  }
}

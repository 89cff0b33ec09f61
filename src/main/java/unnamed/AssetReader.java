package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class AssetReader {
  /**
   * Reads asset to string UTF-8
   *
   * @param context Context
   * @param assetFileName full file name with extension. starts from assets folder root like assetFileName.txt, /folder/assetFileName.txt, /assetFileName.txt.
   * @return string of file contents.
   */
  public static String readAsset(Context context, final String assetFileName) {
    String result;
    try {
      InputStream is = context.getAssets().open(assetFileName);

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = is.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      is.close();

      result = new String(out.toByteArray(), "UTF-8");
    } catch (Throwable e) {
      e.printStackTrace();
      result = "";
    }
    return result;
  }
}

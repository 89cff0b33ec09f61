package unnamed;

import android.content.Context;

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

      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();

      result = new String(buffer, "UTF-8");
    } catch (Throwable e) {
      e.printStackTrace();
      result = "";
    }
    return result;
  }
}

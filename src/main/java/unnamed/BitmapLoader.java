/*
 * Decodes an image file into a bitmap about maxResolution pixels tall, keeping the aspect ratio
 * and turning the image to match its EXIF orientation. loadBitmap reads the rotation into a field
 * and works out the target size, and decodeScaled then uses both, so the rotation must be set
 * before decodeScaled runs. A decode error or lack of memory shows a toast and yields null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
  private Context context;
  float rotation;
  private int targetWidth;
  private int targetHeight;

  public BitmapLoader(Context context) {
    this.context = context;
  }

  /**
   * Orientations other than the 90, 180 and 270 degree rotations, flips included, give 0, and so
   * does a file that cannot be read.
   */
  private static float readExifRotation(String fileName) {
    float rotate = 0;
    try {
      ExifInterface exif = new ExifInterface(fileName);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
        rotate = 90;
      else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
        rotate = 180;
      else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
        rotate = 270;

    } catch (IOException e) {
      e.printStackTrace();

    }

    return rotate;
  }

  private Bitmap decodeScaled(String filename, int targetWidth, int targetHeight) {
    Bitmap result = null;
    InputStream is = null;
    try {

      // Get dimensions
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      is = new FileInputStream(filename);
      BitmapFactory.decodeStream(is, null, options);
      is.close();

      // Current dimensions
      int w = options.outWidth;
      int h = options.outHeight;

      // Power-of-two sample size that keeps the width above the target
      int n = 1;
      // Halves until one more halving would reach the target width, testing only the width. For
      // example, width 4000 with target 1333 stops at n = 2, w = 2000 and h = 1500.
      while ((w / 2) > targetWidth) {
        w /= 2;
        h /= 2;
        n *= 2;
      }

      // Scale factors to the target size
      float scaleW = ((float) targetWidth / w);
      float scaleH = ((float) targetHeight / h);

      options.inJustDecodeBounds = false;
      options.inDither = false;
      options.inSampleSize = n;
      options.inScaled = false;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      is = new FileInputStream(filename);
      Bitmap tmp = BitmapFactory.decodeStream(is, null, options);
      is.close();
      if (tmp == null)
        result = null;
      else {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        // Rotation is applied after scaling, so a 90 or 270 degree image comes out with width and
        // height swapped relative to the targets.
        matrix.postRotate(rotation);
        result = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true);
      }

    } catch (IOException e) {
      e.printStackTrace();
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
      return null;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
      return null;
    }

    return result;
  }

  public final Bitmap loadBitmap(String path, int maxResolution) {

    // get orientation of image
    rotation = BitmapLoader.readExifRotation(path);

    // get dimensions of image
    BitmapFactory.Options myBitmapOptions = new BitmapFactory.Options();
    myBitmapOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, myBitmapOptions);

    float myImgHeight = myBitmapOptions.outHeight;
    float myImgWidth = myBitmapOptions.outWidth;
    // Width follows the aspect ratio at a height of maxResolution: a 4000 by 3000 image with
    // maxResolution 1000 gets 4000/3000*1000, about 1333.
    float myWidth = myImgWidth / myImgHeight * maxResolution;

    this.targetWidth = (int) (myWidth);
    this.targetHeight = (int) maxResolution;

    // compute thumbnail
    return decodeScaled(path, targetWidth, targetHeight);
  }
}

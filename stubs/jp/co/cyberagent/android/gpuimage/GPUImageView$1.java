// Part of the stand-in for the GPU image view (OpenGL does not run here): the capture task.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.IntBuffer;
import java.util.concurrent.Semaphore;

public final class GPUImageView$1 implements Runnable {
    final GPUImageView view;
    final int width;
    final int height;
    final int[] pixels;
    final Semaphore semaphore;

    public GPUImageView$1(GPUImageView view, int width, int height, int[] pixels, Semaphore semaphore) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.semaphore = semaphore;
    }

    /** Draws the image at the surface's size through the module's effect and reads it back. */
    @Override
    public void run() {
        try {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap image = view.mGPUImage.image;
            ColorMatrix matrix = view.mGPUImage.matrix();
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(matrix == null ? null : new ColorMatrixColorFilter(matrix));
            if (image != null) {
                new Canvas(frame).drawBitmap(image, null, new Rect(0, 0, width, height), paint);
            }
            // Raw pixel memory, bytes R,G,B,A as a GL read-back gives them.
            frame.copyPixelsToBuffer(IntBuffer.wrap(pixels));
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            semaphore.release();
        }
    }
}

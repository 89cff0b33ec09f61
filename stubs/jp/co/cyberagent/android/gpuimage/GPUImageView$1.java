// Part of the stand-in for the GPU image view (OpenGL does not run here): the capture task.
package jp.co.cyberagent.android.gpuimage;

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

    @Override
    public void run() {
        semaphore.release();
    }
}

// Stand-in for the GPU image view (OpenGL does not run here).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ImageRenderer;
import unnamed.ModuleBase;

public class GPUImageView extends FrameLayout {
    /** The render thread: queued tasks run here, never on the main thread. */
    static final ExecutorService RENDER_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "render");
        thread.setDaemon(true);
        return thread;
    });
    public final Surface mGLSurfaceView;
    public final ImageRenderer mGPUImage = new ImageRenderer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGLSurfaceView = new Surface(context);
        addView(mGLSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setImage(Bitmap bitmap) {
        mGPUImage.image = bitmap;
        mainHandler.post(this::show);
    }

    /** Called off the main thread too: the screen changes on the main thread. */
    public void setFilter(ModuleBase module) {
        mGPUImage.module = module;
        mainHandler.post(this::show);
    }

    private void show() {
        ColorMatrix matrix = mGPUImage.matrix();
        mGLSurfaceView.setImageBitmap(mGPUImage.image);
        mGLSurfaceView.setColorFilter(matrix == null ? null : new ColorMatrixColorFilter(matrix));
    }

    /** The surface: sized to the image's shape, as the GL surface is. */
    public final class Surface extends ImageView {
        Surface(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_XY);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            super.onMeasure(widthSpec, heightSpec);
            Bitmap image = mGPUImage.image;
            if (image != null) {
                float scale = Math.min(getMeasuredWidth() / (float) image.getWidth(), getMeasuredHeight() / (float) image.getHeight());
                setMeasuredDimension(Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale));
            }
        }

        /** Runs the renderer's queued tasks on the render thread. */
        public void requestRender() {
            RENDER_THREAD.execute(mGPUImage.taskQueue::runAll);
        }
    }
}

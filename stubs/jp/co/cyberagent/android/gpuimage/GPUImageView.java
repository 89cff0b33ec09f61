// Stand-in for the GPU image view (OpenGL does not run here).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.ImageRenderer;
import unnamed.ModuleBase;

public class GPUImageView extends FrameLayout {
    public final Surface mGLSurfaceView;
    public final ImageRenderer mGPUImage = new ImageRenderer();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGLSurfaceView = new Surface(context);
        addView(mGLSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        mGPUImage.image = bitmap;
    }

    public void setFilter(ModuleBase module) {
        mGPUImage.module = module;
    }

    public final class Surface extends ImageView {
        Surface(Context context) {
            super(context);
        }

        public void requestRender() {
        }
    }
}

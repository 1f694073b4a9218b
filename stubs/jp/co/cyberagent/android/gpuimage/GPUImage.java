// Renderer stand-in for GPUImage (no OpenGL ES on this host): draws on the CPU through android.graphics.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GPUImage {
    private Bitmap image;
    /**
     * Null until setFilter; GPUImage starts with a plain GPUImageFilter.
     */
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Returns a new bitmap: the image drawn through the filter. The image itself is untouched. */
    public Bitmap getBitmapWithFilterApplied() {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // Equal densities, so the canvas draws the image at its own size.
        result.setDensity(image.getDensity());
        filter.draw(new Canvas(result), image);
        return result;
    }
}

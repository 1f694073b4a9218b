// Renderer stand-in for GPUImage (no OpenGL ES on this host): draws on the CPU through android.graphics.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws the picture unchanged; subclasses change the paint or draw over the picture. */
public class GPUImageFilter {
    protected final Paint paint = new Paint();

    public GPUImageFilter() {
    }

    protected void draw(Canvas canvas, Bitmap picture) {
        canvas.drawBitmap(picture, 0, 0, paint);
    }
}

// Renderer stand-in for GPUImage (no OpenGL ES on this host): draws on the CPU through android.graphics.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrixColorFilter;

/** Draws the picture through an Android 4x5 colour matrix (the layout of android.graphics.ColorMatrix). */
public class GPUImageColorMatrixFilter extends GPUImageFilter {
    /**
     * GPUImage's version takes an intensity and a 4x4 matrix.
     */
    public GPUImageColorMatrixFilter(float[] colorMatrix) {
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }
}

package com.jaltalio.photoframes.scootyphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Makes the editor's colour effects. Each is a fixed colour matrix, except the vignette.
 */
public class FilterFactory {
    public enum FilterType {
        I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN,
        I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII,
        CONTRAST, BRIGHTNESS, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA
    }

    public static class FilterTypeMap {
        /** Types in the order added; the name passed to addFilter is only a label and is not kept. */
        public final List<FilterType> filters = new ArrayList<>();

        public void addFilter(String name, FilterType type) {
            filters.add(type);
        }
    }

    /**
     * Each case makes its own anonymous subclass ("{}"): applyFilter only re-renders when the
     * filter's class changes. Looks are look(saturation, contrast, lift, red, green, blue).
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        return switch (type) {
            case I_1977 -> new GPUImageColorMatrixFilter(look(1, 0.9f, 25, 1.1f, 0.9f, 1.05f)) {}; // rosy, faded
            case I_AMARO -> new GPUImageColorMatrixFilter(look(1.2f, 1.1f, 15, 1, 1.05f, 1.1f)) {}; // bright, cool
            case I_BRANNAN -> new GPUImageColorMatrixFilter(look(0.7f, 1.3f, 0, 1.1f, 1.05f, 0.85f)) {}; // muted, hard, yellow
            case I_EARLYBIRD -> new GPUImageColorMatrixFilter(look(0.8f, 0.9f, 20, 1.15f, 1, 0.8f)) {}; // warm vintage
            case I_HEFE -> new GPUImageColorMatrixFilter(look(1.4f, 1.25f, -10, 1.1f, 1, 0.9f)) {}; // vivid, warm, punchy
            case I_HUDSON -> new GPUImageColorMatrixFilter(look(0.9f, 1.1f, 10, 0.9f, 1, 1.2f)) {}; // icy blue
            case I_INKWELL -> new GPUImageColorMatrixFilter(look(0, 1.15f, 0, 1, 1, 1)) {}; // black and white
            case I_LOMO -> new GPUImageColorMatrixFilter(look(1.5f, 1.4f, -20, 1, 1.05f, 0.95f)) {}; // saturated, dark, hard
            case I_LORDKELVIN -> new GPUImageColorMatrixFilter(look(1.1f, 1.05f, 10, 1.25f, 1, 0.7f)) {}; // strong orange
            case I_NASHVILLE -> new GPUImageColorMatrixFilter(look(0.9f, 0.85f, 30, 1.15f, 1, 0.95f)) {}; // peach, washed
            case I_RISE -> new GPUImageColorMatrixFilter(look(1, 0.9f, 35, 1.05f, 1, 0.9f)) {}; // bright golden glow
            case I_SIERRA -> new GPUImageColorMatrixFilter(look(0.75f, 0.8f, 30, 1, 1, 0.95f)) {}; // flat, muted
            case I_SUTRO -> new GPUImageColorMatrixFilter(look(0.6f, 1.1f, -25, 1.05f, 0.9f, 1)) {}; // dark purple-brown
            case I_TOASTER -> new GPUImageColorMatrixFilter(look(1.2f, 1.3f, 0, 1.2f, 0.9f, 0.75f)) {}; // burnt orange
            case I_VALENCIA -> new GPUImageColorMatrixFilter(look(1.05f, 0.95f, 15, 1.08f, 1, 0.92f)) {}; // gentle warm
            case I_WALDEN -> new GPUImageColorMatrixFilter(look(0.85f, 0.85f, 25, 1, 1.05f, 0.8f)) {}; // washed yellow
            case I_XPROII -> new GPUImageColorMatrixFilter(look(1.3f, 1.35f, -15, 1, 1.1f, 0.8f)) {}; // cross-processed green-yellow
            // Contrast 1.5 around mid-grey: 200 becomes 1.5 * 72 + 128 = 236, and 50 becomes 11.
            case CONTRAST -> new GPUImageColorMatrixFilter(look(1, 1.5f, 0, 1, 1, 1)) {};
            // Adds 50 to every channel, so 200 becomes 250.
            case BRIGHTNESS -> new GPUImageColorMatrixFilter(look(1, 1, 50, 1, 1, 1)) {};
            // Saturation 0 first makes grey, then the gains tint it: grey 100 becomes 115, 95, 70.
            case SEPIA -> new GPUImageColorMatrixFilter(look(0, 1, 0, 1.15f, 0.95f, 0.7f)) {};
            // A named class, so it is a class of its own without "{}".
            case VIGNETTE -> new Vignette();
            case TONE_CURVE -> new GPUImageColorMatrixFilter(look(1, 1.2f, -10, 1, 1, 1)) {};
            case LOOKUP_AMATORKA -> new GPUImageColorMatrixFilter(look(0.8f, 0.9f, 15, 1.05f, 1, 0.9f)) {};
        };
    }

    /**
     * A 4x5 colour matrix: saturation first (0 is grey), then per channel
     * out = gain * (contrast * (in - 128) + 128) + lift, on the 0..255 scale.
     */
    private static float[] look(float saturation, float contrast, float lift, float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 1 leaves the identity, so only contrast, lift and gains apply.
        matrix.setSaturation(saturation);
        // The matrix's own array, changed in place and returned.
        float[] values = matrix.getArray();
        float[] gains = {red, green, blue};
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Rows 0 to 2 give red, green and blue; the alpha row is left as it is.
                values[row * 5 + column] *= gains[row] * contrast;
            }
            // Column 4 is the offset: 128 * gain * (1 - contrast) keeps mid-grey fixed under
            // contrast, then lift adds. With contrast 1.5 and gain 1 this is -64.
            values[row * 5 + 4] = gains[row] * 128 * (1 - contrast) + lift;
        }
        return values;
    }

    /** Darkens towards the corners. */
    static class Vignette extends GPUImageFilter {
        @Override
        protected void draw(Canvas canvas, Bitmap picture) {
            // The picture is drawn first so the shade lands over it.
            super.draw(canvas, picture);
            float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
            // Clear out to half the radius, then darkening to 0xB0-alpha black at the corners.
            Paint shade = new Paint();
            // The radius is half the diagonal, so the gradient ends at the corners: for 200 x 100,
            // centre (100, 50), radius about 112.
            shade.setShader(new RadialGradient(x, y, (float) Math.hypot(x, y),
                    new int[] {0, 0, 0xB0000000}, new float[] {0, 0.5f, 1}, Shader.TileMode.CLAMP));
            canvas.drawPaint(shade);
        }
    }
}

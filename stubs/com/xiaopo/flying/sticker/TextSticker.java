package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Part of the sticker library stand-in (see StickerView): wrapped, centred text in a 200 x 100 dp
 * box. a(int) sets the colour; a(float) the largest text size (px), where i() starts; i() shrinks
 * the size until the wrapped text is no taller than the box.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float maxTextSize;
    private String text = "";

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (200 * density);
        height = (int) (100 * density);
        maxTextSize = 40 * density;
        paint.setTextSize(maxTextSize);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void a(int color) {
        paint.setColor(color);
    }

    public void a(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void i() {
        paint.setTextSize(maxTextSize);
        while (layout().getHeight() > height && paint.getTextSize() > 1) {
            paint.setTextSize(paint.getTextSize() - 1);
        }
    }

    private StaticLayout layout() {
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }

    @Override
    void drawContent(Canvas canvas) {
        StaticLayout layout = layout();
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}

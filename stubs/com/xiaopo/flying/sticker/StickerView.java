package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.util.ArrayList;

/**
 * Stand-in for the sticker view library, which no registry serves: a small working replacement
 * written from this app's calls. A FrameLayout drawing stickers over its children; touching one
 * selects it, dragging moves it. addSticker places by Gravity bits (an axis with none is centred),
 * a(Sticker) centred. b() removes all, d(Sticker) one. b(boolean) sets the lock, e() reads it:
 * locked draws no border and moves nothing. a(true) keeps moved stickers inside the view.
 * Listener: a added, b touched, c deleted by d(Sticker), d drag finished, e double tapped;
 * f and g are unused, never called.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void a(Sticker sticker);
        void b(Sticker sticker);
        void c(Sticker sticker);
        void d(Sticker sticker);
        void e(Sticker sticker);
        void f(Sticker sticker);
        void g(Sticker sticker);
    }

    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final GestureDetector gestureDetector;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private boolean locked, constrained, moved;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (listener != null) listener.e(currentSticker);
                return true;
            }
        });
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void addSticker(Sticker sticker, int position) {
        Rect placed = new Rect();
        Gravity.apply(position, sticker.width, sticker.height, new Rect(0, 0, getWidth(), getHeight()), placed);
        sticker.matrix.setTranslate(placed.left, placed.top);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) listener.a(sticker);
        invalidate();
    }

    public void a(Sticker sticker) {
        addSticker(sticker, Gravity.CENTER);
    }

    public void d(Sticker sticker) {
        if (stickers.remove(sticker) && listener != null) listener.c(sticker);
        if (currentSticker == sticker) currentSticker = null;
        invalidate();
    }

    public void b() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public void b(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean e() {
        return locked;
    }

    public void a(boolean constrained) {
        this.constrained = constrained;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (currentSticker != null && !locked) canvas.drawRect(currentSticker.bounds(), borderPaint);
    }

    /**
     * Drag only: the library's StickerView also zooms and rotates with two fingers and offers
     * delete and flip icons. Here only the first pointer's moves count.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            currentSticker = findSticker(event.getX(), event.getY());
            moved = false;
            invalidate();
            if (currentSticker != null && listener != null) listener.b(currentSticker);
        }
        // Gestures that start off every sticker go to the children.
        if (currentSticker == null) return super.dispatchTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_MOVE && !locked) {
            currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            if (constrained) {
                RectF box = currentSticker.bounds();
                currentSticker.matrix.postTranslate(box.left < 0 ? -box.left : Math.min(0, getWidth() - box.right),
                        box.top < 0 ? -box.top : Math.min(0, getHeight() - box.bottom));
            }
            moved = true;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP && moved && listener != null) {
            listener.d(currentSticker);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}

package com.jaltalio.photoframes.scootyphotoeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling for the editor's picture.
 */
public class TextAndStickerTouch {

    /**
     * One finger drags the view, two fingers pinch-zoom it. Moves are measured in screen
     * coordinates, which don't shift as the view itself moves.
     */
    public static class ImageTouchListener implements View.OnTouchListener {
        private float lastX;
        private float lastY;
        private float lastSpan;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastSpan = span(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The finger left on the screen starts a new drag from where it is.
                    lastX = Float.NaN;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        float span = span(event);
                        // Scale grows by the ratio of spans: fingers 100 apart, then 200 apart,
                        // doubles it.
                        float scale = view.getScaleX() * span / lastSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        lastSpan = span;
                    } else {
                        // A NaN start only records the position, so the first move after a lift
                        // doesn't jump.
                        if (!Float.isNaN(lastX)) {
                            // Adds the finger's screen movement: (100, 100) to (130, 90) moves the
                            // view by (30, -10).
                            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                        }
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    break;
            }
            // Consuming ACTION_DOWN is what makes the later moves of the gesture arrive here.
            return true;
        }

        private static float span(MotionEvent event) {
            return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
    }
}

/*
 * Wraps one Bitmap reference, set in the constructor and returned unchanged by getBitmap.
 */
package com.jaltalio.photoframes.scootyphotoeditor;

import android.graphics.Bitmap;

public class BitmapHolder {
    Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

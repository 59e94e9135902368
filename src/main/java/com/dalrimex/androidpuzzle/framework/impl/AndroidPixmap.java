/*
 * Holds a decoded Bitmap together with the format it was requested in; width and height are read
 * from whichever bitmap it currently holds.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.graphics.Bitmap;

import com.dalrimex.androidpuzzle.framework.Graphics.PixmapFormat;
import com.dalrimex.androidpuzzle.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
    Bitmap bitmap;
    PixmapFormat format;

    public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
        this.bitmap = bitmap;
        this.format = format;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    /**
     * Rescales the image to the given size.
     */
    @Override
    public void setSize(int width, int height) {
        // Replaces the bitmap with a filtered, scaled copy, so getWidth, getHeight and later draws
        // all use the new size.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    public PixmapFormat getFormat() {
        return format;
    }

    @Override
    public void dispose() {
        // Once recycled, the bitmap cannot be drawn again.
        bitmap.recycle();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}

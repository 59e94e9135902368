package com.dalrimex.androidpuzzle.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.dalrimex.androidpuzzle.framework.Graphics.PixmapFormat;

/**
 * A pixmap with a screen position that tweens can move.
 */
public class Sprite extends AndroidPixmap {
    /**
     * Public and mutable: tweens move the sprite by changing this point.
     */
    public Point position;

    public Sprite(Bitmap bitmap, PixmapFormat format, Point position) {
        super(bitmap, format);
        this.position = position;
    }
}

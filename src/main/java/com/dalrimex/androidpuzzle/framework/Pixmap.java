/*
 * Loaded image with a size, a pixel format and access to its backing Android Bitmap.
 */
package com.dalrimex.androidpuzzle.framework;

public interface Pixmap {
    int getWidth();

    int getHeight();
    
    void setSize(int width, int height);

    Graphics.PixmapFormat getFormat();

    void dispose();

	android.graphics.Bitmap getBitmap();

}

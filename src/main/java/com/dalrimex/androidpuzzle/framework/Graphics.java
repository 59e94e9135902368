/*
 * Drawing surface that loads pixmaps in a chosen pixel format and draws pixels, lines, rectangles,
 * images and text with int colours.
 */
package com.dalrimex.androidpuzzle.framework;

public interface Graphics {
    public static enum PixmapFormat {
        ARGB8888, ARGB4444, RGB565
    }

    Pixmap newPixmap(String fileName, PixmapFormat format);

    void clear(int color);

    void drawPixel(int x, int y, int color);

    void drawLine(int x, int y, int x2, int y2, int color);

    void drawRect(int x, int y, int width, int height, int color);

    /**
     * Copies the srcWidth by srcHeight region at srcX, srcY of the pixmap to x, y.
     */
    void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
                    int srcWidth, int srcHeight);

    void drawPixmap(Pixmap pixmap, int x, int y);

    int getWidth();

    int getHeight();

    void drawBitmap(android.graphics.Bitmap bitmap, int x, int y);

    void fillBackgroundWithColor(int color);

    void writeText(String text, int size, int x, int y);
}

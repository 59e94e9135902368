/*
 * Implements the framework's drawing calls on a Canvas bound to the shared frame buffer, so
 * everything drawn lands in the bitmap that the render view later scales onto the display. One
 * Paint serves the shape calls. A second Paint, set up once with white anti-aliased text in a font
 * from the assets, serves writeText. Two Rects are reused by the cropping drawPixmap, so no draw
 * call allocates. newPixmap decodes an asset into an AndroidPixmap in the requested bitmap config.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.dalrimex.androidpuzzle.framework.Graphics;
import com.dalrimex.androidpuzzle.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws on the frame buffer that the render view shows.
 */
public class AndroidGraphics implements Graphics {
    private final AssetManager assets;
    private final Bitmap frameBuffer;
    private final Canvas canvas;
    private final Paint paint = new Paint();
    private final Paint textPaint = new Paint();
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        // Every writeText call uses this white, anti-aliased font; only the size changes per call.
        textPaint.setTypeface(Typeface.createFromAsset(assets, "fontastique.ttf"));
    }

    @Override
    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        Config config;
        // ARGB8888, and any format not matched here including null, decode as ARGB_8888.
        if (format == PixmapFormat.RGB565) {
            config = Config.RGB_565;
        } else if (format == PixmapFormat.ARGB4444) {
            config = Config.ARGB_4444;
        } else {
            config = Config.ARGB_8888;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The config is only a preference for the decoder; the pixmap still records the format
        // that was asked for.
        options.inPreferredConfig = config;

        Bitmap bitmap;
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
        // decodeStream returns null rather than throwing when the data is not an image it can
        // decode, so that case is checked apart from the IOException.
        if (bitmap == null) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        }
        return new AndroidPixmap(bitmap, format);
    }

    @Override
    public void clear(int color) {
        // drawRGB ignores the colour's alpha, so the buffer is filled opaque;
        // fillBackgroundWithColor below keeps the alpha.
        canvas.drawRGB(Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void drawPixel(int x, int y, int color) {
        paint.setColor(color);
        canvas.drawPoint(x, y, paint);
    }

    @Override
    public void drawLine(int x, int y, int x2, int y2, int color) {
        paint.setColor(color);
        canvas.drawLine(x, y, x2, y2, paint);
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        // The shared paint is set to FILL each time because it is shared with drawPixel and
        // drawLine. Width and height become right and bottom, so x 10 with width 20 covers 10 up
        // to 30.
        paint.setStyle(Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
                           int srcWidth, int srcHeight) {
        // Source and destination have the same size, so the region is copied unscaled: srcX 64 and
        // srcWidth 32 drawn at x 100 copies columns 64 to 96 onto 100 to 132.
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + srcWidth, y + srcHeight);
        canvas.drawBitmap(pixmap.getBitmap(), srcRect, dstRect, null);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y) {
        drawBitmap(pixmap.getBitmap(), x, y);
    }

    @Override
    public int getWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }

    @Override
    public void drawBitmap(Bitmap bitmap, int x, int y) {
        canvas.drawBitmap(bitmap, x, y, null);
    }

    @Override
    public void fillBackgroundWithColor(int color) {
        // drawColor blends the colour over the buffer, so a translucent colour tints what is
        // already drawn instead of replacing it.
        canvas.drawColor(color);
    }

    /**
     * Writes text of the given size with its baseline at x, y.
     */
    @Override
    public void writeText(String text, int size, int x, int y) {
        // Size is in frame-buffer pixels and stays on the paint until the next call.
        textPaint.setTextSize(size);
        canvas.drawText(text, x, y, textPaint);
    }
}

package com.dalrimex.androidpuzzle.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import com.dalrimex.androidpuzzle.framework.Screen;

/**
 * Runs one frame of the current screen each time it is drawn, shows the frame buffer scaled to
 * the view, and asks to be drawn again.
 */
public class AndroidRenderView extends View {
    private final AndroidGame game;
    private final Bitmap frameBuffer;
    private final Rect dstRect = new Rect();
    /**
     * Set at construction, so the first frame's delta also covers the time until the first draw.
     */
    private long startTime = SystemClock.uptimeMillis();

    public AndroidRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // Seconds since the previous frame: the tweens are timed in seconds.
        float deltaTime = (now - startTime) / 1000.0f;
        startTime = now;

        Screen screen = game.getCurrentScreen();
        screen.update(deltaTime);
        screen.present(deltaTime);

        // Stretched to the whole view, so the picture takes the view's aspect ratio, not the frame
        // buffer's.
        dstRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(frameBuffer, null, dstRect, null);
        // Requests the next draw at once, so frames run for as long as the view is shown.
        invalidate();
    }
}

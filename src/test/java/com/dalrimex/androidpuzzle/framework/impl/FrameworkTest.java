/*
 * Calls the framework's Android classes directly, with no game screen: graphics drawing on a frame
 * buffer, touch input scaled from a view, file and asset streams, and sounds and music loaded from
 * assets. Each test builds its own objects on the test application, so nothing carries over
 * between them.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalrimex.androidpuzzle.framework.Graphics.PixmapFormat;
import com.dalrimex.androidpuzzle.framework.Input.TouchEvent;
import com.dalrimex.androidpuzzle.framework.Music;
import com.dalrimex.androidpuzzle.framework.Pixmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** The framework services a screen calls. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void graphicsLoadsPixmapsInTheAskedFormatAndDrawsOnTheFrameBuffer() {
        Bitmap frameBuffer = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        AndroidGraphics g = new AndroidGraphics(RuntimeEnvironment.getApplication().getAssets(), frameBuffer);

        // The asked format decides the bitmap config, RGB565 giving RGB_565 and ARGB8888 giving
        // ARGB_8888; a missing asset surfaces as a RuntimeException.
        Pixmap button = g.newPixmap("270/btn_quit.png", PixmapFormat.RGB565);
        assertEquals(105, button.getWidth());
        assertEquals(Bitmap.Config.RGB_565, button.getBitmap().getConfig());
        assertEquals(Bitmap.Config.ARGB_8888,
                g.newPixmap("270/btn_quit.png", PixmapFormat.ARGB8888).getBitmap().getConfig());
        try {
            g.newPixmap("270/missing.png", PixmapFormat.RGB565);
            fail();
        } catch (RuntimeException expected) {
        }

        g.clear(Color.BLACK);
        // The last two numbers are width and height, not a far corner: a rect at 10,10 sized 20
        // fills up to pixel 29, leaving 30 black.
        g.drawRect(10, 10, 20, 20, Color.RED);
        assertEquals(Color.RED, frameBuffer.getPixel(29, 29));
        assertEquals(Color.BLACK, frameBuffer.getPixel(30, 30));

        // Copies only the 1 by 1 source region at 0,0 to 100,100, so the pixel beside it stays
        // black.
        g.drawPixmap(button, 100, 100, 0, 0, 1, 1);
        assertEquals(button.getBitmap().getPixel(0, 0), frameBuffer.getPixel(100, 100));
        assertEquals(Color.BLACK, frameBuffer.getPixel(101, 101));

        g.writeText("Moves 12", 20, 0, 470);
        boolean written = false;
        // Any non-black pixel on row 465 across the first 100 columns shows text was drawn,
        // without depending on the font's exact glyphs.
        for (int x = 0; x < 100; x++) {
            written |= frameBuffer.getPixel(x, 465) != Color.BLACK;
        }
        assertTrue(written);

        // setSize replaces the pixmap's bitmap with one of the new size.
        button.setSize(50, 20);
        assertEquals(50, button.getBitmap().getWidth());
        assertEquals(20, button.getBitmap().getHeight());
    }

    @Test
    public void touchesAreScaledToTheFrameBufferAndBuffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.layout(0, 0, 160, 240);
        // The view is 160 by 240 and the buffer 320 by 480, so every touch coordinate is doubled:
        // 10,20 reads as 20,40.
        AndroidInput input = new AndroidInput(view, 320, 480);

        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertTrue(input.isTouchDown(0));
        assertEquals(20, input.getTouchX(0));
        assertEquals(40, input.getTouchY(0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 20, 0));
        assertFalse(input.isTouchDown(0));

        // Touch events are buffered until read; reading returns both down and up in order and
        // empties the buffer, so the next call is empty.
        List<TouchEvent> events = input.getTouchEvents();
        assertEquals(2, events.size());
        assertEquals(TouchEvent.TOUCH_DOWN, events.get(0).type);
        assertEquals(TouchEvent.TOUCH_UP, events.get(1).type);
        assertEquals(40, events.get(1).y);
        assertTrue(input.getTouchEvents().isEmpty());
    }

    @Test
    public void filesAndAssetsAreReadAndWritten() throws Exception {
        AndroidFileIO fileIO = new AndroidFileIO(RuntimeEnvironment.getApplication().getAssets());
        try (OutputStream out = fileIO.writeFile("scores.txt")) {
            out.write("42".getBytes("UTF-8"));
        }
        try (InputStream in = fileIO.readFile("scores.txt")) {
            assertEquals('4', in.read());
            assertEquals('2', in.read());
            assertEquals(-1, in.read());
        }
        // Ogg files begin with the capture pattern "OggS", so reading 'O' shows the asset's own
        // bytes came back.
        try (InputStream in = fileIO.readAsset("sounds/sfx_error.ogg")) {
            assertEquals('O', in.read());
        }
    }

    @Test
    public void soundsAndMusicComeFromAssets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidAudio audio = new AndroidAudio(activity);
        audio.newSound("sounds/sfx_movepiece.ogg").play(1);
        try {
            audio.newSound("sounds/missing.ogg");
            fail();
        } catch (RuntimeException expected) {
        }

        // Robolectric's media player needs media info for a data source before it can be prepared;
        // this one reports a 500 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Music music = audio.newMusic("sounds/sfx_error.ogg");
        // A fresh music object does not count as stopped, and play after stop brings it back to
        // playing.
        assertFalse(music.isStopped());
        music.play();
        assertTrue(music.isPlaying());
        music.stop();
        assertTrue(music.isStopped());
        music.play();
        assertTrue(music.isPlaying());
        assertFalse(music.isStopped());
        music.dispose();
    }
}

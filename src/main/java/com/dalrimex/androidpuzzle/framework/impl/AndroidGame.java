/*
 * Sets up the game's activity and ties the framework together. onCreate builds one fixed-size
 * RGB_565 frame buffer, gives it to both the render view and AndroidGraphics, creates the file,
 * audio and touch services, and then asks the subclass for its first screen. The render view
 * fetches the current screen on every draw, so setScreen only has to swap the field. onResume and
 * onPause pass lifecycle changes to whichever screen is current, and onPause disposes it when the
 * activity is finishing.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalrimex.androidpuzzle.Settings;
import com.dalrimex.androidpuzzle.framework.Audio;
import com.dalrimex.androidpuzzle.framework.FileIO;
import com.dalrimex.androidpuzzle.framework.Game;
import com.dalrimex.androidpuzzle.framework.Graphics;
import com.dalrimex.androidpuzzle.framework.Input;
import com.dalrimex.androidpuzzle.framework.Screen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The game's activity: a frame buffer of Settings.screenWidth x Settings.screenHeight shown by the
 * render view, and for the unpaid build an ad banner over the strip at the bottom.
 */
public abstract class AndroidGame extends Activity implements Game {
    AndroidRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;
    /** The ad banner; null for a paid build. */
    public AdView _ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this comes ahead of the
        // setContentView at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Fixed at the settings' size whatever the display; the render view stretches it to the
        // view, and touches are scaled back to it.
        Bitmap frameBuffer = Bitmap.createBitmap(Settings.screenWidth, Settings.screenHeight,
                Config.RGB_565);
        renderView = new AndroidRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(getAssets());
        audio = new AndroidAudio(this);
        // Given the frame-buffer size so that touches on the stretched view come back in
        // frame-buffer pixels.
        input = new AndroidInput(renderView, Settings.screenWidth, Settings.screenHeight);
        // Last: the start screen already loads its pixmaps and sounds.
        screen = getStartScreen();

        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        if (!Settings.isPaid) {
            _ad = new AdView(this);
            _ad.setAdSize(AdSize.BANNER);
            _ad.setAdUnitId(Settings.admobUnitId);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Laid over the bottom of the render view, which still fills the whole layout
            // underneath.
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(_ad, adParams);
            // Starts loading the first ad as soon as the banner is in the layout.
            _ad.loadAd(new AdRequest.Builder().build());
        }
        setContentView(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        screen.pause();
        // Disposing only when the activity is finishing lets a screen that is merely paused, for
        // example behind another activity, keep its resources for onResume.
        if (isFinishing()) {
            screen.dispose();
        }
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        if (screen == null) {
            throw new IllegalArgumentException("Screen must not be null");
        }
        // The outgoing screen is paused and disposed before the new one resumes; update(0) lets
        // the new screen act once with no elapsed time before the render view's next frame draws
        // it.
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        screen.update(0);
        // Until this line, getCurrentScreen still returns the old, disposed screen.
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
}

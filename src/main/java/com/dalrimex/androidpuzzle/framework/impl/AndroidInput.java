/*
 * Answers touch queries by delegating every call to a SingleTouchHandler. Creating that handler
 * registers it as the view's touch listener and gives it the frame-buffer size, so positions come
 * back in frame-buffer pixels and only one finger is followed.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.view.View;

import com.dalrimex.androidpuzzle.framework.Input;

import java.util.List;

public class AndroidInput implements Input {
    private final TouchHandler touchHandler;

    public AndroidInput(View view, int frameBufferWidth, int frameBufferHeight) {
        touchHandler = new SingleTouchHandler(view, frameBufferWidth, frameBufferHeight);
    }

    @Override
    public boolean isTouchDown(int pointer) {
        return touchHandler.isTouchDown(pointer);
    }

    @Override
    public int getTouchX(int pointer) {
        return touchHandler.getTouchX(pointer);
    }

    @Override
    public int getTouchY(int pointer) {
        return touchHandler.getTouchY(pointer);
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }
}

/*
 * Touch listener that can also be polled for each pointer's state and position, and that hands out
 * the queued touch events.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.view.View;

import com.dalrimex.androidpuzzle.framework.Input;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
    boolean isTouchDown(int pointer);

    int getTouchX(int pointer);

    int getTouchY(int pointer);

    List<Input.TouchEvent> getTouchEvents();
}

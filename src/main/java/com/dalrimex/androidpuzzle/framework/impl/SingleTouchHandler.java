/*
 * Registers itself as the view's touch listener and turns each down, move, up or cancel into a
 * TouchEvent whose position is scaled to frame-buffer pixels. It also keeps the latest position
 * and touched flag for polling. Events collect in a list guarded by this object's lock until
 * getTouchEvents hands them over and clears the list, so each is delivered once, oldest first.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.dalrimex.androidpuzzle.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows one finger on the render view and buffers its events, scaled from view to frame-buffer
 * pixels.
 */
public class SingleTouchHandler implements TouchHandler {
    private final int frameBufferWidth;
    private final int frameBufferHeight;
    private boolean isTouched;
    private int touchX;
    private int touchY;
    private final List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

    public SingleTouchHandler(View view, int frameBufferWidth, int frameBufferHeight) {
        this.frameBufferWidth = frameBufferWidth;
        this.frameBufferHeight = frameBufferHeight;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchEvent touchEvent = new TouchEvent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchEvent.type = TouchEvent.TOUCH_DOWN;
                isTouched = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is reported as a lift, so the flag and the screen never keep a
            // finger stuck down.
            case MotionEvent.ACTION_CANCEL:
                touchEvent.type = TouchEvent.TOUCH_UP;
                isTouched = false;
                break;
            // Other actions, such as a second finger going down, are consumed without an event and
            // leave the stored position and flag as they were.
            default:
                return true;
        }
        // A view not laid out yet has no size; its coordinates are taken as they are.
        touchX = (int) (v.getWidth() > 0 ? event.getX() * frameBufferWidth / v.getWidth() : event.getX());
        touchY = (int) (v.getHeight() > 0 ? event.getY() * frameBufferHeight / v.getHeight() : event.getY());
        touchEvent.x = touchX;
        touchEvent.y = touchY;
        synchronized (this) {
            touchEventsBuffer.add(touchEvent);
        }
        // Returning true claims the gesture, so the view keeps receiving its later move and up
        // events.
        return true;
    }

    @Override
    public boolean isTouchDown(int pointer) {
        // Only pointer 0 is ever down; the position getters ignore the pointer and return the last
        // position.
        return pointer == 0 && isTouched;
    }

    @Override
    public int getTouchX(int pointer) {
        return touchX;
    }

    @Override
    public int getTouchY(int pointer) {
        return touchY;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> touchEvents = new ArrayList<TouchEvent>(touchEventsBuffer);
        touchEventsBuffer.clear();
        return touchEvents;
    }
}

package com.dalrimex.androidpuzzle.framework;

import java.util.List;

/**
 * Touch input in frame-buffer coordinates, polled once a frame.
 */
public interface Input {
    /**
     * One change of a touch, with x and y already scaled to frame-buffer pixels.
     */
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
        /**
         * The single-touch handler never sets this, so its events always carry pointer 0.
         */
        public int pointer;
    }

    boolean isTouchDown(int pointer);

    int getTouchX(int pointer);

    int getTouchY(int pointer);

    /**
     * Events since the previous call, oldest first.
     */
    List<TouchEvent> getTouchEvents();
}

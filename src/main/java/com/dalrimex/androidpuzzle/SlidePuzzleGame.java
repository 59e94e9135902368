/*
 * Starts the game on a GameScreen and gives that screen a handler that shows or hides _ad when it
 * gets a message. getStartScreen builds the handler, bound to this activity, and passes it to
 * GameScreen.
 */
package com.dalrimex.androidpuzzle;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrimex.androidpuzzle.framework.Screen;
import com.dalrimex.androidpuzzle.framework.impl.AndroidGame;

import java.lang.ref.WeakReference;

public class SlidePuzzleGame extends AndroidGame {

    /**
     * Values for Message.what; handleMessage ignores any other value.
     */
    public static final int MSG_SHOW = 1;
    public static final int MSG_HIDE = 2;

    @Override
    public Screen getStartScreen() {
        AdHandler handler = new AdHandler(this);
		    return new GameScreen(this,handler);
    }

    static class AdHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the activity alive.
         */
        private final WeakReference<SlidePuzzleGame> mTarget;

        AdHandler(SlidePuzzleGame target) {
            mTarget = new WeakReference<SlidePuzzleGame>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected, and then the message is dropped.
            SlidePuzzleGame target = mTarget.get();
            if (target == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW:
                    // _ad can be null here, so both cases check it before changing visibility.
                    if(target._ad !=null){
                        target._ad.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_HIDE:
                    if(target._ad !=null){
                        target._ad.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }
    }

}

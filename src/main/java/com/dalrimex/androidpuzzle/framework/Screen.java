/*
 * Base class for each screen, keeping the Game passed in and requiring a per-frame update and
 * present plus pause, resume and dispose hooks.
 */
package com.dalrimex.androidpuzzle.framework;

public abstract class Screen {
    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
}

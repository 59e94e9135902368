package com.dalrimex.androidpuzzle.framework;

/**
 * Short sound effect; play takes a float argument.
 */
public interface Sound {
    void dispose();

	void play(float f);
}

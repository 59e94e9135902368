package com.dalrimex.androidpuzzle.framework;

/**
 * Short sound effect; play takes the volume.
 */
public interface Sound {
    void dispose();

	void play(float volume);
}

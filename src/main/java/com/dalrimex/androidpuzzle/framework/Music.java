/*
 * Controls a music track: playback state, looping, volume, and release through dispose.
 */
package com.dalrimex.androidpuzzle.framework;

public interface Music {
    void play();

    void stop();

    void pause();

    void setLooping(boolean looping);

    boolean isLooping();

    void setVolume(float volume);

    boolean isPlaying();

    boolean isStopped();

    void dispose();
}

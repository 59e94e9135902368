/*
 * Plays and unloads one sound id in the SoundPool shared by AndroidAudio.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.media.SoundPool;

import com.dalrimex.androidpuzzle.framework.Sound;

public class AndroidSound implements Sound {
    private final SoundPool soundPool;
    private final int soundId;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override
    public void play(float volume) {
        // Uses the same volume on both channels, priority 0, no loop and normal rate.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    @Override
    public void dispose() {
        soundPool.unload(soundId);
    }
}

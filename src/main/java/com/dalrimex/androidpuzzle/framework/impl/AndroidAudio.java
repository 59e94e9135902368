/*
 * Loads sound effects and music from the app's assets. Every effect shares the single SoundPool
 * made in the constructor and comes back as an AndroidSound holding its pool id, while each music
 * file gets an AndroidMusic with its own MediaPlayer. Both loaders turn an IOException into a
 * RuntimeException naming the file, so a missing asset fails at load time rather than at play
 * time.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalrimex.androidpuzzle.framework.Audio;
import com.dalrimex.androidpuzzle.framework.Music;
import com.dalrimex.androidpuzzle.framework.Sound;

import java.io.IOException;

/**
 * Sound effects go through one SoundPool, music through a MediaPlayer each; both read assets.
 */
public class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // Makes the hardware volume keys adjust the music stream while this activity is in front;
        // the pool below plays on that same stream, so effects follow those keys too.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // At most 20 effects can play at once; the last argument is the sample-rate quality, 0
        // here.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public Music newMusic(String filename) {
        // The descriptor is closed when this block ends, after AndroidMusic has handed it to its
        // MediaPlayer and prepared.
        try (AssetFileDescriptor assetDescriptor = assets.openFd(filename)) {
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + filename + "'", e);
        }
    }

    @Override
    public Sound newSound(String filename) {
        // SoundPool keeps its own copy of the descriptor.
        try (AssetFileDescriptor assetDescriptor = assets.openFd(filename)) {
            // load returns the id that play and unload use later; the second argument is the load
            // priority.
            int soundId = soundPool.load(assetDescriptor, 0);
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
        }
    }
}

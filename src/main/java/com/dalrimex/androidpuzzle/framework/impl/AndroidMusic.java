/*
 * Wraps a MediaPlayer that the constructor points at the asset's byte range and prepares
 * synchronously. isPrepared follows the player's state: stop clears it, play prepares again before
 * starting when it is clear, and isStopped reports it. pause only acts while playing, and dispose
 * stops a playing track before releasing the player, after which the object must not be used.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dalrimex.androidpuzzle.framework.Music;

import java.io.IOException;

/**
 * A prepared MediaPlayer over one asset. Stopping needs a new prepare before it plays again.
 */
public class AndroidMusic implements Music {
    private final MediaPlayer mediaPlayer;
    private boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            // Offset and length pick this asset's bytes out of the package file that the
            // descriptor points into.
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            mediaPlayer.prepare();
            isPrepared = true;
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music", e);
        }
    }

    @Override
    public void play() {
        // Calling play while already playing leaves the track where it is rather than restarting
        // it.
        if (mediaPlayer.isPlaying()) {
            return;
        }
        try {
            if (!isPrepared) {
                mediaPlayer.prepare();
                isPrepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't play music", e);
        }
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        isPrepared = false;
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void setVolume(float volume) {
        // The same level goes to both channels; MediaPlayer expects values from 0.0 to 1.0.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isStopped() {
        return !isPrepared;
    }

    @Override
    public void dispose() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }
}

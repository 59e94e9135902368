/*
 * Factory that loads music or sound effects by file name.
 */
package com.dalrimex.androidpuzzle.framework;

public interface Audio {
    Music newMusic(String filename);
    Sound newSound(String filename);
}

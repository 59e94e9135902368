/*
 * Gives screens access to audio, input, files and graphics, and switches the active screen.
 */
package com.dalrimex.androidpuzzle.framework;

public interface Game {
    Audio getAudio();

    Input getInput();

    FileIO getFileIO();

    Graphics getGraphics();

    void setScreen(Screen screen);

    Screen getCurrentScreen();

    Screen getStartScreen();
}

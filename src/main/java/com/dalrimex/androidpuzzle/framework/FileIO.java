/*
 * Streams for reading and writing files, plus a separate read path for bundled assets.
 */
package com.dalrimex.androidpuzzle.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    InputStream readFile(String file) throws IOException;

    OutputStream writeFile(String file) throws IOException;

    InputStream readAsset(String file) throws IOException;
}

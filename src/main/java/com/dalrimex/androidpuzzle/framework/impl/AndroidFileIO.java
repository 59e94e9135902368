/*
 * Opens streams for reading and writing files under the external storage directory, which is
 * captured once in the constructor, and for reading packaged assets. Each call opens a new stream
 * that the caller must close. Writing an existing file truncates it, and a missing file surfaces
 * as the stream constructor's IOException.
 */
package com.dalrimex.androidpuzzle.framework.impl;

import android.content.res.AssetManager;
import android.os.Environment;

import com.dalrimex.androidpuzzle.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files are named relative to the external storage root; assets by their path in the package.
 */
public class AndroidFileIO implements FileIO {
    private final AssetManager assets;
    private final File externalStorage;

    public AndroidFileIO(AssetManager assets) {
        this.assets = assets;
        this.externalStorage = Environment.getExternalStorageDirectory();
    }

    @Override
    public InputStream readFile(String file) throws IOException {
        return new FileInputStream(new File(externalStorage, file));
    }

    @Override
    public OutputStream writeFile(String file) throws IOException {
        return new FileOutputStream(new File(externalStorage, file));
    }

    @Override
    public InputStream readAsset(String file) throws IOException {
        return assets.open(file);
    }
}

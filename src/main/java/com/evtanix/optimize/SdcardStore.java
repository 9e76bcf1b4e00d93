/*
 * Reads whole files from the app's external files directory, returning null for every kind of
 * failure. The directory is resolved once, in the constructor.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Files the app keeps on external storage (its own external files directory). */
public class SdcardStore {

    private final File dir;

    public SdcardStore(Context context) {
        // Null when there is no context or when the platform reports no external storage;
        // readBytes then always answers null.
        dir = context == null ? null : context.getExternalFilesDir(null);
    }

    /** The whole file, or null when there is no storage or no such file. */
    public byte[] readBytes(String name) {
        if (dir == null) {
            return null;
        }
        File f = new File(dir, name);
        // Excludes missing paths and directories.
        if (!f.isFile()) {
            return null;
        }
        try {
            return HttpClient.readAll(new FileInputStream(f));
        } catch (IOException e) {
            return null;
        }
    }
}

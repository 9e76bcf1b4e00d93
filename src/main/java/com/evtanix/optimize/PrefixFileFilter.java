/*
 * Accepts names that begin with the stored prefix, including every name when the prefix is empty.
 * The match counts only when listFiles runs on the very File object the filter holds.
 */
package com.evtanix.optimize;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFileFilter implements FilenameFilter {
    PrefixFileFilter(File dir, String prefix) {
        this.dir = dir;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file, String name) {
        boolean bool;
        if ((file == this.dir) && (name.startsWith(this.prefix)))
            bool = true;
        else
            bool = false;
        return bool;
    }

    final File dir;

    final String prefix;
}

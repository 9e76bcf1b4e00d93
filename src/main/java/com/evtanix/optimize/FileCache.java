/*
 * Opens, creates, lists and deletes files in four places: the app's private files, its assets, its
 * cache directory, and the kline and net-file directories under the storage root from AppUtils.
 * getKlineDir and getNetFileDir return null when there is no storage root. isExternalStorageReady
 * requires mounted media and enough free space. Stream methods leave closing to the caller, except
 * readBytes. trimFiles uses PrefixFileFilter and FileAgeComparator to drop the oldest files that
 * share a name prefix.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileCache {

    /**
     * Returns -1 for a null name. Otherwise it returns the number of entries in dir whose names
     * start with name, or 0 when listFiles gives null, as for a missing directory.
     */
    public static int countMatchingFiles(String name, File dir) {
        int i;
        if (name == null) {
            i = -1;
        } else {
            File[] files = dir.listFiles(new PrefixFileFilter(dir, name));
            if (files != null)
                return files.length;
            i = 0;
        }
        return i;
    }

    /**
     * Drops one leading slash, then tries name as an app-private file and then as an asset. For
     * example, "/a.dat" is tried as private file "a.dat" and, if absent, as asset "a.dat". Returns
     * null when context is null or neither source opens.
     */
    public static InputStream openInputStream(Context context,
            String name) {
        InputStream inputStream;
        String str = stripLeadingSlash(name);
        if (context != null) {
            try {
                inputStream = context.openFileInput(str);
                return inputStream;
            } catch (FileNotFoundException e) {
                inputStream = openAssetStream(context, str);
                return inputStream;
            } catch (IllegalArgumentException e) {
                // names with a path separator are not allowed for private files, try the assets
                try {
                    inputStream = context.getAssets().open(str);
                    return inputStream;
                } catch (FileNotFoundException e1) {
                    return null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Creates the kline directory and its parents only when storage is ready. Call it before
     * createOutputStream, which does not create directories.
     */
    public static void ensureCacheDir() {
        if (!isExternalStorageReady())
            return;
        File dir = new File(getKlineDir());
        if (!dir.exists())
            dir.mkdirs();

    }

    /**
     * Deletes up to count of the oldest files in dir whose names begin with prefix. Returns true
     * whenever at least one such file was found, even if count is zero or a delete fails.
     */
    public static boolean trimFiles(File dir, String prefix,
            int count) {
        boolean trimmed = false;
        File[] files = dir.listFiles(new PrefixFileFilter(
                dir, prefix));
        if ((files != null) && (files.length > 0)) {
            ArrayList list = new ArrayList(files.length);
            for (int j = 0; j < files.length; j++)
                list.add(files[j]);

            // oldest files first
            Collections.sort(list, new FileAgeComparator());
            // For example, five matches and a count of 2 delete the two oldest. A count above the
            // number of matches deletes them all, and a negative count deletes none.
            int k = Math.min(list.size(), count);
            for (int l = 0; l < k; l++)
                ((File) list.get(l)).delete();

            trimmed = true;
        }
        return trimmed;
    }

    /**
     * Returns true only when the file existed in the kline directory and deleting it succeeded.
     */
    public static boolean deleteFile(String name) {
        String str = stripLeadingSlash(name);
        try {
            // getKlineDir already ends in '/', which is why the leading slash is stripped before
            // the two are joined.
            String strDir = getKlineDir() + str;
            File file = new File(strDir);
            if (file.exists()) {
                boolean bDelete = file.delete();
                return bDelete;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null both when the asset is missing and on other I/O errors; the other errors are
     * also printed.
     */
    public static InputStream openAssetStream(Context context,
            String name) {
        try {
            InputStream inputStream = context.getAssets().open(
                    name);
            return inputStream;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks in order, stopping at the first failure: a storage root exists, the media state is
     * "mounted", and at least 10485760 bytes (10 MiB) are free.
     */
    public static boolean isExternalStorageReady() {
        return (AppUtils.getStorageRoot() != null)
                && (Environment.getExternalStorageState().equals("mounted"))
                && (getAvailableSpace() >= 10485760L);
    }

    public static boolean fileExists(String path) {
        if (isExternalStorageReady()) {
            return new File(getKlineDir() + File.separator + path).exists();
        }
        return false;
    }

    /**
     * Returns -1 when there is no storage root, else free blocks times block size, in bytes. For
     * example, 2560 blocks of 4096 bytes give 10485760, exactly the readiness threshold.
     */
    public static long getAvailableSpace() {
        long availableSpace = -1L;
        if (AppUtils.getStorageRoot() == null) return availableSpace;

        File fileDir = AppUtils.getStorageRoot();
        StatFs stat = new StatFs(fileDir.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks  = stat.getAvailableBlocks();
        availableSpace = availableBlocks * blockSize;
        return availableSpace;
    }


    /**
     * Opens name in app-private storage with MODE_PRIVATE, which replaces any earlier content.
     * Returns null when context is null or the file cannot be opened.
     */
    public static OutputStream openOutputStream(Context context,
            String name) {
        FileOutputStream outputStream;
        String str = stripLeadingSlash(name);
        if (context != null) {
            try {
                outputStream = context.openFileOutput(str, Context.MODE_PRIVATE);
                return outputStream;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Creates or truncates name inside the kline directory. The directory must already exist;
     * otherwise the open fails and null is returned.
     */
    public static OutputStream createOutputStream(String name) {
        if (name != null) {
            String str = getKlineDir();
            File file = new File(str, name);
            try {
                if (!file.exists())
                    file.createNewFile();

                FileOutputStream outputStream = new FileOutputStream(
                        file);
                return outputStream;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when name or context is null or the file is not in the cache directory.
     */
    public static InputStream openCacheInputStream(Context context,
            String name) {
        if (name != null) {
            if (context != null) {
                File cacheDir = context.getCacheDir();
                File file = new File(cacheDir, name);
                if (file.exists())
                    try {
                        FileInputStream inputStream = new FileInputStream(
                                file);
                        return inputStream;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

            }
        }
        return null;
    }

    public static InputStream openKlineFile(String name) {
        FileInputStream inputStream;
        if (name != null) {
            String str = getKlineDir() + File.separator + name;
            File file = new File(str);
            if (file.exists()) {
                try {
                    inputStream = new FileInputStream(file);
                    return inputStream;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    /**
     * The returned path ends in '/', so callers can append a bare name. Null means there is no
     * storage root.
     */
    public static String getKlineDir() {
        if (AppUtils.getStorageRoot() != null)
            return AppUtils.getStorageRoot().getAbsolutePath() + "/hexin/kline2/";

        return null;
    }

    public static InputStream openNetFile(String name) {
        if ((AppUtils.getStorageRoot() != null) || (name != null)) {
            String str = getNetFileDir() + File.separator + name;
            File file = new File(str);
            if (file.exists()) {
                try {
                    FileInputStream inputStream = new FileInputStream(
                            file);
                    return inputStream;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    public static String getNetFileDir() {
        if (AppUtils.getStorageRoot() != null)
            return AppUtils.getStorageRoot().getAbsolutePath() + "/hexin/netFile/";

        return null;
    }

    /**
     * Collects the names of cache-directory entries that contain part anywhere, not just as a
     * prefix. The list is empty, not null, when context is null or the directory is empty.
     */
    public static List listCacheFileNames(Context context,
            String part) {
        ArrayList names = new ArrayList();
        if (context != null) {
            File[] files = context.getCacheDir().listFiles();
            if ((files != null) && (files.length > 0))
                for (int i = 0; i < files.length; i++) {
                    String str = files[i].getName();
                    if (str.contains(part))
                        names.add(str);

                }

        }

        return names;
    }

    /**
     * Removes only one slash, so "//a" becomes "/a".
     */
    private static String stripLeadingSlash(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        return path;
    }

    /**
     * Returns true whenever the file existed, without checking whether the delete succeeded.
     */
    public static boolean deleteCacheFile(Context context,
            String name) {
        if (context != null) {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir, name);
            if (file.exists()) {
                file.delete();
                return true;
            }
        }
        return false;
    }

    public static OutputStream createCacheOutputStream(Context context,
            String name) {
        if (name != null) {
            if (context != null) {
                File cacheDir = context.getCacheDir();
                File file = new File(cacheDir, name);
                try {
                    FileOutputStream outputStream = new FileOutputStream(
                            file);
                    return outputStream;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    /**
     * Reads a private file or asset through openInputStream into an array sized by available().
     * Returns null when nothing opens, zero bytes are reported, or reading throws. The finally
     * block closes the stream on every path.
     */
    public static byte[] readBytes(Context context, String name) {
        InputStream inputStream = openInputStream(context, name);
        if (inputStream == null)
            return null;
        try {
            int i = inputStream.available();
            if (i != 0) {
                byte[] bytes = new byte[i];
                inputStream.read(bytes);
                return bytes;
            }

            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

}

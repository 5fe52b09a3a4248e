package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;

import java.io.File;

/**
 * Deletes files and checks for downloaded files.
 */
public class HelperFiles {

    /**
     * Deletes the file or the directory at path together with everything below it.
     */
    public static void deleteFiles(String path) {
        deleteFile(new File(path));
    }

    /**
     * True if a catalog or video file ("/catalogs/x.pdf") has been downloaded.
     */
    public static boolean isFileDownloads(Context context, String file) {
        // file is appended as is and must start with the separator. exists() is also true for a
        // directory of that name.
        return new File(GlobalsPaths.getPathDownloads(context) + file).exists();
    }

    /**
     * True if a download center file (bare file name) has been downloaded.
     */
    public static boolean isFileDownloadsCenter(Context context, String fileName) {
        return new File(GlobalsPaths.getPathDownloadsCenter(context) + fileName).exists();
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are deleted first, because File.delete only removes an empty directory. A
        // missing path changes nothing.
        file.delete();
    }
}

package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes bitmaps on the file system.
 */
public class HelperImages {

    /**
     * Returns null if the file is missing or cannot be decoded.
     */
    public static Bitmap loadBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Schreibt das Bitmap nach path, fehlende Ordner werden angelegt. A ".png" file is written as
     * PNG, anything else as JPEG.
     *
     * @param recycle True if the bitmap is no longer used by the caller and can be freed afterwards
     */
    public static void writeBitmapToFile(String path, Bitmap bitmap, boolean recycle) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();

        // The extension is checked case-insensitively, so ".PNG" also gives PNG; ".jpg", ".webp"
        // or no extension give JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is ignored for the lossless PNG; for JPEG it means the least
            // compression.
            bitmap.compress(format, 100, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }

        if (recycle) {
            // The bitmap is recycled only after the file is closed; the caller must not draw it
            // afterwards.
            bitmap.recycle();
        }
    }
}

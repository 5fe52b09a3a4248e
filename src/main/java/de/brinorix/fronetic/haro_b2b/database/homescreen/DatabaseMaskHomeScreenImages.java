/*
 * Keeps the home screen pictures as rows keyed by id and prunes both those rows and the files on
 * disk. insertImage overwrites by id, and selectImages reads every row back. deleteImages uses
 * selectImages to find stale rows, then walks the picture directory recursively through
 * deleteFilesNotKept. Rows and files are both checked against the same keptFiles list; files are
 * compared by the absolute path built from the directory root.
 */
package de.brinorix.fronetic.haro_b2b.database.homescreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.brinorix.fronetic.haro_b2b.database.DatabaseHelper;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenPicture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the downloaded home screen pictures, one per id ("tablet", "smartphone"). The files
 * themselves lie below GlobalsPaths.getPathHomeScreen.
 */
public class DatabaseMaskHomeScreenImages {

    /**
     * Replaces the stored picture of the same id.
     */
    public static void insertImage(Context context, HomeScreenPicture picture) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_HOMESCREEN_IMAGE_ID, picture.getId());
        values.put(DatabaseHelper.COLUMN_HOMESCREEN_IMAGE_FILE, picture.getFile());

        // The id column is the primary key, so CONFLICT_REPLACE turns a second insert for "tablet"
        // into an overwrite, leaving at most one row per id.
        db.insertWithOnConflict(DatabaseHelper.TABLE_HOMESCREEN_IMAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<HomeScreenPicture> selectImages(Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        List<HomeScreenPicture> pictures = new ArrayList<>();
        Cursor cursor = db.query(DatabaseHelper.TABLE_HOMESCREEN_IMAGES,
                new String[]{DatabaseHelper.COLUMN_HOMESCREEN_IMAGE_ID, DatabaseHelper.COLUMN_HOMESCREEN_IMAGE_FILE},
                null, null, null, null, null);
        // An empty table yields an empty list, not null.
        while (cursor.moveToNext()) {
            pictures.add(new HomeScreenPicture(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();

        return pictures;
    }

    /**
     * Removes every picture that is not in keptFiles (the files TaskHome has just stored): its row
     * and every file below the home screen directory, including files of rows replaced meanwhile.
     */
    public static void deleteImages(Context context, List<String> keptFiles) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        // Example: with keptFiles ["a.jpg"] and rows tablet→a.jpg and smartphone→b.jpg, only the
        // smartphone row is deleted.
        for (HomeScreenPicture picture : selectImages(context)) {
            if (!keptFiles.contains(picture.getFile())) {
                db.delete(DatabaseHelper.TABLE_HOMESCREEN_IMAGES,
                        DatabaseHelper.COLUMN_HOMESCREEN_IMAGE_ID + " = ?", new String[]{picture.getId()});
            }
        }

        String root = GlobalsPaths.getPathHomeScreen(context);
        List<String> keptPaths = new ArrayList<>();
        for (String file : keptFiles) {
            // Root and file are joined as plain strings, so a kept file survives only if this path
            // spells the same absolute path that child.getAbsolutePath() returns.
            keptPaths.add(new File(root + file).getAbsolutePath());
        }
        deleteFilesNotKept(new File(root), keptPaths);
    }

    private static void deleteFilesNotKept(File file, List<String> keptPaths) {
        File[] children = file.listFiles();
        // listFiles returns null when the path is not a readable directory, which also covers a
        // home screen directory that does not exist yet.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Directories are descended into but never removed; only files outside keptPaths are
            // deleted.
            if (child.isDirectory()) {
                deleteFilesNotKept(child, keptPaths);
            } else if (!keptPaths.contains(child.getAbsolutePath())) {
                child.delete();
            }
        }
    }
}

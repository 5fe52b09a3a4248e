/*
 * Writes and reads home screen titles in the titles table of the shared DatabaseHelper instance.
 * insertTitle stores the language, text and sub of one HomeScreenTitle as a row, and selectTitles
 * reads every row back into HomeScreenTitle objects in the constructor order language, text, sub.
 * The two methods share no state beyond the database.
 */
package de.brinorix.fronetic.haro_b2b.database.homescreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.brinorix.fronetic.haro_b2b.database.DatabaseHelper;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the home screen titles, one per language.
 */
public class DatabaseMaskHomeScreenTitles {

    /**
     * Replaces the stored title of the same language.
     */
    public static void insertTitle(Context context, HomeScreenTitle title) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_HOMESCREEN_TITLE_LANGUAGE, title.getLanguage());
        values.put(DatabaseHelper.COLUMN_HOMESCREEN_TITLE_TEXT, title.getText());
        values.put(DatabaseHelper.COLUMN_HOMESCREEN_TITLE_SUB, title.getSub());

        // CONFLICT_REPLACE deletes any row that clashes with the new one on a unique or primary
        // key constraint, then inserts the new row; without a clash the row is simply added.
        db.insertWithOnConflict(DatabaseHelper.TABLE_HOMESCREEN_TITLES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<HomeScreenTitle> selectTitles(Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        List<HomeScreenTitle> titles = new ArrayList<>();
        // No selection, grouping or ordering is given, so every row comes back in the order SQLite
        // returns it, and an empty table gives an empty list.
        Cursor cursor = db.query(DatabaseHelper.TABLE_HOMESCREEN_TITLES,
                new String[]{DatabaseHelper.COLUMN_HOMESCREEN_TITLE_LANGUAGE, DatabaseHelper.COLUMN_HOMESCREEN_TITLE_TEXT, DatabaseHelper.COLUMN_HOMESCREEN_TITLE_SUB},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Indexes 0, 1 and 2 follow the projection order above, so reordering those columns
            // must be matched here.
            titles.add(new HomeScreenTitle(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();

        return titles;
    }
}

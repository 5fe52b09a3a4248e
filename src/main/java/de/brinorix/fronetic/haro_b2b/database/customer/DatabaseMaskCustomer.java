package de.brinorix.fronetic.haro_b2b.database.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import de.brinorix.fronetic.haro_b2b.database.DatabaseHelper;
import de.brinorix.fronetic.haro_b2b.parcelable.Customer;

/**
 * Stores the customer data the sync loads, one customer per account (the account name is the
 * e-mail). The Customer is kept as JSON.
 */
public class DatabaseMaskCustomer {

    /**
     * Replaces the stored customer of the account.
     */
    public static void insertCustomer(Context context, String account, Customer customer) {
        // The connection belongs to the shared helper and is not closed here.
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_CUSTOMER_ACCOUNT, account);
        // A null customer is stored as the JSON text null.
        values.put(DatabaseHelper.COLUMN_CUSTOMER_DATA, new Gson().toJson(customer));

        // REPLACE deletes the row with the same account first, then inserts the new one.
        db.insertWithOnConflict(DatabaseHelper.TABLE_CUSTOMER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null if no customer has been synced for this e-mail yet.
     */
    public static Customer selectCustomer(Context context, String email) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        Customer customer = null;
        Cursor cursor = db.query(DatabaseHelper.TABLE_CUSTOMER,
                new String[]{DatabaseHelper.COLUMN_CUSTOMER_DATA},
                DatabaseHelper.COLUMN_CUSTOMER_ACCOUNT + " = ?", new String[]{email},
                null, null, null);
        // At most one row, as the account is the primary key.
        if (cursor.moveToFirst()) {
            // Stored text null reads back as a null customer, the same as no row.
            customer = new Gson().fromJson(cursor.getString(0), Customer.class);
        }
        cursor.close();

        return customer;
    }
}

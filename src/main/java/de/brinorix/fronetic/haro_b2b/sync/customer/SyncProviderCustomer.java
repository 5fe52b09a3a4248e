package de.brinorix.fronetic.haro_b2b.sync.customer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Empty provider for the sync authority "de.brinorix.fronetic.haro_b2b.customers.contentprovider".
 * A sync adapter needs a provider of its authority; the customer data itself is stored by
 * DatabaseMaskCustomer, so this one serves no data.
 */
public class SyncProviderCustomer extends ContentProvider {

    @Override
    public boolean onCreate() {
        // True marks the provider as loaded; the sync framework only needs it to exist for the
        // authority.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No data is served, so every query, insert, delete and update has no effect.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Exposes the purchase-item and purchase-queue tables through the Android ContentProvider
 * interface. Each operation maps the incoming Uri to a UriType with UriResolver and switches on it
 * to pick a table, then delegates to the SQLiteDatabase from the shared DbHelper singleton, which
 * onCreate must initialise before any other call. Insert accepts only the item table, while query,
 * update and delete accept both. Insert, update and delete notify observers of the Uri they
 * touched.
 */
package com.bg.birthdayframes.core.database.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import unnamed.DbHelper;
import unnamed.UriFactory;
import unnamed.UriResolver;
import unnamed.UriType;

public class PicsArtContentProvider extends ContentProvider {
    private String TAG = "PicsArtContentProvider";
    private DbHelper dbHelper;
    /**
     * Base Uri for purchase items; insert appends the new row id to it, so row 7 yields this Uri
     * followed by /7.
     */
    public final static Uri CONTENT_URI = UriFactory.buildUri("tbl_purchase_items");
    private UriResolver uriResolver;

    @Override
    public boolean onCreate() {
        // DbHelper.init must run before getInstance; the other methods call DbHelper.getInstance()
        // directly instead of reading the dbHelper field, so they rely on this init having run.
        DbHelper.init(getContext());
        dbHelper = DbHelper.getInstance();
        uriResolver = new UriResolver();
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        UriType type = uriResolver.match(uri);
        // The MIME type comes from the matched UriType rather than being built here.
        return type.contentType;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Uri _uri = null;
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        UriType type = uriResolver.match(uri);
        switch (type) {
            case PURCHASE_ITEM:
                // SQLiteDatabase.insert returns -1 on failure, so the row > 0 test leaves _uri
                // null and sends no notification in that case.
                long row = db.insert("tbl_purchase_items", "", values);
                if (row > 0) {
                    _uri = ContentUris.withAppendedId(CONTENT_URI, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            default:
                // Any other UriType, the queue type included, is rejected with an SQLException
                // rather than an IllegalArgumentException.
                throw new SQLException("Failed to add a record into " + uri);
        }
        return _uri;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        UriType type = uriResolver.match(uri);
        switch (type) {
            case PURCHASE_ITEM:
                builder.setTables("tbl_purchase_items");
                break;
            case PURCHASE_QUEUE:
                builder.setTables("tbl_purchase_queue");
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);

        }
        // Selection, arguments and sort order pass straight to SQLite with no grouping or having
        // clause; the cursor goes to the caller unwrapped.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        UriType type = uriResolver.match(uri);
        switch (type) {
            case PURCHASE_ITEM:
                count = db.update("tbl_purchase_items", values, selection, selectionArgs);
                break;
            case PURCHASE_QUEUE:
                count = db.update("tbl_purchase_queue", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified on the Uri as given, even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        UriType type = uriResolver.match(uri);
        switch (type) {
            case PURCHASE_ITEM:
                count = db.delete("tbl_purchase_items", selection, selectionArgs);
                break;
            case PURCHASE_QUEUE:
                count = db.delete("tbl_purchase_queue", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // As in update, the notification fires even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

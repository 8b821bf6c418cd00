/*
 * Opens a SQLite database either through the standard helper or straight from a file under the
 * data directory, and runs the empty onCreate hook after every open.
 */
package app.auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    // When set, the database is opened from this file instead of the default location.
    public File dbFile;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, boolean enforceInMemory) {
        super(context, name, factory, version);
        // With enforceInMemory false, StorageUtils builds the file from the data directory and the
        // given name; true leaves dbFile null so the base helper opens it.
        this.dbFile = enforceInMemory ? null : StorageUtils.getFile(StorageUtils.getDataDir(), name);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db;
        if (this.dbFile == null) {
            db = super.getReadableDatabase();
        } else {
            db = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
        }
        // onCreate runs on every open, not only on first creation, so any schema code added there
        // must tolerate existing tables.
        onCreate(db);
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db;
        if (this.dbFile == null) {
            db = super.getWritableDatabase();
        } else {
            db = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
        }
        onCreate(db);
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Keeps stock and record rows in one SQLite table and answers lookups on it. Bulk loads go through
 * insertRows inside one transaction. updateStock changes rows by code, and updateRecord changes
 * rows by the cid and id_text pair, inserting a row when asked to. The query methods return open
 * cursors that the caller must close, while count and getDataVersion close their own. Any schema
 * version change drops the table, so stored rows are lost on upgrade.
 */
package com.evtanix.optimize;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite store of stock records (code, name, pinyin, market) with a
 * type, an id text, a state and the data version they came with.
 */
public class LocalDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "records";
    /**
     * Only these columns can be filled from caller data in insertRows. type and version always
     * come from the method arguments, so a caller column with the same name cannot override them.
     */
    private static final String[] COLUMNS = { "code", "name", "pinyin", "market", "market_order" };

    public LocalDatabase(Context context) {
        super(context, "local.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " cid INTEGER, id_text TEXT, code TEXT, name TEXT, pinyin TEXT, market TEXT,"
                + " market_order TEXT, state INTEGER, version INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Inserts rows; only the known columns are taken, the others are skipped. */
    public void insertRows(long type, String pkColumn, String[] columns, String[][] rows, int version) {
        SQLiteDatabase db = getWritableDatabase();
        // All rows of one call commit together, and an exception anywhere in the loop rolls every
        // one of them back. insert reports a failed row by returning -1 rather than throwing, so
        // that row is skipped while the others still commit.
        db.beginTransaction();
        try {
            for (String[] row : rows) {
                ContentValues cv = new ContentValues();
                cv.put("type", type);
                cv.put("version", version);
                // Column names and row cells pair by index up to the shorter length. For example,
                // columns {code, price, name} with row {600000, 10.5, X} stores code and name and
                // skips price.
                for (int i = 0; i < columns.length && i < row.length; i++) {
                    for (String known : COLUMNS) {
                        if (known.equals(columns[i])) {
                            cv.put(known, row[i]);
                        }
                    }
                }
                db.insert(TABLE, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateStock(String code, String name, String market, String pinyin, int marketOrder) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("market", market);
        cv.put("pinyin", pinyin);
        // Stored as text; LocalModules.getStockInfo parses it back and uses 0 when it is not a
        // number.
        cv.put("market_order", String.valueOf(marketOrder));
        getWritableDatabase().update(TABLE, cv, "code = ?", new String[] { code });
    }

    public void updateRecord(int cid, String idText, long version, int state, boolean insertMissing) {
        ContentValues cv = new ContentValues();
        cv.put("version", version);
        cv.put("state", state);
        SQLiteDatabase db = getWritableDatabase();
        int n = db.update(TABLE, cv, "cid = ? AND id_text = ?", new String[] { String.valueOf(cid), idText });
        // The insert happens only when nothing matched and insertMissing is set. It reuses cv, so
        // the new row gets version and state plus cid and id_text, while type, code and the other
        // columns stay null.
        if (n == 0 && insertMissing) {
            cv.put("cid", cid);
            cv.put("id_text", idText);
            db.insert(TABLE, null, cv);
        }
    }

    public int count(int type, String name) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE type = ? AND name = ?",
                new String[] { String.valueOf(type), name });
        try {
            // COUNT(*) always yields exactly one row, so the result is that row's value.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public Cursor queryById(int cid) {
        // The caller owns the returned cursor and must close it, as getStockInfo does.
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE cid = ?",
                new String[] { String.valueOf(cid) });
    }

    public Cursor queryByType(int type) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE type = ?",
                new String[] { String.valueOf(type) });
    }

    public Cursor queryByName(String name) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE name = ?", new String[] { name });
    }

    public void delete(String name) {
        getWritableDatabase().delete(TABLE, "name = ?", new String[] { name });
    }

    /** The highest data version stored, 0 when empty. */
    public int getDataVersion() {
        Cursor c = getReadableDatabase().rawQuery("SELECT MAX(version) FROM " + TABLE, null);
        try {
            // MAX over an empty table still yields one row holding NULL, which getInt reads as 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}

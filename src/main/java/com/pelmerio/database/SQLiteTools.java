package com.pelmerio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmerio.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SQLiteTools {
    /**
     * Passed to String.split, so it is a regular expression. Characters such as "|" or "." need
     * escaping.
     */
    private static String sqlDelimiter = ";";

    public static String getSqlDelimiter() {
        return sqlDelimiter;
    }

    public static void setSqlDelimiter(String sqlDelimiter) {
        SQLiteTools.sqlDelimiter = sqlDelimiter;
    }

    /**
     * Checks if a table exists in the database.
     *
     * @param tableName
     * @param db
     * @return
     */
    public static boolean isTableExists(String tableName, SQLiteDatabase db) {
        Cursor c = db.rawQuery("select distinct tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});

        if (c != null) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            }

            c.close();
        }

        return false;
    }

    /**
     * Executes an SQL file.
     *
     * @param context
     * @param db
     * @param filename
     * @return Number of queries executed.
     */
    public static int executeSQLFromFile(Context context, SQLiteDatabase db, String filename) {
        int count = 0;

        try {
            db.beginTransaction();

            InputStream is = context.getAssets().open(filename);
            // The whole asset is read in one call into a buffer sized by available().
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String sql = new String(buffer, "UTF-8");
            String[] queries = sql.split(sqlDelimiter);

            for (String query : queries) {
                // Skips empty and whitespace-only pieces, such as the one after a final ";".
                if (!query.trim().equals("")) {
                    db.execSQL(query);
                    count++;
                }
            }

            // Commits only when every statement ran. An IOException rolls back but still returns
            // the count reached. Other exceptions roll back and propagate.
            db.setTransactionSuccessful();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return count;
    }

    /**
     * Performs a query on the database and returns the result.
     *
     * @param sql
     * @param db
     * @param selectionArgs
     * @return
     */
    public static ArrayList<HashMap<String, String>> query(String sql, SQLiteDatabase db, String[] selectionArgs) {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

        Cursor c = db.rawQuery(sql, selectionArgs);
        int colCount = c.getColumnCount();

        while (c.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();

            for (int i = 0; i < colCount; i++) {
                // SQL NULL becomes "", so it cannot be told apart from an empty string. A repeated
                // column name keeps the last value.
                map.put(c.getColumnName(i), (!c.isNull(i) ? c.getString(i) : ""));
            }

            data.add(map);
        }

        c.close();

        return data;
    }

    public static ArrayList<HashMap<String, String>> query(String sql, SQLiteDatabase db) {
        return SQLiteTools.query(sql, db, null);
    }

    /**
     * Perform a simple SELECT on the database column, table, and conditions.
     *
     * @param columnName
     * @param databaseTable
     * @param whereArgs
     * @return The value of the column in the first record found.
     */
    public static String selectSingle(SQLiteDatabase db, String databaseTable, String columnName, String[] whereArgs) {
        // whereArgs are raw condition fragments, not bound values: {"a = 1", "b = 2"} gives "where
        // a = 1 and b = 2".
        String where = "";

        // Add the WHERE clause to the query
        if (whereArgs != null && whereArgs.length > 0) {
            where = "where " + StringUtils.join(whereArgs, " and ");
        }

        String sql = "select " + columnName
                + " from " + databaseTable + " " + where;
        Cursor c = db.rawQuery(sql, null);

        // Returns "" when no row matches. Only the first row is read.
        String result = (c.moveToFirst() ? c.getString(c.getColumnIndex(columnName)) : "");
        c.close();

        return result;
    }

    public static long count(SQLiteDatabase db, String databaseTable, String[] whereArgs) {
        String where = "";

        // Add the WHERE clause to the query
        if (whereArgs != null && whereArgs.length > 0) {
            where = "where " + StringUtils.join(whereArgs, " and ");
        }

        // Uses the same raw where fragments as selectSingle().
        String sql = "select count(*)" + " from " + databaseTable + " " + where;
        Cursor c = db.rawQuery(sql, null);
        long count = 0;

        if (c.moveToFirst()) {
            count = c.getLong(0);
        }

        c.close();

        return count;
    }
}

/*
 * Tests SQLiteTools against in-memory databases. withAsset packs one text file into a temporary
 * zip laid out like a package's assets and returns a context that reads from it. The tests then
 * run the file's SQL and query the tables it made, or did not make.
 */
package com.pelmerio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SQLiteToolsTest {

    /** A context whose assets hold the one file given, as a package's assets would. */
    private static Context withAsset(String name, String text) throws Exception {
        File apk = File.createTempFile("assets", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The "assets/" prefix is where an AssetManager looks for asset files inside a package
            // archive.
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(text.getBytes("UTF-8"));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void runsASqlFileInOneTransactionThenFindsAndCountsItsRows() throws Exception {
        // A null path gives an in-memory database, so each test starts empty.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Context context = withAsset("pokemon.sql", "create table pokemon (id integer, name text, type text);\n"
                + "insert into pokemon values (1, 'Bulbasaur', 'grass');\n"
                + "insert into pokemon values (4, 'Charmander', 'fire');\n"
                + "insert into pokemon values (7, 'Squirtle', 'water');\n");

        // The file holds four statements: one create and three inserts.
        assertEquals(4, SQLiteTools.executeSQLFromFile(context, db, "pokemon.sql"));
        assertTrue(SQLiteTools.isTableExists("pokemon", db));
        assertFalse(SQLiteTools.isTableExists("moves", db));
        assertEquals(3, SQLiteTools.count(db, "pokemon", null));
        // Conditions must all hold: id > 1 alone matches 2 rows and type = 'fire' matches 1, but 1
        // row means they are joined with AND rather than OR.
        assertEquals(1, SQLiteTools.count(db, "pokemon", new String[] { "id > 1", "type = 'fire'" }));
        // A missing asset gives 0 rather than an exception.
        assertEquals(0, SQLiteTools.executeSQLFromFile(context, db, "missing.sql"));
    }

    @Test
    public void aFailingStatementRollsBackTheWholeFile() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Context context = withAsset("bad.sql", "create table kept (x integer);\ninsert into nowhere values (1);\n");
        // The insert into a missing table fails, and the exception is ignored so that the rollback
        // can be checked next.
        try {
            SQLiteTools.executeSQLFromFile(context, db, "bad.sql");
        } catch (android.database.SQLException expected) {
        }
        // The create ran before the failing insert, so its table is gone only if the whole file
        // was undone.
        assertFalse(SQLiteTools.isTableExists("kept", db));
    }
}

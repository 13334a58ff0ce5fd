/*
 * Opens the app database from a prebuilt file shipped in the assets, whose name carries the
 * version number. checkDatabase should run before the database is opened: when the versioned file
 * is absent, it clears older database files and copies the asset into place through CopyFilesTask.
 */
package com.pelmerio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmerio.util.CopyFilesTask;
import com.pelmerio.pokeinfo.R;

import java.io.File;
import java.io.IOException;

public class SQLiteHelper extends SQLiteOpenHelper {
	public static final int DB_VERSION = 10;
	/**
	 * With version 10 this gives Pokeinfo_v10.sqlite, used both as the asset name and as the file
	 * in the database folder.
	 */
	public static final String DB_FILENAME = "Pokeinfo_v" + DB_VERSION + ".sqlite";

	private Context context = null;

	/**
	 * Class constructor.
	 * 
	 * @param context
	 */
	public SQLiteHelper(Context context) {
		super(context, DB_FILENAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Returns a writable database.
	 * 
	 * @param context
	 * @return
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		SQLiteHelper sqliteHelper = new SQLiteHelper(context);
		return sqliteHelper.getWritableDatabase();
	}

	/**
	 * The schema comes from the copied asset file, so creation and upgrade do nothing here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/**
	 * Checks if the database file exists. If not, copies it from the assets.
	 */
	public void checkDatabase() {	
		File databaseFile = context.getDatabasePath(DB_FILENAME);
		
		if (!databaseFile.isFile()) {
			this.deleteOldDBVersions();

			// Creates the database folder if it does not exist yet, so the copy has somewhere to
			// write.
			databaseFile.getParentFile().mkdirs();

			// Proceed to copy the database file.
			CopyFilesTask cft = new CopyFilesTask(context);
			cft.setTitle(context.getString(R.string.updating_database));
			
			try {
				cft.setInputStreamSource(context.getAssets().open(DB_FILENAME));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			cft.setDestination(databaseFile);
			cft.execute();
		}
	}
	
	/**
	 * Tries to delete old database versions.
	 */
	private void deleteOldDBVersions() {
		for (int i = 1; i < DB_VERSION; i++) {
			try {
				// For i = 1 the name is Pokeinfo.sqlite; otherwise it runs from Pokeinfo_v2.sqlite
				// up to Pokeinfo_v9.sqlite.
				String dbName = "Pokeinfo" + ((i > 1) ? "_v" + i : "") + ".sqlite";
				File file = context.getDatabasePath(dbName);
				
				if (file.isFile()) {
					File folder = file.getParentFile();
					
					if (folder.isDirectory()) {
						// The first old file found triggers deletion of every plain file in its
						// folder, and then the loop stops; an exception also stops it.
						for (File f : folder.listFiles()) {
							if (f.isFile()) {
								f.delete();
							}
						}
						
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}
}

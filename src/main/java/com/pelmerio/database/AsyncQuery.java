package com.pelmerio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.pelmerio.app.PreloaderDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs one raw query off the UI thread. Each row is delivered as a map of column name to string
 * value.
 */
public class AsyncQuery extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
	private Context context = null;
	private OnResultListener onResultListener;
	private SQLiteDatabase db;
	private String[] selectionArgs;
	private String sql;
	private Boolean showPreloader = true;
	
	public AsyncQuery(Context context) {
		super();
		this.context = context;
	}

	public Boolean getShowPreloader() {
		return showPreloader;
	}

	public void setShowPreloader(Boolean showPreloader) {
		this.showPreloader = showPreloader;
	}

	public SQLiteDatabase getSQLiteDatabase() {
		return db;
	}

	public void setSQLiteDatabase(SQLiteDatabase db) {
		this.db = db;
	}
	
	public String getSQL() {
		return sql;
	}

	public void setSQL(String sql) {
		this.sql = sql;
	}
	
	public OnResultListener getOnResultListener() {
		return onResultListener;
	}

	public void setOnResultListener(OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
	}
	
	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {		
		// Runs on the worker thread, so nothing here may touch views.
		return SQLiteTools.query(sql, db, selectionArgs);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Uses the single shared preloader. With overlapping queries, the first to finish closes
		// it for all of them.
		if (showPreloader) PreloaderDialog.makeAndShow(context);
	}
	
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> data) {	
		super.onPostExecute(data);
		
		// Closed before the listener runs, so the listener may open its own dialog.
		if (showPreloader) PreloaderDialog.destroy();
		
		// Called on the UI thread. The data is never null, only empty.
		if (onResultListener != null) {
			onResultListener.onResult(data);
		}
	}
	
	/**
	 * Static method to make an async query call.
	 * 
	 * @param sql The sql query.
	 * @param context The context.
	 * @param db The SQLite database;
	 * @param onResultListener Listener to handle the return from the query.
	 */
	public static void exec(String sql, String[] selectionArgs, Context context, SQLiteDatabase db, OnResultListener onResultListener) {
		AsyncQuery aq = new AsyncQuery(context);
		aq.setSQLiteDatabase(db);
		aq.setSQL(sql);
		aq.setSelectionArgs(selectionArgs);
		aq.setOnResultListener(onResultListener);
		aq.execute();
	}
	
	/**
	 * Static method to make an async query call.
	 * 
	 * @param sql The sql query.
	 * @param context The context.
	 * @param db The SQLite database;
	 * @param onResultListener Listener to handle the return from the query.
	 */
	public static void exec(String sql, Context context, SQLiteDatabase db, OnResultListener onResultListener) {
		// Null selectionArgs means the SQL has no bound parameters.
		AsyncQuery.exec(sql, null, context, db, onResultListener);
	}
	
	public interface OnResultListener {
		void onResult(ArrayList<HashMap<String, String>> data);
	}
}

package com.aldato.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the car-brand database from assets/db_brand.db into the app's database folder on first
 * use; ResDBManagerData then reads it from DB_PATH.
 */
public class ResDBManager {
	public static final String DB_NAME = "db_brand.db";
	/** The folder that holds DB_NAME, ending in a separator; set by the first ResDBManager. */
	public static String DB_PATH = "";

	private final Context context;
	private SQLiteDatabase database;

	public ResDBManager(Context context) {
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
	}

	public void openDatabase() {
		File file = new File(DB_PATH + DB_NAME);
		if (!file.exists()) {
			copyDatabase(file);
		}
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	private void copyDatabase(File file) {
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			file.delete();
		}
	}
}

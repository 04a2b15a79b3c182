/*
 * Reads distinct car brands, and the models of a brand, from the carbrand table of a database file
 * whose path comes from ResDBManager; the file is opened when the object is built.
 */
package com.aldato.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ResDBManagerData
{
	/**
	 * Each query method closes this connection, so an instance serves one query and a second call
	 * fails on the closed database.
	 */
	private SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(ResDBManager.DB_PATH+ResDBManager.DB_NAME, null);
	
	public ResDBManagerData(Context context)
	{
		
	}
	/**
	 * 查询品牌
	 * */
	public List<String> getBrand() {
		Cursor cur = null;
		List<String> mbrand = null;  
		cur = database.rawQuery("SELECT DISTINCT MAKE_NAME FROM carbrand", null);
		if (cur != null) {
			mbrand = new ArrayList<String>();
			if (cur.moveToFirst()) {
				do{
					String string =  cur.getString(cur.getColumnIndex("MAKE_NAME"));
					mbrand.add(string);   
					}while(cur.moveToNext());		 
			}
			cur.close();
			database.close();
		} else {
			database.close();
		}

		return mbrand;
	}
	/*
	 * 查询型号
	 */
	public List<String> getType(String pBrand) {
		Cursor cur = null;
		List<String> models = null;  
		// String.valueOf turns a null brand into the text "null", so the query then matches only
		// rows whose MAKE_NAME is that text.
		cur = database.rawQuery("SELECT DISTINCT MODEL_NAME FROM carbrand WHERE MAKE_NAME=?",
				new String[] { String.valueOf(pBrand) });
			
		if (cur != null) {
			models = new ArrayList<String>();
			if (cur.moveToFirst()) {
				do{
					String string =  cur.getString(cur.getColumnIndex("MODEL_NAME"));
					models.add(string);   
					}while(cur.moveToNext());		 
			}
			cur.close();
			database.close();
		} else {
			database.close();
		}
		return models;
	}

}

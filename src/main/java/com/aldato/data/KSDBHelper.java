/*
 * Opens the app's local SQLite database through SQLiteOpenHelper, always as the file V106.db at
 * version 1. On first creation it builds nine tables for users, shops, orders, cars, messages,
 * coupons, a location, searched shops and a channel id. The framework calls onCreate only when the
 * file does not yet exist, and calls onUpgrade only when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.aldato.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KSDBHelper extends SQLiteOpenHelper
{

	private static final String DATABASE_NAME = "V106.db";
	private static final int DATABASE_VERSION = 1;

	@SuppressWarnings("deprecation")
	public KSDBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The name and version arguments are not passed on: every constructor uses DATABASE_NAME and
	 * DATABASE_VERSION, so callers cannot open another file or version through them.
	 */
	@SuppressWarnings("deprecation")
	public KSDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version)
	{
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}

	@SuppressLint("NewApi")
	public KSDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler)
	{
		super(context, DATABASE_NAME, factory, DATABASE_VERSION, errorHandler);
	}

	/*
	 * 创建表db_user用户表、db_shop门店表、db_order订单表、db_car车辆表、db_msg消息表、db_coupon优惠券表、db_location经纬度表
	 * db_search_shop查询门店表、db_channel渠道表
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// SQLite accepts these column type names as written and maps them by affinity: VARCHAR
		// becomes TEXT, int and INTEGER become INTEGER, double becomes REAL, and long matches no
		// rule and becomes NUMERIC.
		db.execSQL("CREATE TABLE IF NOT EXISTS db_user(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id long,phone long,name VARCHAR,password VARCHAR,update_time VARCHAR,login_time VARCHAR,"
				+ "exit_time VARCHAR,points INT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS db_shop(_id INTEGER PRIMARY KEY AUTOINCREMENT,shop_id long,"
				+ "shop_name VARCHAR,user_id long,user_name VARCHAR,address VARCHAR,longitude double,"
				+ "latitude double,license VARCHAR,phone VARCHAR,approval int,price double,"
				+ "score double,updateTime long,open_time VARCHAR,close_time VARCHAR,"
				+ "total_order long,wash_minute long)");
		db.execSQL("CREATE TABLE IF NOT EXISTS db_order(_id INTEGER PRIMARY KEY AUTOINCREMENT,order_Id long,"
				+ "user_Id long,car_Id long,shop_Id long,price doulbe,real_Price doulbe,wash_Time long,"
				+ "status int,pay_Way int,pay_Order VARCHAR,score doulbe,update_Time long,car_Number VARCHAR,"
				+ "shop_Name VARCHAR,address VARCHAR,phone long)");
		db.execSQL("CREATE TABLE IF NOT EXISTS db_car(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "car_id long,user_id long,car_number VARCHAR,car_model VARCHAR,update_time VARCHAR,"
				+ "car_status int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS db_msg(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "msg_id long,user_id long,title VARCHAR,description VARCHAR,content VARCHAR,"
				+ "url VARCHAR,update_Time long)");
		db.execSQL("CREATE TABLE IF NOT EXISTS db_coupon(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "coupon_id long,user_id long,price doulbe,expire_Date long,used int,update_Time long)");
		db.execSQL("CREATE TABLE IF NOT EXISTS db_location(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "latitude double,longitude double)");
		db.execSQL("CREATE TABLE IF NOT EXISTS db_search_shop(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_name VARCHAR,address VARCHAR,longitude double,latitude double)");
		db.execSQL("CREATE TABLE IF NOT EXISTS db_channel(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "chanelId VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Does nothing, so raising DATABASE_VERSION leaves existing tables unchanged; the IF NOT
		// EXISTS statements in onCreate run only on a new database file.
		;
	}

}

/*
 * Opens smartlight.db at version 1 and creates the SmartLightDelete table the first time the
 * database is opened.
 */
package com.rentefen.smartlight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：SmartLightDelete 保存还没发送成功的删除请求（见 SmartDeleteBiz）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "smartlight.db";
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Id is the auto-assigned row key; DeleteId and DeleteUrl have no constraints, so the same
		// pair can be stored twice.
		db.execSQL("CREATE TABLE SmartLightDelete(Id INTEGER PRIMARY KEY AUTOINCREMENT, DeleteId INTEGER, DeleteUrl TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}

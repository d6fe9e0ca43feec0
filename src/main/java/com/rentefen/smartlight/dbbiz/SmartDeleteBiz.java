/*
 * Saves, lists and removes rows of the SmartLightDelete table through DatabaseHelper. Each method
 * opens its own database handle and closes it before returning, so callers hold no connection
 * between calls. A row written by insert has its generated Id read back by findAll, and that Id is
 * what delete expects.
 */
package com.rentefen.smartlight.dbbiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentefen.smartlight.db.DatabaseHelper;
import com.rentefen.smartlight.phoneinfo.DeleteTableInfo;

import java.util.ArrayList;
import java.util.List;

public class SmartDeleteBiz {
	
	private DatabaseHelper dbOpenHelper;
	private String TABLENAME="SmartLightDelete";

	public SmartDeleteBiz(Context context) {
		super();
		this.dbOpenHelper = new DatabaseHelper(context);
	}

	/**
	 * 插入一条记录到 SmartLightDelete
	 * @param pushInfo
	 * @return 新记录的行号，失败时为 0 或 -1
	 */
	public long insert(DeleteTableInfo pushInfo) {
		// Starts at 0 so that an exception thrown before the insert call still returns a
		// non-positive value.
		long pushid = 0;
		SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("DeleteId", pushInfo.getDeleteId());
			contentValues.put("DeleteUrl", pushInfo.getDeleteUrl());
			pushid = sqLiteDatabase.insert(TABLENAME, "", contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			// Closing happens in finally, so the handle is released even when building or
			// inserting the values throws.
			if(sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
		}
		return pushid;
	}
	
	public List<DeleteTableInfo> findAll(){
		List<DeleteTableInfo> all = new ArrayList<DeleteTableInfo>();
		SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
		String sql = "select * from "+TABLENAME;
		// An empty table gives no rows and an empty list is returned.
		Cursor rawQuery = sqLiteDatabase.rawQuery(sql, null);
		while (rawQuery.moveToNext()) {
			int id = rawQuery.getInt(rawQuery.getColumnIndex("Id"));
			// DeleteId is read back as an int, whatever type was stored by insert.
			int deletetype = rawQuery.getInt(rawQuery.getColumnIndex("DeleteId"));
			String deleteUrl = rawQuery.getString(rawQuery.getColumnIndex("DeleteUrl"));
			
			DeleteTableInfo p = new DeleteTableInfo();
			p.setId(id);
			p.setDeleteId(deletetype);
			p.setDeleteUrl(deleteUrl);
			
			all.add(p);
		}
		// The cursor is closed before the database it reads from.
		rawQuery.close();
		if(sqLiteDatabase!=null&&sqLiteDatabase.isOpen())
		{
			sqLiteDatabase.close();
		}
		return all;
	}
	
	public void delete(int id){
		SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
		// Because id is an int, the statement holds only its decimal digits; if no row has that Id
		// nothing is deleted and no error is raised.
		String sql = "delete from "+TABLENAME+" where Id ="+id;
		sqLiteDatabase.execSQL(sql);
		if(sqLiteDatabase!=null&&sqLiteDatabase.isOpen())
		{
			sqLiteDatabase.close();
		}
	}
	
}

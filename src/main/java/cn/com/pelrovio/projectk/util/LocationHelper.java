/*
 * SQLite helper storing location records (address, latitude, longitude, time) in a table named
 * after the database name and reading them back as LocationData. The schema version is fixed at 2
 * whatever version is passed, and an upgrade drops and recreates the table, discarding stored
 * rows. insert and queryAll close the database after use; the delete methods do not.
 */
package cn.com.pelrovio.projectk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.pelrovio.projectk.act.map.LocationData;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper extends SQLiteOpenHelper {
	
	/**
	 * Matches the version passed to super; the constructor's version argument is ignored.
	 */
	public static final int VERSION = 2;

	private String table_name = "";

	public LocationHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory,2);
		// The database name doubles as the table name and is concatenated into SQL, so it must be
		// a valid table identifier.
		table_name = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists "
				+ table_name
				+ "(_id integer primary key autoincrement,address varchar(50),lat double not null,lng double not null,time long not null)";
		db.execSQL(sql);
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除旧的数据表
		db.execSQL("drop table if exists "+table_name);
		// 创建新数据表
		onCreate(db);
	}

	/**
	 * 数据插入
	 * 
	 * @param data
	 */
	public void insert(LocationData data) {
		SQLiteDatabase sqLite = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("address", data.getAddress());
		values.put("lat", data.getLat());
		values.put("lng", data.getLng());
		values.put("time", data.getTime());
		sqLite.insert(table_name, null, values);
		sqLite.close();
	}

	/**
	 * 获取全部的数据
	 */
	public List<LocationData> queryAll() {
		List<LocationData> dataList = new ArrayList<LocationData>();
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query(table_name, null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			int _id = cursor
					.getInt(cursor.getColumnIndex("_id"));
			String address = cursor.getString(cursor
					.getColumnIndex("address"));
			double lat = cursor.getDouble(cursor
					.getColumnIndex("lat"));
			double lng = cursor.getDouble(cursor
					.getColumnIndex("lng"));
			long time = cursor.getLong(cursor
					.getColumnIndex("time"));
			dataList.add(new LocationData(_id, address, lat, lng, time));
		}
		database.close();
		cursor.close();
		return dataList;
	}
	/**
	 * 删除指定ID的数据
	 */
	public void deleteById(int _id){
		SQLiteDatabase database = getWritableDatabase();
		// The id is concatenated as an integer literal into the statement.
		String sql = "delete from " +table_name+" where _id ="+_id;
		database.execSQL(sql);
	}
	/**
	 * 删除指定Id以前的数据
	 */
	public void deleteBefore(int index){
		SQLiteDatabase database = getWritableDatabase();
		// Removes every row whose _id is at most index: index 5 deletes ids 1 through 5.
		String sql = "delete from "+table_name+" where _id <= "+index;
		database.execSQL(sql);
	}
	/**
	 * 删除数据库中的所有数据
	 */
	public void deleteAll(){
		SQLiteDatabase database = getWritableDatabase();
		// A null where clause deletes all rows while keeping the table.
		database.delete(table_name, null, null);
	}
}

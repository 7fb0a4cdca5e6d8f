/*
 * Creates and upgrades the SQLite schema for the order table tb_orders, which holds an
 * auto-increment id, the order text and a unique order id.
 */
package com.selvotix.sdk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static final String tb_orders = "tb_orders";
	public static final String field_id = "id";
	public static final String field_order = "order_str";
	public static final String field_orderid = "orderid";
	/**
	 * Schema version 2; databases created at version 1 lack the orderid column, which onUpgrade
	 * adds.
	 */
	private static final int version = 2;
	
	public DBHelper(Context context, String name) {
		this(context, name, null, version);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//订单表
		StringBuilder sql_customer = new StringBuilder();
		sql_customer.append(" CREATE TABLE IF NOT EXISTS " + tb_orders + " (");
		sql_customer.append(" " + field_id + " integer PRIMARY KEY AUTOINCREMENT,");
		sql_customer.append(" " + field_order + " text,");
		sql_customer.append(" " + field_orderid + " text UNIQUE");
		sql_customer.append(" );");
		db.execSQL(sql_customer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an old version of 1 has an upgrade step. The column it adds has no UNIQUE
		// constraint, unlike the one onCreate defines.
		switch(oldVersion){
		case 1:
			db.execSQL("alter table "+tb_orders+" add "+field_orderid+" text");
		}
	}

}

/*
 * Defines the SQLite table that holds network error records: an autoincrement id plus time,
 * action, code and status, all stored as text. DBManager_NetworkError opens the database through
 * this helper, and onCreate builds the table the first time the file is opened. The version stays
 * at 1 and onUpgrade is empty, so editing the columns here does not change a database that already
 * exists on a device.
 */
package com.selvotix.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper_NetworkError extends SQLiteOpenHelper {

	private final static int version = 1;
	public static final String field_id = "nid";
	public static final String field_time = "ntime";
	public static final String field_action = "naction";
	public static final String field_code = "ncode";
	public static final String field_status = "nstatus";
	
    public static final String tb_networkerrors = "tb_networkerrors";
    
    
    /**
     * Uses the default cursor factory and the fixed version 1.
     */
    public DBHelper_NetworkError(Context context, String db_name) {
        this(context, db_name, null, version);
    }
    public DBHelper_NetworkError(Context context, String db_name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, db_name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建网络错误表
        final StringBuilder sql_customer = new StringBuilder();
        sql_customer.append(" CREATE TABLE IF NOT EXISTS ").append(tb_networkerrors).append(" (");
        // Inserts pass null for this column so that SQLite assigns the next id.
        sql_customer.append(" ").append(field_id).append(" integer PRIMARY KEY AUTOINCREMENT,");
        sql_customer.append(" ").append(field_time).append(" text,");
        sql_customer.append(" ").append(field_action).append(" text,");
        sql_customer.append(" ").append(field_code).append(" text,");
        sql_customer.append(" ").append(field_status).append(" text");
        sql_customer.append(" );");
        db.execSQL(sql_customer.toString());
        
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}

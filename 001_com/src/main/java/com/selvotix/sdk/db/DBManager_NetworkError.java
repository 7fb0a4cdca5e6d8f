/*
 * Keeps up to ten network error records in networkerror.db and can list them, delete one by id or
 * clear them all. The constructor opens a writable database once and holds it in db for every
 * later call, so closeDB should be the last call made. Each method checks db for null and then
 * returns early or returns a fallback value instead of touching the database.
 */
package com.selvotix.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvotix.sdk.entity.NetworkError;

import java.util.ArrayList;

public class DBManager_NetworkError {

	public static final String db_name = "networkerror";
	private DBHelper_NetworkError helper;
    private SQLiteDatabase db;
    
    public DBManager_NetworkError(Context context) {
    	helper = new DBHelper_NetworkError(context, db_name+".db");
        db = helper.getWritableDatabase();
    }
    
    /**
     * add networkerrors
     */
    public void add(NetworkError error) throws Exception {
        if (null == error)
            return;
        if(db==null)
        	return;
        //查询
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append(DBHelper_NetworkError.tb_networkerrors);
        // Counts the rows by fetching every one of them, and the count decides whether the insert
        // below happens.
        Cursor c = db.rawQuery(sql.toString(), null);
        int count = c.getCount();
        c.close();

        // With 10 rows already stored, a new error is dropped without notice. No older row is
        // replaced.
        if (count < 10) {// 最多保存10条，超过就不添加了
        	db.beginTransaction();
            try {
            	// The leading null lets AUTOINCREMENT fill nid. The four bound values go into the
            	// columns in table order: time, action, code, status.
            	db.execSQL("INSERT INTO " + DBHelper_NetworkError.tb_networkerrors + " VALUES(null, ?, ?, ?, ?)", new Object[]{
            			error.ntime, error.naction, error.ncode, error.nstatus});
                db.setTransactionSuccessful();
            }finally {
            	db.endTransaction();
            }
        }
    }
    /**
     * 删除全部
     * @return 0 无记录或数据库不可用  >0 删除成功
     */
    public int deleteAll() {
        return (db != null) ? db.delete(DBHelper_NetworkError.tb_networkerrors, null, null) : 0;
    }
    /**
     * @param id
     * @return -1 失败  0 无记录  >0 删除成功
     */
    public int deleteById(String id) {
        // Returns -1 only when db is null. Otherwise it returns the number of rows whose nid
        // matches id, which is 0 when none match.
        return (null != db) ? db.delete(DBHelper_NetworkError.tb_networkerrors, DBHelper_NetworkError.field_id + "=?", new String[]{String.valueOf(id)}) : -1;
    }
    /**
     * 查询全部
     */
	public ArrayList<NetworkError> queryNetworkErrors() {
        // Returns null, not an empty list, when db is null or the table has no rows, so callers
        // must check for null.
        ArrayList<NetworkError> list = null;
        if (null == db)
        	return list;
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append(DBHelper_NetworkError.tb_networkerrors);
        Cursor c = db.rawQuery(sql.toString(), null);
        if (c != null && c.getCount() > 0) {
            list = new ArrayList<NetworkError>();
            while (c.moveToNext()) {
            	NetworkError error = new NetworkError();
            	// nid is stored as an integer but read as a string, so an id of 3 comes back as
            	// "3".
            	error.nid = c.getString(c.getColumnIndex(DBHelper_NetworkError.field_id));
            	error.ntime = c.getString(c.getColumnIndex(DBHelper_NetworkError.field_time));
            	error.naction = c.getString(c.getColumnIndex(DBHelper_NetworkError.field_action));
            	error.ncode = c.getString(c.getColumnIndex(DBHelper_NetworkError.field_code));
            	error.nstatus = c.getString(c.getColumnIndex(DBHelper_NetworkError.field_status));
            	
            	list.add(error);
            }
        }
        if (c != null)
        	c.close();

        return list;
    }

    public void closeDB() {
        if (null != db) {
            db.close();
        }
    }
}

/*
 * Stores order strings in a per-user SQLite database named "order_" plus the current user id plus
 * ".db", created through DBHelper. The constructor opens it writable only when UserDeclare has a
 * current user; otherwise db stays null and every method does nothing, with the delete methods
 * returning -1 and queryOrders returning null. closeDB releases the connection held by the
 * instance.
 */
package com.selvotix.sdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.entity.OrderLose;
import com.selvotix.sdk.log.Print;

import java.util.ArrayList;

public class OrderDBManager {
	private SQLiteDatabase db;
	private DBHelper helper;
	public static final String db_name = "order_";

	public OrderDBManager(Context context) {
		if (null != UserDeclare.getUser(context)) {
			helper = new DBHelper(context,db_name+UserDeclare.getUser(context).getUserid()+".db");
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * 数据库存储订单信息
	 * 
	 * @param orderJson
	 * @throws Exception
	 */
	public void addOrder(String orderJson,String orderid) throws Exception {
		if (null != orderJson && null != db) {
			db.beginTransaction(); // 开始事务
			try {
				// The null in the first slot lets AUTOINCREMENT assign the id. A repeated orderid
				// breaks the UNIQUE constraint: execSQL throws, the transaction ends without being
				// marked successful, and the exception reaches the caller.
				db.execSQL("INSERT INTO " + DBHelper.tb_orders + " VALUES(null, ?, ?)",
						new Object[] { orderJson,orderid });
				db.setTransactionSuccessful(); // 设置事务成功完成
			} finally {
				db.endTransaction(); // 结束事务
			}
			Print.out("数据库存储了一个："+orderJson);
		}

	}

	/**
	 * 删除所有记录
	 */
	public void deleteAll() {
		if (null != db) {
			db.delete(DBHelper.tb_orders, null, null);
		}
	}

	/**
	 * 根据ID删除特定项
	 */
	public int deleteById(String id) {
		// -1 means no database is open; otherwise the result is the number of rows deleted.
		int result = -1;
		if (null != db) {
			String where = DBHelper.field_id + "=?";
			String[] whereValue = { String.valueOf(id) };
			result = db.delete(DBHelper.tb_orders, where, whereValue);
		}
		return result;
	}

	/**
	 * 根据orderid来删掉特定项
	 * 
	 * @param orderid
	 * @return
	 */
	public int deleteByOrderid(String orderid) {
		int result = -1;
		if (null != db) {
			String where = DBHelper.field_orderid + "=?";
			String[] whereValue = { String.valueOf(orderid) };
			result = db.delete(DBHelper.tb_orders, where, whereValue);
		}
		return result;
	}

	/**
	 * Returns null, not an empty list, when the table has no rows. Only the id and the order text
	 * are read into each OrderLose; orderid is not read.
	 */
	public ArrayList<OrderLose> queryOrders() {
		ArrayList<OrderLose> orders = null;
		if (null != db) {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM " + DBHelper.tb_orders);
			Print.out(sql.toString());
			Cursor c = db.rawQuery(sql.toString(), null);
			if (null != c && c.getCount() > 0) {
				orders = new ArrayList<OrderLose>();
				while (c.moveToNext()) {
					OrderLose orderLose = new OrderLose();
					orderLose.id = c.getString(c
							.getColumnIndex(DBHelper.field_id));
					orderLose.order = c.getString(c
							.getColumnIndex(DBHelper.field_order));
					orders.add(orderLose);
				}
			}
			if (null != c) {
				c.close();
			}
		}
		return orders;
	}
	
	public void closeDB(){
		if(null != db){
			db.close();
		}
	}

}

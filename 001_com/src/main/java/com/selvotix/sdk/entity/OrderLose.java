/*
 * Rebuilds an Order from one flat string: parseOrder splits it on ",,," into positional
 * name===value entries and passes each value to the matching setter of an Order built with the
 * given Context.
 */
package com.selvotix.sdk.entity;

import android.content.Context;

import java.io.Serializable;

public class OrderLose implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String id,order;
	
	public static Order parseOrder(String orderStr, Context context){
		
		if(null==orderStr||"".equals(orderStr)){
			return null;
		}
		
		Order order = new Order(context);
		// Fewer than twenty entries makes a later index throw ArrayIndexOutOfBoundsException, and
		// entries after index 19 are ignored.
		String[] splitStr = orderStr.split(",,,");
		
		// Only position counts, since the text before === is never read; with limit -1, "sku==="
		// gives "" instead of failing, and "k===a===b" yields just "a".
		order.setAgentMoney(splitStr[0].split("===", -1)[1]);
		order.setAgentOrder(splitStr[1].split("===", -1)[1]);
		order.setAmount(splitStr[2].split("===", -1)[1]);
		order.setCallbackInfo(splitStr[3].split("===", -1)[1]);
		order.setCreatTime(splitStr[4].split("===", -1)[1]);
		order.setCurrency(splitStr[5].split("===", -1)[1]);
		order.setDescription(splitStr[6].split("===", -1)[1]);
		order.setGame(splitStr[7].split("===", -1)[1]);
		order.setGlod(splitStr[8].split("===", -1)[1]);
		order.setItemType(splitStr[9].split("===", -1)[1]);
		order.setKey(splitStr[10].split("===", -1)[1]);
		order.setOid(splitStr[11].split("===", -1)[1]);
		// Long.valueOf throws NumberFormatException if this value is empty or not a number.
		order.setPayTime(Long.valueOf(splitStr[12].split("===", -1)[1]));
		order.setRole(splitStr[13].split("===", -1)[1]);
		order.setServer(splitStr[14].split("===", -1)[1]);
		order.setSid(splitStr[15].split("===", -1)[1]);
		order.setSignature(splitStr[16].split("===", -1)[1]);
		order.setSignedData(splitStr[17].split("===", -1)[1]);
		order.setSku(splitStr[18].split("===", -1)[1]);
		order.setUserName(splitStr[19].split("===", -1)[1]);
		
		return order;		
	}

}

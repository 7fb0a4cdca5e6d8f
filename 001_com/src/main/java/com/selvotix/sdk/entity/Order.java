/*
 * Mutable record of one purchase order, filled through setters. It holds the ids and creation
 * time, buyer, role, game and server, the amount and currency, agent data, callback and item
 * details, the verify key, the store's signature data and the pay time. The constructor only
 * stores a Context. Each value is kept exactly as given, with no parsing, range checks or
 * defaults, so code that reads an order must handle nulls and whatever text format its source
 * used.
 */
package com.selvotix.sdk.entity;

import android.content.Context;

/**
 * 订单
 */
public class Order {

	/**
	 * Comes from the constructor and is the only field that is set when the object is built.
	 */
	private Context context;
	private String oid;
	private String creatTime;
	private String userName;
	private String role;
	private String game;
	private String server;
	private String currency;
	/**
	 * The amount is text, so "9.99" and "999" are both stored unchanged. Any conversion to a
	 * number is left to the caller.
	 */
	private String amount;
	private String glod;
	private String agentMoney;
	private String agentOrder;
	private String callbackInfo;
	private String description;
	private String itemType;
	private String key;
	private String sid;
	private String signature;
	/**
	 * The signature and the signed data are stored as received. No verification happens in this
	 * class.
	 */
	private String signedData;
	private String sku;
	/**
	 * The pay time is the only field that is a number. It reads 0 until setPayTime is called.
	 */
	private long payTime;

	/**
	 * Every other field starts null. Getters return null until the matching setter has run.
	 */
	public Order(Context context) {
		this.context = context;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGlod() {
		return glod;
	}

	public void setGlod(String glod) {
		this.glod = glod;
	}

	public String getAgentMoney() {
		return agentMoney;
	}

	public void setAgentMoney(String agentMoney) {
		this.agentMoney = agentMoney;
	}

	public String getAgentOrder() {
		return agentOrder;
	}

	public void setAgentOrder(String agentOrder) {
		this.agentOrder = agentOrder;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The key set through setKey.
	 */
	public String getVerifykey() {
		return key;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignedData() {
		return signedData;
	}

	public void setSignedData(String signedData) {
		this.signedData = signedData;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}
}

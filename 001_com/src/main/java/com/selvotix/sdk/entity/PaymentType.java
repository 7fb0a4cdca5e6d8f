package com.selvotix.sdk.entity;

/**
 * 支付方式
 */
public class PaymentType {
	/**
	 * 支付ID
	 */
	private int id;
	
	/**
	 * 支付方式名称
	 */
	private String title; 
	/**
	 * 资源文件
	 */
	private String res;
}

package com.selvotix.sdk.entity;

/**
 * 时钟提醒时间, "HH:mm" and its parts.
 */
public class Notices {
	public String time;
	public int hour;
	public int monute;
}

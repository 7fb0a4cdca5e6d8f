package com.selvotix.sdk.util;

public class HTMLUtil{
	/**白色*/
	public static final String WHITE = "#ffffff";
	/**橙色*/
	public static final String ORAGNE = "#CA814C";
	/**深灰*/
	public static final String GREY_DEEP = "#777777";
	/**浅灰*/
	public static final String GREY_LIGHT = "#EBEBEB";
	/**黑色*/
	public static final String BLACK = "#000000";

	/**
	 * @param color 字体颜色
	 * @param string 字符
	 */
	public static String fontColor(String color,String string){
		// Color and text are inserted as-is, without escaping. Example: ("#ffffff", "a") gives
		// <font color = '#ffffff'>a</font>.
		return "<font color = '"+color+"'>"+string+"</font>";
	}
}

/*
 * Holds one recommended game parsed from a JSON object, with string fields defaulting to empty so
 * a partial object still yields usable values.
 */
package com.selvotix.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendGame implements Serializable {
	
	public static final long serialVersionUID = 1L;
	public String type="";
	public String name="";
	public String alias="";
	public String info="";
	public String size="";
	public String date="";
	public String picture="";
	public String icon="";
	public String link="";
	public String os="";
	public String qr_code="";
	public String home="";
	public String packageName="";
	/**
	 * The constructor never reads percent, so it keeps its empty default.
	 */
	public String percent="";
	public Integer download_total;
	public int star;
	/**
	 * Filled from the picture value of each sdk_pic entry, in array order.
	 */
	public ArrayList<String> pictureList = new ArrayList<String>();
	public RecommendGame(JSONObject jo) {
		// Any exception is printed and swallowed, so fields assigned before it keep parsed values
		// and later ones keep their defaults.
		try {
			this.type = jo.optString("type", "");
			this.download_total = jo.optInt("download_total", 0);
			// A missing stars key gives 4, and a missing size below gives "0" rather than empty.
			this.star = jo.optInt("stars", 4);
			this.name = jo.optString("name", "");
			this.alias = jo.optString("alias", "");
			this.home = jo.optString("home", "");
			this.info = jo.optString("info", "");
			this.size = jo.optString("size", "0");
			this.link = jo.optString("link", "");
			this.picture = jo.optString("picture", "");
			this.icon = jo.optString("icon", "");
			// optString without a fallback still returns an empty string for a missing key.
			this.packageName = jo.optString("package_name");
			this.os = jo.optString("os", "");
			this.date = jo.optString("date", "");
			this.qr_code = jo.optString("qr_code", "");

			JSONArray sdk_pic = jo.optJSONArray("sdk_pic");
			int len = sdk_pic.length();
			for (int i = 0; i < len; i++) {

				JSONObject item = sdk_pic.optJSONObject(i);

				this.pictureList.add(item.optString("picture"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public String toString() {
		return "RecommendGame [type=" + type + ", name=" + name + ", alias=" + alias + ", info=" + info + ", size=" + size
				+ ", date=" + date + ", picture=" + picture + ", icon=" + icon + ", link=" + link + ", os=" + os + ", qr_code="
				+ qr_code + ", home=" + home + ", packageName=" + packageName + ", percent=" + percent + ", star=" + star
				+ ", pictureList=" + pictureList.size() + "]";
	}
	

}

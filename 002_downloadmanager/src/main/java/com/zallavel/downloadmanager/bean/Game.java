/*
 * Holds one download record as plain fields. The JSONObject constructor fills every field from a
 * stored record, and setters let callers change the id, name, icon, alias, link, local path, state
 * and progress afterwards.
 */
package com.zallavel.downloadmanager.bean;

import org.json.JSONObject;

/**
 * 下载任务，存于 cof/downloadList（见 JSONUtil）
 */
public class Game {

	private int _id;
	private String name;
	private String icon;
	private String alias;
	private String link;
	private String localpath;
	private String state;
	private int progress;
	private String version;

	/**
	 * The empty constructor leaves every string null and every number 0, unlike the JSON
	 * constructor, which gives "" for a missing string.
	 */
	public Game() {
	}

	/**
	 * Reads a record written by JSONUtil.writeDownloadListJson. A missing key (null values are not
	 * written) reads as "" or 0, so a queued record without a state has state "".
	 */
	public Game(JSONObject object) {
		_id = object.optInt("_id");
		name = object.optString("name");
		icon = object.optString("icon");
		alias = object.optString("alias");
		link = object.optString("link");
		localpath = object.optString("localpath");
		state = object.optString("state");
		progress = object.optInt("progress");
		version = object.optString("version");
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * version has no setter, so only the JSON constructor fills it; a Game built empty keeps null
	 * here.
	 */
	public String getVersion() {
		return version;
	}
}

/*
 * Plain record of public string fields for one advertisement entry, without behavior.
 */
package com.selvotix.sdk.entity;

public class Advertisement {
	public String id;
    public String game;
    public String alias;
    public String image;
    public String itunes_id;
    public String type;
    public String link;
}

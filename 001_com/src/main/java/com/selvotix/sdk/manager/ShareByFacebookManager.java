/*
 * Two static methods that take an Android Context and an int request code; share also takes a list
 * of strings.
 */
package com.selvotix.sdk.manager;

import android.content.Context;

import java.util.ArrayList;

public class ShareByFacebookManager {
	/*facebook分享*/
	public static void share(Context context,int requestCode, ArrayList<String> list){

	}
	
	
	public static void invite(Context context,int requestCode){
		
	}
	
}

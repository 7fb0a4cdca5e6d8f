/*
 * Sends an ad-tracking "proof" tag to the address in the properties entry "ads_url", together with
 * the common fields from UserManager.addCommon, and logs any non-empty reply.
 */
package com.selvotix.sdk.manager;

import android.content.Context;

import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.util.HttpUtils;
import com.selvotix.sdk.util.PropertiesUtils;
import com.selvotix.sdk.util.StreamUtils;

import java.io.InputStream;
import java.util.HashMap;

public class ADSManager {
	
	public void submit(Context context,String tag){
		// A null or empty tag means nothing is sent.
		if(null==tag || tag.equals(""))return;
		String ads_url = (new PropertiesUtils()).getProerties(context, "ads_url");
		 HashMap<String, Object> params =  new HashMap<String, Object>();
		 params.putAll(UserManager.addCommon(context));
		 params.put("proof", tag);
		 InputStream stream = null;
		 String result_str = null;
		// Network and read failures are caught and printed here, so the caller never sees an
		// exception.
		try {
			stream = HttpUtils.postByHttpClient(context,"adTracking", ads_url, params);
			result_str = StreamUtils.read(stream);
			if (null!=result_str && !result_str.equals("")){
				Print.out("submit=="+result_str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

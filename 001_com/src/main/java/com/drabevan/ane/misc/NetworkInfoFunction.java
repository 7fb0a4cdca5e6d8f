/*
 * Native function that tells ActionScript which kind of network is active, reading the answer from
 * the ConnectivityManager's active NetworkInfo.
 */
package com.drabevan.ane.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.drabevan.ane.CommonUtils;

public class NetworkInfoFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Returns the type name of the connected active network ("WIFI", "MOBILE", ...), or
            // "NONE" when there is no connection.
            ConnectivityManager cm = (ConnectivityManager) context.getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as NONE, because isConnected is
            // checked as well as null.
            String state = info != null && info.isConnected() ? info.getTypeName() : "NONE";
            return FREObject.newObject(state);
        } catch (Throwable e) {
            // After the event is sent, control falls through to return null, so ActionScript gets
            // null and not a string.
            context.dispatchStatusEventAsync("NETWORK_INFO_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }
}

/*
 * Logs the first argument at info level between Begin and End marker lines. If the argument is
 * missing or not a string, the stack trace is printed and only the markers are logged.
 */
package com.drabevan.ane.core;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.drabevan.ane.LumiExtension;

public class LogFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(LumiExtension.TAG, "Begin ###########");
        try{
            Log.i(LumiExtension.TAG, args[0].getAsString());
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i(LumiExtension.TAG, "End ###########");
        return null;
    }
}

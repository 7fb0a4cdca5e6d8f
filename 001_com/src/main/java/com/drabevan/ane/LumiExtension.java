package com.drabevan.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LumiExtension implements FREExtension {

    /**
     * Log debug tag.
     */
    public static String TAG = "LumiExtension";

    /**
     * Holds the most recently created context. Each createContext call replaces it, and dispose
     * clears it.
     */
    public static LumiExtensionContext context;

    /**
     * Contexts are instantiated for each instance of the extension, i.e. at each separate call to ExtensionContext.createExtContext()
     */
    @Override
    public FREContext createContext(String extId) {
        context = new LumiExtensionContext();
        return context;
    }


    @Override
    public void dispose() {
        Log.d(TAG, "LumiExtension.dispose");
        context = null;
    }


    /**
     * Extensions could be told to initialize at some point before any ExtensionContext is created. If they are told to initialize more than once, they could indicate
     * this error by throwing an exception
     */
    @Override
    public void initialize() {
        Log.d(TAG, "LumiExtension.initialize");
    }


    /**
     * The event is dropped silently when no context exists, for example before createContext or
     * after dispose.
     */
    public static void dispatchStatusEventAsync(String eventCode, String eventLevel){
        if(context!=null){
            context.dispatchStatusEventAsync (eventCode, eventLevel);
        }
    }
}//class end

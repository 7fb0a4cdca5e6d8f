/*
 * Initialises FloatManager with the application context and the first argument read as an int. Any
 * failure, including a missing or non-int argument, comes back as a FLOAT_INIT status event
 * carrying the stack trace.
 */
package com.drabevan.ane.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.selvotix.sdk.floats.FloatManager;
import com.drabevan.ane.CommonUtils;

public class FloatInitFucntion implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            FloatManager.init(context.getActivity().getApplicationContext(), args[0].getAsInt());
        } catch (Throwable e) {
            context.dispatchStatusEventAsync("FLOAT_INIT", CommonUtils.exception2String(e));
        }
        return null;
    }
}

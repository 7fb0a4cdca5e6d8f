/*
 * Starts a purchase through BillingManager with the first argument read as a string and the second
 * as an int, logging both first. Any throw, such as a missing or mistyped argument, is reported as
 * PAY_ERROR with the stack trace.
 */
package com.drabevan.ane.core;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.selvotix.sdk.manager.BillingManager;
import com.drabevan.ane.CommonUtils;
import com.drabevan.ane.LumiExtension;

public class PayFucntion implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            Log.i(LumiExtension.TAG, "pay:" + args[0].getAsString() + "," + args[1].getAsInt ());
            BillingManager.pay(context.getActivity (), args[0].getAsString(), args[1].getAsInt ());
        } catch (Throwable e) {
            context.dispatchStatusEventAsync("PAY_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }

}

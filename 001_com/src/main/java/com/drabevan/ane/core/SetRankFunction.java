/*
 * Passes the first argument, as a string, to UserManager.setRank for the AIR activity. Any
 * failure, including a missing argument, comes back as a SET_RANK_ERROR status event carrying the
 * stack trace.
 */
package com.drabevan.ane.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.selvotix.sdk.manager.UserManager;
import com.drabevan.ane.CommonUtils;

public class SetRankFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            UserManager.setRank(context.getActivity (), args[0].getAsString());
        } catch (Throwable e) {
            context.dispatchStatusEventAsync("SET_RANK_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }
}

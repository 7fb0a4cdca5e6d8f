/*
 * Passes the first two arguments, as strings, to UserManager.setRole for the AIR activity. Any
 * failure, including a missing argument, comes back as a SET_ROLE_ERROR status event carrying the
 * stack trace.
 */
package com.drabevan.ane.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.selvotix.sdk.manager.UserManager;
import com.drabevan.ane.CommonUtils;

public class SetRoleFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            UserManager.setRole(context.getActivity (), args[0].getAsString(), args[1].getAsString());
        } catch (Throwable e) {
            context.dispatchStatusEventAsync("SET_ROLE_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }
}

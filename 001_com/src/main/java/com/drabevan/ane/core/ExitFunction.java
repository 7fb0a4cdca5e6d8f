/*
 * Runs the SDK exit flow on the AIR activity. When its listener fires, an EXIT_CONFIRM status
 * event is sent with an empty level. A throw while starting the flow is reported as EXIT_ERROR
 * with the stack trace.
 */
package com.drabevan.ane.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.selvotix.sdk.ExitActivity;
import com.selvotix.sdk.interfa.IExitEventsListener;
import com.drabevan.ane.CommonUtils;

public class ExitFunction implements FREFunction {

    private FREContext context;

    /**
     * 退出回调
     */
    IExitEventsListener exitCallback = new IExitEventsListener() {
        @Override
        public void onExitEventDispatch() {
            context.dispatchStatusEventAsync("EXIT_CONFIRM", "");
        }
    };

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Stored before exit is called because the listener dispatches through this field.
            this.context = context;
            ExitActivity.exit(context.getActivity (), exitCallback);
        } catch (Throwable e) {
            context.dispatchStatusEventAsync("EXIT_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }
}

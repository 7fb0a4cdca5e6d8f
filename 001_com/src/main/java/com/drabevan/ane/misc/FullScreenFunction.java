/*
 * Native function called from ActionScript that puts the host activity into one of four
 * full-screen modes, leaving the window work to CommonUtils. Any failure, including an argument
 * that cannot be read as an int, is caught and sent back as a FULL_SCREEN_ERROR status event
 * instead of being thrown. The call itself always returns null.
 */
package com.drabevan.ane.misc;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.drabevan.ane.CommonUtils;

public class FullScreenFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // An optional int argument picks CommonUtils.fullScreen (1), fullScreen2 (2) or
            // fullScreen3 (3). Without it, or with any other value, fullScreen4 is used.
            Activity activity = context.getActivity();
            int mode = args.length > 0 ? args[0].getAsInt() : 4;
            switch (mode) {
                case 1:
                    CommonUtils.fullScreen(activity);
                    break;
                case 2:
                    CommonUtils.fullScreen2(activity);
                    break;
                case 3:
                    CommonUtils.fullScreen3(activity);
                    break;
                default:
                    CommonUtils.fullScreen4(activity);
                    break;
            }
        } catch (Throwable e) {
            // The text from exception2String becomes the event's level, so the ActionScript
            // listener can log the cause.
            context.dispatchStatusEventAsync("FULL_SCREEN_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }
}

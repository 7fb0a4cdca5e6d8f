/*
 * Native function that stops and removes the player held by VideoManager; it does nothing when no
 * player is shown, and any thrown error becomes HIDE_VIDEO_ERROR.
 */
package com.drabevan.ane.misc;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.drabevan.ane.CommonUtils;

public class HideVideoPlayerFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            VideoManager.hide();
        } catch (Throwable e) {
            context.dispatchStatusEventAsync("HIDE_VIDEO_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }
}

/*
 * Native function that returns to ActionScript, as a boolean FREObject, whether texture-based
 * video can run on this device and window.
 */
package com.drabevan.ane.misc;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.drabevan.ane.CommonUtils;

public class SupportTextureVideoFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Texture video needs TextureView (API 14) in a hardware-accelerated window.
            boolean support = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && context.getActivity().getWindow().getDecorView().isHardwareAccelerated();
            return FREObject.newObject(support);
        } catch (Throwable e) {
            // On error the event is sent and null is returned, not false, so callers must handle
            // both.
            context.dispatchStatusEventAsync("SUPPORT_TEXTURE_VIDEO_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }
}

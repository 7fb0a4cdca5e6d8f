package com.drabevan.ane.misc;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.drabevan.ane.CommonUtils;

public class ShowVideoPlayerFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // args[0] is the video url. args[1..4] (x, y, width, height as ints) are optional;
            // without them the player fills the activity.
            if (args.length >= 5) {
                VideoManager.show(args[0].getAsString(), args[1].getAsInt(), args[2].getAsInt(),
                        args[3].getAsInt(), args[4].getAsInt());
            } else {
                VideoManager.show(args[0].getAsString(), 0, 0, 0, 0);
            }
        } catch (Throwable e) {
            context.dispatchStatusEventAsync("SHOW_VIDEO_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }
}

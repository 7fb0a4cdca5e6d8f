/*
 * Is the FRE context that LumiExtension.createContext hands to the AIR runtime. The constructor
 * registers it with the AIR activity wrapper for lifecycle and activity-result callbacks and
 * stores it in VideoManager.context. getFunctions maps ActionScript call names to FREFunction
 * objects. Resume, pause and destroy are forwarded to FloatManager, and every state change is
 * re-sent to ActionScript as a STAGE_CHANGE status event. dispose unregisters both listeners.
 */
package com.drabevan.ane;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.LumiActivityResultCallback;
import com.adobe.air.LumiChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.selvotix.sdk.floats.FloatManager;
import com.drabevan.ane.core.ExitFunction;
import com.drabevan.ane.core.FloatInitFucntion;
import com.drabevan.ane.core.LogFunction;
import com.drabevan.ane.core.LoginFunction;
import com.drabevan.ane.core.PayFucntion;
import com.drabevan.ane.core.SetRankFunction;
import com.drabevan.ane.core.SetRoleFunction;
import com.drabevan.ane.core.SetServerFunction;
import com.drabevan.ane.misc.FullScreenFunction;
import com.drabevan.ane.misc.HideVideoPlayerFunction;
import com.drabevan.ane.misc.NetworkInfoFunction;
import com.drabevan.ane.misc.ShowVideoPlayerFunction;
import com.drabevan.ane.misc.SupportTextureVideoFunction;
import com.drabevan.ane.misc.VideoManager;
import com.drabevan.ane.misc.VideoPauseFunction;
import com.drabevan.ane.misc.VideoResumeFunction;

import java.util.HashMap;
import java.util.Map;

public class LumiExtensionContext extends FREContext implements LumiActivityResultCallback, LumiChangeCallback {

    /**
     * Each of these strings is a key in the map from getFunctions, and ActionScript calls a
     * function by that exact string. Changing a value changes the name callers must use.
     */
    public static String LUMI_LOG = "lumi_log";

    public static String LUMI_NETWORK_INFO = "lumi_network_info";

    public static String LUMI_FULL_SCREEN = "lumi_full_screen";

    public static String LUMI_SHOW_VIDEO_VIEW = "lumi_show_video_view";

    public static String LUMI_HIDE_VIDEO_VIEW = "lumi_hide_video_view";

    public static String LUMI_PAUSE_VIDEO = "lumi_pause_video";

    public static String LUMI_RESUME_VIDEO = "lumi_resume_video";

    public static String LUMI_SUPPORT_TEXTURE_VIDEO = "lumi_support_texture_video";

    public static String LUMI_FUNCTION_LOGIN = "lumi_function_login";

    public static String LUMI_FUNCTION_PAY = "lumi_function_pay";

    public static String LUMI_FUNCTION_SET_SERVER = "lumi_function_set_server";

    public static String LUMI_FUNCTION_SET_ROLE = "lumi_function_set_role";

    public static String LUMI_FUNCTION_SET_RANK = "lumi_function_set_rank";

    public static String LUMI_FUNCTION_FLOAT_INIT = "lumi_function_float_init";

    public static String LUMI_FUNCTION_EXIT = "lumi_function_exit";

    /**
     * Kept so that dispose can remove the same listeners the constructor added. It is null once
     * dispose has run.
     */
    private AndroidActivityWrapper activityWrapper;

    /**
     * The wrapper is fetched through its static accessor, and this object is passed as both the
     * state-change and the result listener. The static VideoManager.context field is overwritten
     * by each new context.
     */
    public LumiExtensionContext() {
        activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        activityWrapper.addActivityStateChangeListner(this);
        activityWrapper.addActivityResultListener(this);
        VideoManager.context = this;
    }

    @Override
    public void dispose() {
        // The null check makes a second dispose call do nothing.
        if (activityWrapper != null) {
            activityWrapper.removeActivityResultListener(this);
            activityWrapper.removeActivityStateChangeListner(this);
            activityWrapper = null;
        }
    }


    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map holding new function objects is built on every call. Each key appears once, so
        // no entry overwrites another.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put(LUMI_LOG, new LogFunction());
        functionMap.put(LUMI_NETWORK_INFO, new NetworkInfoFunction());
        functionMap.put(LUMI_FULL_SCREEN, new FullScreenFunction());

        functionMap.put(LUMI_SHOW_VIDEO_VIEW, new ShowVideoPlayerFunction());
        functionMap.put(LUMI_HIDE_VIDEO_VIEW, new HideVideoPlayerFunction());
        functionMap.put(LUMI_PAUSE_VIDEO, new VideoPauseFunction ());
        functionMap.put(LUMI_RESUME_VIDEO, new VideoResumeFunction ());
        functionMap.put(LUMI_SUPPORT_TEXTURE_VIDEO, new SupportTextureVideoFunction ());

        functionMap.put(LUMI_FUNCTION_LOGIN, new LoginFunction());
        functionMap.put(LUMI_FUNCTION_PAY, new PayFucntion());
        functionMap.put(LUMI_FUNCTION_SET_SERVER, new SetServerFunction());
        functionMap.put(LUMI_FUNCTION_SET_ROLE, new SetRoleFunction());
        functionMap.put(LUMI_FUNCTION_SET_RANK, new SetRankFunction());
        functionMap.put(LUMI_FUNCTION_FLOAT_INIT, new FloatInitFucntion());
        functionMap.put(LUMI_FUNCTION_EXIT, new ExitFunction());
        return functionMap;
    }

    /**
     * Configuration changes are received but ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    /**
     * Activity results are only logged. The login and exit flows get their results through their
     * own SDK listeners instead.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        Log.i(LumiExtension.TAG, "onActivityResult");
    }

    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
        // Resume, pause and destroy are passed to FloatManager so it follows the activity
        // lifecycle. Start, restart and stop are only logged.
        switch (state) {
            case STARTED:
                Log.i(LumiExtension.TAG, "onStart");
                break;
            case RESTARTED:
                Log.i(LumiExtension.TAG, "onRestart");
                break;
            case RESUMED:
                Log.i(LumiExtension.TAG, "onResume");
                FloatManager.onResume();
                break;
            case PAUSED:
                Log.i(LumiExtension.TAG, "onPause");
                FloatManager.onPause();
                break;
            case STOPPED:
                Log.i(LumiExtension.TAG, "onStop");
                break;
            case DESTROYED:
                Log.i(LumiExtension.TAG, "onDestory");
                FloatManager.onDestroy();
                break;
            default:
                break;
        }
        // Runs after the switch for every state, including those the switch ignores. The level is
        // state.toString().
        dispatchStatusEventAsync("STAGE_CHANGE", state.toString());

    }
}

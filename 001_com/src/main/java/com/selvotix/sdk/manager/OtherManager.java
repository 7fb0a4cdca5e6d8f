/*
 * Static helpers over SharedPreferences for the remembered user name and the auto-login flag. It
 * also sends a broadcast that signals finishing, and offers an exit routine that clears
 * auto-login, stops the heartbeat and clears the user. One instance method replays a saved login
 * and maps the server's reply to a status code.
 */
package com.selvotix.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.log.Print;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherManager {

    /**
     * 发送结束广播
     */
    public static void finish(Context context) {
        Intent broadintent = new Intent();
        broadintent.setAction("com.xunle.action.broadcast");
        // Any receiver registered for this action gets it; the intent carries no extras.
        context.sendBroadcast(broadintent);
    }

    public static void rememberCurrentUserName(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("autoname", Context.MODE_PRIVATE);
        // commit writes synchronously, so a read right after this call sees the new name.
        sp.edit().putString("autoname", name).commit();
    }

    /**
     * 标记用户是否选中自动登陆
     *
     * @param state   true 选中自动登陆
     *                false 用户没有选自动登陆
     */
    public static void setAuto(Context context, boolean state) {

        SharedPreferences sp = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);

        sp.edit().putBoolean("isauto", state).commit();

        Print.out("isauto：" + sp.getBoolean("isauto", false));
    }

    /**
     * 游戏正常退出游戏
     */
    public static void exitGameNormal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isauto", false).commit();
        Print.out("isauto：" + sp.getBoolean("isauto", false));
        // Order matters: the heartbeat's logout note is sent only while the user is still logged
        // in, so clearUser has to run after stopHeartbeat.
        HeartManager.getHeartManager(context).stopHeartbeat(context);
        UserDeclare.clearUser(context);
    }

    /**
     * 判断用户是否选中自动登陆
     */
    public static boolean isAuto(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
        return sp.getBoolean("isauto", false);
    }

    /**
     * 检查登陆状态
     *
     * @return 29代表登陆成功，-29代表登陆失败，-777代表没有保存的用户信息
     */
    public int LoginGame(Context context) {
        // Stays -777 when no JSON is stored under the current name, and also when that JSON fails
        // to parse, since the catch leaves status unchanged.
        int status = -777;
        JSONObject json = null;
        try {
            UserManager userManager = new UserManager(context, null);
            String userName = UserManager.getCurrentName(context);

            SharedPreferences sp = context.getSharedPreferences(
                    "user", Context.MODE_PRIVATE);
            String userStr = sp.getString(userName, "");
            if (!userStr.equals("")) {
                User user = userManager.parseJSON(new JSONObject(userStr));
                json = userManager.autoLogin(user);
                // Only reply code 5 counts as success; any other code, including a reply without
                // one (optInt gives 0), yields -29.
                if (json.optInt("code") == 5) {
                    status = 29;
                } else {
                    status = -29;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

}

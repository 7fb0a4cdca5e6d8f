/*
 * Reports the logged-in user's session state to the server as heartbeats. A "login" note goes out
 * when started, "alive" notes follow on a timer whose period is read from preferences, and a
 * "logout" note is sent before the timer is cancelled. Each report runs on a new thread that
 * builds a Note from the user captured at call time and hands it to
 * UserManager.heartbeatReporting. Non-login reports are sent only when server, role and role id
 * are all set, and after each such report any stored network errors are resent and the store is
 * cleared. A static helper also parses a saved clock time from the same "cof" preferences.
 */
package com.selvotix.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.db.DBManager_NetworkError;
import com.selvotix.sdk.entity.NetworkError;
import com.selvotix.sdk.entity.Note;
import com.selvotix.sdk.entity.Notices;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.log.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 用户心跳的上报
 *
 */
public class HeartManager {

    private Context context;
    /**
     * Single shared instance, created on the first request with that call's context; contexts
     * passed to later getHeartManager calls are not stored.
     */
    private static HeartManager heartManager;
    /**
     * Set by startHeartbeat and cancelled by stopHeartbeat; null until the first start.
     */
    private Timer timer;

    private HeartManager(Context context) {
        this.context = context;
    }


    public static HeartManager getHeartManager(Context context) {
        if (heartManager == null) {
            heartManager = new HeartManager(context);
        }
        return heartManager;
    }

    /**
     * Sends the login note at once, then schedules alive notes on a daemon timer, which does not
     * keep the process running on its own.
     */
    public void startHeartbeat() {
        sendMessage("login", context);// 开始登陆心跳上报

        timer = new Timer(true);
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Print.out("执行了一次计时任务");
                sendMessage("alive", context);// 发送心跳
            }
        };
        SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
        // Period in seconds; a stored value that is not a number leaves this default of 300 in
        // place.
        long period = 300;
        try {
            period = Long.valueOf(sp.getString("heartbeat_frequency", "300"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Print.out("period: " + period);
        // Converted to milliseconds, so for example "60" gives a first alive note after 60000 ms
        // and then one every 60000 ms. Timer.schedule rejects a period of zero or less, so the
        // stored value must be positive.
        timer.schedule(task, period * 1000, period * 1000);
    }

    /**
     * Sends logout before cancelling, and sendMessage returns early unless a user is logged in, so
     * this must run before the user is cleared. Called without a prior start, it only sends the
     * note.
     */
    public void stopHeartbeat(Context context) {
        sendMessage("logout", context);
        // 关闭计时器
        if (timer != null) {
            Print.out("心跳计时结束");
            timer.cancel();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void sendMessage(final String state, final Context context) {
        if (!UserDeclare.isLogin(context) || context == null) {
            return;
        }
        // Read here, not in the thread: a "logout" is followed at once by clearUser.
        final User current = UserDeclare.getUser(context);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String serverId = current.getServerid();
                String role = current.getRolename();
                String roleId = current.getRoleid();
                Print.out("心跳取得的服务器和角色：" + serverId + " " + roleId + " " + role);
                UserManager userManager = null;
                /* 登陆心跳不校验服务器和角色（role、roleId、server） */
                if (state.equals("login")) {
                    Note note = new Note();
                    note.setAccesstoken(current.getAccesstoken());
                    note.setPhonebrand(Build.MODEL);
                    note.setResolution(getPixels());
                    note.setRole(role); // 角色名称
                    note.setRoleid(roleId); // 角色id
                    note.setServer(serverId); // 服务器
                    note.setState(state);
                    userManager = new UserManager(context, null);
                    String userName = UserManager.getCurrentName(context);
                    User user = userManager.getUser(context, userName);
                    // The username field carries the stored user's email when a record exists for
                    // the current name, and the current name itself otherwise.
                    if (user != null) {
                        note.setUsername(user.getEmail());
                        Print.out("user.getUsername(): " + user.getEmail());
                    } else {
                        note.setUsername(userName);
                    }
                    note.setVersion(Build.VERSION.RELEASE);

                    Print.out("发送心跳" + state + " note：\n" + note.toString());
                    userManager.heartbeatReporting(note);

                    /* 当前不为登陆心跳的话需要以下数据验证。 */
                } else if (serverId != null && !serverId.equals("") && role != null && !role.equals("") && roleId != null && !roleId.equals("")) {
                    Note note = new Note();
                    note.setAccesstoken(current.getAccesstoken());
                    note.setPhonebrand(Build.MODEL);
                    note.setResolution(getPixels());
                    note.setRole(role); // 角色名称
                    note.setRoleid(roleId); // 角色id
                    note.setServer(serverId); // 服务器
                    note.setState(state);
                    userManager = new UserManager(context, null);
                    String userName = UserManager.getCurrentName(context);
                    User user = userManager.getUser(context, userName);
                    if (user != null) {
                        note.setUsername(user.getEmail());
                        Print.out("user.getUsername(): " + user.getEmail());
                    } else {
                        note.setUsername(userName);
                    }
                    note.setVersion(Build.VERSION.RELEASE);

                    Print.out("发送心跳" + state + " note：\n" + note.toString());
                    userManager.heartbeatReporting(note);

					/* 网络错误重新请求 */
                    DBManager_NetworkError db = new DBManager_NetworkError(context);
                    try {
                        // 出现网络异常后上报服务器
                        ArrayList<NetworkError> networkErrors = db.queryNetworkErrors();
                        if (networkErrors != null && networkErrors.size() > 0) {
                            for (int i = 0, size = networkErrors.size(); i < size; i++) {
                                NetworkError networkError = networkErrors.get(i);
                                userManager = new UserManager(context, null);
                                userManager.networkerror(networkError);
                            }
                        }
                        // 上传后清除错误
                        db.deleteAll();
                        db.closeDB();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the database on every path, including after an exception.
                        db.closeDB();
                    }

                }

            }
        }).start();
    }

	/* 获取屏幕的分辨率 */
    private String getPixels() {
        // Formats the display size in pixels as width*height, for example "1080*1920", or returns
        // null when no metrics are available.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            StringBuffer buff = new StringBuffer();
            buff.append(dm.widthPixels);
            buff.append("*");
            buff.append(dm.heightPixels);
            return buff.toString();
        }
        return null;
    }

    /**
     * 读取保存的时钟时间
     */
    public static HashMap<String, Object> getClockTime(Context context)
            throws Exception {
        // Returns null when "clockData" is absent or blank. Otherwise its "time" field must be
        // "hour:minute": "08:30" gives hour 8 and monute 30. A time without a colon or with a
        // non-numeric part throws, and a missing time field becomes an empty string that also
        // fails to parse.
        SharedPreferences spf = context
                .getSharedPreferences("cof", Context.MODE_PRIVATE);
        String data = spf.getString("clockData", "");
        if (data.trim().equals("")) {
            return null;
        } else {
            JSONObject obj = new JSONObject(data);
            Notices notices = new Notices();
            notices.time = obj.optString("time");
            String[] parts = notices.time.split(":");
            notices.hour = Integer.valueOf(parts[0]);
            notices.monute = Integer.valueOf(parts[1]);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("notices", notices);
            return map;
        }
    }

}

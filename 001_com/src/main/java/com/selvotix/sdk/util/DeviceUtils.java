/*
 * Reads device facts: a phone identifier with a Wi-Fi MAC fallback, the model, the OS release and
 * the network operator code. It also opens a URL in a browser and finds a non-loopback IP address.
 * All methods except getLocalIpAddress are static, and none keep state between calls.
 */
package com.selvotix.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {

    /**
     * 获取设备ID，同时需加上权限  android.permission.READ_PHONE_STATE
     */
    public static String getPhoneId(Context context) {

        // Without a telephony service the method returns null at once and never tries the MAC
        // fallback.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == tm) {
            return null;
        }
        String device_id = null;
        String mac = null;
        // When getDeviceId gives null the method falls back to the Wi-Fi MAC, which can itself be
        // null, so callers must handle a null id.
        if (null != (device_id = tm.getDeviceId())) {
            return device_id;
        }
        if (device_id == null) {//设备没有IMEI时使用MAC地址
            mac = getMacByWifi(context);
        }
        return mac;
    }

    /**
     * Package-private; returns null when there is no Wi-Fi service or no connection info.
     */
    static String getMacByWifi(Context context) {

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;

        String mac = null;
        if (null != wifi) {
            info = wifi.getConnectionInfo();
            if (null != info) {
                mac = info.getMacAddress();
            }
        }
        return mac;
    }

    /**
     * 获取手机型号，Android.os.Build.MODEL
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本号
     */
    public static String getSystemNum() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取运营商信息
     */
    public static String getSIMOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator gives the numeric operator code of the current network; null or empty
        // becomes "-1", so this method never returns an empty string.
        String operation = tm.getNetworkOperator();
        if (operation == null || "".equals(operation)) {
            operation = "-1";
        }
        return operation;
    }


    /**
     * openUrlByBrowser
     */
    public static void openUrlByBrowser(Context context, String url) {
        Uri content_url = Uri.parse(url);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        // setDataAndType sets the URI and the text/html MIME type together, and that type narrows
        // which apps match the intent.
        browserIntent.setDataAndType(content_url, "text/html");
        context.startActivity(browserIntent);
    }

    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback address in enumeration order is returned, and it may
                    // be IPv6; null means no such address was found or the interface list could
                    // not be read.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

}

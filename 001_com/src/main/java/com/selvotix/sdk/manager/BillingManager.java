/*
 * Builds payment requests and posts them to server addresses read through WebUtil properties
 * ("billing_url", "deposit_url", "billingordercomfirm_url"). Each request method starts from
 * UserManager.addCommon, adds user and role fields, puts "sign" from Signature.parse after the
 * other fields, and posts with HttpUtils.postByHttpClient. payByYinLian, payByCaiFuTong and
 * payByCard are thin wrappers over payment and paymentByLumi. pay is the UI entry point: it checks
 * login and role data before opening PaymentTypeActivity. saveData fills an Order from a
 * comma-separated "key:value" string.
 */
package com.selvotix.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selvotix.sdk.PaymentTypeActivity;
import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.entity.BillingResult;
import com.selvotix.sdk.entity.Order;
import com.selvotix.sdk.entity.PayResult;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.util.HttpUtils;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Signature;
import com.selvotix.sdk.util.StreamUtils;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.util.WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BillingManager {
    public static final String BILLING_URL = "billing_url";

    /**
     * Posts a store purchase confirmation. The order's signature and signed data go in the outer
     * map, while the order's own fields are flattened into a JSON string under "order_data".
     * Returns pay when the order is null, when the post yields no stream, or when any step throws.
     */
    public PayResult submit(Context context, Order order, String callbackInfo) {
        PayResult pay = null;
        if (order == null)
            return pay;
        try {
            HashMap<String, Object> params1 = new HashMap<String, Object>();
            WebUtil webUtil = new WebUtil();
            String billingUrl = webUtil.getProperties(context).getProperty("billing_url");
            // callbackInfo is stored on the order first, so getCallbackInfo further down places it
            // inside order_data.
            order.setCallbackInfo(callbackInfo);
            params1.putAll(UserManager.addCommon(context));
            params1.put("username", UserManager.getCurrentName(context));
            params1.put("signtrue", order.getSignature());
            params1.put("signtrue_data", order.getSignedData());
            // The order fields get their own map because mapToJSON turns it into a single string
            // value; every value ends up quoted, so an amount of 100 becomes "amount":"100".
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("oid", order.getOid());
            params.put("action", "callback");
            params.put("timestamp", order.getCreatTime());
            params.put("role", order.getRole());
            params.put("server", order.getServer());
            params.put("currency", order.getCurrency());
            params.put("amount", order.getAmount());
            params.put("gold", order.getGlod());
            params.put("agentOrder", order.getAgentOrder());
            params.put("agentMoney", order.getAgentMoney());
            params.put("sku", order.getSku());
            params.put("itemType", order.getItemType());
            params.put("description", order.getDescription());
            params.put("payTime", order.getPayTime());
            params.put("callbackInfo", order.getCallbackInfo());
            params.put("verifykey", order.getVerifykey());
            params1.put("order_data", mapToJSON(params));
            // sign is put after every other field, including the order_data string, so
            // Signature.parse is handed the full map; a field added after this line is not passed
            // to it.
            params1.put("sign", Signature.parse(context, params1));
            InputStream is = HttpUtils.postByHttpClient(context, "billingOrderComfirm", billingUrl, params1);
            if (is == null) {
                Print.out("返回信息为空");
                return pay;
            }
            // The reply is drained one byte at a time into the buffer until read returns -1.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                int i = is.read();
                if (i == -1)
                    break;
                baos.write(i);
            }
            baos.close();
            return pay;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pay;
    }

    /**
     * Builds flat JSON object text by hand. Each entry becomes "key":"value" followed by a comma,
     * and values go through string concatenation, so a null value is written as "null" in quotes.
     * Entries come out in HashMap iteration order, not in insertion order.
     */
    private String mapToJSON(HashMap<String, Object> params) {
        if (params == null)
            return null;
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        Set<Map.Entry<String, Object>> set = params.entrySet();
        Iterator<Map.Entry<String, Object>> it = set.iterator();
        while (true) {
            if (!it.hasNext()) {
                // Removes the comma left after the last entry before the closing brace is added.
                sb.deleteCharAt(-1 + sb.length());
                sb.append("}");
                return sb.toString();
            }
            Map.Entry<String, Object> entry = it.next();
            StringBuilder quote = new StringBuilder("\"");
            String str = quote + (String) entry.getKey() + "\":\"" + entry.getValue() + "\",";
            sb.append(str);
        }
    }

    /**
     * Reads nine comma-separated "key:value" pieces in a fixed order: oid, creation time, user
     * name, role, game, server, currency, amount, gold. dataString must hold at least nine pieces,
     * or indexing throws ArrayIndexOutOfBoundsException. A piece with no colon sets that field to
     * an empty string. Returns the raw split pieces.
     */
    public String[] saveData(String dataString, Order order) {
        String[] orders = dataString.split(",");
        // Only the text between the first and second colon is kept: "oid:A1" gives "A1", and
        // "t:12:30" gives "12".
        String[] temp0 = orders[0].split(":");
        int temp0Length = temp0.length;
        String oid = "";
        if (temp0Length > 1)
            oid = temp0[1];
        order.setOid(oid);
        String[] temp1 = orders[1].split(":");
        int temp1Length = temp1.length;
        String creatTime = "";
        if (temp1Length > 1)
            creatTime = temp1[1];
        order.setCreatTime(creatTime);
        String[] temp2 = orders[2].split(":");
        int temp2Length = temp2.length;
        String userName = "";
        if (temp2Length > 1)
            userName = temp2[1];
        order.setUserName(userName);
        String[] temp3 = orders[3].split(":");
        int temp3Length = temp3.length;
        String role = "";
        if (temp3Length > 1)
            role = temp3[1];
        order.setRole(role);
        String[] temp4 = orders[4].split(":");
        int temp4Length = temp4.length;
        String game = "";
        if (temp4Length > 1)
            game = temp4[1];
        order.setGame(game);
        String[] temp5 = orders[5].split(":");
        int temp5Length = temp5.length;
        String server = "";
        if (temp5Length > 1)
            server = temp5[1];
        order.setServer(server);
        String[] temp6 = orders[6].split(":");
        int temp6Length = temp6.length;
        String currency = "";
        if (temp6Length > 1)
            currency = temp6[1];
        order.setCurrency(currency);
        String[] temp7 = orders[7].split(":");
        int temp7Length = temp7.length;
        String amount = "";
        if (temp7Length > 1)
            amount = temp7[1];
        order.setAmount(amount);
        String[] temp8 = orders[8].split(":");
        int temp8Length = temp8.length;
        String gold = "";
        if (temp8Length > 1)
            gold = temp8[1];
        order.setGlod(gold);
        return orders;
    }

    public BillingResult parseResult(String result) {
        return new BillingResult(result);
    }

    public BillingResult parseResult(JSONObject json) {
        return new BillingResult(json);
    }

    /**
     * Uses payment type 0 and empty card strings, so for an amount of 100 card_info becomes
     * "100@@".
     */
    public String payByYinLian(Context context, int payment, int amount, String info) {
        return payment(context, payment, 0, amount, "", "", info);
    }

    public String payByCaiFuTong(Context context, int payment, int payment_type, int amount, String cardAccount, String cardPassword, String info) {
        return payment(context, payment, payment_type, amount, cardAccount, cardPassword, info);
    }

    /**
     * The paymentByLumi flag is passed through as isPlatform, which decides whether role data is
     * sent.
     */
    public JSONObject payByCard(Context context, String payment, int amount, String info, String argument0, String argument1, boolean paymentByLumi) {
        return paymentByLumi(context, payment, amount, info, argument0, argument1, paymentByLumi);
    }

    /**
     * Posts a deposit to "deposit_url" with server, role and role id taken from UserDeclare's
     * current user. Returns the raw reply text, or null if any step throws.
     */
    public String payment(Context context, int payment, int payment_type, int amount, String argument0, String argument1, String info) {
        String result_str = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            WebUtil webUtil = new WebUtil();
            String websURL = webUtil.getProperties(context).getProperty("deposit_url");
            params.putAll(UserManager.addCommon(context));
            params.put("username", UserManager.getCurrentName(context));
            params.put("payment", payment);
            params.put("payment_type", payment_type);
            params.put("amount", amount);
            params.put("server", UserDeclare.getUser(context).getServerid());
            params.put("role", UserDeclare.getUser(context).getRolename());
            params.put("roleid", UserDeclare.getUser(context).getRoleid());
            // Joins the amount and both arguments with "@": amount 50 with "acc" and "pw" gives
            // "50@acc@pw".
            params.put("card_info", String.valueOf(amount) + "@" + argument0 + "@" + argument1);
            params.put("info", info);
            params.put("package_name", context.getPackageName());
            params.put("sign", Signature.parse(context, params));
            // The reply stream is read fully into a string, which is returned unparsed.
            InputStream is = HttpUtils.postByHttpClient(context,"deposit_url", websURL, params);
            result_str = StreamUtils.read(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result_str;
    }

    /**
     * Works like payment, but takes the user name and email from UserStore.currentUser and sends
     * the two arguments as separate fields. Returns the reply parsed as JSON, or null when the
     * reply is empty or anything throws, including text that is not valid JSON.
     */
    public JSONObject paymentByLumi(Context context, String payment, int amount, String info, String argument0, String argument1, boolean isPlatform) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            WebUtil webUtil = new WebUtil();
            String depositUrl = webUtil.getProperties(context).getProperty("deposit_url");
            params.putAll(UserManager.addCommon(context));
            params.put("username", UserStore.currentUser().getNickname());
            params.put("email", UserStore.currentUser().getEmail());
            System.out.println("currentUser====" + UserStore.currentUser());
            params.put("payment", payment);
            params.put("amount", amount);
            // A platform purchase is not tied to a game role, so server, role and role id are sent
            // as empty strings.
            if (isPlatform) {
                params.put("server", "");
                params.put("role", "");
                params.put("roleid", "");
            } else {
                params.put("server", UserDeclare.getUser(context).getServerid());
                params.put("role", UserDeclare.getUser(context).getRolename());
                params.put("roleid", UserDeclare.getUser(context).getRoleid());
            }
            params.put("info", info);
            params.put("argument0", argument0);
            params.put("argument1", argument1);
            params.put("sign", Signature.parse(context, params));
            InputStream is = HttpUtils.postByHttpClient(context,"deposit_url", depositUrl, params);
            String result = StreamUtils.read(is);
            System.out.println("result====" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultJson = new JSONObject(result);
                return resultJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks login, server id, role id and role name, in that order, and stops at the first one
     * that fails. A failed login only prints a line; each of the other failures shows a toast from
     * the named string resource. Only when all four pass does it start PaymentTypeActivity with
     * the extras "money" and "info".
     */
    public static void pay(Activity activity, String info, int originalMoney) {
        System.out.println("info===:" + info);
        System.out.println("originalMoney===:" + originalMoney);
        System.out.println("result==" + UserDeclare.isLogin(activity));
        if (!UserDeclare.isLogin(activity)) {
            System.out.println("isLogin==false+return");
        } else {
            ArrayList<Object> list = new ArrayList<Object>();
            System.out.println("isLogin==list");
            String serverid = UserDeclare.getUser(activity).getServerid();
            if ((serverid == null) || (serverid.equals(""))) {
                Toasts.makeText(activity, activity.getString(RHelper.getStringResIDByName(activity, "p2y9y_sdk_text_no_serverid")));
                System.out.println("serverid invalid");
            } else {
                System.out.println("isLogin==serverid" + serverid);
                String roleid = UserDeclare.getUser(activity).getRoleid();
                if ((roleid == null) || (roleid.equals(""))) {
                    Toasts.makeText(activity, activity.getString(RHelper.getStringResIDByName(activity, "p2y9y_sdk_text_no_roleid")));
                    System.out.println("roleid invalid");
                } else {
                    System.out.println("isLogin==roleid" + roleid);
                    String rolename = UserDeclare.getUser(activity).getRolename();
                    if ((rolename == null) || (rolename.equals(""))) {
                        Toasts.makeText(activity, activity.getString(RHelper.getStringResIDByName(activity, "p2y9y_sdk_text_no_role")));
                        System.out.println("roleid invalid");
                    } else {
                        System.out.println("isLogin==rolename" + rolename);
                        Intent intent = new Intent(activity, PaymentTypeActivity.class);
                        System.out.println("isLogin==intent");
                        System.out.println("isLogin==originalMoney:" + originalMoney);
                        intent.putExtra("money", originalMoney);
                        System.out.println("originalMoney====" + originalMoney);
                        intent.putExtra("info", info);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Posts a purchase confirmation to "billingordercomfirm_url" with the signature, signed data
     * and order JSON supplied by the caller. Unlike submit, it catches nothing, so network and
     * read errors reach the caller. Returns the raw reply text.
     */
    public static String billingOrderComfirm(Context context, String signtrue, String signtrue_data, String order_data) throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        WebUtil webUtil = new WebUtil();
        String order_url = webUtil.getProperties(context).getProperty("billingordercomfirm_url");
        params.putAll(UserManager.addCommon(context));
        params.put("username", UserStore.currentUser().getNickname());
        params.put("signtrue", signtrue);
        params.put("signtrue_data", signtrue_data);
        params.put("order_data", order_data);
        params.put("sign", Signature.parse(context, params));
        System.out.println("billingOrderComfirm====" + params);
        InputStream is = HttpUtils.postByHttpClient(context,"deposit_url", order_url, params);
        String result_str = StreamUtils.read(is);
        System.out.println("billingOrderComfirm====" + result_str);
        return result_str;
    }
}

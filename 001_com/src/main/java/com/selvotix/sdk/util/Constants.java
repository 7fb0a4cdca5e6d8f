/*
 * Shared string keys and integer codes used across the SDK: field names for requests and
 * responses, keys for stored URLs, action names, file and path name parts, and numeric result and
 * request codes. Every field is a compile-time constant except flag, a public non-final static
 * that any class can read or change, so it acts as process-wide shared state. Java inlines static
 * final String and int constants into the classes that use them, so a changed value takes effect
 * only in classes recompiled against it. Several names hold the same text, as noted below, and so
 * address the same key.
 */
package com.selvotix.sdk.util;

public class Constants {

    /**
     * SUCCESS is an integer result code. It must stay different from ACTION_FAIL and the other
     * 400x failure codes below, or a check against one would also match the other.
     */
    public static final int SUCCESS = 4;

    /**
     * The string values, not the constant names, are what appear as keys, so a value can change
     * only together with whatever writes or reads that key; the spelling, for instance signtrue,
     * is part of the key.
     */
    public static final String VERICODE = "veriCode";
    public static final String TIME = "time";
    public static final String SIGNTRUE = "signtrue";
    public static final String ACTION = "action";
    public static final String CHANNEL = "channel";
    /**
     * OPEN_ID holds userid, the same text as USERID further down, so both names give one key.
     */
    public static final String OPEN_ID = "userid";
    public static final String ACCESSTOKEN = "accesstoken";
    public static final String CALLNUMBER = "callnumber";
    public static final String ITEMTYPE = "itemType";
    public static final String OPENUID = "openuid";
    public static final String OPENIDCHANNEL = "openidchannel";
    public static final String OID = "oid";
    public static final String ISSUBMIT = "isSubmit";
    public static final String PAYTIME = "payTime";
    public static final String GAMEACTIVITY = "gameactivity";
    /**
     * LOADING_DIALOG is an int id, unlike the string keys around it.
     */
    public static final int LOADING_DIALOG = 1;
    public static final String KEY = "key";
    public static final String RETCODE = "retcode";
    public static final String RETMSG = "retmsg";
    public static final String TID = "tid";
    public static final String AGENTORDER = "agentOrder";

    public static final String AMOUNT = "amount";
    public static final String DESCRIPTION = "description";
    public static final String MID = "mid";
    public static final String AGENTMONEY = "agentMoney";
    public static final String CALLBACK = "callback";
    public static final String CALLBACKINFO = "callbackInfo";
    public static final String SIGN = "sign";
    public static final String INSTRUCT = "instruct";


    //平台
    public static final String PLATFORM = "platform";
    public static final String ANDROID = "android";
    /**
     * OID_FAIL through SDK_GAME_SCALE_FAIL run from 4002 to 4006, and ACTION_FAIL below is 4001; a
     * new code must not reuse any of these numbers.
     */
    public static final int OID_FAIL = 4002;
    public static final int AOID_FAIL = 4003;
    public static final int MONEY_FAIL = 4004;
    public static final int SDK_GAME_FAIL = 4005;
    public static final int SDK_GAME_SCALE_FAIL = 4006;


    /**
     * From here on, names ending in URL or _url hold plain identifiers such as api_time_url, not
     * web addresses.
     */
    public static final String APITIMEURL = "api_time_url";
    public static final String VERIFYKEY = "verifykey";
    public static final String PHONEID = "phoneid";
    public static final String PVC = "pvc";
    public static final String PHONENUM = "phoneNum";
    public static final String NEWPASSWORD = "new_password";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TOKEN = "token";
    /**
     * CREATETIME holds timestamp, the same text as TIMESTAMP below.
     */
    public static final String CREATETIME = "timestamp";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String NICKNAME = "nickname";
    public static final String SEX = "sex";
    public static final String CODE = "code";
    public static final String CONTENT = "content";
    public static final String ROWS = "rows";
    public static final String GAME = "game";
    public static final String login_url = "login_url";
    public static final String PREFIX_URL = "prefix_url";
    public static final String login_auto_url = "login_auto_url";
    public static final String register_url = "register_url";
    public static final String register_quick_url = "register_quick_url";
    public static final String openid_url = "openid_url";
    public static final String OPEN_LOGIN_URL = "open_login_url";
    public static final String GETSMSCODE_URL = "get_sms_code_url";
    public static final String VALSMSCODE_URL = "val_sms_code_url";
    public static final String change_password_url = "change_password_url";
    public static final String change_password_auto_url = "change_password_auto_url";
    /**
     * intentFilter is a dotted action string; a sender and a receiver of that broadcast only meet
     * if both use this exact text.
     */
    public static final String intentFilter = "com.xunle.action.broadcast";
    public static final String forgetPassword = "forgetPassword";
    public static final String forget_password_url = "forget_password_url";
    public static final String newemail = "newemail";
    public static final String newpassword = "newpassword";
    /**
     * token has the same value as TOKEN; the two names differ only in case.
     */
    public static final String token = "token";
    public static final String changePassword = "changePassword";
    public static final String changeAutoPassword = "changeAutoPassword";
    /**
     * LOGIN_AUTO and REGIST_AUTO hold camel-case values autoLogin and autoRegist while their names
     * use underscores, so search by value when tracing them.
     */
    public static final String LOGIN = "login";
    public static final String LOGIN_AUTO = "autoLogin";
    public static final String REGIST = "regist";
    public static final String REGIST_AUTO = "autoRegist";
    public static final String OPENLOGIN = "openLogin";
    public static final String SPECIALGAME = "daojianol";
    /**
     * SIGNTRE holds signtrue, the same text as SIGNTRUE, so the two are interchangeable as keys.
     */
    public static final String SIGNTRE = "signtrue";
    public static final String IGNORE_CHANGE_URL = "ignore_change_url";
    public static final String DEPOSITS_URL = "deposits_url";
    public static final String BIND_EMAIL = "bind_email";
    public static final String BINDING_ACCOUNT_URL = "binding_account_url";
    public static final String GAME_LIST_URL = "game_list_url";
    public static final String DOWNLOAD_RECORD_URL = "download_record_url";
    public static final String RANK_URL = "rank_url";
    /**
     * FORGET_PASSWORD_URL repeats the text of forget_password_url declared above.
     */
    public static final String FORGET_PASSWORD_URL = "forget_password_url";
    public static final String SHARE_RECORD_URL = "share_record_url";
    public static final String AGREEMENT_URL = "agreement_url";
    public static final String SID = "sid";
    public static final String GOLD = "gold";
    public static final String ROLE = "role";
    public static final String SERVER = "server";
    /**
     * GAME_USERID holds username, the same key as USERNAME, not userid.
     */
    public static final String GAME_USERID = "username";
    public static final String OPENIDINFO = "openidinfo";
    public static final String OTOPGAME_FILE = "otopGame";
    public static final String ORDER_DATA = "order_data";
    /**
     * SDPath is a relative path with one slash in it; SDFileName and SDUserName are single name
     * parts.
     */
    public static final String SDPath = "_2y9y/tmp";
    public static final String SDFileName = "xlcompany";
    public static final String SDUserName = "user";
    public static final String SIGNTRUE_DATA = "signtrue_data";
    /**
     * OPEN_ACTION_VALUE matches OPENLOGIN, and OPENID_VALUE matches FACEBOOK, so either name of a
     * pair yields the same string.
     */
    public static final String OPEN_ACTION_VALUE = "openLogin";
    public static final String OPENID_VALUE = "facebook";
    public static final String OPENID = "openid";
    public static final String AD_LIST_URL = "ad_list_url";
    public static final String GIFT_RECEIVED_URL = "gift_received_url";
    public static final String GAME_DETAIL_URL = "game_detail_url";
    public static final String LOGIN_OTHER_UCAPP_URL = "login_other_ucapp_url";
    /**
     * Dotted action names; an intent filter that should receive these intents has to carry the
     * same text.
     */
    public static final String OUTOSERVICE = "otopgame.sdk.service.OUTOSERVICE";
    public static final String OUTORECEIVE = "otopgame.sdk.receive.OUTORECEIVE";
    public static final String GETIAPGOODS_URL = "getIAPGoods_url";
    public static final String SKU = "sku";
    public static final String CURRENCY = "currency";
    public static final String USERID = "userid";
    public static final String PAYMENT_FOOD_ITEMS_URL = "payment_food_items_url";
    public static final String TIMESTAMP = "timestamp";
    public static final String TARGET = "target";
    public static final String DATA = "data";
    public static final String NEXT = "next";
    public static final String GET_SERVICE_TYPE_URL = "get_service_type_url";
    public static final String GET_COM_QUESTIONS_URL = "get_com_questions_url";
    /**
     * GAME_LIST_SUCCESS_CODE is a separate code from SUCCESS, and the two cannot stand in for each
     * other.
     */
    public static final int GAME_LIST_SUCCESS_CODE = 16;
    public static final String SUBMITI_SSUES_URL = "submiti_ssues_url";
    /**
     * BINDING_RESULT_CODE, DETAIL_REQUEST_CODE and DETAIL_RESULT_CODE are the neighbouring ints
     * 10022, 10020 and 10021; they must stay distinct so each can be told apart from the others.
     */
    public static final int BINDING_RESULT_CODE = 10022;
    public static final int DETAIL_REQUEST_CODE = 10020;
    public static final int DETAIL_RESULT_CODE = 10021;
    public static final int ACTION_FAIL = 4001;
    /**
     * Java interns equal string literals, so any code that synchronizes on LOCK locks the same
     * object as every other holder of that literal.
     */
    public static final String LOCK = "xunlecompanylock";
    /**
     * Lower-case two-letter language tags; String.equals is case-sensitive, so comparisons must
     * use this exact form.
     */
    public static final String EN = "en";
    public static final String CN = "cn";
    public static final String VN = "vn";
    public static final String FACEBOOK = "facebook";
    /**
     * flag starts true and, as the only non-final field here, is the one value that can change
     * while the app runs.
     */
    public static boolean flag = true;
}

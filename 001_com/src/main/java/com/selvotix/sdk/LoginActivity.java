/*
 * Runs the SDK's sign-in screen, with four stacked panels in one layout (login, quick-register,
 * find-password, customer service) shown or hidden in turn, plus Facebook and Google+ sign-in.
 * Network calls run on background threads and report to LoginHandler through Message.what codes.
 * On LOGIN_SUCCESS the handler starts the heartbeat, passes the user to the static listener stored
 * by login(int, ...), and finishes. onCreate must set up Facebook, then views, then listeners,
 * before starting the config fetch and the saved-account load in parallel. The shared loading
 * dialog closes once both volatile finish flags are set. Saved accounts are merged from SD-card
 * copies into shared preferences.
 */
package com.selvotix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.selvotix.sdk.drawableCache.ImageLoader;
import com.selvotix.sdk.entity.CustomerService;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.interfa.ITopSDKEventsListener;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.manager.HeartManager;
import com.selvotix.sdk.manager.OtherManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DeviceUtils;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.FileUtils;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.SDCardUtil;
import com.selvotix.sdk.util.ScreenSetting;
import com.selvotix.sdk.util.SharePreUtil;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.view.CustomerServiceLayoutModel;
import com.selvotix.sdk.view.FindPasswordLayoutModel;
import com.selvotix.sdk.view.LoginLayoutModel;
import com.selvotix.sdk.view.RegisterLayoutModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.zallavel.downloadmanager.manager.DownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,GoogleApiClient.ConnectionCallbacks, 
GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG="MainActivity";
	/**
	 * Request code for the Google+ resolution activity; onActivityResult matches it to reconnect
	 * the client.
	 */
	private static final int RC_SIGN_IN = 0;
	/**
	 * Handler code for the forgot-password reply; msg.obj carries the text shown in a dialog.
	 */
	protected static final int FORGETPASSWORD_RESPONCE = 1280;
	/**
	 * loginType value set when a name is picked from UserListActivity; the login button then takes
	 * the loginBySgin path instead of a password login.
	 */
	private static final int SIGN_TYPE = 1;
	private static final int QUICK_LOGIN = 2;
    private static final int PROFILE_PIC_SIZE = 400;
	public static final String URL = "customer_url";
	public static final String REDIRECT_URL = "redirect_url";
	public static final String HEAD_URL = "deposit_head_url";
	public static final String PARAMS = "params";
	/**
	 * Default mode for both loginType and registerType; registerType PASSWORD_TYPE+2 (that is 2)
	 * selects real registration in onClick.
	 */
	private static final int PASSWORD_TYPE = 0;
	public static final float button_textsize = 28.76f;
	public static final float input_textsize = 24.96f;
	public static final float textsize3 = 22;
	public static final float title_textsize = 30;
	/**
	 * Handler code for a failed third-party login; msg.obj holds the server message or "login
	 * fail".
	 */
	private static final int OPENLOGIN_FAIL = 514;
	/**
	 * Compared as a string with the "code" field of an open-login reply.
	 */
	private static final String OPENLOGIN_SUCCESS = "15";
	/**
	 * Also passed to loginResult as the server code that counts as success, so server code 1 maps
	 * to handler code 1.
	 */
	public static final int LOGIN_SUCCESS = 1;
	public static final int QUICK_LOGIN_SUCCESS = 2;
	public static final int BINGDING_SUCCESS = 13;
	/**
	 * Server code that register and quickLogin treat as success; it is compared with
	 * User.getCode(), not used as a handler code.
	 */
	private static final int REGIST_SUCCESS = 2;
	/**
	 * True from init until onDestroy.
	 */
	public static boolean isActivity=false;
	/**
	 * Static, so it outlives the activity instance; a later call to login(int, ...) replaces both
	 * it and resultCode.
	 */
	private static ITopSDKEventsListener lastCallBack;//保存最后一次登录监听回调
	private static int resultCode;
	DialogUtil dialogUtil;
	Context context;
	UserManager userManager ;
	RelativeLayout ll_login,ll_register,ll_findpass,ll_customer;
	//登录
	TextView tv_to_findpass;
	Button btn_login,btn_to_register ,btn_login_losspassword;
	private Button btn_facebook;
	TextView tv_customer_talk_to,tv_customer_email,tv_customer_visit_web,tv_customer_number;
	Button btn_customer_back;
	Button btn_back_to_login,btn_back_to_findpass;
	EditText et_login_input_username,et_login_input_pass;
	CheckBox cb_remember_password;
	//注册
	Button  btn_register,btn_register_back;
	EditText et_register_input_username,et_register_input_pass;
	CheckBox cb_register_agreement;
	//找回密码
	Button btn_findpass_back,btn_findpass_ok,btn_findpass_customer;
	EditText et_findpass_input_username;
	SharePreUtil mSharePreUtil;
	CustomerService customerService;
	private static final int FIND_CUSTOMER_REQUEST_CODE = 8;
	private static final int FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE = 16;
	private static final int LOGIN_AUTO_SUCCESS = 5;
	private static final int GET_SMSCODE_SUCCESS=32;
	private static final int GET_SMSCODE_FAILED=33;
	ImageLoader imageLoader;
	/**
	 * Records whether the customer panel was opened from find-password, so the back buttons and
	 * the back key return to that panel instead of login.
	 */
	boolean isFindpass2Customer=false;
	AlertDialog alertDialog;
	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread even for messages sent from worker threads.
	 */
	Handler handler = new LoginHandler();
	/**
	 * Switched between PASSWORD_TYPE and SIGN_TYPE by list selection, the password touch listener
	 * and the username watcher.
	 */
	int loginType = PASSWORD_TYPE;
	int registerType = PASSWORD_TYPE;
	String cName;
	/**
	 * names and currentname are written by the loadUser worker and read only in the runnable it
	 * posts to the handler.
	 */
	ArrayList<String> names;
	String currentname;
	RelativeLayout rl_customer_root;
	UsernameInputTextWatcherListener usernameInputListener = new UsernameInputTextWatcherListener();
	/**
	 * Start time used only to log how long config fetch and user load took.
	 */
	long start;
	/**
	 * Set by the two parallel startup threads; whichever thread sees both flags true dismisses the
	 * shared loading dialog.
	 */
	volatile boolean isgetSdkRuntimeConfFinish=false;
	volatile boolean isLoadUserFinish = false;
	SDCardUtil sdCardUtil;
	String email;
	CallbackManager callbackManager;
	String listName;
	AccessTokenTracker accessTokenTracker;
	AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must run before CallbackManager and LoginManager are used below.
	    FacebookSdk.sdkInitialize(getApplicationContext());//初始化facebookSDK
		callbackManager = CallbackManager.Factory.create();//创建回调
		// The tracker only prints token changes; onDestroy stops it.
		accessTokenTracker = new AccessTokenTracker() {//初始化accessTokenTracker，为了实时跟踪Token变化   即登录了，退出了都知道    可以理解为监听AccessToken是否有变化
			
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
					AccessToken currentAccessToken) {
				System.out.println("oldAccessToken==="+oldAccessToken);
				System.out.println("currentAccessToken==="+currentAccessToken);
				
			}
		};
		accessToken = AccessToken.getCurrentAccessToken();
		// Facebook login results reach callback only after onActivityResult forwards them to
		// callbackManager.
		LoginManager.getInstance().registerCallback(callbackManager, callback);
		init();//初始化
		setupView();
		addListener();//添加监听
		// Taken before the two startup threads begin, so the logged time covers both.
		start = System.currentTimeMillis();
		getSdkRuntimeConf();//获取sdk配置文件中的东西
		loadUser();
	}

	/**
	 * On success it asks the Graph API for /me/ids_for_business, and facebookSuccessResponce picks
	 * the id scoped to this app; cancel does nothing.
	 */
	FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
		public void onSuccess(LoginResult loginResult) {
			System.out.println("LoginResult==="+loginResult.getAccessToken());
			AccessToken accessToken = loginResult.getAccessToken();//获得accessToken
			new GraphRequest(accessToken, "/me/ids_for_business", null, HttpMethod.GET , new GraphRequest.Callback() {
				public void onCompleted(GraphResponse response) {
					System.out.println("response=="+response.getJSONObject().toString());
					facebookSuccessResponce(response);
			    }
			}).executeAsync();
		}

		public void onCancel() {
		}

		public void onError(FacebookException e) {
			System.out.println("FacebookException11==="+e.getLocalizedMessage());
			Toast.makeText(context, RHelper.getStringResIDByName(context, "p2y9y_sdk_hint_login_fail"),Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * userManager is built with the handler so its results can be posted back to this screen.
	 */
	private void init() {
		context = this;
		dialogUtil = new DialogUtil(context);
		userManager = new UserManager(context, handler);
		mSharePreUtil = new SharePreUtil(context);
		imageLoader = new ImageLoader(context);
		isActivity = true;
		ScreenSetting.init(context);
		DownloadManager.onDestory(this);
	}

	/**
	 * The Google client is only built here; it connects when signInWithGplus runs.
	 */
	private void setupView() {
		// 加载主页面布局
		setContentView(findLayoutIdByName("p2y9y_sdk_activity_login"));
		// 获取显示对象
		DisplayMetrics dm = getResources().getDisplayMetrics();
		setLoginView(dm);
		setRegisterView(dm);
		setFindPasswordView(dm);
		setCustomerServiceView(dm);
		
		mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API, Plus.PlusOptions.builder().build())
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .addScope(Plus.SCOPE_PLUS_PROFILE)
        .build();
		
	}
	/**
	 * Last connection failure that has a resolution, kept so resolveSignInError can start it once
	 * the user has clicked sign-in.
	 */
	private ConnectionResult mConnectionResult;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a resolution activity is open; onConnectionFailed then does not store or restart
	 * another one.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set by signInWithGplus and cleared on connect or a cancelled resolution; failures are
	 * resolved only while it is set.
	 */
	private boolean mSignInClicked;
	private SignInButton btnSignIn;
 
    /**
     * Method to resolve any signin errors
     * */
    private void resolveSignInError() {
        // Needs mConnectionResult to have been stored by onConnectionFailed first. The resolution
        // returns through onActivityResult with RC_SIGN_IN, which reconnects the client.
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, reconnecting produces a fresh result
                // for onConnectionFailed.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }
 
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failure with no resolution only shows the Play services error dialog and returns
        // early.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
                    0).show();
            return;
        }
        if (!mIntentInProgress) {
            // Store the ConnectionResult for later usage
            mConnectionResult = result;
 
            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    	System.out.println("Google+ onConnectionFailed");
    	// Closes the loading dialog opened by the sign-in button click.
    	dialogUtil.dismissDialod();
    }
    
    @Override
    public void onConnected(Bundle arg0) {
        mSignInClicked = false;
        Toast.makeText(this, "User is connected!", Toast.LENGTH_LONG).show();
 
        // Get user's information
        Log.d(TAG, "onConnected:"+arg0);
        getProfileInformation();
    }
    
    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects at once after a suspension.
        mGoogleApiClient.connect();
    }
    
    /**
     * Fetching user's information name, email, profile pic
     * */
    private void getProfileInformation() {
        try {
            // A null person, or any exception while reading the profile, closes the loading dialog
            // and ends the Google flow.
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                String personName = currentPerson.getDisplayName();
                String personPhotoUrl = currentPerson.getImage().getUrl();
                String personGooglePlusProfile = currentPerson.getUrl();
                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                 
                Log.e(TAG, "Name: " + personName + ", plusProfile: "
                        + personGooglePlusProfile + ", email: " + email
                        + ", Image: " + personPhotoUrl);
 
                
                googleSignInSuccess(currentPerson);
                
                System.out.println("进来了"+currentPerson.toString());
            } else {
            	System.out.println("Person information is null");
            	dialogUtil.dismissDialod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        	dialogUtil.dismissDialod();
        }
    }

    private void googleSignInSuccess(final Person currentPerson) {
    	dialogUtil.showLoadingDialod();
        // The open-login request runs off the UI thread; parseResult then reports to the handler.
        new Thread(){
        	public void run() {
        		try {
        			String openId = (currentPerson).getId();
        			System.out.println("openId=="+openId);
        			// Sends the person's id as the open id and the person's toString() as profile
        			// info, tagged "google".
        			JSONObject openLoginResult = UserManager.openLogin(LoginActivity.this,openId, currentPerson.toString(), "google");
        			System.out.println("openLoginResult=="+openLoginResult);
			        parseResult(openLoginResult);
    			} catch (Exception e) {
    				e.printStackTrace();
    				if(dialogUtil!=null)
    				dialogUtil.dismissDialod();
    			}
        	};
        }.start();
		
	}

	private void signInWithGplus() {
        System.out.println("Google+ === signInWithGplus");
    	// Ignored while a connection attempt is already running; otherwise sets the flags so that
    	// failures are resolved.
    	if (!mGoogleApiClient .isConnecting()) {
            mSignInClicked = true;
            mIntentInProgress = false;
            mGoogleApiClient.connect();
            System.out.println("Google+ === connect");
        }
	}
	

	/**
	 * 设置登录界面
	 * @param dm
	 */
	private void setLoginView(DisplayMetrics dm) {
		// Copies the view references built by LoginLayoutModel into fields, then restores the
		// remember-password checkbox from preferences.
		ll_login = ((RelativeLayout) findViewByName("ll_login"));
		LoginLayoutModel _mLoginLayoutModel = new LoginLayoutModel(context, ll_login, dm);
		cb_remember_password = _mLoginLayoutModel.cb_remember_password;
		tv_to_findpass = _mLoginLayoutModel.tv_to_findpass;
		btn_login = _mLoginLayoutModel.btn_login;
		btn_to_register = _mLoginLayoutModel.btn_to_register;
		btn_login_losspassword = _mLoginLayoutModel.btn_login_losspassword;
		et_login_input_username = _mLoginLayoutModel.et_login_input_username;
		et_login_input_pass = _mLoginLayoutModel.et_login_input_pass;
		btn_facebook = _mLoginLayoutModel.btn_facebook;
		btnSignIn = _mLoginLayoutModel.btnSignIn;
		
		boolean isRemember = mSharePreUtil.getRememberPassword();
		if(isRemember){
			cb_remember_password.setChecked(true);
		}
	}
	/**
	 * 设置注册界面
	 * @param dm
	 */
	private void setRegisterView(DisplayMetrics dm) {
		ll_register = ((RelativeLayout) findViewByName("ll_register"));
		RegisterLayoutModel _mRegisterLayoutModel = new RegisterLayoutModel(context, ll_register, dm);
		et_register_input_username = _mRegisterLayoutModel.et_register_input_username;
		et_register_input_pass = _mRegisterLayoutModel.et_register_input_pass;
		cb_register_agreement = _mRegisterLayoutModel.cb_register_agreement;
		btn_register = _mRegisterLayoutModel.btn_register_confirm;
		btn_register_back = _mRegisterLayoutModel.btn_register_back;
	}

	/**
	 * 设置找回密码界面
	 * @param dm
	 */
	private void setFindPasswordView(DisplayMetrics dm) {
		ll_findpass = ((RelativeLayout) findViewByName("ll_findpass"));
		FindPasswordLayoutModel _mFindPasswordLayoutModel = new FindPasswordLayoutModel(context, ll_findpass, dm);
		btn_findpass_ok = _mFindPasswordLayoutModel.btn_findpass_ok;
		btn_findpass_back = _mFindPasswordLayoutModel.btn_findpassword_back;
		et_findpass_input_username = _mFindPasswordLayoutModel.et_findpass_input_username;
		et_findpass_input_username = _mFindPasswordLayoutModel.et_findpass_input_username;
		btn_findpass_customer = _mFindPasswordLayoutModel.btn_findpass_customer_click;
	}
	
	private void setCustomerServiceView(DisplayMetrics dm) {
		ll_customer = ((RelativeLayout) findViewByName("ll_customer"));
		CustomerServiceLayoutModel _mCustomerServiceLayoutModel = new CustomerServiceLayoutModel(context, ll_customer, dm);
		tv_customer_talk_to = _mCustomerServiceLayoutModel.tv_customer_talk_to;
		tv_customer_email = _mCustomerServiceLayoutModel.tv_customer_email;
		tv_customer_visit_web = _mCustomerServiceLayoutModel.tv_customer_visit_web;
		tv_customer_number = _mCustomerServiceLayoutModel.tv_customer_number;
		btn_customer_back = _mCustomerServiceLayoutModel.btn_customer_back;
		btn_back_to_findpass = _mCustomerServiceLayoutModel.btn_back_to_findpass;
		// setCustomerData only runs here if customerService is already set; onClick also calls it
		// when the panel opens.
		if(customerService!=null)
			setCustomerData();
	}
	
	/**
	 * Shows only the login panel and clears the register and find-password inputs so stale entries
	 * do not reappear when those panels reopen.
	 */
	private void setLoginView(){
		ll_login.setVisibility(View.VISIBLE);
		ll_findpass.setVisibility(View.GONE);
		ll_register.setVisibility(View.GONE);
		ll_customer.setVisibility(View.GONE);
		
		et_findpass_input_username.setText("");
		et_register_input_pass.setText("");
		et_register_input_username.setText("");
		btn_login_losspassword.setPressed(false);
	}
	
	/**
	 * Leaves the customer panel as it is.
	 */
	private void setRegisterView(){
		ll_login.setVisibility(View.GONE);
		ll_findpass.setVisibility(View.GONE);
		ll_register.setVisibility(View.VISIBLE);
	}
	
	private void setFindpassView(){
		ll_login.setVisibility(View.GONE);
		ll_customer.setVisibility(View.GONE);
		ll_findpass.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Every click target routes to onClick, which tells them apart by resource id.
	 */
	private void addListener() {
		et_login_input_username.addTextChangedListener(usernameInputListener);
		et_login_input_username.setOnTouchListener(new MyTouchListener());
		et_login_input_pass.setOnTouchListener(new MyTouchListener());
		btn_login_losspassword.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_to_register.setOnClickListener(this);
		btn_facebook.setOnClickListener(this);
		btnSignIn.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_register_back.setOnClickListener(this);
		cb_register_agreement.setOnClickListener(this);
		btn_findpass_ok.setOnClickListener(this);
		btn_findpass_back.setOnClickListener(this);
		btn_findpass_customer.setOnClickListener(this);
		btn_customer_back.setOnClickListener(this);
		btn_back_to_findpass.setOnClickListener(this);
		tv_customer_visit_web.setOnClickListener(this);
	}

	/****
	 * 根据正则表达式判断是否为手机号码
	 * 
	 * @param params
	 * @return
	 */
	private boolean isPhoneNumEqualsRegex(String params) {
		// matches needs the whole string to fit: 11 digits, starting with 1 and then 3, 4, 5 or 8.
		// For example, 13812345678 passes and 12812345678 fails.
		boolean flag = false;
		String phoneNumRegex = "[1][3458]\\d{9}";
		if (params.matches(phoneNumRegex))
			flag = true;
		return flag;
	}

	/***
	 * 判断字符串是否为空
	 * 
	 * @param params
	 * @return
	 */
	public boolean isEmpty(String params) {
		// Only null and "" count as empty; a string of spaces returns false.
		boolean flag = true;
		if (null != params && !"".equals(params)) {
			flag = false;
		}
		return flag;
	}
	/**
	 * 设置客服服务信息
	 */
	private void setCustomerData() {
		// Falls back to the copy stored in preferences when no CustomerService is held yet; each
		// label joins a named string resource with the matching field.
		if(customerService==null)
			customerService = mSharePreUtil.getCustomerService();
		tv_customer_talk_to.setText(findtAndMergeString("p2y9y_sdk_tv_customer_talk_to",customerService.serviceQQ));
		tv_customer_email.setText(findtAndMergeString("p2y9y_sdk_tv_customer_email",customerService.serviceEmail));
		tv_customer_visit_web.setText(findtAndMergeString("p2y9y_sdk_tv_customer_visit_web",customerService.officialSite));
		tv_customer_number.setText(findtAndMergeString("p2y9y_sdk_tv_customer_number",customerService.serviceTel));
	}
    
    private void forgetPassword(final String email){
    	// The reply's "message" is used as is; an empty one is replaced by the request-fail
    	// resource. The handler then shows the text in a dialog.
    	dialogUtil.showLoadingDialod("");
    	new Thread(){
    		public void run() {
    			JSONObject jsonObject = userManager.forgetPassword(email);
    			String message = jsonObject.optString("message","");
    			Message msg = new Message();
    			msg.what = FORGETPASSWORD_RESPONCE;
    			if(message.equals("")){
    				message = ResoureUtils.getStringFromResoure(context, "p2y9y_sdk_request_fail");
    			}
    			msg.obj = message;
    			handler.sendMessage(msg);
        		System.out.println("jsonObject========"+jsonObject);
    		};
    	}.start();
    }
   

	void register(String email,String password) {
		// Both values must be non-null; otherwise a toast is shown and nothing is sent.
		if (null != email && null != password) {
			dialogUtil.showLoadingDialod();
			new Thread(new Runnable() {
				public void run() {
					// Uses its own UserManager bound to the same handler.
					final UserManager userManager = new UserManager(context,handler);
					final JSONObject result = userManager.register(email,password);
					if (result != null) {
						Message msg = Message.obtain();
						Bundle bundle = new Bundle();
						User user = userManager.parseJSON(result);
						// On server code 2 the account is saved to preferences, set as the current
						// name with auto-login, stored globally and copied to the SD card when one
						// is present.
						if (user != null && user.getCode() == REGIST_SUCCESS) {
							user.setEmail(email);
							user.setPassword(password);
							UserDeclare.visitList = true;
							//保存登陆成功后的信息到Sharepre,为之后的登陆做准备
							userManager.saveDataToXML(result,email);
							//记住当前用户
							OtherManager.rememberCurrentUserName(context,email);
							//登陆成功后自动登陆
							OtherManager.setAuto(context,true);
							
							UserDeclare.setUser(user);
							UserDeclare.saveUserToSP(context,result);
							if(FileUtils.checkSDCard()){
								SDCardUtil sdCardUtil = new SDCardUtil();
								try {
									sdCardUtil.saveDataBySDCard(result,user.getEmail());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Code 4 makes the handler call login with the stored email and
							// password, so a successful registration is followed by a normal
							// login. Code 5 shows the server message, and code 3 means no reply.
							msg.what = 4;
						}else {
							msg.what = 5;
						}
						bundle.putSerializable("user", user);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}).start();		
		}else{
			Toasts.makeText(context,	
					context.getString(RHelper.getStringResIDByName(context,	"text_input_error")));
		}
	}
	
	/**
	 * Binds a quick-login account to a username and password on a worker thread. Code 13 means
	 * success, and then the quick-login data is cleared and a normal login follows through handler
	 * code 4.
	 */
	private void bingdingQuickLoginRequest(String username, final String password, String quickLoginUsername) {
		dialogUtil.showLoadingDialod();
		final Message message = new Message();
		final String bingdingUsername = username,quickUsername = quickLoginUsername;
		new Thread(new Runnable() {
			public void run() {
				JSONObject jsonObject = userManager.bindingQuickLoginData(bingdingUsername, password, quickUsername);
				User user = userManager.parseJSON(jsonObject);
				if(user!=null){
					Bundle data = new Bundle();
					data.putSerializable("user", user);
					message.setData(data);
					if(user.getCode()==BINGDING_SUCCESS){
						userManager.saveDataToXML(jsonObject,bingdingUsername);
						//保存登陆成功后的信息到Sdcard,为之后的登陆做准备
						SDCardUtil sdCardUtil=new SDCardUtil();
						sdCardUtil.saveDataBySDCard(jsonObject,bingdingUsername);
						//删除快速登录的信息
						userManager.saveQuickLoginData(null,true);
						//记住当前用户
						OtherManager.rememberCurrentUserName(context,bingdingUsername);
						// Carries server and role fields over from the previous global user to the
						// newly bound one.
						user.setServerid(UserDeclare.getUser(context).getServerid());
						user.setRoleid(UserDeclare.getUser(context).getRoleid());
						user.setRolename(UserDeclare.getUser(context).getRolename());
						UserDeclare.setUser(user);						
						UserDeclare.saveUserToSP(context,jsonObject);
						message.what = 4;
					}else{
						// Code 2 shows the server message; code 3 means the reply did not parse
						// into a User.
						message.what = 2;
					}
				}else{
					message.what = 3;
				}
				handler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Runs on the quickLoginRequest worker thread. On server code 2 the generated account is saved
	 * under its email, registerType is reset, and FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE makes the
	 * handler open the register panel prefilled with that email and password.
	 */
	void quickLogin(JSONObject result) {
		Message msg = new Message();
		if (null != result) {
			Bundle bundle = new Bundle();
			User user = userManager.parseJSON(result);
			UserStore.setCurrentUser(userManager.parseJSON(result));
			bundle.putSerializable("user", user);
			msg.setData(bundle);
			if (user != null && user.getCode() == REGIST_SUCCESS) {
				UserDeclare.visitList = true;
				//保存一键登陆成功后的信息到Sharepre,为之后的登陆做准备
				userManager.saveDataToXML(result,user.getEmail());
				//记住当前用户
				OtherManager.rememberCurrentUserName(context,user.getEmail());
				//登陆成功后自动登陆
				OtherManager.setAuto(context,true);
				
				UserDeclare.setUser(user);
				UserDeclare.saveUserToSP(context,result);
				// With registerType back at PASSWORD_TYPE, confirming the prefilled values
				// unchanged logs in; editing them switches onClick to registration.
				registerType = PASSWORD_TYPE;
				msg.what = FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE;
			}else {
				msg.what = 5;
			}
		} else {
			msg.what = 3;
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * 加载已保存的用户
	 */
	void loadUser() {
		// Both name lists are read on the UI thread before the worker starts.
		dialogUtil.showLoadingDialod();
		sdCardUtil = new SDCardUtil();
		final ArrayList<String> sdLists =sdCardUtil.getAllName(context);
		final ArrayList<String> sharepreLists = userManager.getSavaUserNames();
		new Thread(){
			public void run() {
				
				// Copies SD-card account JSON into preferences, keyed by bind username when
				// present, else by email. Each SD name is copied once for every preference name it
				// differs from: with preferences [a] and SD [a, b], only b is copied.
				for (String sharepreName : sharepreLists) {
					String jsonstring;
					for (String sdName : sdLists) {
						if(!sharepreName.equals(sdName)){
							try {
								jsonstring = sdCardUtil.getJsonByName(sdName);
								if (jsonstring != null) {
									JSONObject json = new JSONObject(jsonstring);
									User user = userManager.parseJSON(json);
									String bindUserName = user.getBind_username();//判断是否有绑定用户名字段
									if(bindUserName!=null&&!bindUserName.equals("")){
										userManager.saveDataToXML(json,bindUserName);
									}else{
										userManager.saveDataToXML(json,user.getEmail());
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A parse failure also marks the load finished, so the dialog can
								// still close.
								isLoadUserFinish = true;
								if(isgetSdkRuntimeConfFinish&&isLoadUserFinish){
									dialogUtil.dismissDialod();
									System.out.println("time === "+(System.currentTimeMillis()-start));
								}
							}
						}
					}
				}
				// With no names in preferences, every SD entry is copied, the list comes from the
				// SD card, and the current name is the first one the SD card reports.
				if(sharepreLists.size()==0){
					names = sdLists;
					String jsonstring;
					try {
						for (String sdName : sdLists) {
							jsonstring = sdCardUtil.getJsonByName(sdName);
							if (jsonstring != null) {
								JSONObject json = new JSONObject(jsonstring);
								User user = userManager.parseJSON(json);
								String bindUserName = user.getBind_username();//判断是否有绑定用户名字段
								if(bindUserName!=null&&!bindUserName.equals("")){
									userManager.saveDataToXML(json,bindUserName);
								}else{
									userManager.saveDataToXML(json,user.getEmail());
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						isLoadUserFinish = true;
						if(isgetSdkRuntimeConfFinish&&isLoadUserFinish){
							dialogUtil.dismissDialod();
							System.out.println("time === "+(System.currentTimeMillis()-start));
						}
					}
					currentname = sdCardUtil.getFristNameBySDCard(sdLists,context);
				}else{
					names = userManager.getSavaUserNames();
					currentname = UserManager.getCurrentName(context);
				}
				// View updates are posted to the main thread. The remembered name is used if it is
				// in the list, else the first name. The password shows the "******" placeholder,
				// which onClick swaps for the stored password.
				handler.post(new Runnable() {
					@Override
					public void run() {
						isLoadUserFinish = true;
							if(isgetSdkRuntimeConfFinish&&isLoadUserFinish){
								dialogUtil.dismissDialod();
								System.out.println("time === "+(System.currentTimeMillis()-start));
							}
							showOrGoneListname(names);
							if(!names.isEmpty()){
								if(currentname!=null&&!currentname.equals("")&&names.contains(currentname)){
									cName = currentname;
								}else{
									cName = names.get(0);
								}
								if(cName!=null && !cName.equals("")){
									et_login_input_username.setText(cName);
									et_login_input_pass.setText("******");
									loginType = PASSWORD_TYPE;
								}
							}
					}
				});
			};
		}.start();
	}

	private void showOrGoneListname(ArrayList<String> userNames) {
		if(userNames.size()>1){//用户多于1个时
			if(UserDeclare.visitList){
			}
		}
	}
	
	/**
	 * Fetches and parses the runtime config on a worker thread, then sets its finish flag and
	 * closes the dialog if the user load is also done.
	 */
	private void getSdkRuntimeConf(){
		dialogUtil.showLoadingDialod("");
		new Thread(new Runnable() {
			public void run() {
				UserManager manager = new UserManager(context, null);
				String result = manager.getSdkRuntimeConf();
				manager.parseCof(result);
				mSharePreUtil.setLogger();
				Print.out("getSdkRuntimeConf============" + result);
				isgetSdkRuntimeConfFinish = true;
				if(isgetSdkRuntimeConfFinish&&isLoadUserFinish){
					dialogUtil.dismissDialod();
					System.out.println("time === "+(System.currentTimeMillis()-start));
				}
				// Reads the "image" entry from the "cof" preferences and passes it to imageLoader
				// on a separate thread.
				final SharedPreferences sp_cof = getSharedPreferences("cof", MODE_PRIVATE);
				final String url = sp_cof.getString("image","");
				new Thread(){
					public void run() {
						imageLoader.isBitmapExit(url);
					};
				}.start();
			}
		}).start();
	}

	/***
	 * 用户名登陆跳转
	 * 
	 * @param userPhoneNum
	 * @param passWord
	 */
	private void login(String userPhoneNum, final String passWord) {
		System.out.println("username==="+userPhoneNum);
		// Null input is ignored without a toast; onClick checks for empty fields earlier.
		if (userPhoneNum!=null&&passWord!=null) {
			dialogUtil.showLoginingDialod();
			final String username = userPhoneNum;
			new Thread(new Runnable() {
				public void run() {
					// Looks for a stored user in preferences, then in the SD-card copy.
					User user = userManager.getUser(context, username);
					if (user == null) {
						try {
							String userData = sdCardUtil.getJsonByName(username);
							if (userData != null&&!userData.equals("")) {
								user = userManager.parseJSON(new JSONObject(userData));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The server login uses only username and password; loginResult treats server
					// code 1 as success.
					JSONObject result = userManager.login(username, passWord);
					System.out.println("loginResult:"+result);
					loginResult(userManager, result, 1,username,passWord);
				}
			}).start();

		}
	}
	
	/**
	 * Auto-login for a name picked from the saved list. If no stored record exists in preferences
	 * or on the SD card, auto-login is turned off and the dialog closes.
	 */
	private void loginBySgin(String userPhoneNum) {
		if (userPhoneNum!=null&&!userPhoneNum.equals("")) {
			dialogUtil.showLoginingDialod();
			final String username = userPhoneNum;
		
			new Thread(new Runnable() {
				public void run() {
					User user = userManager.getUser(context, username);
					if (user == null) {
						try {
							String userData = sdCardUtil.getJsonByName(username);
							if (userData != null&&!userData.equals("")) {
								user = userManager.parseJSON(new JSONObject(userData));
							}
							if(user==null){
								OtherManager.setAuto(context,false);
								dialogUtil.dismissDialod();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
					// Hands the stored User to userManager.autoLogin; nothing in this method posts
					// to the handler.
					userManager.autoLogin(user);
				}
			}).start();

		}
	}

	/**
	 * @param userManager
	 * @param result
	 * @param succeed 
	 */
	void loginResult(UserManager userManager,JSONObject result, int succeed,String username,String password) {
		// Runs on a worker thread. Success sends LOGIN_SUCCESS, a non-null failed reply sends 2
		// with the server message, and a null reply sends 3 (timeout).
		if (null != result) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			User user = userManager.parseJSON(result);
			UserStore.setCurrentUser(userManager.parseJSON(result));
			System.out.println("UserStore.currentUser======"+UserStore.currentUser());
			if (user != null && user.getCode() == succeed) {
				msg.what = LOGIN_SUCCESS;
				UserDeclare.visitList = true;		
				System.out.println("result===="+result);
				JSONObject data=result.optJSONObject("data");
				try {
					// Puts the password into the reply's data object before saving, so the saved
					// record carries it.
					data.put("password", password);
					result.putOpt("data",data);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				//保存登陆成功后的信息到SharePre,为之后的登陆做准备
				userManager.saveDataToXML(result,username);
				//记住当前用户
				OtherManager.rememberCurrentUserName(context, username);
				//登陆成功后自动登陆
				OtherManager.setAuto(context,true);
				
				UserDeclare.setUser(user);
				UserDeclare.saveUserToSP(context,result);
				
				// The SD-card copy is written only when a card is present; its failure is logged
				// and does not affect the login outcome.
				if(FileUtils.checkSDCard()){
					if(sdCardUtil==null){
						sdCardUtil = new SDCardUtil();
					}
					try {
						sdCardUtil.saveDataBySDCard(result,username);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				msg.what = 2;
			}
			bundle.putSerializable("user", user);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	void complain(String reason) {
			Toasts.makeText(context, reason);
	}
	
	/**
	 * 一键登录
	 */
	private void quickLoginResult() {
		quickLoginRequest();
	}

	/**
	 * The quick-login request runs on a worker thread, and quickLogin posts its outcome.
	 */
	private void quickLoginRequest() {
		dialogUtil.showLoadingDialod();
		new Thread(new Runnable() {
			public void run() {
				JSONObject result = userManager.quickLogin();
				quickLogin(result);
			}
		}).start();
	}
	/**
	 * Entry point for the host app. It stores the listener and request code statically before
	 * starting this activity for a result.
	 */
	public static void login(int requestCode, final ITopSDKEventsListener iTopSDKEventsListener, Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		lastCallBack=iTopSDKEventsListener;
		resultCode = requestCode;
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * Relies on lastCallBack having been set by login(int, ...); it is not null-checked here.
	 */
	public static void succeed(Intent data) {
		lastCallBack.onEventDispatch(resultCode, data);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Runs off the UI thread. It picks the app-scoped id from the Graph reply and sends the whole
	 * reply JSON as profile info, tagged "facebook".
	 */
	private void facebookSuccessResponce(final GraphResponse response) {
		dialogUtil.showLoadingDialod();
        new Thread(){
        	public void run() {
        		try {
        			String openId = getOpenId(response.getJSONObject().toString());
        			System.out.println("openId=="+openId);
        			JSONObject openLoginResult = UserManager.openLogin(LoginActivity.this,openId, response.getJSONObject().toString(), "facebook");
        			System.out.println("openLoginResult=="+openLoginResult);
			        parseResult(openLoginResult);
    			} catch (Exception e) {
    				e.printStackTrace();
    				if(dialogUtil!=null)
    				dialogUtil.dismissDialod();
    			}
        	};
        }.start();
	}
	
	private void parseResult(JSONObject openLoginResult) {
		// A null reply becomes handler code 3 (timeout).
		if(openLoginResult==null){
			handler.sendEmptyMessage(3);
			return;
		}
		Message msg = new Message();
		Bundle bundle = new Bundle();
		String code = openLoginResult.optString("code");
		// Only code "15" counts as success. The parsed user goes to UserDeclare, and a second
		// parse becomes the UserStore current user marked "openLogin".
		if(OPENLOGIN_SUCCESS.equals(code)){
			msg.what = LOGIN_SUCCESS;
			User user = userManager.parseJSON(openLoginResult);
			user.setLoginType("loginType");
			UserDeclare.setUser(user);
			
			UserStore.setCurrentUser(userManager.parseJSON(openLoginResult));
			UserStore.currentUser().setLoginType("openLogin");
			System.out.println("UserManager.currentUser==="+UserStore.currentUser());
			bundle.putSerializable("user", user);
			msg.setData(bundle);
		}else {
			msg.what = OPENLOGIN_FAIL;
			msg.obj = openLoginResult.optString("message","login fail");
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * Returns the id of the first entry whose app.id equals facebook_app_id. For data [{id:"X",
	 * app:{id:"A"}}] with app id "A" the result is "X". It returns null when nothing matches or
	 * the JSON fails to parse.
	 */
	public String getOpenId(String info){
		try {
			JSONObject jsonObject = new JSONObject(info);
			JSONArray data = jsonObject.optJSONArray("data");
			System.out.println("data==="+data);
			for (int i = 0; i < data.length(); i++) {
				JSONObject js = (JSONObject) data.get(i);
				JSONObject app = js.optJSONObject("app");
				String appid = app.optString("id");
				String currentAppId = getCurrentAppId();
				if(currentAppId.equals(appid)){
					return js.optString("id");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return null;
	}
	
	public String getCurrentAppId(){
		return ResoureUtils.getStringFromResoure(context, "facebook_app_id");
	}

	/**
	 * 用于处理页面点击事件
	 */
	@SuppressLint("DefaultLocale")
	public void onClick(View v) {
		// Ids are looked up by resource name, so each branch matches whichever view carries that
		// name.
		int id = v.getId();
		if (id == findViewIdByName("tv_to_customer")) {
			//封装客服请求
			startActivity(new Intent(context,CustomerServiceActivity.class));
		}
		else if(id == findViewIdByName("btn_sign_in")){
			System.out.println("Google+ btn_sign_in");
			dialogUtil.showLoadingDialod();
			signInWithGplus();
		}
		else if (id == findViewIdByName("btn_login_findpass") || id == findViewIdByName("btn_login_losspassword")) {
			btn_login_losspassword.setPressed(true);
			setFindpassView();
		} else if (id == findViewIdByName("btn_login")) {
			String username = et_login_input_username.getText().toString().trim();
			String password = et_login_input_pass.getText().toString().trim();
			
			switch (loginType) {
			case PASSWORD_TYPE:
				if (username!=null&&!username.equals("")) {
					if (password!=null&&!password.equals("")) {
						//判断是否点击了自动显示的密码
						if("******".equals(password)){
							User user = userManager.getUser(context, username);
							System.out.println("user======"+user);
							if (user != null) {
								password = user.getPassword();
							}
						}
						login(username.toLowerCase(), password);
					} else {
						Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_password")));
					}
				} else {
					Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_username")));
				}
				break;
			// SIGN_TYPE logs in from the stored record via loginBySgin; the password field only
			// has to be non-empty.
			case SIGN_TYPE:
				if (password!=null&&!password.equals("")) {
					loginBySgin(username.toLowerCase());
				} else {
					Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_password")));
				}
			default:
				break;
			}
		} else if (id == findViewIdByName("btn_to_register")) {
			// This button runs quick login, whose success then opens the register panel prefilled.
			quickLoginResult();
		} else if (id == findViewIdByName("btn_register_confirm")) {
			String username = et_register_input_username.getText().toString().trim();
			String password = et_register_input_pass.getText().toString().trim();
			User user = userManager.getUser(context, UserManager.getCurrentName(context));
			// Any change from the stored current user's email or password switches to
			// registration. For example, quick login fills email e and password p: confirming
			// unchanged logs in, while a new email registers it.
			if(!username.equals(user.getEmail())||!password.equals(user.getPassword())){
				registerType = PASSWORD_TYPE+2;
			}
			switch (registerType) {
				case PASSWORD_TYPE:
					if (username!=null&&!username.equals("")) {
						if (password!=null&&!password.equals("")) {
							login(username.toLowerCase(), password);
						} else {
							Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_password")));
						}
					} else {
						Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_username")));
					}
				break;
				case PASSWORD_TYPE+2:
					if (username!=null&&!username.equals("")) {
						if (isEmailLegal(username)) {
							if (password!=null&&!password.equals("")) {
								dialogUtil.showLoginingDialod();
								register(username, password);
							} else {
								Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_password")));
							}
						} else {
							Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_email_not_legal")));
						}
					} else {
						Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_username")));
					}
				default:
				break;
				}
		} else if (id == findViewIdByName("btn_register_back")||id == findViewIdByName("btn_back_to_login")) {
			setLoginView();
		} else if (id == findViewIdByName("btn_findpass_ok")) {
			// A non-empty email that passes isEmailLegal starts forgetPassword; otherwise a toast
			// is shown.
			String email = et_findpass_input_username.getText().toString().trim();
			if(email!=null&&!"".equals(email)){
				if(isEmailLegal(email)){
					forgetPassword(email);
				}else{
					Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_email_not_legal")));
				}
			}else{
				Toasts.makeText(context,context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_email")));
			}
		} else if (id == findViewIdByName("btn_findpassword_back")) {
			setLoginView();
		} else if (id == findViewIdByName("btn_changepass_back")) {
			setLoginView();
		} else if (id == findViewIdByName("btn_login_showList_click")) {
			float height = et_login_input_username.getLayoutParams().height;
			// UserListActivity gets the saved names and the field height; its pick returns through
			// onActivityResult.
			Intent intent = new Intent(context,UserListActivity.class);
			intent.putExtra("names", names);
			intent.putExtra("height",height);
			startActivityForResult(intent, 10000);
		}else if (id == findViewIdByName("btn_findpass_customer")||id == findViewIdByName("btn_findpass_customer_click")) {
			isFindpass2Customer = true;
			setCustomerData();
			ll_customer.setVisibility(View.VISIBLE);
			ll_findpass.setVisibility(View.GONE);
		}else if(id == findViewIdByName("cb_register_agreement")){
			DeviceUtils.openUrlByBrowser(context,mSharePreUtil.getAgreementUrl());
		}else if(id == findViewIdByName("btn_login_customer")){
			setCustomerData();
			ll_customer.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.GONE);
			isFindpass2Customer = false;
		}else if(id == findViewIdByName("btn_customer_back")||id == findViewIdByName("btn_back_to_findpass")){
			// Returns to whichever panel opened customer service.
			if(!isFindpass2Customer){
				ll_customer.setVisibility(View.GONE);
				ll_login.setVisibility(View.VISIBLE);
			}else{
				ll_customer.setVisibility(View.GONE);
				ll_findpass.setVisibility(View.VISIBLE);
			}
		}else if(id == findViewIdByName("tv_customer_visit_web")){
			DeviceUtils.openUrlByBrowser(context,customerService.officialSite);
		}else if(id == findViewIdByName("btn_facebook")){
			// The Facebook result comes back through onActivityResult to callbackManager, then to
			// callback.
			LoginManager.getInstance().logInWithReadPermissions(
					this, Arrays.asList("public_profile", "user_friends"));
		}
	}

	/**
	 * Dismisses the loading dialog for every message first. The "user" extra is null for empty
	 * messages such as code 3, so only codes that carry a bundle read it.
	 */
	@SuppressLint("HandlerLeak")
	final class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialogUtil.dismissDialod();
			User user = (User) msg.getData().getSerializable("user");
			System.out.println("what==="+msg.what);
			switch (msg.what) {
				case LOGIN_SUCCESS: {
					// On success it starts the heartbeat and blanks the email before the user is
					// handed to the host listener. It then finishes the activity.
					HeartManager.getHeartManager(context).startHeartbeat();
					Intent intent = new Intent();
					user.setEmail("");
					System.out.println("UserStore.currentUser()===="+UserStore.currentUser());
					intent.putExtra("user", user);
					if(lastCallBack!=null)
					lastCallBack.onEventDispatch(resultCode, intent);
					if(dialogUtil!=null)
					dialogUtil.dismissDialod();
					LoginActivity.this.finish();
					break;
				}
				case 2:
					if(dialogUtil!=null)
					dialogUtil.dismissDialod();
					complain(user.getMessage());
					break;
				case 3:
					complain(context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_timeout")));
					break;
				case 4:
					// Chains registration and binding into a normal password login with the stored
					// credentials.
					login(user.getEmail(), user.getPassword());
					break;
				case LOGIN_AUTO_SUCCESS:{
					complain(user.getMessage());
				}break;
				case 6:{
					complain(getResources().getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_findpass_ok")));
				}break;
				case 7:{
					complain(user.getMessage());
				}break;
				case 9:{
					complain(user.getMessage());
				}break;
				case OPENLOGIN_FAIL:{//第三方登陆失败(FaceBook)
					if(dialogUtil!=null)
					dialogUtil.dismissDialod();
					String info = (String) msg.obj;
					complain(info);
				}break;
				// Shows the quick-login account in the register panel so it can be confirmed or
				// replaced.
				case FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE:{
					complain(user.getMessage());
					setRegisterView();
					et_register_input_username.setText(user.getEmail());
					et_register_input_pass.setText(user.getPassword());
				}break;
				case GET_SMSCODE_SUCCESS:{
					Toasts.makeText(context,RHelper.getStringResIDByName(context, "p2y9y_sdk_tv_findpass_tips_sms_successed"));
				}break;
				case GET_SMSCODE_FAILED:{
					String veriMsg = (String) msg.obj;
					Toasts.makeText(context,veriMsg);
				}
				case FORGETPASSWORD_RESPONCE:{
					dialogUtil.dismissDialod();
					String message = (String) msg.obj;
					DialogUtil.showDialog(context,message, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismiss();
						}
					});
				}break;
				default:
					break;
			
			}
		}
	}

	/**
	 * Touching the password field clears it, removing any "******" placeholder, and resets to
	 * password mode. Returning false lets the normal touch handling continue.
	 */
	class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			if(v==et_login_input_pass){
				et_login_input_pass.setText("");
				if(loginType!=PASSWORD_TYPE)
					loginType = PASSWORD_TYPE;
			}
			return false;
		}
	}
	
	/**
	 * Any edit to the username clears the password and mode, so a placeholder or stored password
	 * never pairs with a different name.
	 */
	class UsernameInputTextWatcherListener implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			et_login_input_pass.setText("");
			if(loginType!=PASSWORD_TYPE)
				loginType = PASSWORD_TYPE;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 用于activity的销毁
	 */
	@Override
	protected void onDestroy() {
		// Stops the token tracker, closes the dialog and disconnects Google if it is connected.
		super.onDestroy();
		isActivity = false;
		accessTokenTracker.stopTracking();
		if (dialogUtil != null) {
			dialogUtil.dismissDialod();
		}
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
	}

	protected void onResume() {
		// Puts focus back on the username field when the login panel is visible.
		if (ll_login.isShown()) {
			btn_login_losspassword.setPressed(false);
			et_login_input_pass.clearFocus();
			et_login_input_username.setFocusable(true);
			et_login_input_username.setFocusableInTouchMode(true);
            et_login_input_username.requestFocus();	
		} 
		AppEventsLogger.activateApp(this);//启动应用
		super.onResume();
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);//关闭应用
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a Google resolution, a cancel clears mSignInClicked; the client reconnects unless
		// it is already connecting.
		if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mSignInClicked = false;
            }
 
            mIntentInProgress = false;
 
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
		// A name picked from UserListActivity fills the username with the placeholder password and
		// switches to SIGN_TYPE.
		if(resultCode==UserListActivity.resultCode){
			String name = data.getStringExtra("name");
			if(name!=null && !name.equals("")){
				et_login_input_username.setText(name);
				et_login_input_pass.setText("******");
				loginType = SIGN_TYPE;
			}
		}else{
			if(requestCode == FIND_CUSTOMER_REQUEST_CODE){
				ll_findpass.setVisibility(View.VISIBLE);
			}
			if(requestCode == FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE){
				ll_login.setVisibility(View.VISIBLE);
			}
			// Other results, including Facebook login, go to callbackManager.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from any other panel returns to login, except customer service opened from
		// find-password, which returns there. Back on the login panel finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((!ll_login.isShown()&&!isFindpass2Customer)||(!ll_login.isShown()&&ll_findpass.isShown())) {
				setLoginView();
				return true;
			}else if(ll_customer.isShown()&&isFindpass2Customer) {
				setFindpassView();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 校验邮箱格式
	 */
	private boolean isEmailLegal(String email) {
		// Accepts a local part of letters, digits, _, - or ., then @, then either dot-ended labels
		// or three bracketed dotted numbers, then two or more letters or one to three digits, with
		// an optional closing bracket. A name with no dot after @ fails.
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
}

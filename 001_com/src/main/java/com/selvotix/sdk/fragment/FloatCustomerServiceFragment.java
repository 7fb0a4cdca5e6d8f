/*
 * Runs a customer-service screen where the user picks a question type, types a question and
 * submits it, or views past questions and answers. initView loads the question types on a worker
 * thread, and a posted Runnable fills the type list on the UI thread. Selecting a type sets
 * typeId, the submit button checks it and the text and builds mQuestion, and submitIssues sends
 * that. Worker threads report back through CustomerHandler messages or Runnables posted to
 * mHandler, so all view changes happen on the UI thread. Back either leaves the record list or
 * finishes the Activity, and showWeb with its WebView clients builds a signed page address and
 * handles page dialogs.
 */
package com.selvotix.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.adapter.InterlocutionRecordAdapter;
import com.selvotix.sdk.adapter.QuestionTypeAdapter;
import com.selvotix.sdk.entity.InterlocutionRecord;
import com.selvotix.sdk.entity.Question;
import com.selvotix.sdk.entity.QuestionType;
import com.selvotix.sdk.entity.Reslut;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.manager.CustomerManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.SharePreUtil;
import com.selvotix.sdk.util.SignUtils;
import com.selvotix.sdk.util.StringUtil;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.util.WebUtil;
import com.selvotix.sdk.view.TitleView;
import com.selvotix.sdk.view.ViewSize;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 客服界面的处理（提交疑问、疑问记录等...）
 *
 */
@SuppressLint({ "JavascriptInterface", "HandlerLeak" })
public class FloatCustomerServiceFragment extends BackHandledFragment implements View.OnClickListener {

	// Values for msg.what sent to CustomerHandler. Its switch acts only on REQUEST_SERVER_FAILED,
	// REQUEST_SERVER_SUCCEEDED, GET_QUESTION_FAILED and HAVE_NOT_RECORD; any other value,
	// including 0, falls to default and shows nothing.
	protected static final int REQUEST_SERVER_FAILED = 1;
	protected static final int REQUEST_SERVER_SUCCEEDED = 2;
	protected static final int GET_QUESTION_FAILED = 3;
	protected static final int GET_QUESTION_SUCCEEDED = 4;
	protected static final int SUBMIT_QUESTION_FAILED = 5;
	protected static final int SUBMIT_QUESTION_SUCCEEDED = 6;
	protected static final int HAVE_NOT_RECORD = 7;
	
	protected static final int SUCCESS = 15;
	// Compared as a string with the code in the server's Reslut, so a numeric code of 16 in
	// another form would not match.
	protected static final String GET_RECORD_SUCCESS ="16";//服务器有问题记录的成功标识
	// -1 means no question type is chosen yet; checkUpSubmitIsLegal rejects submission until an
	// item click replaces it.
	private Integer typeId = -1;
	private WebView _mWebView;
	LinearLayout mLoadingLinearLayout;

	DisplayMetrics dm;
	TitleView mTitleView;
	AlertDialog alertDialog;
	ListView p2y9y_sdk_question_type_list;//提问类型列表
	ListView p2y9y_sdk_customer_service_interlocution_record_list;//问答记录列表
	LinearLayout p2y9y_sdk_layout_customer_service_surface;
	EditText p2y9y_sdk_current_question_content_text;//当前问题内容
	Button p2y9y_sdk_customer_check_question_record_button;//查看提问记录按钮
	Button p2y9y_sdk_show_surface_view_button;//显示内容选择安钮
	Button p2y9y_sdk_submit_question_button;//提交问题按钮
	RelativeLayout p2y9y_sdk_surface_relative;
	View p2y9y_sdk_surface_listbg_view;
	
	/** 对象引用 ******/
	Handler mHandler;
	QuestionTypeAdapter adapter;
	InterlocutionRecordAdapter mRecordAdapter;
	// Filled by worker threads and then read on the UI thread by the posted Runnables and the item
	// click listener, which index questionTypes by list position.
	List<QuestionType> questionTypes;
	List<InterlocutionRecord> records;
	Question mQuestion;
	CustomerManager mCustomerManager;
	TextView p2y9y_sdk_customer_server_text;//客服标题中服务器
	TextView p2y9y_sdk_customer_role_name_text;//客服标题中角色名
	TextView p2y9y_sdk_customer_user_name_text;//客服标题中用户名
	TextView p2y9y_sdk_current_question_title_text;//当前问题标题
	/** 对话框 */
	DialogUtil _mDialogUtil;
	
	// Views must be looked up before initView runs, because initView writes texts and sizes into
	// them and starts the first network load.
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(RHelper.getLayoutResIDByName(mContext, "p2y9y_sdk_fragment_customer_service"), container, false);
		findView(view);
		initView();
		return view;
	}
	/**
	 * 查找控件
	 */
	private void findView(View view){
		mTitleView = (TitleView)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_customer_service__title"));
		// 客服标题中服务器
		p2y9y_sdk_customer_server_text = (TextView)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_customer_server_text"));
		// 客服标题中角色名
		p2y9y_sdk_customer_role_name_text = (TextView)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_customer_role_name_text"));
		// 客服标题中用户名
		p2y9y_sdk_customer_user_name_text = (TextView)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_customer_user_name_text"));
		// 提问类型列表
		p2y9y_sdk_question_type_list = (ListView)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_question_type_list"));
        // 当前问题标题
		p2y9y_sdk_current_question_title_text = (TextView)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_current_question_title_text"));
		// 当前问题内容
		p2y9y_sdk_current_question_content_text = (EditText)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_current_question_content_text"));
		// 问答记录列表
		p2y9y_sdk_customer_service_interlocution_record_list = (ListView)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_customer_service_interlocution_record_list"));
		p2y9y_sdk_layout_customer_service_surface = (LinearLayout)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_layout_customer_service_surface"));
        p2y9y_sdk_surface_listbg_view = view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_surface_listbg_view"));		
        p2y9y_sdk_surface_relative = (RelativeLayout)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_surface_relative"));		
        // 显示内容选择按钮
        p2y9y_sdk_show_surface_view_button = (Button)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_show_surface_view_button"));		
        p2y9y_sdk_show_surface_view_button.setOnClickListener(this);
        // 提交问题按钮
        p2y9y_sdk_submit_question_button = (Button)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_submit_question_button"));		
        p2y9y_sdk_submit_question_button.setOnClickListener(this);
        // 查看提问记录按钮
        p2y9y_sdk_customer_check_question_record_button = (Button)view.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_customer_check_question_record_button"));
        p2y9y_sdk_customer_check_question_record_button.setOnClickListener(this);
        // The title bar's back button shares this onClick; it matches the "title_previous" id
        // there.
        mTitleView.mPreviousButton.setOnClickListener(this);
	}
	
	// The order of steps matters: dm is set before layoutView reads it, and _mDialogUtil, mHandler
	// and mCustomerManager all exist before getServiceQuestionType starts its thread, which uses
	// all three.
	private void initView(){
		UserDeclare.getUser(mContext).getServerid();
		String serverName = UserDeclare.getUser(mContext).getServerName();//所服务区名
		String role = UserDeclare.getUser(mContext).getRolename();//角色名
		UserManager.getCurrentName(mContext);
		mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_customer_service_title"));
		p2y9y_sdk_customer_server_text.setText(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_customer_service_server"), serverName));
		p2y9y_sdk_customer_role_name_text.setText(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_customer_service_role_name"), role));
		// Each header line is a format string resource filled with the server name, role name or
		// current user's nickname.
		p2y9y_sdk_customer_user_name_text.setText(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_customer_service_user_name"), UserStore.currentUser().getNickname()));
		SharePreUtil mSharePreUtil = new SharePreUtil(mContext);
		mSharePreUtil.getCustomerService();
		dm = getResources().getDisplayMetrics();
		layoutView();
		_mDialogUtil = new DialogUtil(mContext);
		mHandler = new CustomerHandler();
		// CustomerManager gets the UI-thread handler, so results it reports and the worker threads
		// below all end up in CustomerHandler.
		mCustomerManager = new CustomerManager(mContext, mHandler);
		getServiceQuestionType();
	}
	
	
	
	/**
	 * 提交问题到服务器
	 */
	public void submitIssues(){
		// The dialog opens on the UI thread before the worker starts; the worker closes it in
		// finally.
		_mDialogUtil.showLoadingDialod();
		new Thread(){
			public void run() {
				try {
					JSONObject jsonObject = mCustomerManager.submitQuestion(mQuestion);
					Message msg = Message.obtain();
					// Starts as a failure and becomes a success only when StringUtil.isEmpty
					// reports the response as non-empty. The success message carries a Reslut with
					// the server's code and message, using "" for missing keys.
					msg.what = REQUEST_SERVER_FAILED;
					if (!StringUtil.isEmpty(jsonObject)){
						msg.what = REQUEST_SERVER_SUCCEEDED;
						String code = jsonObject.optString("code","");
						String message = jsonObject.optString("message","");
						Reslut reslut = new Reslut(code, message);
						msg.obj = reslut;
					}
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(REQUEST_SERVER_FAILED);
				}finally{
					// Runs whether or not the request throws. On an exception the failure message
					// is sent before the dialog closes.
					_mDialogUtil.dismissDialod();
				}
			};
		}.start();
	}
	/**
	 * 访问问题的服务器获取问题记录
	 */
	public void getComQuestions(){
		// Loads the question record on a worker thread and reports back to the UI thread in one of
		// three ways, chosen by the server's code and the size of the list.
		_mDialogUtil.showLoadingDialod();
		new Thread(){
			public void run() {
				try {
					HashMap<String, Object> map = mCustomerManager.getInterlocutionRecords();
					Message msg = Message.obtain();
					// If the map has no "result" entry, reslut is null, the next line throws, and
					// the catch sends GET_QUESTION_FAILED.
					Reslut reslut = (Reslut)map.get("result");
					String code = reslut.getCode();
					String message = reslut.getMessage();
					// A matching code with a non-empty list posts showRecordViewRunable. msg.what
					// then stays 0, and the handler's default case ignores it. A matching code
					// with a null or empty list sends HAVE_NOT_RECORD, and any other code sends
					// GET_QUESTION_FAILED.
					if (GET_RECORD_SUCCESS.equals(code)){
						// records is assigned on the worker thread before the Runnable is posted,
						// so initAndShowRecordView sees the new list.
						records = (List<InterlocutionRecord>)map.get("list");
						if (records==null||records.size()<=0){
							msg.what = HAVE_NOT_RECORD;
						}else{
							mHandler.post(showRecordViewRunable);
						}
					}else{
						msg.what = GET_QUESTION_FAILED;
					}
					// The server message rides along in msg.obj, but the handler's record cases
					// show fixed string resources instead.
					msg.obj = message;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(GET_QUESTION_FAILED);
				}finally{
					_mDialogUtil.dismissDialod();
				}
			};
		}.start();
	}
	
	// Fetches the question types; the type list gets an adapter only when at least one type comes
	// back.
	private void getServiceQuestionType(){
		_mDialogUtil.showLoadingDialod("");
		new Thread(){
			public void run() {
				try {
					// An exception here is only printed: no message goes to the handler, so the
					// user sees no toast and the list stays empty.
					questionTypes = mCustomerManager.getQuestionType();
					if (questionTypes!=null&&questionTypes.size()>0){
						mHandler.post(customerRunnable);
					}
					_mDialogUtil.dismissDialod();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// finally closes the loading dialog even when getQuestionType throws.
					_mDialogUtil.dismissDialod();
				}
			};
		}.start();
	}
	
	// Runs on the thread that created it, which is the UI thread in initView, so it can show
	// toasts and change views.
	class CustomerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_SERVER_FAILED:
				Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext,"p2y9y_sdk_customer_service_submit_question_failed"));
				break;
			// Shows the server's message if it has one. An empty message falls back to the generic
			// failure text, even though the request reached the server.
			case REQUEST_SERVER_SUCCEEDED:
				Reslut reslut = (Reslut)msg.obj;
				String message = reslut.getMessage();
				if (!StringUtil.isEmpty(message)){
					Toasts.makeText(mContext, message);
				}else{
					Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext,"p2y9y_sdk_customer_service_submit_question_failed"));
				}
				break;
			// Both failure and empty results still switch to the record list view before the
			// toast, so the title and layout change in every one of these cases.
			case GET_QUESTION_FAILED:
				showRecordView();
				Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext,"p2y9y_sdk_customer_service_get_question_record_failed"));
				break;
			case HAVE_NOT_RECORD://没有记录
				showRecordView();
				Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext,"p2y9y_sdk_customer_service_have_not_question_record"));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * 检测所填是否合法
	 * @return
	 */
	public boolean checkUpSubmitIsLegal(){
		// Validates in order: a type must be chosen, then the trimmed text must be non-empty. Only
		// when both pass is mQuestion rebuilt for submitIssues to send.
		if (typeId==-1){
			Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext,"p2y9y_sdk_customer_service_please_select_question_type"));
			return false;
		}
		String questionContent = p2y9y_sdk_current_question_content_text.getText().toString().trim();
		if (StringUtil.isEmpty(questionContent)){
			Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext,"p2y9y_sdk_customer_service_please_input_question_content"));
			return false;
		}
		mQuestion = new Question(typeId, questionContent);
		return true;
	}
	
	/**
	 * 显示记录
	 */
	public void initAndShowRecordView(){
		// Hides the question form. The record list itself is made visible by showRecordViewRunable
		// after this returns.
		p2y9y_sdk_layout_customer_service_surface.setVisibility(View.GONE);
		
		// The adapter is created on the first call and reused later. A later call swaps in the new
		// records list and refreshes, so the ListView keeps one adapter.
		if (mRecordAdapter==null){
			mRecordAdapter = new InterlocutionRecordAdapter(mContext, records);
			p2y9y_sdk_customer_service_interlocution_record_list.setAdapter(mRecordAdapter);
		}else{
			mRecordAdapter.setList(records);
			mRecordAdapter.notifyDataSetChanged();
		}
	}
	
	// Posted from the getComQuestions worker so that adapter and view changes run on the UI
	// thread.
	Runnable showRecordViewRunable =new Runnable() {
		
		@Override
		public void run() {
			initAndShowRecordView();
			p2y9y_sdk_customer_service_interlocution_record_list.setVisibility(View.VISIBLE);
			
		}
	};
	
	Runnable customerRunnable = new Runnable() {
		
		@Override
		public void run() {
	// Item height is heightPixels times 100 / ViewSize.H, computed as a float and truncated to
	// int. The adapter receives it with the list, and the ListView is then sized to fit all its
	// rows.
	float popup_h_scale = 100.0F / ViewSize.H;
	int itemHeight =(int) (dm.heightPixels * popup_h_scale);
	adapter = new QuestionTypeAdapter(mContext, questionTypes, itemHeight);
	p2y9y_sdk_question_type_list.setAdapter(adapter);
	LayoutUtil.setListViewHeightBasedOnChildren(p2y9y_sdk_question_type_list);
	p2y9y_sdk_question_type_list .setOnItemClickListener(new QuestionTypeItemListener());
		}
	};
	
	class QuestionTypeItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes questionTypes directly, so the adapter must show the same list in
			// the same order.
			QuestionType questionType = questionTypes.get(position);
			typeId = questionType.typeId;
			p2y9y_sdk_current_question_title_text.setText(questionType.title);
			// Picking a type also closes the type chooser panel that the show-surface button
			// opens.
			p2y9y_sdk_surface_relative.setVisibility(View.GONE);
			updateListItemSelectState(position);
		}
	} 
	
	// Marks a single row as selected in the adapter's state map, then redraws. For a map of size 3
	// and position 1, keys 0 to 2 are set false and key 1 true, giving {0:false, 1:true, 2:false}.
	public void updateListItemSelectState(Integer position) {

        HashMap<Integer, Boolean> map = adapter.getStateMap();
        // The loop covers keys 0 to size-1. If position is not yet a key, the put below adds it
        // and the map grows by one.
        for (int i = 0; i < map.size(); i++) {
            map.put(i, false);
        }
        map.put(position, true);
        adapter.notifyDataSetChanged();
	}
	
	// Returns from the record list to the question form and restores the form's title; back and
	// onBackPressed use this.
	private void hideRecordView(){
		p2y9y_sdk_customer_service_interlocution_record_list.setVisibility(View.GONE);
		p2y9y_sdk_layout_customer_service_surface.setVisibility(View.VISIBLE);
		mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_customer_service_title"));
	}
	
	// Switches the title and visible panel to the record list without touching the adapter; used
	// by the handler's failure and empty cases.
	private void showRecordView(){
		mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_customer_service_record_list"));
		p2y9y_sdk_customer_service_interlocution_record_list.setVisibility(View.VISIBLE);
		p2y9y_sdk_layout_customer_service_surface.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View view) {
		// Views are matched by resource ids looked up by name on each click, in this order. Two of
		// the ids lead to getComQuestions.
		if (view.getId()==RHelper.getIdResIDByName(mContext, "p2y9y_sdk_show_surface_view_button")){
			// isShown also needs every ancestor to be visible, so this toggle depends on the whole
			// view chain and not only the panel's own flag.
			if (p2y9y_sdk_surface_relative.isShown()){
				p2y9y_sdk_surface_relative.setVisibility(View.GONE);
			}else{
				p2y9y_sdk_surface_relative.setVisibility(View.VISIBLE);
			}
		}else if(view.getId()==RHelper.getIdResIDByName(mContext, "p2y9y_sdk_submit_question_button")){
			// Submission starts only after validation has built mQuestion.
			if (this.checkUpSubmitIsLegal()){
				this.submitIssues();
			}
		}else if(view.getId()==RHelper.getIdResIDByName(mContext, "p2y9y_sdk_customer_check_question_record_button")){
			this.getComQuestions();
		}else if(view.getId()==RHelper.getIdResIDByName(mContext, "title_previous")){
			back();
		}else if(view.getId()==RHelper.getIdResIDByName(mContext, "p2y9y_sdk_customer_surface_check_question_record_button")){
			this.getComQuestions();
		}
	}
	
	// The visible record list counts as an inner page: back closes it first, and only from the
	// form does it finish the host Activity.
	private void back(){
		if (p2y9y_sdk_customer_service_interlocution_record_list.isShown()){
			hideRecordView();
		}
		else{
			getActivity().finish();
		}
	}
	
	
	// All sizes go through LayoutUtil with dm, which must already hold the display metrics, as
	// initView ensures.
	private void layoutView(){
		// 客服标题中服务器
		LayoutUtil.resetText(p2y9y_sdk_customer_server_text, mContext, new Size(0, 0),30,dm);
		// 客服标题中角色名
		LayoutUtil.resetText(p2y9y_sdk_customer_role_name_text, mContext, new Size(0, 0),30,dm);
		// 客服标题中用户名
		LayoutUtil.resetText(p2y9y_sdk_customer_user_name_text, mContext, new Size(0, 0),30,dm);
        // 当前问题标题
		LayoutUtil.resetText(p2y9y_sdk_current_question_title_text, mContext, new Size(0, 0),30,dm);
		// 当前问题内容
		LayoutUtil.resetText(p2y9y_sdk_current_question_content_text, mContext, new Size(0, 250),30,dm);
        // 显示内容选择按钮
		LayoutUtil.resetButtonSize(p2y9y_sdk_show_surface_view_button, mContext, new Size(80, 100),0,dm);
        // 查看提问记录按钮
		LayoutUtil.resetButtonSize(p2y9y_sdk_customer_check_question_record_button, mContext, new Size(200, 75),28,dm);
        // 提交问题按钮
		LayoutUtil.resetButtonSize(p2y9y_sdk_submit_question_button, mContext, new Size(0, 95, 85, 0, 0, 0),34,dm);
		LayoutUtil.resetViewByRelativeParent(p2y9y_sdk_surface_listbg_view, new Size(0, 300), dm, false);
		// 提问类型列表
		LayoutUtil.resetViewByRelativeParent(p2y9y_sdk_question_type_list, new Size(0, 380), dm, false);
	}
	
	public class JsInterface {
		JsInterface(){
			
		}
		
		/**
		 * Casts mContext to Activity, so it only works when the context is an Activity.
		 */
		public void closeButton(){
			((Activity) mContext).finish();
		}
	}
	
	// Shows the given loading layout while a page loads and hides it when loading finishes. On a
	// load error it loads a bundled asset error page instead.
	public class MyWebViewClient extends WebViewClient {
		LinearLayout loadingLinearLayout;

		public MyWebViewClient(LinearLayout loadingLinearLayout){
            this.loadingLinearLayout = loadingLinearLayout;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same WebView and then returns the superclass result.
            view.loadUrl(url);    
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingLinearLayout.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingLinearLayout.setVisibility(View.GONE);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.loadUrl("file:///android_asset/html/error/error.html");
        }  

    }
	
	class MyWebChromeClient extends WebChromeClient {
		
		@Override
		public  boolean  onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// Replaces the page's confirm() with a native dialog. Returning true tells the WebView
			// the app handles it, so result must be settled by one of the two buttons.
			// setCancelable(false) stops a dismissal that settles neither.
			alertDialog = new AlertDialog.Builder(mContext).setMessage(message)
					.setPositiveButton(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_text_sure")), new DialogInterface.OnClickListener() {
						@Override
						public  void  onClick( DialogInterface dialog,  int  which) {
							dialog.dismiss();
							result.confirm();
						}
					}).setNegativeButton(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_text_cancel")), new DialogInterface.OnClickListener() {
						@Override
						public  void  onClick( DialogInterface dialog,  int  which) {
							dialog.dismiss();
							result.cancel();
						}
					}).create();
			// The dialog is kept in alertDialog so onDestroy can dismiss it if the fragment goes
			// away while it is open.
			alertDialog.setCancelable(false);
			alertDialog.show();
			return true ;
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Same pattern as onJsConfirm, but with one button that always confirms.
			alertDialog = new AlertDialog.Builder(mContext).setMessage(message)
					.setPositiveButton(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_text_sure")), new DialogInterface.OnClickListener() {
						@Override
						public  void  onClick( DialogInterface dialog,  int  which) {
							dialog.dismiss();
							result.confirm();
						}
					}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
			return true ;
		}
		
	}
	// Builds the customer page address from properties and device details. With a null list that
	// address loads directly. Otherwise list needs at least two items: index 0 is the server name
	// and index 1 is the role.
	public void showWeb(WebView webView,ArrayList<String> list){
		try {
			WebUtil webUtil = new  WebUtil();
			Properties prop = webUtil.getProperties(mContext);
			String head_url=prop.getProperty("deposit_head_url");
			String game=getString(RHelper.getStringResIDByName(mContext, "com_7725_sdkProtocolGame"));
			String phoneType = WebUtil.getPhoneType();
			String phoneId = WebUtil.getPhoneId(mContext);
			String systemNum = WebUtil.getSystemNum();
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("game", game);
			map.put("phone_type", phoneType);
			map.put("phone_sys", systemNum);
			map.put("phone_key", phoneId);
			// Joins the customer_url property with the game and device parameters. The resulting
			// url is the base for both branches.
			String url = webUtil.connectUrl(prop.getProperty("customer_url"), map);
			if(list==null){
				webView.loadUrl(url);
			}else{
				
				long apiTime = WebUtil.getAPISystemTime(mContext);
				long timestamp=System.currentTimeMillis()/1000;
				if(apiTime!=0){
					timestamp=apiTime-timestamp+timestamp;
				}
				UserManager userManager = new UserManager(mContext, null);
				HashMap<String, Object> userParams = userManager.getUserParams();
				map.clear();
				// The map is cleared and reused: it now holds the user fields added onto url to
				// form the page to return to.
				map.put("servername", list.get(0));
				map.put("uid", userParams.get("nickname"));
				
				map.put("username", userParams.get("username"));
				
				map.put("role",list.get(1));
				// The full user-data address is URL-encoded as UTF-8 so it can travel as a single
				// redirect_url parameter.
				String hasUserDataUrl = URLEncoder.encode(webUtil.connectUrl(url, map),"UTF-8");
				
				map.clear();
				map=UserManager.addCommon(mContext);
				
				map.put("username", userParams.get("username"));  
				map.put("timestamp", userParams.get("timestamp"));
				map.put("accesstoken", userParams.get("accesstoken"));  
				
				map.put("redirect_url", hasUserDataUrl);
				
				// The signature is computed before "sign" is added, so it covers every other
				// parameter in the map. Any parameter added after this line would not be signed.
				String sign = SignUtils.getSign(mContext, map);
				map.put("sign", sign);
				String request_url = webUtil.connectUrl(head_url, map);
				webView.loadUrl(request_url);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onBackPressed(boolean back) {
		// The incoming value is ignored. Super receives true only when this fragment consumed the
		// back press by leaving the record list.
		back = false;
		if (p2y9y_sdk_customer_service_interlocution_record_list.isShown()){
			hideRecordView();
			back = true;
		}
		return super.onBackPressed(back);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// alertDialog is set only by the WebView dialog handlers, so it is null unless one of them
		// ran.
		if(alertDialog!=null)
		{
			alertDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
}

/*
 * Fetches customer-service data: question categories, the user's past questions and answers,
 * question submission, and a login hand-off to another app. Each request first checks
 * connectivity. When offline, it posts a Runnable that shows a no-network toast to the supplied
 * Handler, if there is one, and returns null. When online, it reads a URL from PropertiesUtils,
 * adds the common fields from UserManager.addCommon and a "sign" computed last by Signature.parse,
 * posts the request, and parses the JSON reply, letting parse errors propagate.
 */
package com.selvotix.sdk.manager;

import android.content.Context;
import android.os.Handler;

import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.entity.InterlocutionRecord;
import com.selvotix.sdk.entity.Question;
import com.selvotix.sdk.entity.QuestionType;
import com.selvotix.sdk.entity.Reslut;
import com.selvotix.sdk.util.CheckNetUtils;
import com.selvotix.sdk.util.HttpUtils;
import com.selvotix.sdk.util.PropertiesUtils;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Signature;
import com.selvotix.sdk.util.StreamUtils;
import com.selvotix.sdk.util.Toasts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerManager {
	PropertiesUtils mProperties = new PropertiesUtils();
	Context mContext;
	Handler mHandler;
	Runnable mRunnable;
	public static final String GAME_LIST = "gameList";
	public static final String NEXT = "next";

	public CustomerManager(Context context, Handler mHandler) {
		mContext = context;
		this.mHandler = mHandler;
		// The toast Runnable is built once and reused by every request method; posting it through
		// mHandler runs it on the Handler's thread rather than the caller's.
		mRunnable = new Runnable() {
			@Override
			public void run() {
				Toasts.makeText(
						context,
						context.getString(RHelper.getStringResIDByName(context,
								"p2y9y_sdk_text_no_net")));

			}
		};
	}

	/**
	 * Returns one QuestionType for each element of the reply's "data" array. A reply that is not
	 * valid JSON or lacks "data" makes the JSON parser throw, and the exception reaches the
	 * caller.
	 */
	public List<QuestionType> getQuestionType() throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if (null != mHandler)
				mHandler.post(mRunnable);
			return null;
		} else {
			String url = mProperties.getProerties(mContext,
					"get_service_type_url");// 获取服务类型
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("sign", Signature.parse(mContext, params));
			System.out.println("params:" + params);
			InputStream is = HttpUtils.postByHttpClient(mContext,"questionTypes", url, params);
			String result = StreamUtils.read(is);
			System.out.println("url:" + url);

			JSONObject jsonObjects = new JSONObject(result);
			System.out.println("jsonObjects====" + jsonObjects);
			JSONArray jsonArray = jsonObjects.getJSONArray("data");
			int len = jsonArray.length();
			List<QuestionType> questionTypes = new ArrayList<QuestionType>();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				QuestionType questionType = new QuestionType(jsonObject);
				questionTypes.add(questionType);
			}
			return questionTypes;
		}
	}

	/**
	 * Returns a map with two keys: "result" holds a Reslut built from the whole reply, and "list"
	 * holds the InterlocutionRecord items from its "data" array, in array order.
	 */
	public HashMap<String, Object> getInterlocutionRecords() throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if (null != mHandler)
				mHandler.post(mRunnable);
			return null;
		} else {
			String url = mProperties.getProerties(mContext,
					"get_com_questions_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("username", UserManager.getCurrentName(mContext));
			params.put("sign", Signature.parse(mContext, params));
			System.out.println("params===" + params);
			InputStream is = HttpUtils.postByHttpClient(mContext,"getInterlocutionRecords", url, params);
			String result = StreamUtils.read(is);
			System.out.println("result====" + result);
			JSONObject jsonObjects = new JSONObject(result);
			Reslut reslut = new Reslut(jsonObjects);
			JSONArray jsonArray = jsonObjects.getJSONArray("data");
			int len = jsonArray.length();
			HashMap<String, Object> map = new HashMap<String, Object>();
			List<InterlocutionRecord> interlocutionRecords = new ArrayList<InterlocutionRecord>();
			InterlocutionRecord record = null;
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				record = new InterlocutionRecord(jsonObject);
				interlocutionRecords.add(record);
			}
			map.put("result", reslut);
			map.put("list", interlocutionRecords);
			return map;
		}
	}

	/**
	 * Sends the question's type id and text together with the current user's server and role, and
	 * returns the whole reply as JSON.
	 */
	public JSONObject submitQuestion(Question question) throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if (null != mHandler)
				mHandler.post(mRunnable);
			return null;
		} else {
			String url = mProperties
					.getProerties(mContext, "submiti_ssues_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("server", UserDeclare.getUser(mContext).getServerid());
			params.put("role", UserDeclare.getUser(mContext).getRolename());
			params.put("username", UserManager.getCurrentName(mContext));
			params.put("tid", question.getTid());
			params.put("content", question.getContent());
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext,"submitQuestion", url, params);
			String result = StreamUtils.read(is);
			return new JSONObject(result);
		}
	}

	/**
	 * 请求登录其他ucapp，返回data对象
	 * 
	 * @param nick
	 * @return
	 * @throws Exception
	 */
	public JSONObject loginOtherUcapp(String nick) throws Exception {
		JSONObject json = null;
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if (null != mHandler)
				mHandler.post(mRunnable);
		} else {
			String url = mProperties
					.getProerties(mContext, "login_other_ucapp_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("target", nick);
			params.put("username", UserManager.getCurrentName(mContext));
			// The current user's access token is sent along with the target name and the user
			// name.
			params.put("accesstoken", UserDeclare.getUser(mContext)
					.getAccesstoken());
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext,"loginOtherUcapp", url, params);
			String result = StreamUtils.read(is);
			JSONObject jsonObjects = new JSONObject(result);
			// The "data" field carries JSON inside a string, so it is parsed a second time; when
			// it is missing or empty, the method returns null.
			String str = jsonObjects.optString("data");
			if (null != str && !"".equals(str))
				json = new JSONObject(str);
			return json;
		}
		return json;
	}

}

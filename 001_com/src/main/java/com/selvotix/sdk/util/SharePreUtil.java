/*
 * Wraps SharedPreferences: a private remember_password file holds one boolean flag, and a private
 * cof file, never written by this class, is read for payment ids, the agreement URL,
 * customer-service contacts and the logger switch. Every method opens its file through
 * getSharePreference with the constructor's Context.
 */
package com.selvotix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvotix.sdk.entity.CustomerService;
import com.selvotix.sdk.log.Print;

/**
 * SharedPreference 的封装类
 *
 */
public class SharePreUtil {
	private String REMEMBER_PASSWORD = "remember_password"; // 记住密码的 preference 文件名
	private String REMEMBER_PASSWORD_KEY = "remember"; // 记住密码的 key
	private String COF = "cof"; // 配置文件

	Context mContext;

	public SharePreUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * 记住密码
	 */
	public void rememberPassword(boolean isRemember) {
		SharedPreferences sp = getSharePreference(REMEMBER_PASSWORD);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean(REMEMBER_PASSWORD_KEY, isRemember);
		// commit writes synchronously, so a getRememberPassword call right after sees the new
		// value.
		e.commit();
	}

	/**
	 * 获取是否记住密码
	 */
	public boolean getRememberPassword() {
		SharedPreferences sp = getSharePreference(REMEMBER_PASSWORD);
		return sp.getBoolean(REMEMBER_PASSWORD_KEY, false);
	}

	/**
	 * 获取支付方式，未配置或解析失败时返回 {-1}
	 */
	public int[] getPayments() {
		// {-1} is returned when the key is missing or empty, or when any item fails to parse. For
		// example, "1,3" gives {1,3}, while "1,,3" or "1, 3" throws on the empty or spaced item
		// and falls back to {-1]. A trailing comma, as in "1,3,", still gives {1,3}, since split
		// drops trailing empty items.
		int[] paymentNum = { -1 };
		try {
			SharedPreferences sp = getSharePreference(COF);
			String payment = sp.getString("payment", "");
			if (!"".equals(payment)) {
				String[] payments = payment.split(",");
				int len = payments.length;
				int[] paymentNumTemp = new int[len];
				for (int i = 0; i < len; i++) {
					paymentNumTemp[i] = Integer.valueOf(payments[i]);
				}
				paymentNum = paymentNumTemp;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return paymentNum;
	}

	/**
	 * 获取游戏协议网址
	 */
	public String getAgreementUrl() {
		SharedPreferences sp = getSharePreference(COF);
		return sp.getString("agreement_site", "");
	}

	/**
	 * 获取客服信息
	 */
	public CustomerService getCustomerService() {
		CustomerService customerService = new CustomerService();
		SharedPreferences sp = getSharePreference(COF);
		customerService.officialSite = sp.getString("official_site", "");
		customerService.serviceEmail = sp.getString("service_email", "");
		customerService.serviceQQ = sp.getString("service_qq", "");
		customerService.serviceTel = sp.getString("service_tel", "");
		return customerService;
	}

	/**
	 * 获取 SharedPreference 对象
	 */
	private SharedPreferences getSharePreference(String fileName) {
		return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void setLogger(){
		SharedPreferences sp = getSharePreference(COF);
		// Logging stays off unless cof holds logger set to true.
		boolean isLogger = sp.getBoolean("logger", false);
		Print.setIsAcceptPrint(isLogger);
	}
}

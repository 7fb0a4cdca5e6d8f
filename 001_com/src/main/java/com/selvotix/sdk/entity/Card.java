/*
 * Parses server JSON into lists of Card purchase options, with one static parser per top-level
 * array key: Card, HopePay and Token fill the game-coin fields, while TCard and THopePay fill the
 * token fields. Each parser returns null for null or empty input, otherwise a fresh list with one
 * Card per array element, in array order. Fields a parser does not set stay null.
 */
package com.selvotix.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Card {

	/**
	 * Holds the entry's amount, or its token_amount when filled by getTokenFromJson.
	 */
	private String amount;
	private String game_coin;
	private String coin_bonus;
	private String game_id;
	private String token;
	private String token_bonus;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken_bonus() {
		return token_bonus;
	}

	public void setToken_bonus(String token_bonus) {
		this.token_bonus = token_bonus;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGame_coin() {
		return game_coin;
	}

	public void setGame_coin(String game_coin) {
		this.game_coin = game_coin;
	}

	public String getCoin_bonus() {
		return coin_bonus;
	}

	public void setCoin_bonus(String coin_bonus) {
		this.coin_bonus = coin_bonus;
	}

	/**
	 * 转化成List<Card>
	 */
	public static List<Card> getCardFromJson(String jsonString) {
		// Null and empty input both give null rather than an empty list.
		if(jsonString==null||"".equals(jsonString)){
			return null;
		}
		// The list is created before parsing so a JSONException still returns it, empty when the
		// outer JSON is malformed.
		List<Card> list = new ArrayList<Card>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			JSONArray jsonArray = jsonObject.optJSONArray("Card");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				// 创建一个Card对象
				Card model = new Card();

				// Missing keys become empty strings through the fallback, so these four fields are
				// never null here; token and token_bonus stay null.
				model.setAmount(jo.optString("amount", ""));
				model.setGame_id(jo.optString("game_id", ""));
				model.setGame_coin(jo.optString("game_coin", ""));
				model.setCoin_bonus(jo.optString("coin_bonus", ""));

				list.add(model);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 转化成List<Card>
	 */
	public static List<Card> getHopePayFromJson(String jsonString) {
		if(jsonString==null||"".equals(jsonString)){
			return null;
		}
		List<Card> list = new ArrayList<Card>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// Same mapping as getCardFromJson, read from the HopePay array instead.
			JSONArray jsonArray = jsonObject.optJSONArray("HopePay");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				// 创建一个Card对象
				Card model = new Card();

				model.setAmount(jo.optString("amount", ""));
				model.setGame_id(jo.optString("game_id", ""));
				model.setGame_coin(jo.optString("game_coin", ""));
				model.setCoin_bonus(jo.optString("coin_bonus", ""));

				list.add(model);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 转化成List<Card>
	 */
	public static List<Card> getTokenFromJson(String jsonString) {
		if(jsonString==null||"".equals(jsonString)){
			return null;
		}
		List<Card> list = new ArrayList<Card>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// Reads the Token array, whose entries carry token_amount rather than amount.
			JSONArray jsonArray = jsonObject.optJSONArray("Token");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				// 创建一个Card对象
				Card model = new Card();

				// token_amount is stored as amount, so callers read it through getAmount like the
				// other lists.
				model.setAmount(jo.optString("token_amount", ""));
				model.setGame_id(jo.optString("game_id", ""));
				model.setGame_coin(jo.optString("game_coin", ""));
				model.setCoin_bonus(jo.optString("coin_bonus", ""));

				list.add(model);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 转化成List<Card>
	 */
	public static List<Card> getTCardFromJson(String jsonString) {
		if(jsonString==null||"".equals(jsonString)){
			return null;
		}
		List<Card> list = new ArrayList<Card>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			JSONArray jsonArray = jsonObject.optJSONArray("TCard");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				// 创建一个Card对象
				Card model = new Card();

				// Only amount, token and token_bonus are filled; game_id, game_coin and coin_bonus
				// stay null.
				model.setAmount(jo.optString("amount", ""));
				model.setToken(jo.optString("token", ""));
				model.setToken_bonus(jo.optString("token_bonus", ""));

				list.add(model);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 转化成List<Card>
	 */
	public static List<Card> getTHopePayFromJson(String jsonString) {
		if(jsonString==null||"".equals(jsonString)){
			return null;
		}
		List<Card> list = new ArrayList<Card>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// Same mapping as getTCardFromJson, read from the THopePay array instead.
			JSONArray jsonArray = jsonObject.optJSONArray("THopePay");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				// 创建一个Card对象
				Card model = new Card();

				model.setAmount(jo.optString("amount", ""));
				model.setToken(jo.optString("token", ""));
				model.setToken_bonus(jo.optString("token_bonus", ""));

				list.add(model);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}

/*
 * Binds a list of Card entries to rows that show a coin count, a price and a bonus line. Each row
 * is inflated from a layout looked up by name, and its text sizes are rescaled once, at inflation.
 * The views are cached in a holder stored as the row's tag. The TAG string chooses the labeling.
 * Two tag values fill the row, differing only in the suffix after the amount. For any other tag,
 * the texts are left as the layout or the recycled row had them.
 */
package com.selvotix.sdk.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.Card;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;

import java.util.List;

public class AmountAdapter extends BaseAdapter {

	Context self;
	DisplayMetrics dm;
	List<Card> amounts;
	/**
	 * Compared with equals in getView, so it must be non-null for any row to be drawn.
	 */
	String TAG;

	public AmountAdapter(Context self, DisplayMetrics dm, List<Card> amounts,
			String TAG) {
		super();
		this.amounts = amounts;
		this.self = self;
		this.dm = dm;
		this.TAG = TAG;
	}

	@Override
	public int getCount() {
		// The list must be non-null. An empty list gives no rows.
		return amounts.size();
	}

	@Override
	public Object getItem(int position) {
		return amounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			// The parent is passed with attachToRoot false, so the row takes layout params from
			// the list without being added to it here.
			convertView = LayoutInflater.from(self).inflate(
					RHelper.getLayoutResIDByName(self,
							"p2y9y_sdk_item_amount"), parent, false);
			viewHodler = new ViewHodler();
			viewHodler.tv_token = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(self,
							"p2y9y_sdk_token_text"));
			// Sizing runs only when a row is first inflated. A recycled row keeps the sizes it
			// already has.
			LayoutUtil.resetTextByRelativeParent(viewHodler.tv_token, self, new Size(
					0, 0, 0, 0, 0, 0), 24, dm);
			viewHodler.tv_amount = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(self,
							"p2y9y_sdk_amount_text"));
			LayoutUtil.resetTextByRelativeParent(viewHodler.tv_amount, self, new Size(
					0, 0, 0, 0, 0, 0), 16, dm);
			viewHodler.tv_bonus = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(self,
							"p2y9y_sdk_coin_bonus_text"));
			LayoutUtil.resetTextByRelativeParent(viewHodler.tv_bonus, self, new Size(
					0, 0, 0, 0, 0, 0), 14, dm);
			viewHodler.rl_amount = (RelativeLayout) convertView
					.findViewById(RHelper.getIdResIDByName(self, "rl_amount"));
			LayoutUtil.resetViewByRelativeParent(viewHodler.rl_amount, new Size(0, 100, 0, 0, 0, 0), dm, false);
			// The holder rides on the view's tag so that a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		final Card card = amounts.get(position);

		// Both branches fill all three texts. Because the match is exact, a tag such as
		// "hopepaymentfragment" takes neither branch.
		if (TAG.equals("HopePaymentFragment")) {
			viewHodler.tv_token.setText(card.getGame_coin() + "NB");
			viewHodler.tv_amount.setText(card.getAmount() + "VND");
			// Only a null bonus or one equal to exactly "0" gets the fallback text. For example, a
			// bonus of "50" shows "+50 nb miễn phí", and "00" is not treated as zero.
			if (card.getCoin_bonus() != null && !card.getCoin_bonus().equals("0")) {
				viewHodler.tv_bonus.setText("+" + card.getCoin_bonus() + " nb miễn phí");
			} else {
				viewHodler.tv_bonus.setText("cần");
			}
		}
		
		if (TAG.equals("MiXuPaymentFragment")) {
			viewHodler.tv_token.setText(card.getGame_coin() + "NB");
			viewHodler.tv_amount.setText(card.getAmount() + "MI");
			if (card.getCoin_bonus() != null && !card.getCoin_bonus().equals("0")) {
				viewHodler.tv_bonus.setText("+" + card.getCoin_bonus() + " nb miễn phí");
			} else {
				viewHodler.tv_bonus.setText("cần");
			}
		}

		return convertView;
	}

	class ViewHodler {
		TextView tv_token;
		TextView tv_amount;
		TextView tv_bonus;
		RelativeLayout rl_amount;
	}

}

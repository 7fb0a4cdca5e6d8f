/*
 * Fills a spinner-style list with question type titles and marks each row selected or not from a
 * map keyed by position. The constructor calls initMap, which sets every position to false.
 * Callers then read or replace that map through getStateMap and setStateMap, and getView applies
 * it on the next redraw. A positive item height fixes the text view's height when a row is
 * inflated.
 */
package com.selvotix.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotix.sdk.entity.QuestionType;
import com.selvotix.sdk.util.RHelper;

import java.util.HashMap;
import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter {
	
	Context mContext;
	LayoutInflater mInflater;
	
	List<QuestionType> questionTypes;
	/**
	 * Keys are row positions 0 to size-1. getView unboxes the value, so every shown position needs
	 * an entry.
	 */
	HashMap<Integer, Boolean> selectStateMap; //bool记录状态
	int itemHeight = 0;

	public QuestionTypeAdapter(Context context,List<QuestionType> types, int height) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		questionTypes = types;
		this.itemHeight = height;
		initMap();
	}
	
	/**
	 * Rebuilt from the current list size. For example, three types give {0:false, 1:false,
	 * 2:false}. A list that grows later needs this called again.
	 */
	public void initMap(){
		selectStateMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < questionTypes.size(); i++) {
			selectStateMap.put(i, false);
		}
	}
	
	/**
	 * Hands back the live map, so a caller's changes take effect on the next getView.
	 */
	public HashMap<Integer, Boolean> getStateMap(){
		return selectStateMap;
	}
	
	public void setStateMap(HashMap<Integer, Boolean> map){
		this.selectStateMap = map;
	}
	
	@Override
	public int getCount() {
		return questionTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return questionTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHodler viewHodler;
		if (convertView == null) {
			convertView = mInflater.inflate(RHelper.getLayoutResIDByName(mContext, "p2y9y_sdk_layout_spinner_item"), null);
			viewHodler = new ViewHodler();
			
			viewHodler.mSponnerItemText = (TextView) convertView.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_spinner_text"));
			
			// With a height of 0 or less, the layout's own height is kept.
			if ( itemHeight > 0 ) {
				viewHodler.mSponnerItemText.getLayoutParams().height = itemHeight;
			}
			
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		QuestionType questionType = questionTypes.get(position);
		if (questionType != null) {
			String questionTypeStr = questionType.title;
			// A null or empty title leaves whatever text a recycled row last showed.
			if (questionTypeStr != null && !"".equals(questionTypeStr)) {
				viewHodler.mSponnerItemText.setText(questionTypeStr);
			}
			
			boolean select = selectStateMap.get(position);
			// Both states are set explicitly so a recycled row does not carry over another
			// position's selection.
			if (select) {
				viewHodler.mSponnerItemText.setSelected(true);
			}else{
				viewHodler.mSponnerItemText.setSelected(false);
			}
		}
		
		return convertView;
	}
	
	class ViewHodler{
		TextView mSponnerItemText;
	}

}

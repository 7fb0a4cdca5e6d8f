/*
 * Lists question-and-answer records, one row each with a question, its date, an answer and the
 * answer's date. The question and answer bodies are parsed as HTML before display, while the dates
 * are shown as plain text. setList swaps the backing list without telling the list view. The
 * holder stored on each row's tag keeps recycled rows from repeating the view lookups.
 */
package com.selvotix.sdk.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotix.sdk.entity.InterlocutionRecord;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.StringUtil;

import java.util.List;

public class InterlocutionRecordAdapter extends BaseAdapter {

	LayoutInflater mInflater;

	List<InterlocutionRecord> interlocutionRecords;

	Context mContext;

	public InterlocutionRecordAdapter(Context context,
			List<InterlocutionRecord> interlocutionRecords) {

		this.mContext = context;
		// Made once here and reused for every row.
		mInflater = LayoutInflater.from(mContext);
		this.interlocutionRecords = interlocutionRecords;
	}

	/**
	 * Only the reference changes. The list view redraws once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<InterlocutionRecord> interlocutionRecords) {
		this.interlocutionRecords = interlocutionRecords;
	}

	@Override
	public int getCount() {

		// The list must be non-null. An empty list shows no rows.
		return interlocutionRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return interlocutionRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoder hoder;

		if (convertView == null) {
			// With a null root, the row is inflated without parent layout params.
			convertView = mInflater
					.inflate(RHelper.getLayoutResIDByName(mContext,
							"p2y9y_sdk_item_interlocution_record"), null);
			hoder = new ViewHoder();

			hoder.question_text = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"p2y9y_sdk_question_text"));
			hoder.question_date_text = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"p2y9y_sdk_question_date_text"));

			hoder.answer_text = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"p2y9y_sdk_answer_text"));
			hoder.answer_date_text = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"p2y9y_sdk_answer_date_text"));

			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		InterlocutionRecord record = interlocutionRecords.get(position);
		// The question fields are set only when non-empty; an empty answer or answer date clears
		// what a recycled row last showed. A null record leaves the row as it was.
		if (record != null) {
			String question = record.getQuestion();
			if (!StringUtil.isEmpty(question)) {
				// fromHtml turns markup into styled text, so tags in the question render instead
				// of showing literally.
				hoder.question_text.setText(Html.fromHtml(question));
			}

			String question_date = record.getqTime();
			if (!StringUtil.isEmpty(question_date)) {
				hoder.question_date_text.setText(question_date);
			}

			String answer = record.getAnswer();
			if (!StringUtil.isEmpty(answer)) {
				hoder.answer_text.setText(Html.fromHtml(answer));
			} else {
				// Cleared explicitly because a recycled row would otherwise still show another
				// record's answer.
				hoder.answer_text.setText("");
			}

			String answer_date = record.getaTime();
			if (!StringUtil.isEmpty(answer_date)) {
				hoder.answer_date_text.setText(answer_date);
			} else {
				hoder.answer_date_text.setText("");
			}

		}

		return convertView;
	}

	class ViewHoder {

		TextView question_text;
		TextView question_date_text;
		TextView answer_text;
		TextView answer_date_text;
	}
}

/*
 * Draws the numbered cells of one answer card section and lets a tap on a cell jump to its
 * question. Each cell's state is looked up by question id in the lists passed in, and the
 * constructor used decides whether this is a result page. During an exam, a tap sends the question
 * id back to the calling Activity and closes it. On a result page, a tap asks ExamResultActivity
 * to start the exam at that question.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamResultActivity;

import java.util.ArrayList;

/**
 * Title: 答题卡gridview的adapter
 * 
 * Description:
 */
public class ExamCardGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> questionIds;// 试题id集合
	private ArrayList<String> doneQuestionIds;// 已做试题id集合
	private ArrayList<String> rightQuestionIds;// 正确试题id集合
	private ArrayList<String> errorQuestionIds;// 错误试题id集合
	boolean isExamResult;// 判断是否为结果页

	public ExamCardGridViewAdapter(Context context,
			ArrayList<String> questionIDs, ArrayList<String> doneQuestionIds) {
		this.context = context;
		this.questionIds = questionIDs;
		this.doneQuestionIds = doneQuestionIds;
		isExamResult = false;
	}

	public ExamCardGridViewAdapter(Context context,
			ArrayList<String> questionIDs, ArrayList<String> doneQuestionIds,
			ArrayList<String> rightQuestionIds,
			ArrayList<String> errorQuestionIds) {
		this.context = context;
		this.questionIds = questionIDs;
		this.doneQuestionIds = doneQuestionIds;
		this.rightQuestionIds = rightQuestionIds;
		this.errorQuestionIds = errorQuestionIds;
		isExamResult = true;
	}

	@Override
	public int getCount() {
		return questionIds.size();
	}

	@Override
	public Object getItem(int position) {
		return questionIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.exam_card_option_item, null);
			holder = new ViewHolder();
			holder.itemDoneImage = convertView.findViewById(R.id.itemDoneImage);
			holder.itemText = (TextView) convertView.findViewById(R.id.itemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cells are numbered from 1 within this section, so position 0 shows "1", and numbering
		// starts again in each section's grid.
		String questionid = questionIds.get(position);
		// 设置数据
		holder.itemText.setText(position + 1 + "");
		// A new listener bound to the current question id is set on each bind, so a recycled cell
		// never opens an earlier row's question.
		holder.itemDoneImage.setOnClickListener(new IndexOnClickListener(questionid));
		// On a result page all three lists must be non-null. The checks run in the order right,
		// wrong, done, undone, so an id that is in both the right and done lists is drawn as
		// right.
		if (isExamResult) {
			if (rightQuestionIds.contains(questionid)) {
				holder.itemDoneImage
						.setBackgroundResource(R.drawable.exam_right_button);
				holder.itemText.setTextColor(Color.WHITE);
			} else {
				if (errorQuestionIds.contains(questionid)) {
					holder.itemDoneImage
							.setBackgroundResource(R.drawable.exam_error_button);
					holder.itemText.setTextColor(Color.WHITE);
				} else {
					if (doneQuestionIds.contains(questionIds.get(position))) {
						holder.itemDoneImage
								.setBackgroundResource(R.drawable.exam_done_button);
						holder.itemText.setTextColor(Color.WHITE);
					} else {
						holder.itemDoneImage
								.setBackgroundResource(R.drawable.exam_undo_button);
						holder.itemText.setTextColor(0xff555555);
					}
				}
			}
		} else {
			// Outside the result page the done list may be null, and then every cell is drawn as
			// not done.
			if (doneQuestionIds != null && doneQuestionIds.contains(questionIds.get(position))) {
				holder.itemDoneImage
						.setBackgroundResource(R.drawable.exam_done_button);
				holder.itemText.setTextColor(Color.WHITE);
			} else {
				holder.itemDoneImage
						.setBackgroundResource(R.drawable.exam_undo_button);
				holder.itemText.setTextColor(0xff555555);
			}
		}
		return convertView;
	}
	
	static class ViewHolder {
		View itemDoneImage;
		TextView itemText;
	}
	
	class IndexOnClickListener implements View.OnClickListener{
	
		private String questionid;
		
		public IndexOnClickListener(String questionid){
			this.questionid =questionid; 
		}
		
		@Override
		public void onClick(View v) {
			// Here the context must be an Activity, since it is cast to one to return RESULT_OK
			// with the id under "questionid" and then finish.
			if (!isExamResult) {
				Intent intent = new Intent();
				intent.putExtra("questionid", questionid);
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();
			} else {
				// With any other context, a tap on a result page does nothing.
				if(context instanceof ExamResultActivity){
					((ExamResultActivity)context).startExamWithQuestion(questionid);
				}
			}
		}
		
	}
}

/*
 * Fills the grid of numbered question cells on the answer card, one cell per question id, numbered
 * by position from 1. In answering mode a cell is styled done or undone by membership in doneIds.
 * In result mode, right ids take precedence over wrong ids, then done, then undone. A tap in
 * answering mode sets a RESULT_OK result carrying the id on the context activity and finishes it.
 * In result mode the tap asks ExamResultActivity, when that is the context, to start the exam at
 * that question.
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

public class QuestionIndexAdapter extends BaseAdapter {
    private ArrayList<String> questionIds;
    private Context context;
    private ArrayList<String> doneIds;
    private ArrayList<String> rightIds;
    private ArrayList<String> wrongIds;
    //做题模式（false）还是结果模式(true)
    boolean resultMode = false;

    public QuestionIndexAdapter(Context context, ArrayList<String> questionIds, ArrayList<String> doneQuestionIds) {
        this.context = context;
        this.questionIds = questionIds;
        this.doneIds = doneQuestionIds;
        this.resultMode = false;
    }
    
    public QuestionIndexAdapter(Context context, ArrayList<String> questionIds, ArrayList<String> doneQuestionIds, ArrayList<String> rightIds,  ArrayList<String> wrongIds) {
        this.context = context;
        this.questionIds = questionIds;
        this.doneIds = doneQuestionIds;
        this.rightIds = rightIds;
        this.wrongIds = wrongIds;
        this.resultMode = true;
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
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.exam_card_option_item,
                    null);
            holder = new ItemHolder();
            holder.doneImage = convertView.findViewById(R.id.itemDoneImage);
            holder.numberText = (TextView) convertView
                    .findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final String questionId = questionIds.get(position);
        // Cells are numbered by position, so position 0 shows "1".
        holder.numberText.setText(position + 1 + "");
        // A new listener on each bind makes a recycled cell report the id it now shows.
        holder.doneImage.setOnClickListener(new QuestionClickListener(questionId));
        if (resultMode) {
            // rightIds and wrongIds are set only by the five-argument constructor, which is also
            // the only one that turns on result mode. An id in both lists shows as right.
            if (rightIds.contains(questionId)) {
                holder.doneImage.setBackgroundResource(R.drawable.exam_right_button);
                holder.numberText.setTextColor(Color.WHITE);
            }
            else if (wrongIds.contains(questionId)) {
                holder.doneImage.setBackgroundResource(R.drawable.exam_error_button);
                holder.numberText.setTextColor(Color.WHITE);
            }
            else if (doneIds.contains(questionIds.get(position))) {
                holder.doneImage.setBackgroundResource(R.drawable.exam_done_button);
                holder.numberText.setTextColor(Color.WHITE);
            }
            else {
                holder.doneImage.setBackgroundResource(R.drawable.exam_undo_button);
                holder.numberText.setTextColor(0xFF555555);
            }
        }
        else {
            // Answering mode treats a null doneIds as nothing done, so every cell shows undone.
            if (doneIds == null || !doneIds.contains(questionIds.get(position))) {
                holder.doneImage.setBackgroundResource(R.drawable.exam_undo_button);
                holder.numberText.setTextColor(0xFF555555);
            }
            else {
                holder.doneImage.setBackgroundResource(R.drawable.exam_done_button);
                holder.numberText.setTextColor(Color.WHITE);
            }
        }
        return convertView;
    }

    /**
     * Inner class, so it reads the enclosing adapter's resultMode and context at click time.
     */
    class QuestionClickListener implements View.OnClickListener {
        private String questionId;

        public QuestionClickListener(String questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onClick(View v) {
           
        	 // 做题模式
            if (!resultMode) {
            	// The context must be an Activity, or the casts below throw ClassCastException.
            	// The id goes back under the "questionid" extra.
            	Intent intent = new Intent();
            	intent.putExtra("questionid", questionId);
            	((Activity) context).setResult(Activity.RESULT_OK, intent);
            	((Activity) context).finish();
			}
            // 结果模式
            else {
            	// With any other context, a result-mode tap does nothing.
            	if (context instanceof ExamResultActivity) {
					((ExamResultActivity) context).startExamWithQuestion(questionId);
				}
			}
        }

    }

    static class ItemHolder {
        TextView numberText;
        View doneImage;
    }

}

/*
 * Builds the exam answer card as a list of question-type sections, one TagBundle per row, each
 * with a header and a grid of question numbers. Every grid gets its own ExamCardGridViewAdapter,
 * fed with that section's question ids and the shared id lists. The constructor used fixes the
 * mode: the three-list form marks a result page, so the grids can colour right and wrong answers,
 * while the one-list form only marks done questions.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.ExamService;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 考试答题卡页面adapter
 * 
 * Description:
 */
public class ExamAnswerCardAdapter extends BaseAdapter {
	private List<TagBundle> list;
	private Context context;
	private ArrayList<String> doneQuestionIds;// 已做试题id集合
	private ArrayList<String> rightQuestionIds;// 做对试题id集合
	private ArrayList<String> errorQuestionIds;// 做错试题id集合
	boolean isExamResult;// 判断是否为结果页

	public ExamAnswerCardAdapter(Context context, List<TagBundle> list,
			ArrayList<String> doneQuestionIds) {
		this.context = context;
		this.list = list;
		this.doneQuestionIds = doneQuestionIds;
		isExamResult = false;
	}

	public ExamAnswerCardAdapter(Context context, List<TagBundle> list,
			ArrayList<String> doneQuestionIds,
			ArrayList<String> rightQuestionIds,
			ArrayList<String> errorQuestionIds) {
		this.context = context;
		this.list = list;
		this.doneQuestionIds = doneQuestionIds;
		this.rightQuestionIds = rightQuestionIds;
		this.errorQuestionIds = errorQuestionIds;
		isExamResult = true;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.exam_answercard_item,
					null);
			holder = new ViewHolder();
			holder.tv_question_type = ((TextView) convertView
					.findViewById(R.id.tv_question_type));
			holder.gv_question_index = ((GridView) convertView
					.findViewById(R.id.gv_question_index));
			// A transparent selector keeps the grid from drawing its own highlight on touched
			// cells.
			holder.gv_question_index.setSelector(new ColorDrawable(Color.TRANSPARENT));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置数据
		TagBundle part = list.get(position);
		// An empty section shows only its code, and its adapter is cleared so a recycled row does
		// not keep the previous section's numbers.
		if (part.items == null || part.items.size() == 0) {
			holder.tv_question_type.setText(part.getCode());
			holder.gv_question_index.setAdapter(null);
		} else {
			// The score of the first question stands for the whole section: with 10 items and a
			// first-item score of 2, the header reads the code followed by "(10题，每题2分)".
			holder.tv_question_type.setText(part.getCode() + "("
					+ part.items.size() + "题，每题"
					+ ExamService.getQuestionScore(part.items.get(0))
					+ "分)");
			if (isExamResult) {
				// The cast needs part.items to really be an ArrayList, or a ClassCastException
				// is thrown.
				holder.gv_question_index.setAdapter(new ExamCardGridViewAdapter(
						context, (ArrayList<String>) part.items,
						doneQuestionIds, rightQuestionIds, errorQuestionIds));
			} else {
				holder.gv_question_index.setAdapter(new ExamCardGridViewAdapter(
						context, (ArrayList<String>) part.items,
						doneQuestionIds));
			}

		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_question_type;
		GridView gv_question_index;
	}

	/*************************************************************
	 * FUNCTION: NUM 转化为 大写数字
	 * 
	 * PUBLIC: 数字从0-12
	 * 
	 * @param num
	 * @return String 中文数字
	 ************************************************************/
	public static String numToUpper(int num) {
		String upperDigit[] = { "零", "一", "二", "三", "四", "五", "六", "七", "八",
				"九", "十", "十一", "十二" };
		String str = "";
		// Values 0 to 12 map to Chinese numerals by index, so 3 gives "三" and 12 gives "十二";
		// anything else, such as 13 or -1, falls back to its decimal digits.
		if (num >= 0 && num < upperDigit.length) {
			str = upperDigit[num];
		} else {
			str += num;
		}
		return str;
	}
}

/*
 * Lists exam papers, each row showing the paper's display name and how many of its questions the
 * current user has answered out of its total. The answered count is read from QuizDao on every
 * bind, using the token from AppSettings and the paper id, so scrolling re-runs the query. The
 * adapter is also a View.OnClickListener: a clicked view tagged with a Paper is handed to
 * selectPaper with type 0.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamPaperActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;

import java.util.ArrayList;

public class ExamPaperAdapter extends BaseAdapter implements
		View.OnClickListener {

	private ArrayList<Paper> papers;
	private LayoutInflater inflater;
	private Center examInfo;
	private ExamPaperActivity activity;

	public ExamPaperAdapter(ExamPaperActivity activity,
			ArrayList<Paper> papers, Center examInfo) {
		this.activity = activity;
		this.examInfo = examInfo;
		// The inflater is taken from the activity once and reused for every new row.
		inflater = LayoutInflater.from(activity);
		this.papers = papers;
	}

	/**
	 * Views without a Paper tag are ignored.
	 */
	public void onClick(View v) {
		Paper paper = (Paper) v.getTag();
		if (paper != null) {
			selectPaper(0, paper);
		}
	}

	private void selectPaper(int type, Paper paper) {
	}

	@Override
	public int getCount() {
		return papers.size();
	}

	@Override
	public Object getItem(int position) {
		return papers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids stay stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no view is offered for reuse.
			convertView = inflater.inflate(R.layout.exam_paper_item, null);
		}

		PaperHolder holder = (PaperHolder) convertView.getTag();

		if (holder == null) {
			holder = new PaperHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleTextView);
			holder.countView = (TextView) convertView
					.findViewById(R.id.doNumTextView);
			holder.arrowView = convertView.findViewById(R.id.arrowImageView);

		}

		// Rows map one-to-one onto papers by position.
		Paper paper = papers.get(position);

		holder.titleView.setText(paper.getPaperViewName());

			// Runs a database count on every bind, e.g. 3 answered of a 20-question paper gives
			// "已完成题量：3/20".
			int doCount = QuizDao.countAnsweredQuestions(
					AppSettings.getToken(), paper.getPaperID());
			holder.countView.setText("已完成题量：" + doCount + "/"
					+ paper.getQuesNum());
		return convertView;
	}

	class PaperHolder {
		public TextView titleView;
		public TextView countView;
		public View arrowView;
	}
}

/*
 * Shows the answer card for the current session: how many questions are done and undone, and a
 * list of sections loaded from the local quiz database. The calling screen passes the mode, the
 * paper or point id, the done question ids and the total count as extras. initData reads them,
 * initViews fills the two counters, and loadData builds the section list that bindAdapter
 * attaches.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.AnswerCardAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;

import java.util.ArrayList;
import java.util.List;

public class ExamAnswerCardActivity extends BaseUIActivity {

	private AnswerCardAdapter answerCardAdapter;
	private ArrayList<String> doneIds;
	private ListView answerListView;
	private String paperId;
	private int mode;
	private int allNumber;

	private List<TagBundle> cardItems;
	private String pointId;

	public ExamAnswerCardActivity() {
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.exam_answercard_layout);
		((LinearLayout) ActivityLayoutHelper.getContentView(this)).addView(titleBar, 0);
	}

	@Override
	protected void initData() {
		mode = getIntent().getIntExtra("cmd", 0);
		paperId = getIntent().getStringExtra("paperid");
		pointId = getIntent().getStringExtra("pointid");
        doneIds = (ArrayList<String>) getIntent().getSerializableExtra("doneQuestionIds");
		// A missing extra becomes an empty list, so the counters and the adapter always get a
		// list.
		if (doneIds == null) {
			doneIds = new ArrayList<String>();
		}
		allNumber = getIntent().getIntExtra("allNumber", 0);
	}

	@Override
	protected void initViews() {
		titleBar.setTitle("答题卡");
		titleBar.getActionTextView().setVisibility(View.GONE);
		answerListView = (ListView) findViewById(R.id.lv_answercard);
		TextView undoView = (TextView) findViewById(R.id.undoNmuberTextView);
		TextView doView = (TextView) findViewById(R.id.doNmuberTextView);
		// Undone is the total minus the done ids, e.g. allNumber 20 with 7 done ids shows 13
		// undone and 7 done.
		undoView.setText("" + (allNumber - doneIds.size()));
		doView.setText("" + doneIds.size());
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void loadData() {
        // In mode 0 each paper part gets its question ids by part name; in mode 1 the groups come
        // from the point; any other mode leaves cardItems null.
        switch (mode) {
            case 0:
                cardItems = QuizDao.getPaperParts(paperId);
                for (TagBundle section : cardItems) {
                    section.items = QuizDao.getPartQuestionIds(paperId, section.getName());
                }
                break;
            case 1:
                cardItems = QuizDao.getPointQuestionGroups(pointId);
                break;
            default:
                break;
        }
        bindAdapter();
    }

	protected void bindAdapter() {
		// With no sections loaded, no adapter is set and the list stays empty.
		if (cardItems != null) {
			answerCardAdapter = new AnswerCardAdapter(this, cardItems, doneIds);
			answerListView.setAdapter(answerCardAdapter);
		}
		
	}

	@Override
	protected void release() {
	}
}

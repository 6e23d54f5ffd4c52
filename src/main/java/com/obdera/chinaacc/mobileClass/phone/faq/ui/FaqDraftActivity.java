/*
 * Base for the question-list screens, which keep drafts and questions in questionList and update
 * it from the results of the ask screen (request 119) and the details screen (request 112).
 * Subclasses supply refreshView, which runs after each such result, and loadData. loadQuestions
 * starts a FaqDraftLoadThread for the loading.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.faq.adapter.BaseFaqAdapter;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.frame.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问的父类, 草稿都放在这里
 */
public abstract class FaqDraftActivity extends FaqBaseActivity {
	/** 当前选择的Postion */
	protected int selectedPosition;
	/**
	 * Created in onCreate, so it is null until super.onCreate has run.
	 */
	protected LocalDataStore faqManager;
	protected BaseFaqAdapter adapter;
	protected String faqType;
	protected String videoId;
	protected String questionId;
	protected QuestionItem questionBean;
	protected List<FaqItem> questionList = new ArrayList<FaqItem>();
	protected List<FaqItem> questions;
	protected Handler handler = new DraftMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		faqManager = new LocalDataStore(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, or with no data, are ignored and do not refresh the
		// view.
		if ((requestCode == 119 || requestCode == 112) && data != null) {
			String position = data.getStringExtra("position");
			switch (resultCode) {
			case 11111:
			case 22122:
				FaqItem quesBean = (FaqItem) data.getSerializableExtra("faqQ");
				FaqItem subQuestion = (FaqItem) data.getSerializableExtra("subques");
				if (quesBean != null) {
					// The known question is removed when there is no follow-up or no position to
					// place one at.
					if (containsQuestion(questionList, quesBean) && (subQuestion == null || FileUtil.isEmpty(position))) {
						questionList.remove(quesBean);
					}
					if (subQuestion != null) {
						if (!FileUtil.isEmpty(position)) {
							// position is 1-based: "3" removes index 2, and the follow-up is
							// inserted at the head. A non-numeric position throws
							// NumberFormatException.
							questionList.remove(Integer.parseInt(position) - 1);
							questionList.add(0, subQuestion);
						}
					}
					// Once the list is empty, the screen closes.
					if (questionList.size() == 0) {
						finish();
					}
				}
				break;
			case 11211:
				String _id = data.getStringExtra("_id");
				questionBean = (QuestionItem) data.getSerializableExtra("questionBean");
				// Code 11211 reloads the unsubmitted draft by _id from local storage. It either
				// prepends the draft or copies its subject ID, content and category onto the entry
				// that equals it.
				FaqItem faqQuestion = faqManager.getUnsubmittedFaq(_id);
				if (!containsQuestion(questionList, faqQuestion)) {
					questionList.add(0, faqQuestion);
				} else {
					questionList.get(questionList.indexOf(faqQuestion)).setSubjectId(faqQuestion.getSubjectId());
					questionList.get(questionList.indexOf(faqQuestion)).setContent(faqQuestion.getContent());
					questionList.get(questionList.indexOf(faqQuestion)).setCategory(faqQuestion.getCategory());
				}
				break;
			case 88888:
				FaqItem draftQuestion = (FaqItem) data.getSerializableExtra("faqQ");
				if (draftQuestion != null) {
					if (!FileUtil.isEmpty(position)) {
						// Same 1-based position handling as above, with the draft read from the
						// faqQ extra.
						questionList.remove(Integer.parseInt(position) - 1);
						questionList.add(0, draftQuestion);
					}
				}
				break;
			}
			// Runs for every result code once the request code and data have passed the check.
			refreshView();
		}
	}

	/**
	 * Linear scan using FaqItem.equals; returns false for an empty list.
	 */
	private boolean containsQuestion(List<FaqItem> questionList, FaqItem quesBean) {
		for (FaqItem question : questionList) {
			if (question.equals(quesBean)) {
				return true;
			}
		}
		return false;
	}

	protected void loadQuestions() {
		// Loading runs on its own Thread, off the one calling this method.
		Thread thread = new FaqDraftLoadThread(this);
		thread.start();
	}

	/** 刷新显示界面 */
	protected abstract void refreshView();

	/** 加载数据 */
	protected abstract void loadData();
}

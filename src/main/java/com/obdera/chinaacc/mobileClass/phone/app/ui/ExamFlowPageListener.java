/*
 * Runs each time the exam pager settles on a question. It records the index and question id,
 * resets the shown-answer index and sets the favourite button from the stored favourite state. It
 * then copies the part name from the new page, saves the blank-answer text, hides the keyboard and
 * refreshes the counter. All of this is written to the activity, so its other handlers act on the
 * current question.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.exam.view.ViewFlow;

class ExamFlowPageListener implements ViewFlow.ViewSwitchListener {

	final ExamActivity activity;

	ExamFlowPageListener(ExamActivity activity) {
		this.activity = activity;
	}

	public void onSwitched(View view, int i) {
		activity.currentIndex = i;
		// questionList must hold at least i+1 ids, because i indexes it directly.
		activity.currentQuestionId = activity.questionList.get(i);
		// -1 means no answer is shown yet on the new question.
		activity.answerShownIndex = -1;
		if (!QuizDao.isFavorite(activity.currentQuestionId,
				AppSettings.getToken())) {
			activity.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null,
					activity.getResources().getDrawable(R.drawable.exam_icon_not_favorite), null, null);
			activity.favoriteButton.setText(R.string.exam_do_favorite);
		} else {
			activity.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null,
					activity.getResources().getDrawable(R.drawable.exam_icon_has_favorite), null, null);
			activity.favoriteButton.setText(R.string.exam_cancel_favorite);
		}
		// Both lookups use the newly selected page, so every page layout must contain the part
		// name and answer input views; findViewById returns null otherwise.
		TextView partNameView = (TextView) activity.viewFlow
				.getSelectedView().findViewById(
						R.id.paperPartNameTextView);
		activity.partNameTextView.setText(partNameView.getText());
		EditText answerEdit = (EditText) activity.viewFlow
				.getSelectedView().findViewById(
						R.id.inputAnswerEditText);
		String str = answerEdit.getText().toString();
		// The saved text comes from the page just selected, not the page that was left.
		activity.saveBlankAnswer(str);
		// Hides the keyboard only when a view has focus. Errors are
		// only printed, so the count still updates.
		try {
			if (activity.getCurrentFocus() != null)
				((InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(activity
								.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The counter updates last, after the answer has been saved.
		activity.updateCountText();
	}
}

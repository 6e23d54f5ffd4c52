package com.obdera.chinaacc.mobileClass.phone.app.ui;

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

	ExamFlowPageListener(ExamActivity examactivity) {
		activity = examactivity;
	}

	/**
	 * Runs on every page switch, and i indexes questionList directly.
	 */
	public void onSwitched(View view, int i) {
		activity.currentIndex = i;
		activity.currentQuestionId = activity.questionList.get(i);
		// Reset on every switch so the answer state of the previous page does not carry over.
		activity.answerShownIndex = -1;
		// The favorite icon and label follow the stored favorite state for this question and
		// token.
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
		TextView textview = (TextView) activity.viewFlow
				.getSelectedView().findViewById(
						com.obdera.chinaacc.mobileClass.phone.R.id.paperPartNameTextView);
		activity.partNameTextView.setText(textview.getText());
		// Reads the blank answer from the input field of the page that is now selected.
		EditText edittext = (EditText) activity.viewFlow
				.getSelectedView().findViewById(
						com.obdera.chinaacc.mobileClass.phone.R.id.inputAnswerEditText);
		String str = edittext.getText().toString();
		activity.saveBlankAnswer(str);
		// Hides the keyboard only when a view has focus; flag 2 is HIDE_NOT_ALWAYS. Errors are
		// only printed, so the count still updates.
		try {
			if (activity.getCurrentFocus() != null)
				((InputMethodManager) activity
						.getSystemService("input_method"))
						.hideSoftInputFromWindow(activity
								.getCurrentFocus().getWindowToken(), 2);
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
		activity.updateCountText();
	}
}

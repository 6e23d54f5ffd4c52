package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/*
 * 保存填空题的输入
 */
class AnswerTextWatcher implements TextWatcher {
	final ExamQuestionAdapter adapter;

	AnswerTextWatcher(ExamQuestionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// A change that starts at index 0 and neither removes nor inserts anything, such as
		// setText("") on an empty field at rebind, is not saved. Any other change saves the full current text.
		if  (!(arg1 == 0 && arg2 == 0 && arg3 == 0)) {
			adapter.activity.saveBlankAnswer(arg0.toString());	
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
								  int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

}

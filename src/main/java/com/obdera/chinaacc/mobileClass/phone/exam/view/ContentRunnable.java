/*
 * Runnable that makes the wrapped interface's ExamView run the page's setContent() function with
 * no arguments.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.view;

class ContentRunnable implements Runnable {

	final ExamView.JavaScriptInterface jsInterface;
	ContentRunnable(
			final ExamView.JavaScriptInterface jsInterface){
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		jsInterface.getExamView().loadUrl(
				"javascript:setContent()");
	}

}

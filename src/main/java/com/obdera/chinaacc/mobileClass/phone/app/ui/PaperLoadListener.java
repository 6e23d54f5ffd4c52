/*
 * Success callback for the paper request. When the response is true it saves the refresh time
 * under the same interface-plus-paperViewID key that loadForMode checks. In every case it starts
 * the background paper load.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.config.RefreshTimeUtil;

class PaperLoadListener implements Response.Listener<Boolean> {
	final ExamDataLoader owner;
	final Paper paper;

	PaperLoadListener(ExamDataLoader loader, Paper subject) {
		owner = loader;
		paper = subject;
	}

	@Override
	public void onResponse(Boolean b) {
		if (b) {
			RefreshTimeUtil.saveRefreshTime(ConfigManager
					.getInstance()
					.getProperties()
					.getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
					+ paper.getPaperViewID());
		}
		owner.loadPaperInBackground(paper);
	}
}

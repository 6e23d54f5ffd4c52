package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.view.View;

/**
 * A tap on an option's icon: picks (or unpicks) that option of the question the adapter shows, the
 * same as a tap on its row. The row is read from the icon's tag.
 */
class OptionClickListener implements View.OnClickListener {

	final OptionAdapter adapter;

	OptionClickListener(OptionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// A single question shown without an exam adapter has no listener and ignores the tap.
		if (adapter.listener != null && v.getTag() instanceof Integer) {
			adapter.listener.onOptionSelected(adapter, adapter.questionType, (Integer) v.getTag());
		}
	}
}

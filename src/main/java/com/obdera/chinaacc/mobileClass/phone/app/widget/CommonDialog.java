/*
 * Dialog whose content is a CommonDialogWidget created in onCreate, sized to three quarters of the
 * display width and centered, with its cancel button dismissing it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

/**
 * 通知对话框,继承basedialog
 * 
 */
public class CommonDialog extends BaseDialog {
	CommonDialogWidget widget;

	public CommonDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		widget = new CommonDialogWidget(getContext());
		setContentView(widget);

		int width = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		// A 1080-pixel-wide display gives 1080*3/4 = 810.
		setWindow(width * 3 / 4,
				Gravity.CENTER);
		setListeners();
	}
	public void setListeners(){
		widget.cancel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Returns null until onCreate has run, which happens when the dialog is first shown.
	 */
	public CommonDialogWidget getWidget() {
		return widget;
	}

}

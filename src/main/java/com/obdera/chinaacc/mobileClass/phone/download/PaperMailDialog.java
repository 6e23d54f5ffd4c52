/*
 * Shows a centered email input dialog prefilled with the current user's stored address; cancel
 * dismisses it, while the caller supplies the OK action and reads the text through getEmail. Both
 * views are bound in onCreate, so setOnOkClickListener and getEmail only work once the dialog has
 * been created, which Android does on the first show().
 */
package com.obdera.chinaacc.mobileClass.phone.download;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.app.widget.BaseDialog;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.lib.utils.StringUtil;

/**
 * 邮箱输入对话框
 * 
 */
public class PaperMailDialog extends BaseDialog {

	private EditText mailEditText;
	private TextView noButton;
	private TextView okButton;

	public PaperMailDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.paper_mail_layout);
		// Width is three quarters of the display width, e.g. 1080 px gives 810.
		this.setWindow(getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() * 3 / 4, Gravity.CENTER);
		mailEditText = (EditText) findViewById(R.id.mailEditText);
		noButton = (TextView) findViewById(R.id.noButton);
		okButton = (TextView) findViewById(R.id.okButton);
		// The field stays empty when no email is stored for the current uid.
		String email = UserDao.getEmail(AppSettings.getUid());
		if (StringUtil.isNotNull(email)) {
			mailEditText.setText(email);
		}
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnOkClickListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	public String getEmail() {
		return mailEditText.getText().toString();
	}
}

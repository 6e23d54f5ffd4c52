/*
 * Centered dialog three quarters of the display wide, built from the paper_mail_layout resource.
 * Its email field is pre-filled with the stored email for the current token. The no button
 * dismisses it. Callers set the ok action with setOkListener and read the typed address with
 * getText.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.util.FileUtil;

public class MailDialog extends BaseDialog {

	private EditText mailEditText;
	private TextView titleView;
	private TextView noButton;
	private TextView okButton;

	public MailDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.paper_mail_layout);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		width = width * 3 / 4;
		setWindow(width, Gravity.CENTER);

		// These lookups must follow setContentView, or findViewById returns null.
		mailEditText = (EditText) findViewById(R.id.mailEditText);
		titleView = (TextView) findViewById(R.id.titleText);
		noButton = (TextView) findViewById(R.id.noButton);
		okButton = (TextView) findViewById(R.id.okButton);

		String mail = UserDao.getEmail(AppSettings.getToken());
		if (FileUtil.isNotEmpty(mail)) {
			mailEditText.setText(mail);
		}

		noButton.setOnClickListener(new MailDismissListener(this));
	}

	/**
	 * Like getText and setTitle, valid only after onCreate has run.
	 */
	public void setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	public String getText() {
		return mailEditText.getText().toString();
	}

	/**
	 * Overloads rather than overrides Dialog.setTitle: a String argument picks this method and
	 * sets the layout's title view, not the window title.
	 */
	public void setTitle(String text) {
		titleView.setText(text);
	}

}

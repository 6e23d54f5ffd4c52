/*
 * Account screen that shows the avatar and the stored phone and email. It lets the user change the
 * avatar, password, phone or email. A new avatar goes from a chooser dialog to the camera or
 * gallery, returns through onActivityResult into ImageFileCache, and FaqTask then uploads the
 * cached file with AvatarUploadCallback. Phone and email edits open ResetUserInfoActivity and read
 * the new value from its result. Request codes 28, 9528 and 4567 tie each launch to its result
 * branch.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.app.api.FaqTask;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.app.util.ImageFileCache;
import com.obdera.chinaacc.mobileClass.phone.app.util.ImageUtil;
import com.obdera.chinaacc.mobileClass.phone.app.widget.PersonalWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.PhoneDialog;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.LoginResponse;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 个人信息界面
 */
public class PersonalActivity extends BaseUIActivity {

	PersonalWidget personalWidget;
	/**
	 * These are the rows at index 0 and 1 of the widget's bottom layout, and the casts depend on
	 * that order.
	 */
	PersonalWidget.SettingRow phoneItem, emailItem;
	Bitmap avatarBitmap;
	private LoginResponse userInfo;
	/**
	 * Key under which saveAvatar stores the avatar; it is used only when non-empty and not the
	 * text "null".
	 */
	String pendingAvatarKey = "";

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("账户");
		titleBar.setActionText("");
	}

	@Override
	protected void initContentView() {
		personalWidget = new PersonalWidget(this);
		phoneItem = (PersonalWidget.SettingRow) personalWidget.getBottomLayout().getChildAt(0);
		emailItem = (PersonalWidget.SettingRow) personalWidget.getBottomLayout().getChildAt(1);
		addBarToContentView(personalWidget);
		ImageUtil.loadAvatar(PersonalActivity.this,
				personalWidget.getImageView());
	}

	@Override
	protected void loadData() {
		fillUserInfo();
	}

	private void fillUserInfo() {
		// The token serves as the user id for the database lookup and as the image cache key.
		String userId = AppSettings.getToken();
		userInfo = UserDao.getUserInfo(userId);
		String mobile = "";
		String email = "";
		// Each missing value is shown as an unbound placeholder. For example, a user with a phone
		// but no email shows the phone and "未绑定邮箱".
		if (userInfo != null) {
			mobile = userInfo.getPhone();
			email = userInfo.getEmail();
			if (!TextUtils.isEmpty(mobile)) {
				if (!TextUtils.isEmpty(email)) {
					setContactInfo(mobile, email);
				} else {
					setContactInfo(mobile, "未绑定邮箱");
				}
			} else {
				if (!TextUtils.isEmpty(email)) {
					setContactInfo("未绑定手机号", email);
				} else {
					setContactInfo("未绑定手机号", "未绑定邮箱");
				}
			}
		} else {
			mobile = "未绑定手机号";
			email = "未绑定邮箱";
			setContactInfo(mobile, email);
		}
	}

	private void setContactInfo(String mobile, String email) {
		phoneItem.setContent(mobile);
		emailItem.setContent(email);
	}

	@Override
	protected void bindListeners() {
		personalWidget.getImageView().setOnClickListener(
				new PersonalButtonListener(PersonalActivity.this));
		personalWidget.setPasswordClickListener(new OpenResetPswListener(
				PersonalActivity.this));
		phoneItem.setOnClickListener(new ModifyPhoneListener(PersonalActivity.this));
		emailItem.setOnClickListener(new ModifyEmailListener(PersonalActivity.this));
	}

	void openResetUserInfo(String title) {
		Intent intent = new Intent(this, ResetUserInfoActivity.class);
		intent.putExtra("title", title);
		startActivityForResult(intent, 4567);
	}

	protected void showPhotoChooser() {
		final PhoneDialog dialog = new PhoneDialog(context);
		dialog.show();
		dialog.getDialogWidget().getChildAt(0)
				.setOnClickListener(new PersonalConfirmDialogListener(this, dialog));
		dialog.getDialogWidget().getChildAt(1)
				.setOnClickListener(new PersonalCancelDialogListener(this, dialog));
	}

	void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 9528);
	}

	void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 28);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is handled before the superclass call.
		handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 28:
			case 9528:
				try {
					// Camera and gallery results share one path. Running out of memory while
					// saving leaves avatarBitmap null and skips the upload.
					avatarBitmap = ImageFileCache.getInstance(context).saveFromIntent(
							AppSettings.getToken(), data);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					avatarBitmap = null;
				}
				if (avatarBitmap != null) {
					uploadAvatar();
				}
				break;
			case 4567:
				// The returned intent's "title" extra decides which row is updated.
				UserInfoUpdater.UserInfo userInfo = (UserInfoUpdater.UserInfo) data.getSerializableExtra("data");
				if ("修改手机号".equals(data.getStringExtra("title"))) {
					phoneItem.setContent(userInfo.newPassword);
				} else if ("修改邮箱".equals(data.getStringExtra("title"))) {
					emailItem.setContent(userInfo.email);
				}
				break;
			// Result code 5567 opens LoginActivity and closes this screen.
			case 5567:
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	}

	private void uploadAvatar() {
		// When offline, nothing is uploaded and a toast asks for a connection.
		if (NetUtil.isConnected(this)) {
			String urlPath = "";
			// The file is looked up under the same token key that was passed to saveFromIntent.
			urlPath = ImageFileCache.getInstance(context).getCacheFile(AppSettings.getToken()).toString();
			personalWidget.showLoading();
			FaqTask task = new FaqTask(new AvatarUploadCallback(this));
			task.execute(urlPath);
		} else {
			ToastUtil.showMessage(this, "请连接网络");
		}
	}

	/**
	 * A null bitmap keeps the current image.
	 */
	void showAvatar(Bitmap bitmap) {
		if (bitmap != null) {
			personalWidget.getImageView().setImageBitmap(bitmap);
		}
	}

	void saveAvatar(Bitmap bitmap) {
		if (!TextUtils.isEmpty(pendingAvatarKey)
				&& !"null".equals(pendingAvatarKey)) {
			// Both the stored icon record and the cached bitmap are keyed by pendingAvatarKey.
			UserDao.updateIconUrl(AppSettings.getToken(),
					pendingAvatarKey);
			ImageFileCache.getInstance(context).saveBitmap(pendingAvatarKey, bitmap);
		}
	}

}

/*
 * Builds the download settings screen inside a scrolling column: a block of option rows seeded
 * from SettingManager and a block showing the current download path with its total and free space.
 * After the rows exist, bindListeners attaches listener objects that carry this layout and a row
 * index, and those call back into the package-private methods here to open dialogs. selectPath
 * lazily loads the storage roots into downloadPaths, makes sure the root of the app's own storage
 * is among them, then shows either a confirm dialog or a list to pick from. searchPaths starts a
 * background scan behind a loading indicator.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载设置界面
 * 
 */
public class SettingDownLayout extends BaseLinearLayout {

	// 可用存储路径的数组
	String[] downloadPaths;

	LinearLayout optionsLayout;
	// 容器
	LinearLayout pathLayout, contentLayout;

	Handler handler = new StorageScanHandler(this);

	public SettingDownLayout(Context context) {
		super(context);
		setContext(context);
	}

	public SettingDownLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	/**
	 * createScrollContainer must run first because both section builders add into contentLayout;
	 * options are added before the path block, which fixes their top-to-bottom order, and
	 * listeners are bound last so every row already exists.
	 */
	private void setContext(Context context) {
		createScrollContainer(context);
		createOptionSection(context);
		createPathSection(context);
		bindListeners();
	}

	/**
	 * 配置监听器
	 */
	private void bindListeners() {
		// Each child is cast to SettingItemView, so only such rows may be placed in optionsLayout.
		// Check-box rows react to check changes and get the row index; the others react to clicks
		// and also get the row itself so the listener can update it.
		for (int i = 0; i < optionsLayout.getChildCount(); i++) {
			SettingItemView item = (SettingItemView) optionsLayout.getChildAt(i);
			if (item instanceof SettingCheckItemView) {
				((SettingCheckItemView) item).getCheckBox().setOnCheckedChangeListener(new DownloadOptionListener(this, i));
			} else {
				item.setOnClickListener(new DownloadItemClickListener(this, i, item));
			}
		}

		// Indexes restart at 0 here, so index 0 names both the first option row and the path row;
		// the row reference passed alongside is what tells them apart.
		for (int i = 0; i < pathLayout.getChildCount(); i++) {
			SettingItemView item = (SettingItemView) pathLayout.getChildAt(i);
			item.setOnClickListener(new DownloadItemClickListener(this, i, item));
		}
	}

	void selectPath(SettingItemView item) {
		// Storage roots are fetched once and cached in downloadPaths; later calls reuse the array,
		// including any root appended by ensureDefaultPath.
		if (downloadPaths == null) {
			downloadPaths = DirUtil.getStoragePaths();
		}

		if (downloadPaths != null) {
			ensureDefaultPath();

			// The length is tested after ensureDefaultPath, so a scan that returned an empty array
			// becomes a single entry (the app's storage root) and takes this branch: a confirm
			// dialog instead of a list.
			if (downloadPaths.length == 1) {
				SettingDialog dialog = new SettingDialog(context);
				dialog.show();
				dialog.getContentWidget().getPositiveButton().setOnClickListener(new DownloadConfirmListener(this, dialog, item));
			} else {
				showPathDialog(item);
			}
		}
	}

	/**
	 * 确保有应用自定义的路径
	 */
	private void ensureDefaultPath() {
		try {
			if (downloadPaths != null) {
				// getExternalFilesDir can return null when external storage is not available; the
				// resulting exception is caught below and downloadPaths is left as it was.
				context.getExternalFilesDir(null).mkdirs();
				// Climbs four levels from the files directory: for a path ending in
				// Android/data/<package>/files the result is the directory that holds Android, the
				// storage volume root.
				String defaultPath = context.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().getParent();
				ArrayList<String> arrPath = new ArrayList<String>();
				//先添加旧路径
				if (!containsPath(downloadPaths, defaultPath)) {
					for (int i = 0; i < downloadPaths.length; i++) {
						arrPath.add(downloadPaths[i]);
					}
					arrPath.add(defaultPath);
					String[] arrStr = {};
					downloadPaths = arrPath.toArray(arrPath.toArray(arrStr));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断数据中是否包含特定字符串
	 * @param strings
	 * @param str
	 * @return
	 */
	public static boolean containsPath(String[] strings, String str) {
		boolean hasPath = false;
		// Linear scan with equals, so a match must be character-for-character; a null str never
		// matches, and an empty array returns false.
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].equals(str)) {
				hasPath = true;
				break;
			}
		}
		return hasPath;
	}

	/**
	 * 显示多存储路径的设置框
	 * 
	 * @param item
	 */
	void showPathDialog(SettingItemView item) {
		DownloadPathDialog dialog = new DownloadPathDialog(context);
		dialog.show();

		DownloadPathWidget widget = dialog.getPathWidget();
		List<DeviceItemView> items = widget.createItems(downloadPaths);

		for (int i = 0; i < items.size(); i++) {
			// Each row's check box gets its position i in the order the rows were built from
			// downloadPaths, together with the row to update and the dialog.
			items.get(i).getCheckBox().setOnCheckedChangeListener(new DownloadPathChangeListener(this, i, item, dialog));
		}

	}

	/**
	 * 显示下载路径信息
	 * 
	 * @param path
	 * @param total
	 * @param available
	 * @param view
	 */
	final void showPathInfo(String path, String total, String available, SettingItemView view) {

		// The row text is only replaced when the path is non-empty and exists on disk; otherwise
		// the row keeps whatever name it already had.
		if (FileUtil.isNotEmpty(path) && new File(path).exists()) {
			setItemText(view, "默认下载路径\n", "总共" + total + "    可用" + available + "\n" + path);
		}
	}

	/**
	 * 显示等待对话框
	 * 
	 * @param item
	 */
	void searchPaths(SettingItemView item) {
		// The loading indicator is shown on the calling thread before the scan thread starts; the
		// thread gets this layout and the row so its result can be applied to them.
		DialogUtil.showLoading(context, "正在查找...");
		Thread thread = new StorageScanThread(this, item);
		thread.start();
	}

	/**
	 * 下载音视频选择的框
	 * 
	 * @param item
	 */
	void showQualityDialog(SettingItemView item) {
		SettingAlertDialog dialog = new SettingAlertDialog(context);
		dialog.show();
		final DeviceItemView[] items = dialog.getSettingWidget().getItems();
		CheckBox vBtn = items[0].getCheckBox();
		CheckBox aBtn = items[1].getCheckBox();
		int mode = SettingManager.getDownloadMode();
		// Download mode 0 preselects the first (video) row; any other value preselects the second,
		// audio row. Both boxes are set before listeners are attached, so this seeding does not
		// fire them.
		if (mode == 0) {
			vBtn.setChecked(true);
			aBtn.setChecked(false);
		} else {
			vBtn.setChecked(false);
			aBtn.setChecked(true);
		}
		vBtn.setOnCheckedChangeListener(new DownloadModeListener(this, item, items, dialog));
		aBtn.setOnCheckedChangeListener(new AlternateDownloadModeListener(this, item, items, dialog));
	}

	/**
	 * 创建下载路径部分
	 * 
	 * @param context
	 */
	private void createPathSection(Context context) {
		// 列表布局
		pathLayout = new LinearLayout(context);
		pathLayout.setBackgroundResource(R.drawable.loginitem_bg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = scale(25);
		pathLayout.setLayoutParams(params);
		pathLayout.setOrientation(LinearLayout.VERTICAL);
		// 路径Item
		SettingItemView pathItem = new SettingItemView(context);
		// Size strings are read for the current download path before showPathInfo checks that the
		// path exists.
		String path = DownloadUtil.getDownloadPath();
		String total = DirUtil.getTotalSize(this.context, path);
		String available = DirUtil.getAvailableSize(this.context, path);
		showPathInfo(path, total, available, pathItem);
		pathItem.getLeftTextView().setLineSpacing(0, 1.3f);
		pathLayout.addView(pathItem);
		contentLayout.addView(pathLayout);
	}

	/**
	 * 设置控件文本
	 * 
	 * @param item
	 *            控件
	 * @param field
	 *            描述
	 * @param value
	 */
	private void setItemText(SettingItemView item, String field, String value) {
		String text = field + value;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan grayColor = new ForegroundColorSpan(
				Color.parseColor("#919191"));
		// Gray covers only the value, from the end of field to the end of text: for the field
		// 默认下载路径\n (7 characters) the span starts at index 7. EXCLUSIVE_INCLUSIVE lets text
		// inserted at the end pick up the gray too.
		builder.setSpan(grayColor, field.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		item.setName(builder);
	}

	/**
	 * 创建下载选项部分
	 * 
	 * @param context
	 */
	private void createOptionSection(Context context) {
		// 列表布局
		optionsLayout = new LinearLayout(context);
		optionsLayout.setBackgroundResource(R.drawable.loginitem_bg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = scale(25);
		optionsLayout.setLayoutParams(params);
		optionsLayout.setOrientation(LinearLayout.VERTICAL);
		// 选项内容文本
		String[] options = { "只在Wi-Fi网络下载", "下载高清视频", "开启备用下载通道", "清除已下载课件", "默认下载效果" };

		// Rows 0 to 2 are check-box rows seeded from SettingManager (Wi-Fi only, HD, backup
		// channel); row 3 is a plain row created hidden with its divider removed.
		for (int i = 0; i < 4; i++) {
			SettingItemView item = null;
			if (i == options.length - 1) {
				item = new SettingItemView(context);
				// 默认显示文本
				int mode = SettingManager.getDownloadMode();
				if (mode == 0) {
					item.getRightTextView().setText("视频");
				} else {
					item.getRightTextView().setText("音频");
				}
				item.setVisibility(View.GONE);
			} else if (i == 3) {
				item = new SettingItemView(context);
				item.setVisibility(View.GONE);
			} else {
				// 带有可选框的Item
				item = new SettingCheckItemView(context);
				if (i == 0) {
					boolean selected = SettingManager.isDownInWifi();
					((SettingCheckItemView) item).getCheckBox().setChecked(selected);
				} else if (i == 1) {
					// HD is stored as a string; only the exact value "1" checks the box, and null
					// or any other text leaves it unchecked.
					String clearity = SettingManager.getDownloadHD();
					((SettingCheckItemView) item).getCheckBox().setChecked("1".equals(clearity));
				} else if (i == 2) {
					boolean selected = SettingManager.isBackupChannelEnabled();
					((SettingCheckItemView) item).getCheckBox().setChecked(selected);
				}
			}
			// 清除
			if (i == 3) {
				item.hideDivider();
			}
			item.setName(options[i]);
			optionsLayout.addView(item);
		}
		contentLayout.addView(optionsLayout);
	}

	/**
	 * 创建滚动区域容器
	 * 
	 * @param context
	 */
	private void createScrollContainer(Context context) {
		// 界面滚动
		ScrollView scrollView = new ScrollView(context);
		// The ScrollView gets one child, contentLayout, which grows with its content so the whole
		// screen can scroll.
		scrollView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// 容器
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(scrollView);
		scrollView.addView(contentLayout);
	}

}

/*
 * Builds a scrollable settings page: a ScrollView wraps contentLayout, which stacks three card
 * sections (playback rows, player/hardware rows, and note-style rows). Each row's initial text or
 * check state comes from PlaySettings or AppPreferences. bindListeners then walks each section by
 * child index. Checkbox rows get PlaySwitchListener or PlayCheckListener with their index, and
 * plain rows get click listeners. The order of steps in setContext is required: buildScrollLayout
 * creates contentLayout, which every section builder appends to, and bindListeners reads the three
 * section fields the builders assign.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.vov.vitamio.utils.CPUUtils;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SettingPlayLayout extends BaseLinearLayout {
	/**
	 * Each of these is null until its builder runs in setContext; bindListeners dereferences all
	 * three.
	 */
	LinearLayout  playLayout,centerLayout,noteStyleLayout;
	public SettingPlayLayout(Context context) {
		super(context);
		setContext(context);
	}

	public SettingPlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		buildScrollLayout(context);
		buildVideoSection(context);
		buildHardwareSection(context);		
		buildNoteStyleSection(context);	
		bindListeners();
	}
	
	private void bindListeners()
	{
		// In playLayout, rows 0 and 2 are checkbox rows, so PlaySwitchListener receives i = 0 or
		// 2. Row 1 is the only plain row and gets an ItemClickListener.
		for (int i = 0; i < playLayout.getChildCount(); i++) {
			SettingItemView item = (SettingItemView) playLayout.getChildAt(i);
			if (item instanceof SettingCheckItemView) {
				((SettingCheckItemView) item).getCheckBox()
						.setOnCheckedChangeListener(
								new PlaySwitchListener(this, i));
			} else {
				item.setOnClickListener(new ItemClickListener(this,item));
			}
		}
		// centerLayout gets its rows only under this same condition, so the loop binds index 0
		// (system player) and index 1 (hardware acceleration) only when those rows were built.
		if(CPUUtils.isCdelPlayerSupport())
		{
			for (int i = 0; i < centerLayout.getChildCount(); i++) {
				SettingItemView item = (SettingItemView) centerLayout.getChildAt(i);
				if (item instanceof SettingCheckItemView) {
					((SettingCheckItemView) item).getCheckBox()
							.setOnCheckedChangeListener(
									new PlayCheckListener(this, i));
				} 
			}
		}	
		// Index 0 is the font-size row and index 1 is the background row, matching the names order
		// in buildNoteStyleSection.
		for(int i=0;i<noteStyleLayout.getChildCount();i++)
		{
			final SettingItemView item = (SettingItemView) noteStyleLayout
					.getChildAt(i);
			item.setOnClickListener(new SettingItemClickListener(this,item,i));		
			
		}
	
	}
	/**
	 * Shows a four-choice dialog. If the item's view id is 0, the choices are named by size; for
	 * any other id they are named by colour.
	 */
	void showFontSizeDialog(final SettingItemView item) {
		final ItemSelectDialog selectDialog = new ItemSelectDialog(context);
		selectDialog.show();
		final SelectListLayout listLayout = selectDialog.getContent();
		List<SelectListLayout.SelectItem> datas = new ArrayList<SelectListLayout.SelectItem>();
		int index = item.getId();
		int[] numbers = { 70, 100, 130, 160 };
		String[] colors = new String[] { "#ecedee", "#ffdbbd", "#e5ffae",
				"#baffee" };
		String[] sizeNames = new String[] { "小", "中", "大", "超大" };
		String[] colorNames = new String[] { "白色", "橙色", "浅绿色", "浅蓝色" };
		// Each entry pairs the same position across the arrays; for example, i = 2 gives 130,
		// "#e5ffae", and either "大" or "浅绿色". These values are the ones getCurrentLabels maps back
		// to names.
		for (int i = 0; i < 4; i++) {
			datas.add(new SelectListLayout.SelectItem(numbers[i], colors[i], index == 0 ? sizeNames[i]
					: colorNames[i]));
		}

		// The callback receives the index, the row, and the dialog, so it can tell which setting
		// was chosen and update that row.
		listLayout.setItems(context, datas, new SelectItemCallback(this, index,item,selectDialog));
	}
	
	/**
	 * Fills a two-option dialog from option. When the option is enabled, the checked box follows
	 * getMediaCheck (0 checks the first box, anything else checks the second); when it is
	 * disabled, the second box is checked.
	 */
	final void showOptionDialog(SettingOption option,SettingItemView item)
	{
		SettingAlertDialog settingAlertDialog = new SettingAlertDialog(context);
		settingAlertDialog.show();
		SettingAlertWidget widget = settingAlertDialog.getSettingWidget();
		widget.setTitle(option.getTitle());
		DeviceItemView[] items = widget.getItems();
		// Requires the widget to supply at least two items.
		CheckBox firstBox = items[0].getCheckBox();
		CheckBox secondBox = items[1].getCheckBox();
		items[0].getTextView().setText(option.getSubtitle());
		items[1].getTextView().setText(option.getHint());
		
		if (option.isEnabled()) {
			if (PlaySettings.getMediaCheck() == 0) {
				firstBox.setChecked(true);
				secondBox.setChecked(false);
			} else {
				firstBox.setChecked(false);
				secondBox.setChecked(true);
			}
		}
		else{
			firstBox.setChecked(false);
			secondBox.setChecked(true);
		}
		
		// The listeners are attached only after the initial setChecked calls, so preparing the
		// dialog does not fire them.
		firstBox.setOnCheckedChangeListener(new ModeCheckListener(this,option,item,settingAlertDialog));
		secondBox.setOnCheckedChangeListener(new BitCheckListener(this,option,item,settingAlertDialog));
	
	}
	/**
	 * This is an inner, non-static class, so it needs an enclosing SettingPlayLayout instance. The
	 * constructor overwrites the defaults of "" and true.
	 */
	public class SettingOption {
		private boolean enabled = true;

		public boolean isEnabled() {
			return enabled;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getHint() {
			return hint;
		}

		private String title = "", subtitle = "", hint = "";

		public SettingOption(String title, String subtitle, String hint,
				boolean isEnabled) {
			this.title = title;
			this.subtitle = subtitle;
			this.hint = hint;
			this.enabled = isEnabled;
		}
	}
	/**
	 * Builds the font-size and background rows with labels from getCurrentLabels. The section is
	 * added with visibility GONE, so it takes no space until its visibility is changed.
	 */
	private void buildNoteStyleSection(Context context) {
		
		noteStyleLayout = new LinearLayout(context);
		noteStyleLayout.setBackgroundResource(R.drawable.loginitem_bg);
		LayoutParams noteStyleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		noteStyleParams.topMargin = scale(25);
		noteStyleParams.bottomMargin = scale(25);
		noteStyleLayout.setLayoutParams(noteStyleParams);
		noteStyleLayout.setOrientation(LinearLayout.VERTICAL);
		
		String[] names = new String[] { "讲义字号","讲义背景" };
		String[] labels =getCurrentLabels();
		for (int i = 0; i < 2; i++) {
			SettingItemView item = new SettingItemView(context);
			if (i == 1) {
				item.hideDivider();
			}
			item.setName(names[i]);
			item.getRightTextView().setText(labels[i]);
			noteStyleLayout.addView(item);
		}
		noteStyleLayout.setVisibility(View.GONE);
		contentLayout.addView(noteStyleLayout);
	}
	/**
	 * Maps the stored size and colour back to display names. For example, size 130 gives "大" and
	 * colour "#baffee" gives "浅蓝色". A value not listed, such as size 120, keeps the default "中" or
	 * "白色".
	 */
	private String[] getCurrentLabels()
	{
		
		String[] result=new String[] { "中","白色" };
		int fontSize=PlaySettings.getPaperTextSize();
		String bgColor=PlaySettings.getBackgroundColor();
		switch (fontSize) {
		case 70:
			result[0]="小";
			break;
		case 100:
			result[0]="中";
			break;
		case 130:
			result[0]="大";
			break;
		case 160:
			result[0]="超大";
			break;
		}
		if("#ecedee".equals(bgColor))
		{
			result[1]="白色";
		}
		else if("#ffdbbd".equals(bgColor))
		{
			result[1]="橙色";
		}
		else if("#e5ffae".equals(bgColor))
		{
			result[1]="浅绿色";
		}
		else if("#baffee".equals(bgColor))
		{
			result[1]="浅蓝色";
		}
		return result;
	}
	/**
	 * When the player is not supported, centerLayout is still added, but empty, with its
	 * background and margin.
	 */
	private void buildHardwareSection(Context context) {
		
		centerLayout = new LinearLayout(context);
		centerLayout.setBackgroundResource(R.drawable.loginitem_bg);
		LayoutParams centerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		centerParams.topMargin = scale(25);
		centerLayout.setLayoutParams(centerParams);
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		if(CPUUtils.isCdelPlayerSupport())
		{			
			for (int i = 0; i < 2; i++) {
				SettingItemView item = new SettingCheckItemView(context);
				if (i == 0) {
					((SettingCheckItemView) item).getCheckBox().setChecked(
							PlaySettings.isUseSysMediaPlayer());
					setHintText(item, "使用系统播放器\n", "视频卡顿请使用系统播放器");
				}
				else if (i == 1) {
					((SettingCheckItemView) item).getCheckBox().setChecked(
							!AppPreferences.getInstance().isUseRgbDisplay());
					setHintText(item, "开启硬件加速\n", "崩溃,蓝屏,请关闭硬件加速");
				}				
					if (i == 1) {
					item.hideDivider();
				}						
				centerLayout.addView(item);
			}			
		}	
		contentLayout.addView(centerLayout);
	}
	/**
	 * Both callers pass a label ending in a newline, so the grey hint starts on a second line.
	 */
	private void setHintText(SettingItemView item,String label,String hint)
	{
		String temp = label+hint;
		SpannableStringBuilder text = new SpannableStringBuilder(temp);
		ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#919191"));
		// Only the hint after label turns grey. For "使用系统播放器\n" (8 chars), the span runs from index
		// 8 to the end. Being inclusive at the end, text appended later is grey too.
		text.setSpan(color, label.length(), temp.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		item.setName(text);
	}
	/**
	 * Row 1 is a plain row that shows "视频" when getMediaCheck is 0 and "音频" otherwise, and it is
	 * hidden with GONE. Rows 0 and 2 are checkboxes. bindListeners depends on this mix through its
	 * instanceof check.
	 */
	private void buildVideoSection(Context context) {
		playLayout = new LinearLayout(context);
		playLayout.setBackgroundResource(R.drawable.loginitem_bg);
		LayoutParams playlayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		playlayoutParams.topMargin = scale(25);
		playLayout.setLayoutParams(playlayoutParams);
		playLayout.setOrientation(LinearLayout.VERTICAL);
		
		String[] names = new String[] { "只在Wi-Fi网络播放",
				 "默认播放效果","播放高清视频课件"};
		for (int i = 0; i < 3; i++) {
			SettingItemView item = null;
			if(i==1){
				item = new SettingItemView(context);
				 String media = PlaySettings.getMediaCheck()==0?"视频":"音频";				
				item.getRightTextView().setText(media);
				item.setVisibility(View.GONE);
			}else{
				item = new SettingCheckItemView(context);
				if(i==0){
					((SettingCheckItemView)item).getCheckBox().setChecked(PlaySettings.isPlayCheck());
				}				
				else if(i==2)
				{
					// Checked only when the stored play video type is the string "0".
					boolean check = PlaySettings.getPlayVideoType().equals("0");
					((SettingCheckItemView)item).getCheckBox().setChecked(check);
				}
			}		
			if (i == 2) {
				item.hideDivider();
			}
			item.setName(names[i]);
			playLayout.addView(item);
		}
		contentLayout.addView(playLayout);
	}
	/**
	 * Created in buildScrollLayout; every section is appended here rather than to this layout.
	 */
	LinearLayout contentLayout;
	private void buildScrollLayout(Context context) {
		ScrollView scrollView = new ScrollView(context);
		LayoutParams scrollParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollParams);

		contentLayout = new LinearLayout(context);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		addView(scrollView);
		// contentLayout is the ScrollView's only child, and a ScrollView accepts only one direct
		// child.
		scrollView.addView(contentLayout);
	}

	/**
	 * Returns an empty layout when the player is not supported.
	 */
	public LinearLayout getCenterLayout() {
		return centerLayout;
	}
}

/*
 * Builds a list row with a round avatar at the left, a name and a second grey line stacked to its
 * right, an arrow at the right edge, and a one-pixel divider under the avatar. The RelativeLayout
 * rules link the children through fixed ids set on the avatar, the name and the arrow, so changing
 * an id means changing every rule that names it. Callers fill the row through setName,
 * setTeacherName and getImageView.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 
 * 科目列表视图
 * 
 */
public class CwareItem extends BaseRelativeLayout {
	CircleImageView avatar;
	TextView nameText, teacherText, arrowView;

	public CwareItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public CwareItem(Context context) {
		super(context);
		setContext(context);
	}

	private void setContext(Context context) {
		addAvatar(context);
		addNameText(context);
		addTeacherText(context);
		addArrow(context);
		addDivider(context);
	}

	private void addAvatar(Context context) {
		avatar = new CircleImageView(context);
		// The name's RIGHT_OF rule and the divider's BELOW rule both refer to this id.
		avatar.setId(9079);
		// Shows the launcher icon until a caller replaces the image through getImageView.
		avatar.setImageResource(R.drawable.ic_launcher);

		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
				scale(60), scale(60));
		avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		avatarParams.leftMargin = scale(20);
		avatarParams.topMargin = scale(13);
		avatarParams.bottomMargin = scale(13);
		avatar.setLayoutParams(avatarParams);
		addView(avatar);
	}

	private void addNameText(Context context) {
		nameText = new TextView(context);
		nameText.setTextColor(Color.parseColor("#2D2D2D"));
		nameText.setId(9179);
		nameText.setTextSize(22 * ActivityLayoutHelper.density
				/ ActivityLayoutHelper.scaledDensity);
		RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bounded on both sides, so the name is laid out between the avatar and the arrow (id
		// 9279) rather than overlapping the arrow.
		nameTextParams.addRule(RelativeLayout.RIGHT_OF, 9079);
		nameTextParams.addRule(RelativeLayout.LEFT_OF, 9279);
		nameTextParams.rightMargin = scale(8);
		nameTextParams.topMargin = scale(12);
		nameTextParams.leftMargin = scale(15);
		nameText.setLayoutParams(nameTextParams);
		addView(nameText);
	}

	private void addTeacherText(Context context) {
		teacherText = new TextView(context);
		teacherText.setTextColor(Color.parseColor("#919191"));
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The grey line sits under the name (id 9179) and shares its left edge.
		tvParams.addRule(RelativeLayout.BELOW, 9179);
		tvParams.addRule(RelativeLayout.ALIGN_LEFT, 9179);
		tvParams.topMargin = scale(8);
		teacherText.setLayoutParams(tvParams);
		addView(teacherText);
	}

	private void addArrow(Context context) {
		// A TextView with empty text showing the arrow as a right-side compound drawable; its id
		// 9279 bounds the name on the right.
		arrowView = new TextView(context);
		arrowView.setId(9279);
		Drawable d = getResources().getDrawable(R.drawable.icon_arrow);
		arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		arrowView.setText("");
		arrowView.setTextColor(Color.parseColor("#919191"));
		arrowView.setCompoundDrawablePadding(scale(20));
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowParams.rightMargin = scale(20);
		arrowView.setLayoutParams(arrowParams);
		addView(arrowView);
	}

	private void addDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		// The divider hangs below the avatar, one raw pixel high, so it follows the avatar's
		// bottom margin.
		dividerParams.addRule(RelativeLayout.BELOW, 9079);
		divider.setLayoutParams(dividerParams);
		addView(divider);
	}

	public void setName(CharSequence name) {
		nameText.setText(name);
	}

	public void setTeacherName(CharSequence teacherName) {
		teacherText.setText(teacherName);
	}

	/**
	 * Exposes the avatar so callers can load a different image into it.
	 */
	public CircleImageView getImageView() {
		return avatar;
	}

}

/*
 * Clickable settings row made of a left label, a right TextView with an arrow drawable after its
 * text, and a 2 px separator under the label. The constructor sets padding, click state and the
 * selector background, then initViews builds the three children in order. Subclasses can override
 * the protected init methods, but since these run from this constructor, an override runs before
 * the subclass's own field initializers.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 
 * 播放设置中的条目
 * 
 */
public class SettingItem extends BaseRelativeLayout {

    public SettingItem(Context context) {
        super(context);
        // Only the left side is padded; the right TextView keeps its own right margin of 25 scaled
        // units.
        setPadding(scale(25), 0, 0, 0);
        setClickable(true);
        setBackgroundResource(R.drawable.setting_item_selector);
        initViews(context);
    }

    protected TextView name;
    protected TextView right;
    protected View line;
    private static final int ID_NAME = 567;

    protected void initViews(Context context) {
        initName(context);
        initArrow(context);
        initLine(context);
    }

    protected void initName(Context context) {
        // item_name
        name = new TextView(context);
        name.setText("播放设置");
        name.setId(ID_NAME);
        name.setTextSize(20 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
        name.setTextColor(Color.parseColor("#4d4d4d"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label's top and bottom margins set the row's height, because the arrow text is only
        // centred vertically.
        layoutParams.topMargin = scale(25);
        layoutParams.bottomMargin = scale(25);
        name.setLayoutParams(layoutParams);
        addView(name);
    }

    protected void initArrow(Context context) {
        right = new TextView(context);
        right.setTextSize(20 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
        right.setTextColor(Color.parseColor("#4d4d4d"));
        // icon_arrow
        right.setCompoundDrawablePadding(scale(10));
        Drawable image = getResources().getDrawable(R.drawable.icon_arrow);
        // The drawable sits to the right of the text with 10 scaled units between them; the text
        // stays empty until a caller sets it through getRightTextView().
        right.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = scale(25);
        right.setLayoutParams(layoutParams);
        addView(right);
    }

    protected void initLine(Context context) {
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DEDEDE"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        // BELOW depends on name carrying ID_NAME, so any override of initName must still set that
        // id; the line spans the full width at a fixed 2 px.
        layoutParams.addRule(RelativeLayout.BELOW, ID_NAME);
        line.setLayoutParams(layoutParams);
        addView(line);
    }

    /**
     * Despite its name, this accepts any visibility constant, so passing View.VISIBLE shows the
     * line again.
     */
    public void hideLine(int visibility) {
        line.setVisibility(visibility);
    }

    public void hideLine() {
        line.setVisibility(View.INVISIBLE);
    }

    public void setName(CharSequence text) {
        name.setText(text);
    }

    public TextView getLeftTextView() {
        return name;
    }

    public TextView getRightTextView() {
        return right;
    }

}

/*
 * Wraps an inflated layout that shows a left and a right percentage, a bar drawn from a rounded
 * shape and a styled description line, and adds it as this view's only child. setProgress clamps
 * the score, rebuilds the bar's background through createShape, whose shader factory receives the
 * score, and writes the two percentages. setDescText builds the styled sentence from a rate and a
 * text, and setScoreWithDesc runs both. In the layout editor only the inflation runs, so the child
 * fields stay null and nothing is added.
 */
package com.obdera.chinaacc.mobileClass.phone.course.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * 
 * 蓝色加红色的视图组合，用来显示一种对比的效果
 * 布局文件中，子控件应该有right 和 left的两个id，代表右边和左边的子控件
 * 
 */
public class ShadeView extends RelativeLayout {

	private TextView leftText;
	private TextView rightText;
	private TextView shapeView;
	private View shadeLayout;
	private TextView descText;
	private Context context;

	public ShadeView(Context context) {
		this(context, null);

	}

	public ShadeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public ShadeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Padding values are raw pixels, not density-scaled.
		setPadding(15, 15, 15, 15);
		initView(context);
	}

	private void initView(Context context) {
		// Inflated with no parent, so the root's XML layout params are dropped and addView below
		// applies this RelativeLayout's defaults.
		shadeLayout = View.inflate(context, R.layout.shade, null);
		if (isInEditMode()) {
			// Return now as the rest of this method does not work in
			// the IDE.
			return;
		}
		leftText = (TextView) shadeLayout.findViewById(R.id.left);
		rightText = (TextView) shadeLayout.findViewById(R.id.right);
		if (isInEditMode()) {
			// Return now as the rest of this method does not work in
			// the IDE.
			return;
		}
		leftText.setTextColor(Color.parseColor("#2F93D8"));
		rightText.setTextColor(Color.parseColor("#ED535B"));

		descText = (TextView) shadeLayout.findViewById(R.id.desc);
		shapeView = (TextView) shadeLayout.findViewById(R.id.shape);
		shapeView.setBackgroundDrawable(createShape(0));
		addView(shadeLayout);
	}

	public View getShadeView() {
		return shadeLayout;
	}

	/**
	 * 设置得分率与描述
	 * 
	 * @param score
	 *            得分率
	 * @param scoreRate
	 *            打败的人比率
	 * @param desc
	 *            描述
	 */
	public void setScoreWithDesc(float score, float scoreRate, String desc) {
		if (desc == null) {
			desc = "";
		}
		setDescText(scoreRate, desc);
		setProgress(score);
	}

	/**
	 * 设置描述语
	 * 
	 * @param scoreRate
	 *            打败的人比率
	 * @param desc
	 *            描述
	 */
	public void setDescText(float scoreRate, String desc) {
		if (desc == null) {
			desc = "";
		}
		int nb = (int) (scoreRate * 100);
		// scoreRate is a fraction: 0.456 gives 45. With that value, text is 14 characters long,
		// and both number spans cover indices 4 to 7 exclusive, the digits and the percent sign,
		// because the fixed tail after the sign is 3 characters plus 4 spaces.
		String text = "你击败了" + nb + "%的同学    ";
		String totoalText = text + desc;
		int totoalLen = totoalText.length();
		int descLen = desc.length();
		SpannableStringBuilder style = new SpannableStringBuilder(totoalText);
		// 设置字体大小
		style.setSpan(new TextAppearanceSpan(context,android.R.style.TextAppearance_Large), 4, text.length() - 7,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// 设置字体大小
		//设置spandesc描述的颜色，大小
		style.setSpan(new TextAppearanceSpan(context,
		android.R.style.TextAppearance_Medium), totoalLen - descLen,
				totoalLen,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		
		// 设置desc描述颜色
		style.setSpan(new ForegroundColorSpan(
				Color.parseColor("#ED535B")), totoalLen - descLen,
				totoalLen,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// 设置你击败和内容的颜色
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#2F9FD8")),
		4, text.length() - 7,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		this.descText.setText(style);
	}

	/**
	 * 设置进度
	 * 
	 * @param score
	 */
	public void setProgress(float score) {
		// Only the top is clamped: 1.3 becomes 1 and shows 100% against 0%, while a negative score
		// passes through unchanged.
		if (score >= 1) {
			score = 1;
		}
		ShapeDrawable shape = createShape(score);
		shapeView.setBackgroundDrawable(shape);
		// The right text is derived from the truncated left value, so the two always sum to 100:
		// 0.456 gives 45% and 55%.
		int nb = (int) (score * 100);
		leftText.setText(nb + "%");
		rightText.setText((100 - nb) + "%");
	}

	/**
	 * Overloads View.setBackground; an argument typed as ShapeDrawable reaches this method and
	 * changes only the bar, not the whole view.
	 */
	public void setBackground(ShapeDrawable shape) {
		shapeView.setBackgroundDrawable(shape);
	}

	public ShapeDrawable createShape(float score) {
		ShapeDrawable shape = new ShapeDrawable();
		shape.setPadding(7, 7, 7, 7);
		shape.setShaderFactory(new com.obdera.chinaacc.mobileClass.phone.report.widget.ShadeShaderFactory(score));
		// Eight radii, an x and y pair for each of the four corners, all 15 px; with a null inset
		// the rectangle is filled.
		float rectangle_corners[] = { 15, 15, 15, 15, 15, 15, 15, 15,
				};
		Shape rect = new RoundRectShape(rectangle_corners, null, null);
		shape.setShape(rect);
		return shape;
	}

}

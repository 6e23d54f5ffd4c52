/*
 * A padded RelativeLayout that inflates the shade layout, colours its left and right texts, and
 * gives its shape view a rounded gradient background. createShapeDrawable builds that background
 * through ShadeShaderFactory, and setBackground lets a caller swap in another one. In the layout
 * editor, initViews stops after inflating, so no child is added and the text and shape fields stay
 * null.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * 阴影遮罩
 */
public class ShadeView extends RelativeLayout {
	private View shadeView;// 遮罩视图
	private TextView leftText;
	private TextView rightText;
	private TextView descText;
	private TextView shapeView;// 自定义遮罩形状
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
		// Keeps a 15 px border around the inflated content.
		this.setPadding(15, 15, 15, 15);
		initViews(context);
	}

	private void initViews(Context context) {
		shadeView = View.inflate(context, R.layout.shade, null);// 布局
		if (isInEditMode()) {
			return;
		}

		leftText = (TextView) shadeView.findViewById(R.id.left);
		rightText = (TextView) shadeView.findViewById(R.id.right);

		if (isInEditMode()) {
			return;
		}
		leftText.setTextColor(Color.parseColor("#2F93D8"));
		rightText.setTextColor(Color.parseColor("#ED535B"));
		descText = (TextView) shadeView.findViewById(R.id.desc);
		shapeView = (TextView) shadeView.findViewById(R.id.shape);
		// Starts with ratio 0, which gives the shape the second gradient colour all over until a
		// caller sets another drawable.
		shapeView.setBackgroundDrawable(createShapeDrawable(0));
		addView(shadeView);
	}

	public View getShadeView() {
		return shadeView;
	}

	public void setBackground(ShapeDrawable shapeDrawable) {
		shapeView.setBackgroundDrawable(shapeDrawable);
	}

	/**
	 * 根据渐变分界比例创建一个圆角ShapeDrawable
	 *
	 * @param x 渐变分界位置占宽度的比例
	 * @return 圆角渐变背景
	 */
	public ShapeDrawable createShapeDrawable(float x) {
		// Eight radii of 15 give an x and a y radius to each of the four corners. The shader
		// factory builds its gradient from the drawable's width and height whenever the drawable
		// is resized.
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setPadding(7, 7, 7, 7);// 填充
		drawable.setShaderFactory(new ShadeShaderFactory(this, x));// 填充遮罩
		// 形状 圆角
		drawable.setShape(new RoundRectShape(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 }, null, null));
		return drawable;
	}
}

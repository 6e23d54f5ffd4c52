/*
 * Draws a ring chart. Two thin circles bound the ring, each PieItem is stroked as an arc between
 * them, and each non-empty item gets a nine-patch label bubble anchored on the outer circle.
 * setUpView stores the items; initPercent turns their sweeps, given in progress units, into start
 * positions, a degrees-per-unit scale and a mid-arc label position. onDraw draws the arcs, then
 * for each label calls setPopXY to pick the bubble image and anchor before drawText places it.
 * These steps pass values through shared fields, so their order matters.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.report.bean.PieItem;

import java.util.List;

/**
 * 
 * 饼状图 <br/>
 * 
 * 
 */
public class PieChartView extends View {
	/** Paint */
	private Paint innerPaint;
	private Paint pieItemPaint;
	private Paint pointPaint;
	private Paint textPaint;
	private RectF oval;
	private Rect textRect;
	private Bitmap textBg;
	private Bitmap textBgLeft;
	private Bitmap textBgRight;

	/** View标准属性 */
	private float textSize = 22;
	private float unit; // 每1点在View中所占的角度数
	private int popWidth;// popBg宽度
	private int popHeight;// popBg高度
	private float centerX;// 饼状图中心x点
	private float centerY;// 饼状图中心y点
	private float r3;
	private float inner_cicle_radius = 100;
	private float outer_cicle_radius = 120;
	private int gapX = 20;// x方向上右gapX个像素，左gapX个像素
	private int gapY = 0;// y方向上下gapY个像素

	private float allProgress;// 各部分进度和
	private List<PieItem> items;
	/**
	 * Label position of each item in progress units, counted clockwise from 12 o'clock and indexed
	 * like items.
	 */
	private float[] popAngles;// 显示弹出pop的角度
	private int intersectionsX;// popBg下角x
	private int intersectionsY;// popBg下角y
	private Context context;

	public PieChartView(Context context, AttributeSet attributeSet,
			int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		this.context = context;
		init();
	}

	public PieChartView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public PieChartView(Context context) {
		this(context, null);
	}

	private void init() {
		// In the layout editor no resources are read, so the paints and bitmaps stay null.
		if (!isInEditMode()) {
			inner_cicle_radius = context.getResources()
					.getDimensionPixelSize(R.dimen.inner_cicle_radius);
			outer_cicle_radius = context.getResources()
					.getDimensionPixelSize(R.dimen.outer_cicle_radius);
			textSize = context.getResources().getDimensionPixelSize(
					R.dimen.piechart_text_size);
			float gap = outer_cicle_radius - inner_cicle_radius;
			/** 内圆和外圆画笔 */
			innerPaint = new Paint();
			innerPaint.setColor(Color.parseColor("#A389A2"));
			innerPaint.setAntiAlias(true);
			innerPaint.setStyle(Paint.Style.STROKE); // 设置空心
			innerPaint.setStrokeWidth(1); // 线宽
			/** 数据画笔 */
			pieItemPaint = new Paint();
			pieItemPaint.setAntiAlias(true);
			pieItemPaint.setStyle(Paint.Style.STROKE); // 设置空心
			pieItemPaint.setStrokeWidth(gap); // 线宽
			/** 展示弹出文字 */
			textPaint = new Paint();
			textPaint.setColor(Color.BLACK);
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.STROKE); // 设置空心
			textPaint.setTextSize(textSize);

			/** 其他配置 */
			oval = new RectF();
			textRect = new Rect();
			textBgLeft = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.studyreport_poptextbg_left);
			textBgRight = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.studyreport_poptextbg_right);
		}
	}

	protected void onDraw(Canvas canvas) {
		if (items != null && items.size() != 0) {
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			// 基础圆（外隐藏圆）
			centerX = (float) (w / 2);
			centerY = (float) (h / 2);

			// Arcs are stroked on the mid radius r3 with a stroke as wide as the ring, so each
			// fills the band exactly: radii 100 and 120 give r3 = 110 and a 20 px stroke spanning
			// 100 to 120.
			r3 = inner_cicle_radius
					+ ((outer_cicle_radius - inner_cicle_radius) / 2);
			this.oval.set(centerX - r3, centerY - r3, centerX + r3, centerY
					+ r3);
			// 中心圆（内圆）
			canvas.drawCircle(centerX, centerY, inner_cicle_radius, innerPaint);
			// 外缘圆
			canvas.drawCircle(centerX, centerY, outer_cicle_radius, innerPaint);

			// 添加每部分数据
			int len = items.size();
			for (int i = 0; i < len; i++) {
				PieItem item = items.get(i);
				pieItemPaint.setColor(Color.parseColor(item.color));
				canvas.drawArc(oval, this.unit * item.startAngle, this.unit
						* item.sweepAngle, false, pieItemPaint);

			}

			for (int i = 0; i < len; i++) {
				PieItem item = items.get(i);
				if (item.sweepAngle == 0) {
					continue;
				}
				String text = item.text;
				// textRect is scratch space: getTextBounds fills it, its width is read below, and
				// drawText then overwrites it with the bubble rectangle.
				textPaint.getTextBounds(text, 0, text.length(), textRect);
				setPopXY(centerX, centerY, popAngles[i]);
				// setPopXY must run first: it sets textBg through initBitMap and uses the bitmap
				// width in its 180 degree case; only then is popWidth replaced by the text width
				// used by drawText.
				popWidth = textRect.width();
				popHeight = textBg.getHeight();
				drawText(canvas, popAngles[i] * unit, text);
			}
			super.onDraw(canvas);
		}

	}

	/**
	 * ninepatch图片的绘制方式
	 * 
	 * @param canvas
	 *            画板
	 * @param bmp
	 *            绘制图片
	 * @param rect
	 *            绘制区域
	 */
	private void drawNinepath(Canvas canvas, Bitmap bmp, Rect rect) {
		NinePatch patch = new NinePatch(bmp, bmp.getNinePatchChunk(), null);
		patch.draw(canvas, rect);
	}

	public void setUpView(List<PieItem> items) {
		// A null or empty list is ignored and the previous items are kept; the list is held by
		// reference and its items' startAngle fields are rewritten.
		if (items != null && items.size() != 0) {
			this.items = items;
			initPercent();
			this.invalidate();
		}
	}

	/**
	 * 初始化参数
	 */
	private void initPercent() {
		List<PieItem> items = this.items;
		int len = items.size();
		popAngles = new float[len];
		// 总进度
		allProgress = 0;
		for (int i = 0; i < len; i++) {
			PieItem item = items.get(i);
			// 弹出pop的角度(按照各部分比例弹出pop)
			popAngles[i] = item.sweepAngle;
			allProgress = allProgress + item.sweepAngle;
		}
		// 获得每1进度点的分布的角度
		this.unit = 360 / allProgress;
		// 遍历,设置个部分的（开始角度，进度）
		float startAngle = -(90 / unit);
		for (int i = 0; i < len; i++) {
			PieItem item = items.get(i);
			item.startAngle = startAngle;
			startAngle = startAngle + item.sweepAngle;
		}
		// 设置popAngles,使得遍历pop的时候从左到右(最左边开始)
		popAngles = createPopAngle(popAngles);
	}

	/**
	 * 设置每个区域弹出pop背景的下角x和y
	 * 
	 * @param centerX
	 *            基础圆（外隐藏圆）x
	 * @param centerY
	 *            基础圆（外隐藏圆）y
	 * @param popProgress
	 *            每份内容所占进度值（用于算出角度）
	 */
	private void setPopXY(float centerX, float centerY, float popProgress) {
		float angle = this.unit * popProgress;
		initBitMap(angle);
		// With three items, a label lying exactly midway between the first and third labels is
		// anchored straight below the centre. Sweeps 20, 60, 20 give positions 10, 50, 90; the
		// middle one matches, bypassing the 180 degree branch that shifts x left by popWidth.
		if (popAngles.length == 3) {
			if (popAngles[2] - 2 * (popProgress - popAngles[0]) == popAngles[0]) {
				intersectionsX = (int) centerX;
				intersectionsY = (int) (centerY + outer_cicle_radius);
				return;
			}
		}
		// Angles count clockwise from 12 o'clock, so the anchor is (centerX + R sin a, centerY - R
		// cos a), applied per quadrant. Position 15 at unit 3.6 gives 54 degrees, about (centerX +
		// 0.81R, centerY - 0.59R). An angle outside (0, 360] keeps the previous anchor.
		if (0 < angle && angle < 90) {
			intersectionsX = (int) (centerX + outer_cicle_radius
					* Math.sin(Math.toRadians(angle)));
			intersectionsY = (int) (centerY - outer_cicle_radius
					* Math.cos(Math.toRadians(angle)));
		} else if (angle == 90) {
			intersectionsX = (int) (centerX + outer_cicle_radius);
			intersectionsY = (int) centerY;
		} else if (angle > 90 && angle < 180) {
			angle = 180 - angle;
			intersectionsX = (int) (centerX + outer_cicle_radius
					* Math.sin(angle * Math.PI / 180));
			intersectionsY = (int) (centerY + outer_cicle_radius
					* Math.cos(angle * Math.PI / 180));
		} else if (angle == 180) {
			intersectionsX = (int) (centerX - popWidth - outer_cicle_radius);
			intersectionsY = (int) (centerY + outer_cicle_radius);
		} else if (angle > 180 && angle < 270) {
			angle = angle - 180;
			intersectionsX = (int) (centerX - outer_cicle_radius
					* Math.sin(angle * Math.PI / 180));
			intersectionsY = (int) (centerY + outer_cicle_radius
					* Math.cos(angle * Math.PI / 180));
		} else if (angle == 270) {
			intersectionsX = (int) (centerX - outer_cicle_radius);
			intersectionsY = (int) centerY;
		} else if (angle > 270 && angle < 360) {
			angle = 360 - angle;
			intersectionsX = (int) (centerX - outer_cicle_radius
					* Math.sin(angle * Math.PI / 180));
			intersectionsY = (int) (centerY - outer_cicle_radius
					* Math.cos(angle * Math.PI / 180));
		} else if (angle == 360) {
			intersectionsX = (int) centerX;
			intersectionsY = (int) (centerY - outer_cicle_radius);
		}
	}

	/**
	 * 设置显示pop的角度
	 * 
	 * @param dataSet
	 *            进度数据集
	 * @return 处理后的角度集（用来判断选择图片、圆弧位置）
	 */
	private float[] createPopAngle(float[] dataSet) {
		float[] popPosition;
		// Each label sits at the middle of its arc, the sum of earlier sweeps plus half its own:
		// sweeps 30, 50, 20 give 15, 55, 90. A lone item keeps its full sweep, which maps to 360
		// degrees, the top.
		if (dataSet.length != 1) {
			popPosition = new float[dataSet.length];
			for (int i = 0; i < dataSet.length; i++) {
				float temp = 0;
				if (i != 0) {
					for (int j = 0; j < i; j++) {
						temp = temp + dataSet[j];
					}
					temp = temp + dataSet[i] / 2;
				} else {
					// 设置第一份数据的情况，向上弹出，否则弹出框从左上出现超出边界
					if (dataSet[0] <= 1) {
						temp = 1;
					} else {
						temp = dataSet[0] / 2;
					}

				}
				popPosition[i] = temp;
			}
			return popPosition;
		} else {
			return dataSet;
		}
	}

	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据角度选择相应的pop背景图片
	 * 
	 * @param angle
	 */
	private void initBitMap(float angle) {
		// Below 180 degrees the anchor is on the right half, so the right-opening image is used;
		// popWidth and popHeight take its size for setPopXY.
		if (angle < 180) {
			textBg = textBgRight;
		} else {
			textBg = textBgLeft;
		}
		popWidth = textBg.getWidth();
		popHeight = textBg.getHeight();
	}

	/**
	 * 绘制文字
	 * 
	 * @param canvas
	 * @param angle
	 * @param text
	 */
	private void drawText(Canvas canvas, float angle, String text) {
		int left;
		int top;
		int right;
		int bottom;
		// 弹出框相对交点的偏移量(3dp)
		final int shadowWidth = dip2px(context, 3);
		final int shadowHeight = dip2px(context, 3);
		// Right-half bubbles extend right from the anchor and rise popHeight above it; left-half
		// ones extend left and end at it. Width is popWidth plus gapX on each side, shifted by the
		// 3 dp offset.
		if (angle < 180) {
			left = intersectionsX - shadowWidth;
			top = intersectionsY - popHeight + shadowHeight;
			right = intersectionsX + popWidth + gapX * 2 - shadowWidth;
			bottom = intersectionsY + gapY * 2 + shadowHeight;
		} else {
			left = intersectionsX - popWidth - gapX * 2 + shadowWidth;
			top = intersectionsY - popHeight - gapY * 2 + shadowHeight;
			right = intersectionsX + shadowWidth;
			bottom = intersectionsY + shadowHeight;
		}
		textRect.set(left, top, right, bottom);
		this.drawNinepath(canvas, textBg, textRect);
		// Text starts gapX inside the bubble with its baseline popHeight / 1.7 below the top plus
		// gapY, about 34 px for a 58 px bubble with gapY 0.
		canvas.drawText(text, left + gapX, top + gapY + popHeight / 1.7f, textPaint);
	}

}

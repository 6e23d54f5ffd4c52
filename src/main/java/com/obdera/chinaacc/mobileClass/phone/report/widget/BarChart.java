/*
 * Custom view that draws horizontal grid lines and one vertical bar per item, each bar's height
 * being its value as a fraction of the chart height, with its label just above its top. Items are
 * replaced through setBar. The style setters only store values, and onDraw reads them on the next
 * draw. Two empty bars are set at construction, with text size and bar width taken from dimension
 * resources.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;

public class BarChart extends View {

	private BarItem[] bars;
	private Paint paint;
	private float chartHeight;
	private float chartWidth;
	// 横线的个数，默认为4
	private int lineCount = 4;
	// 横线的宽度
	private float hLineWidth = 0.1f;
	// 柱形的宽度
	private float barWidth = 30;
	// 线的颜色
	private int hLineColor = Color.BLACK;
	// 柱形上字的颜色
	private int barTextColor = Color.parseColor("#8b8b8b");
	// 柱形上字的字号大小
	private float barTextSize = 15;
	private Context context;

	public BarChart(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Leaves a 1-pixel margin on each side, and the top also reserves barTextSize so labels
		// above full-height bars stay inside the view.
		chartWidth = this.getWidth() - 2;
		chartHeight = this.getHeight() - 2 - barTextSize;
		canvas.translate(1, 1 + barTextSize);
		
		paint.setColor(hLineColor);
		paint.setStrokeWidth(hLineWidth);
		for (int i = 0; i < lineCount - 1; i++) {
			// With lineCount 4, i runs 0 to 2 and gives lines at 1, 2/3 and 1/3 of chartHeight:
			// the baseline first, and no line at the top edge.
			int offS = (int) (chartHeight * (1.0f - 1.0f / (lineCount - 1) * i));
			canvas.drawLine(0, offS, chartWidth, offS, paint);
		}
		// In the layout editor only the grid is drawn.
		if (!isInEditMode()) {
			// Each bar gets an equal slot and stands at its centre; a chartWidth of 300 with 2
			// bars gives step 150 and x at 75 and 225.
			int step = (int) (chartWidth / bars.length);
			int offset = step / 2;
			paint.setStrokeWidth(barWidth);
			for (int i = 0; i < bars.length; i++) {
				int x = step * i + offset;
				// value is a fraction of full height: 0 stays at the baseline, 0.5 stops halfway,
				// 1 reaches the top; the bar is a line stroked barWidth wide.
				int y = (int) ((1.0f - bars[i].value) * chartHeight);
				paint.setColor(bars[i].color);
				canvas.drawLine(x, chartHeight, x, y, paint);
			}
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStrokeWidth(2.0f);
			paint.setColor(barTextColor);
			paint.setTextSize(barTextSize);
			for (int i = 0; i < bars.length; i++) {
				int y = (int) ((1.0f - bars[i].value) * chartHeight);
				// The label is centred on the bar with its baseline 2 pixels above the bar top.
				canvas.drawText(bars[i].label, step * i + offset, y - 2, paint);
			}
		}
	}

	public void setBarTextColor(String color) {
		this.barTextColor = Color.parseColor(color);
	}

	public void setBarTextSize(float textSize) {
		this.barTextSize = textSize;
	}

	public void setHLineColor(String color) {
		this.hLineColor = Color.parseColor(color);
	}

	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	public void setHLineWidth(float lineWidth) {
		this.hLineWidth = lineWidth;
	}

	public void setHLineCount(int count) {
		this.lineCount = count;
	}

	private void initView() {
		paint = new Paint();
		paint.setAntiAlias(true);
		bars = new BarItem[] {
				new BarItem(0, Color.parseColor("#A2E280"), ""),
				new BarItem(0, Color.parseColor("#F25258"), "") };
		// These resource values replace the field defaults, so after construction only the setters
		// change them.
		barTextSize = context.getResources().getDimensionPixelSize(
				R.dimen.barchart_bar_text_size);
		barWidth = context.getResources().getDimensionPixelSize(
				R.dimen.barchart_bar_width);
	}

	/**
	 * A null array is ignored and the current bars kept; the given array is stored as is, so later
	 * changes to it show on the next draw.
	 */
	public void setBar(BarItem[] barArr) {
		if (barArr != null) {
			this.bars = barArr;
		}
	}

	public void setHeight(float height) {
		this.chartHeight = height - 2;
	}

	public void setWidth(float width) {
		this.chartWidth = width - 2;
	}

	/**
	 * Non-static inner class, so instances are created through a chart, as chart.new
	 * BarItem(value, color, label).
	 */
	public class BarItem {
		public float value;
		public int color;
		public String label;

		public BarItem(float value, int color, String label) {
			this.value = value;
			this.color = color;
			this.label = label;
		}
	}
}

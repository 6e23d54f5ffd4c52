/*
 * Draws one or two weekly-score line charts as a view that can be scrolled sideways. setData
 * stores the lists and scale and asks for layout. onMeasure then calls computeSize to fix the view
 * size and a starting offset that shows the latest weeks. onDraw draws the dashed grid with its
 * value labels, then each series at itemWidth spacing shifted by offset, with date text
 * underneath. Dragging changes offset within limits, and savedOffset keeps its value between
 * gestures.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.report.data.ReportCounters;
import com.obdera.chinaacc.mobileClass.phone.report.data.WeekScore;

import java.util.List;

public class RecordView extends View {
	private List<? extends WeekScore> records;
	private List<? extends WeekScore> compareRecords;
	private int maxValue;
	private int valueStep;
	private int itemWidth;
	private int viewWidth;
	private int chartHeight;
	private int contentWidth;
	/**
	 * A horizontal shift added to every point. Dragging keeps it between 0 and the starting value
	 * that computeSize sets.
	 */
	private int offset = 0;
	private int downX;
	private int moveX;
	private int moveDelta;
	/**
	 * Holds the offset from when the current drag began.
	 */
	private int savedOffset;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int leftMargin;
	private int rightMargin;
	private float labelOffset;
	/**
	 * Every size in this view is scaled by ReportCounters.density / 1.5. For example, density 1.5
	 * gives 20 px here.
	 */
	private float labelWidth = (float) (20 * ReportCounters.density / 1.5);
	/**
	 * A strip below the chart for the date text, set in onMeasure.
	 */
	private double bottomPadding = 0;
	private String unitFlag;

	public RecordView(Context context) {
		super(context);
		ActivityLayoutHelper.init(context);
		// Right alignment is used for both the axis labels and the date text, so their x positions
		// mark where the text ends.
		paint.setTextAlign(Paint.Align.RIGHT);
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ActivityLayoutHelper.init(context);
		paint.setTextAlign(Paint.Align.RIGHT);
	}

	public RecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ActivityLayoutHelper.init(context);
		paint.setTextAlign(Paint.Align.RIGHT);
	}

	/**
	 * records must not be null because its size is read below. viewWidth, chartHeight and offset
	 * are recomputed in computeSize during the measure that this asks for.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setData(List<? extends WeekScore> records,
			List<? extends WeekScore> compareRecords, int maxValue, int valueStep,
			String unitFlag) {
		this.records = records;
		this.compareRecords = compareRecords;
		this.maxValue = maxValue;
		this.valueStep = valueStep;

		this.itemWidth = (int) (100 * ReportCounters.density / 1.5);
		this.leftMargin = (int) (30 * ReportCounters.density / 1.5);

		// Half a slot is added for margin. For example, 10 records at density 1.5 give (10.5) ×
		// 100 = 1050 px.
		this.contentWidth = (int) ((records.size() + 0.5) * itemWidth);
		this.unitFlag = unitFlag;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawGrid(canvas);

		if (records != null && records.size() != 0) {
			drawSeries(canvas, records, 0xFFFF9900, true);
		}

		if (compareRecords != null && compareRecords.size() != 0) {
			// The compare series is drawn after the main one, so it lies on top of it and has no
			// dot highlighting.
			drawSeries(canvas, compareRecords, 0xFF0099FF, false);
		}
	}

	private void drawSeries(Canvas canvas, List<? extends WeekScore> series, int color,
			boolean hasCircle) {
		// The clip keeps scrolled points and dates out of the left label margin.
		canvas.save();
		canvas.clipRect(leftMargin, 0, viewWidth,
				(int) (chartHeight + bottomPadding));
		// 画线
		paint.setShader(null);
		paint.setColor(color);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
		for (int i = 0; i < series.size() - 1; i++) {
			// Point i sits in the middle of slot i: i × itemWidth + itemWidth / 2 + leftMargin +
			// offset. Each pass draws the line to the next point and a dot on the current one, and
			// the last dot is drawn after the loop. This needs a non-empty series, which onDraw
			// checks.
			canvas.drawLine(
					i * itemWidth + itemWidth / 2 + leftMargin + offset,
					valueToY(series.get(i).getScore()), itemWidth * (i + 1)
							+ itemWidth / 2 + leftMargin + offset,
					valueToY(series.get(i + 1).getScore()), paint);

			canvas.drawCircle(i * itemWidth + itemWidth / 2 + leftMargin
					+ offset, valueToY(series.get(i).getScore()),
					(float) (ReportCounters.density * 4 / 1.5), paint);
		}
		canvas.drawCircle(itemWidth * (series.size() - 1) + itemWidth / 2
				+ leftMargin + offset,
				valueToY(series.get(series.size() - 1).getScore()),
				(float) (ReportCounters.density * 4 / 1.5), paint);

		for (int i = 0; i < series.size(); i++) {
			String startDate = series.get(i).getStartDate();
			String endDate = series.get(i).getEndDate();

			String dateText = null;
			int position = 0;
			// Keeps the text after the first hyphen. A date with no hyphen is shown whole, since
			// indexOf returns −1.
			String startText = startDate.substring(
					series.get(i).getStartDate().indexOf("-") + 1,
					series.get(i).getStartDate().length());
			String endText = endDate.substring(series.get(i).getEndDate()
					.indexOf("-") + 1, series.get(i).getEndDate().length());
			paint.setColor(Color.GRAY);

			// Every entry except the last shows a start-to-end range. The last shows fixed text
			// instead, placed at a different fraction of the slot.
			if (i != series.size() - 1) {
				dateText = startText + "至" + endText;
				position = itemWidth * 4 / 5;
			} else {
				dateText = "本周";
				position = itemWidth * 5 / 8;
			}

			canvas.drawText(dateText, leftMargin + i * itemWidth + offset
					+ position, (float) (chartHeight + bottomPadding * 0.75), paint);

		}
		canvas.restore();
	}

	private void drawGrid(Canvas canvas) {
		paint.setShader(null);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
		PathEffect pe = new DashPathEffect(new float[] { 10, 1, 10, 1 }, 1);
		paint.setPathEffect(pe);
		canvas.drawRect(new Rect(leftMargin, 0,
				viewWidth - rightMargin,
				(int) (chartHeight + bottomPadding)), paint);

		paint.setColor(Color.GRAY);
		// Splits the chart into five bands. Labels for i 0–3 sit on the lines at 1/5 to 4/5 of the
		// height. They match valueToY only when valueStep is maxValue / 4. For example, with 100
		// and 25, the label 75 sits at 0.4 × height, where valueToY(75) also falls. Unless
		// unitFlag is "0", the value is divided by 60 using integer division and shown with an "h"
		// suffix.
		int ystep = chartHeight / 5;
		int vstep = valueStep;
		for (int i = 0; i < 5; i++) {
			if (i != 4) {
				float yLabel = (i + 1) * ystep - labelOffset;
				paint.setTextSize(8.0f * ActivityLayoutHelper.textScale);
				if ("0".equals(unitFlag)) {
					canvas.drawText("" + (maxValue - i * vstep), leftMargin * 3
							/ 4, yLabel, paint);
				} else {
					canvas.drawText((maxValue - i * vstep) / 60 + "h",
							leftMargin * 3 / 4, yLabel, paint);
				}

				if (i == 0) {
					canvas.drawLine(leftMargin, 0, leftMargin, chartHeight, paint);
				}
			}
		}

		canvas.save();
		canvas.restore();
		paint.setColor(Color.GRAY);
		// The last horizontal line is solid because the dash effect is cleared before it. This
		// also leaves the series lines drawn afterwards solid.
		for (int i = 1; i <= 5; i++) {
			if (i == 5) {
				paint.setPathEffect(null);
			}
			canvas.drawLine(leftMargin, chartHeight * i / 5, viewWidth, (chartHeight - 1) * i / 5, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The size comes only from the screen width and density.
		computeSize();
		bottomPadding = 20 * ReportCounters.density / 1.5;
		setMeasuredDimension(viewWidth, (int) (chartHeight + bottomPadding));
	}

	private void computeSize() {
		if (records != null && records.size() != 0) {
			viewWidth = (int) (ReportCounters.screenWidth - labelWidth);
			chartHeight = (int) (250 * ReportCounters.density / 1.5);

			// Lines the content's right edge up with the chart's right edge. For example,
			// viewWidth 700, leftMargin 30 and contentWidth 1050 give −380. Resetting savedOffset
			// means each new layout goes back to this position.
			offset = viewWidth - leftMargin - rightMargin - contentWidth;
			savedOffset = offset;
		} else {
			chartHeight = 0;
			viewWidth = 0;
		}
	}

	/**
	 * Values are scaled by 0.8, so maxValue lands on the first grid line and the top fifth stays
	 * empty. For example, max 100 and chartHeight 250 give 0→250, 50→150, 100→50.
	 */
	private int valueToY(int value) {
		return (int) (1.0 * (maxValue - (value * 0.8f)) / maxValue * chartHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch is only taken when the content is wider than the view. Otherwise the method
		// returns false and the event goes elsewhere.
		if (viewWidth < contentWidth) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = (int) event.getX();
				moveDelta = moveX - downX;
				// The new offset is the offset from the start of the drag plus the drag distance,
				// held between the left limit set in computeSize and 0.
				offset = savedOffset + moveDelta;

				if (offset > 0) {
					offset = 0;
				} else if (offset < viewWidth - leftMargin - rightMargin - contentWidth) {
					offset = viewWidth - leftMargin - rightMargin
							- contentWidth;
				}
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
				savedOffset = offset;
				break;
			}
			super.onTouchEvent(event);
			// Returning true keeps the move and up events for this gesture coming to this view.
			return true;
		} else {
			return false;
		}
	}
}

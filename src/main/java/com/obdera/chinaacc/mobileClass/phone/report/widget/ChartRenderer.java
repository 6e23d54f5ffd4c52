/*
 * Draws a pie chart as a ring and labels each slice with a leader line and a text block. draw
 * calls drawSlices, which paints the legend, background, slices, labels and title, and then
 * drawCenterCircle paints a white disc over the middle. drawSlices saves the legend height in
 * lastLegendSize, and drawCenterCircle reads it back so that both compute the same radius.
 * LegendSeries supplies each slice's icon, title and two text sizes, and drawLabel passes them to
 * LabelDrawer. Each leader line is kept in polylines so that later labels can be moved away from
 * earlier ones in the same frame.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PieMapper;
import org.achartengine.chart.PieChart;

public class ChartRenderer extends PieChart {
	/**
	 * Holds the leader lines placed in the current frame. drawSlices clears it, so adjustLabels
	 * only compares a new line with lines from the same draw.
	 */
	private List<Polyline> polylines = new ArrayList<Polyline>();
	/**
	 * Records each slice's index, value, start angle and sweep, together with the radius and
	 * centre. The segments are rebuilt only when the cache does not already hold all of them.
	 */
	private PieMapper labelCache = new PieMapper();
	private LegendSeries series;
	/**
	 * Holds the legend height from the last drawSlices call; it is 0 until that method has run.
	 */
	private int lastLegendSize;

	public ChartRenderer(LegendSeries dataset, org.achartengine.renderer.DefaultRenderer renderer) {
		super(dataset, renderer);
		series = dataset;
	}

	@Override
	public void draw(Canvas canvas, int x, int y,
			int width, int height, Paint paint) {
		// The disc must come after the slices to cover them, and it reuses the centre drawSlices
		// stored in mCenterX and mCenterY.
		drawSlices(canvas, x, y, width, height, paint);
		drawCenterCircle(canvas, x, y, width, height, paint);
	}

	private void drawCenterCircle(Canvas canvas, int x,
			int y, int width, int height, Paint paint) {
		int maxx = x + width;
		int legendSize = lastLegendSize;
		int bottom = y + height - legendSize;
		// Uses the same formula as drawSlices, then takes off 30 px. For example, with width 600,
		// height 800, legend 100 and scale 1, the slices get 0.35 × min(600, 700) = 210 and the
		// disc gets 180, which leaves a 30 px band of each slice showing.
		int radius = (int) (Math.min(Math.abs(maxx - x),
				Math.abs(bottom - y)) * 0.35 * mRenderer.getScale());
		radius -= 30;
		int left = mCenterX - radius;
		int top = mCenterY - radius;

		RectF innerCircle = new RectF(left, top, left + radius * 2,
				top + radius * 2);
		// The paint belongs to the caller, so its colour is put back after the white fill.
		int colorbak = paint.getColor();
		paint.setColor(Color.WHITE);
		canvas.drawArc(innerCircle, 0, 360, true, paint);
		paint.setColor(colorbak);

	}

	private void drawSlices(Canvas canvas, int x, int y,
			int width, int height, Paint paint) {
		paint.setAntiAlias(mRenderer.isAntialiasing());

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(mRenderer.getLabelsTextSize());
		// Starts with a fifth of the height. When the legend is set to fit, the value drawLegend
		// returns replaces it.
		int legendSize = getLegendSize(mRenderer,
				height / 5, 0f);
		int maxx = x + width;
		int count = series.getItemCount();

		String[] names = new String[count];

		double total = 0;
		for (int i = 0; i < count; i++) {
			double value = series.getValue(i);
			total += value;
			names[i] = series.getCategory(i);
		}
		if (mRenderer.isFitLegend()) {
			legendSize = drawLegend(canvas, mRenderer,
					names, x, maxx, y, width, height, legendSize, paint, true);
		}

		// The pie is fitted into the area above the legend.
		int bottom = y + height - legendSize;
		lastLegendSize = legendSize;
		drawBackground(mRenderer, canvas, x, y, width, height, paint,
				false, 0);

		// Each slice starts where the previous one ended, because currentAngle grows by each
		// sweep.
		float currentAngle = mRenderer.getStartAngle() + 0;
		int radius = (int) (Math.min(Math.abs(maxx - x),
				Math.abs(bottom - y)) * 0.35 * mRenderer.getScale());

		// 未指定圆心时以绘制区域中心为圆心
		if (mCenterX == Integer.MAX_VALUE) {
			mCenterX = (x + maxx) / 2;
		}
		if (mCenterY == Integer.MAX_VALUE) {
			mCenterY = (y + bottom) / 2;
		}
		int centerX = mCenterX;
		int centerY = mCenterY;

		labelCache.setDimensions(radius, centerX, centerY);
		// If the cache already holds count segments it is kept as is; otherwise it is cleared here
		// and refilled at the end of the loop.
		boolean fitSize = labelCache.areAllSegmentPresent(count);

		boolean initPoints = !fitSize;
		if (initPoints)
			labelCache.clearPieSegments();
		// Leader lines run from 0.9 × radius, inside the slice, to 1.1 × radius, outside it. The
		// gradient shader also reaches 1.1 × radius.
		float labelRadius = 0.9f * radius;
		float labelRadius2 = 1.1f * radius;

		RectF arcRect = new RectF(
				centerX - radius, centerY - radius, centerX
						+ radius, centerY + radius);

		List<RectF> prevLabelsBounds = new ArrayList<RectF>();
		polylines.clear();

		for (int i = 0; i < count; i++) {
			org.achartengine.renderer.SimpleSeriesRenderer currentColor = mRenderer
					.getSeriesRendererAt(i);
			if (currentColor.isGradientEnabled()) {
				paint.setShader(new RadialGradient(centerX, centerY,
						labelRadius2, currentColor.getGradientStartColor(),
						currentColor.getGradientStopColor(), Shader.TileMode.MIRROR));
			} else {
				paint.setColor(currentColor.getColor());
			}
			float value = (float) series.getValue(i);
			float angle = (float) (value / total * 360);
			// A highlighted slice is pushed outward by 10% of the radius along the middle of its
			// sweep. The angle 90 − (half sweep + start) turns the canvas angle into the sin/cos
			// pair for dx and dy. For example, a slice from 0° sweeping 90° with radius 200 gives
			// 45°, so it moves about (14.1, 14.1).
			if (currentColor.isHighlighted()) {
				double middle = 90 - (angle / 2 + currentAngle);
				double rad = Math.toRadians(middle);
				double dec = radius * 0.1;
				float a = (float) (dec * Math.sin(rad));
				float b = (float) (dec * Math.cos(rad));
				arcRect.offset(a, b);

				canvas.drawArc(arcRect, currentAngle, angle, true, paint);
				// The offset is undone so that the next slice uses the rectangle in its unshifted
				// place.
				arcRect.offset(-a, -b);
			} else {
				canvas.drawArc(arcRect, currentAngle, angle, true, paint);
			}

			// Clears the gradient and sets the plain colour again, so the labels are not drawn
			// with the shader.
			paint.setColor(currentColor.getColor());
			paint.setShader(null);

			// Only positive values get a leader label. getLabelTextSize and getPercent are passed
			// in as the text sizes for the category text and for the title.
			if (series.getValue(i) > 0) {
				drawLabel(canvas, series.getCategory(i), series.getBitmap(i),
						series.getLabel(i), series.getLabelTextSize(i), series.getPercent(i),
						mRenderer, prevLabelsBounds, centerX, centerY,
						labelRadius, labelRadius2, currentAngle, angle, x,
						maxx, mRenderer.getLabelsColor(), paint, true, false);

			}
			// Value text sits at half the label radii. It has no leader line and takes no part in
			// overlap checks, and it is drawn even when labels are turned off.
			if (mRenderer.isDisplayValues()) {
				String text = getLabel(currentColor.getChartValuesFormat(),
						series.getValue(i));
				drawLabel(canvas, text, mRenderer, prevLabelsBounds,
						centerX, centerY, labelRadius / 2, labelRadius2 / 2,
						currentAngle, angle, x, maxx, mRenderer.getLabelsColor(),
						paint, false, true);
			}

			if (initPoints) {
				labelCache.addPieSegment(i, value, currentAngle, angle);
			}
			currentAngle += angle;
		}

		// Clears the label bounds of this frame before the legend is drawn.
		prevLabelsBounds.clear();
		drawLegend(canvas, mRenderer, names, x, maxx, y, width,
				height, legendSize, paint, false);

		drawTitle(canvas, x, y, width, paint);
	}

	/**
	 * Places one label at the middle angle of its slice, with a line from shortRadius to radius,
	 * and hands its drawing to LabelDrawer. textXPercent and textYPercent are the text sizes for
	 * labelText and title. When line is true, the label is moved down past earlier labels it
	 * overlaps, and its line is moved away from earlier lines. Drawing only happens when labels
	 * are shown or display is true.
	 */
	protected void drawLabel(Canvas canvas, String labelText, Bitmap bitmap, String title,
			float textXPercent, float textYPercent,
			org.achartengine.renderer.DefaultRenderer renderer,
			List<RectF> prevLabelsBounds, int centerX, int centerY,
			float shortRadius, float radius, float currentAngle,
			float angle, int left, int right, int color,
			Paint paint, boolean line, boolean display) {

		float vDisplacement = renderer.getLabelsTextSize();
		if (renderer.isShowLabels() || display) {
			paint.setColor(color);

			double rad = Math.toRadians(90 - (angle / 2 + currentAngle));
			double sinValue = Math.sin(rad);
			double cosValue = Math.cos(rad);
			int x1 = Math.round(centerX + (float) (shortRadius * sinValue));
			int y1 = Math.round(centerY + (float) (shortRadius * cosValue));

			int x2 = Math.round(centerX + (float) (radius * sinValue));
			int y2 = Math.round(centerY + (float) (radius * cosValue));

			float hTextPoint = vDisplacement / 2;
			// The horizontal step is at least 10 px. It is made negative for labels on the left
			// side (x1 > x2), so the text moves away from the pie.
			hTextPoint = Math.max(hTextPoint, 10);

			if (x1 > x2) {
				hTextPoint *= -1;
			}
			float extraX = x2 + hTextPoint;
			float extraY = y2;
			// The text is shortened to fit between the label start and the left or right edge,
			// whichever side it points to.
			String lName = ellipsize(labelText, x1 > x2 ? extraX - left : right - extraX, paint);
			float widthLName = paint.measureText(lName);
			LabelDrawer lable = new LabelDrawer(
					lName, bitmap, title, Color.parseColor("#999999"), textXPercent, Color.parseColor("#333333"),
					textYPercent, Color.parseColor("#666666"));
			lable.setAlignment(LabelDrawer.Alignment.LEFT);
			if (x1 > x2) {
				lable.setAlignment(LabelDrawer.Alignment.RIGHT);
			}
			boolean changed = false;
			// The label is moved down to the bottom of the first earlier label it overlaps, and
			// the check starts again until nothing overlaps, since each move can cause a new
			// overlap.
			while (!changed && line) {
				boolean shifted = false;
				for (int i = 0, length = prevLabelsBounds.size(); i < length && !shifted;) {
					RectF prevLabelBounds = prevLabelsBounds.get(i);
					if (prevLabelBounds.intersects(extraX, extraY, extraX + widthLName, extraY + vDisplacement)) {
						extraY = Math.max(extraY, prevLabelBounds.bottom);
						shifted = true;
					}
					i++;
				}
				changed = !shifted;
			}
			if (line) {
				// The line goes from the inner point, to the outer point at the middle of the text
				// line, and then straight across by hTextPoint.
				Polyline p = new Polyline(x1, y1, x2, (int) (extraY - vDisplacement / 2), x2 + hTextPoint,
						(int) (extraY - vDisplacement / 2));
				// The minimum gap between line ends is the height of the label text plus the
				// height of the title, each measured from its first character at its own size,
				// plus 13.
				float offset = LabelDrawer
						.measureTextHeight(new Paint(), lName, textXPercent)
						+ LabelDrawer.measureTextHeight(new Paint(), title, textYPercent) + 13;
				p.adjustLabels(polylines, offset);
				polylines.add(p);
				p.draw(canvas, paint);
				// The label is anchored at the line's end, which adjustLabels may have moved up.
				extraX = p.end.x;
				extraY = p.end.y;
			} else {
				paint.setTextAlign(Paint.Align.CENTER);
			}
			lable.draw(canvas, extraX, extraY);
			if (line) {
				// Only labels with a leader line are recorded for later overlap checks.
				RectF textBound = new RectF(extraX, extraY, extraX + widthLName, extraY + vDisplacement);
				prevLabelsBounds.add(textBound);
			}
		}
	}
	/**
	 * Removes one trailing character at a time and adds "...", until the text fits or every
	 * character is gone, in which case only "..." is returned. For example, "ABCDEFG" becomes
	 * "ABCDEF...", then "ABCDE...", and so on. Empty text also gives "...", because both counts
	 * are 0.
	 */
	private String ellipsize(String text, float width, Paint paint) {
		int length = text.length();
		int numCharsForDots = 0;
		String ellipsis = text;
		while ((paint.measureText(ellipsis) > width) && numCharsForDots < length) {
			numCharsForDots++;
			ellipsis = text.substring(0, length - numCharsForDots) + "...";
		}
		if (numCharsForDots == length) {
			ellipsis = "...";
		}
		return ellipsis;
	}


}

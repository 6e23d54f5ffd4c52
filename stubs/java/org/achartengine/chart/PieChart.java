/*
 * Stand-in for the charting library's pie chart (org.achartengine.chart.PieChart), which no registry
 * serves. Own plain drawing on a Canvas: background, one arc per category in its series renderer's
 * colour starting at the renderer's start angle, labels on leader lines, a legend and the title.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PieChart extends AbstractChart {
	protected CategorySeries mDataset;
	protected DefaultRenderer mRenderer;
	/** The pie's centre; Integer.MAX_VALUE until a draw places it in the middle of its area. */
	protected int mCenterX = Integer.MAX_VALUE;
	protected int mCenterY = Integer.MAX_VALUE;
	private final PieMapper mPieMapper = new PieMapper();

	public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(mRenderer.isAntialiasing());
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(mRenderer.getLabelsTextSize());
		int count = mDataset.getItemCount();
		String[] titles = new String[count];
		double total = 0;
		for (int i = 0; i < count; i++) {
			total += mDataset.getValue(i);
			titles[i] = mDataset.getCategory(i);
		}
		int legendSize = getLegendSize(mRenderer, height / 5, 0);
		int right = x + width;
		int bottom = y + height - legendSize;
		drawBackground(mRenderer, canvas, x, y, width, height, paint, false, 0);
		int radius = (int) (Math.min(Math.abs(right - x), Math.abs(bottom - y)) * 0.35 * mRenderer.getScale());
		if (mCenterX == Integer.MAX_VALUE) {
			mCenterX = (x + right) / 2;
		}
		if (mCenterY == Integer.MAX_VALUE) {
			mCenterY = (y + bottom) / 2;
		}
		mPieMapper.setDimensions(radius, mCenterX, mCenterY);
		boolean mapped = mPieMapper.areAllSegmentPresent(count);
		if (!mapped) {
			mPieMapper.clearPieSegments();
		}
		RectF oval = new RectF(mCenterX - radius, mCenterY - radius, mCenterX + radius, mCenterY + radius);
		List<RectF> prevLabelsBounds = new ArrayList<RectF>();
		float currentAngle = mRenderer.getStartAngle();
		for (int i = 0; i < count; i++) {
			SimpleSeriesRenderer sr = mRenderer.getSeriesRendererAt(i);
			float value = (float) mDataset.getValue(i);
			float angle = total == 0 ? 0 : (float) (value / total * 360);
			paint.setColor(sr.getColor());
			canvas.drawArc(oval, currentAngle, angle, true, paint);
			drawLabel(canvas, mDataset.getCategory(i), mRenderer, prevLabelsBounds, mCenterX, mCenterY,
					radius * 0.9f, radius * 1.1f, currentAngle, angle, x, right, mRenderer.getLabelsColor(), paint,
					true, false);
			if (mRenderer.isDisplayValues()) {
				drawLabel(canvas, getLabel(sr.getChartValuesFormat(), value), mRenderer, prevLabelsBounds, mCenterX,
						mCenterY, radius * 0.45f, radius * 0.55f, currentAngle, angle, x, right,
						mRenderer.getLabelsColor(), paint, false, true);
			}
			if (!mapped) {
				mPieMapper.addPieSegment(i, value, currentAngle, angle);
			}
			currentAngle += angle;
		}
		drawLegend(canvas, mRenderer, titles, x, right, y, width, height, legendSize, paint, false);
		drawTitle(canvas, x, y, width, paint);
	}

	/** Fills the area with the renderer's background colour (when it applies one) or with color. */
	protected void drawBackground(DefaultRenderer renderer, Canvas canvas, int x, int y, int width, int height,
			Paint paint, boolean newColor, int color) {
		if (renderer.isApplyBackgroundColor() || newColor) {
			paint.setColor(newColor ? color : renderer.getBackgroundColor());
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	/** The height kept below the pie: the legend's, else one line of labels, else none. */
	protected int getLegendSize(DefaultRenderer renderer, int defaultHeight, float extraHeight) {
		if (renderer.isShowLegend()) {
			return defaultHeight;
		}
		if (renderer.isShowLabels()) {
			return (int) (renderer.getLabelsTextSize() * 4 / 3 + extraHeight);
		}
		return 0;
	}

	/**
	 * Draws a row of colour squares with the titles at the bottom of the area when the legend is
	 * shown (or only measures it when calculate is true); returns the height it takes.
	 */
	protected int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left, int right, int y,
			int width, int height, int legendSize, Paint paint, boolean calculate) {
		if (!renderer.isShowLegend()) {
			return legendSize;
		}
		float size = renderer.getLabelsTextSize();
		float lineHeight = size * 1.5f;
		float currentX = left + size;
		float currentY = y + height - legendSize + lineHeight;
		int lines = 1;
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < titles.length; i++) {
			float itemWidth = size * 2 + paint.measureText(titles[i]) + size;
			if (currentX + itemWidth > right && currentX > left + size) {
				currentX = left + size;
				currentY += lineHeight;
				lines++;
			}
			if (!calculate) {
				paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
				canvas.drawRect(currentX, currentY - size, currentX + size, currentY, paint);
				paint.setColor(renderer.getLabelsColor());
				canvas.drawText(titles[i], currentX + size * 1.5f, currentY, paint);
			}
			currentX += itemWidth;
		}
		return Math.max(legendSize, (int) (lines * lineHeight + size));
	}

	/**
	 * Draws a label for the slice from currentAngle over angle degrees: with line, a leader line from
	 * shortRadius to radius along the slice's bisector and the text beyond its end (moved below earlier
	 * labels it would overlap); without line, the text centred at the bisector. Only when the renderer
	 * shows labels or display is set.
	 */
	protected void drawLabel(Canvas canvas, String labelText, DefaultRenderer renderer, List<RectF> prevLabelsBounds,
			int centerX, int centerY, float shortRadius, float radius, float currentAngle, float angle, int left,
			int right, int color, Paint paint, boolean line, boolean display) {
		if (!renderer.isShowLabels() && !display) {
			return;
		}
		paint.setColor(color);
		double rad = Math.toRadians(currentAngle + angle / 2);
		float x1 = centerX + (float) (shortRadius * Math.cos(rad));
		float y1 = centerY + (float) (shortRadius * Math.sin(rad));
		float x2 = centerX + (float) (radius * Math.cos(rad));
		float y2 = centerY + (float) (radius * Math.sin(rad));
		float textSize = renderer.getLabelsTextSize();
		paint.setTextSize(textSize);
		if (!line) {
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(labelText, x2, y2, paint);
			return;
		}
		boolean leftSide = x2 < centerX;
		float tail = Math.max(textSize / 2, 10) * (leftSide ? -1 : 1);
		float textWidth = paint.measureText(labelText);
		float textX = x2 + tail;
		float boxLeft = leftSide ? textX - textWidth : textX;
		float textY = y2;
		for (RectF prev : prevLabelsBounds) {
			if (RectF.intersects(prev, new RectF(boxLeft, textY - textSize, boxLeft + textWidth, textY))) {
				textY = prev.bottom + textSize;
			}
		}
		canvas.drawLine(x1, y1, x2, y2, paint);
		canvas.drawLine(x2, y2, textX, textY, paint);
		paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
		canvas.drawText(labelText, textX, textY, paint);
		prevLabelsBounds.add(new RectF(boxLeft, textY - textSize, boxLeft + textWidth, textY));
	}

	/** The value as text: with the format when there is one, else without a needless ".0". */
	protected String getLabel(NumberFormat format, double value) {
		if (format != null) {
			return format.format(value);
		}
		return value == Math.round(value) ? Math.round(value) + "" : value + "";
	}

	/** Draws the series' title centred above the pie when labels are shown. */
	protected void drawTitle(Canvas canvas, int x, int y, int width, Paint paint) {
		String title = mDataset.getTitle();
		if (mRenderer.isShowLabels() && title != null && title.length() > 0) {
			paint.setColor(mRenderer.getLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(mRenderer.getLabelsTextSize());
			canvas.drawText(title, x + width / 2f, y + mRenderer.getLabelsTextSize(), paint);
		}
	}
}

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

import org.achartengine.a.k;
import org.achartengine.a.p;

/**
 * Draws pie slices with leader-line labels, then paints a white disc over the centre.
 */
public class ChartRenderer extends p {
	private List<Polyline> polylines = new ArrayList<Polyline>();
	private k labelCache = new k();
	private LegendSeries series;

	public ChartRenderer(LegendSeries dataset, org.achartengine.c.b_2 renderer) {
		super(dataset, renderer);
		series = dataset;
	}

	@Override
	public void a(Canvas canvas, int x, int y,
			int width, int height, Paint paint) {
		// The disc must come after the slices to cover them, and it reuses the centre drawSlices
		// stored in c_3 and d_3.
		drawSlices(canvas, x, y, width, height, paint);
		drawCenterCircle(canvas, x, y, width, height, paint);
	}

	private void drawCenterCircle(Canvas canvas, int x,
			int y, int width, int height, Paint paint) {
		int maxx = x + width;
		int legendSize = a(b,
				height / 5, 0f);
		int bottom = y + height - legendSize;
		int radius = (int) (Math.min(Math.abs(maxx - x),
				Math.abs(bottom - y)) * 0.35 * b.v());
		// The disc is 30 px smaller than the pie, leaving a 30 px ring of each slice visible.
		radius -= 30;
		int left = c_3 - radius;
		int top = d_3 - radius;

		RectF innerCircle = new RectF(left, top, left + radius * 2,
				top + radius * 2);
		int colorbak = paint.getColor();
		paint.setColor(Color.WHITE);
		canvas.drawArc(innerCircle, 0, 360, true, paint);
		paint.setColor(colorbak);

	}

	private void drawSlices(Canvas canvas, int x, int y,
			int width, int height, Paint paint) {
		paint.setAntiAlias(b.u());

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(b.h());
		int legendSize = a(b,
				height / 5, 0f);
		int maxx = x + width;
		int count = series.b();

		String[] names = new String[count];

		double total = 0;
		for (int i = 0; i < count; i++) {
			double value = series.e(i);
			total += value;
			names[i] = series.f(i);
		}
		if (b.p()) {
			legendSize = a(canvas, b,
					names, x, maxx, y, width, height, legendSize, paint, true);
		}

		int bottom = y + height - legendSize;
		a(b, canvas, x, y, width, height, paint,
				false, 0);

		float currentAngle = b.H() + 0;
		int radius = (int) (Math.min(Math.abs(maxx - x),
				Math.abs(bottom - y)) * 0.35 * b.v());

		// 未指定圆心时以绘制区域中心为圆心
		if (c_3 == Integer.MAX_VALUE) {
			c_3 = (x + maxx) / 2;
		}
		if (d_3 == Integer.MAX_VALUE) {
			d_3 = (y + bottom) / 2;
		}
		int centerX = c_3;
		int centerY = d_3;

		labelCache.a(radius, centerX, centerY);
		boolean fitSize = labelCache.a(count);

		boolean initPoints = !fitSize;
		if (initPoints)
			labelCache.a();
		// Leader lines start inside the slice and bend outside it. For example, radius 100 gives
		// 90 and 110.
		float labelRadius = 0.9f * radius;
		float labelRadius2 = 1.1f * radius;

		RectF arcRect = new RectF(
				centerX - radius, centerY - radius, centerX
						+ radius, centerY + radius);

		List<RectF> prevLabelsBounds = new ArrayList<RectF>();

		for (int i = 0; i < count; i++) {
			org.achartengine.c.d currentColor = b
					.a(i);
			if (currentColor.c()) {
				paint.setShader(new RadialGradient(centerX, centerY,
						labelRadius2, currentColor.e(),
						currentColor.g(), Shader.TileMode.MIRROR));
			} else {
				paint.setColor(currentColor.a());
			}
			float value = (float) series.e(i);
			// For example, values 1 and 3 give 90° and 270°. currentAngle accumulates so each
			// slice starts where the previous one ended.
			float angle = (float) (value / total * 360);
			if (currentColor.i()) {
				double middle = 90 - (angle / 2 + currentAngle);
				double rad = Math.toRadians(middle);
				double dec = radius * 0.1;
				float a = (float) (dec * Math.sin(rad));
				float b = (float) (dec * Math.cos(rad));
				// The slice is pushed outward along its bisector by 10% of the radius. The rect is
				// shifted back so later slices use the original rect.
				arcRect.offset(a, b);

				canvas.drawArc(arcRect, currentAngle, angle, true, paint);
				arcRect.offset(-a, -b);
			} else {
				canvas.drawArc(arcRect, currentAngle, angle, true, paint);
			}

			// Clears any gradient so labels are drawn in a plain colour.
			paint.setColor(currentColor.a());
			paint.setShader(null);

			// Slices with zero or negative values get no label.
			if (series.e(i) > 0) {
				drawLabel(canvas, series.f(i), series.getBitmap(i),
						series.getLabel(i), series.getValue(i), series.getPercent(i),
						b, prevLabelsBounds, centerX, centerY,
						labelRadius, labelRadius2, currentAngle, angle, x,
						maxx, b.g(), paint, true, false);

			}
			if (b.I()) {
				String text = a(currentColor.k(),
						series.e(i));
				a(canvas, text, b, prevLabelsBounds,
						centerX, centerY, labelRadius / 2, labelRadius2 / 2,
						currentAngle, angle, x, maxx, b.g(),
						paint, false, true);
			}

			if (initPoints) {
				labelCache.a(i, value, currentAngle, angle);
			}
			currentAngle += angle;
		}

		prevLabelsBounds.clear();
		a(canvas, b, names, x, maxx, y, width,
				height, legendSize, paint, false);

		a(canvas, x, y, width, paint);
	}

	protected void drawLabel(Canvas canvas, String labelText, Bitmap bitmap, String title,
			float textXPercent, float textYPercent,
			org.achartengine.c.b_2 renderer,
			List<RectF> prevLabelsBounds, int centerX, int centerY,
			float shortRadius, float radius, float currentAngle,
			float angle, int left, int right, int color,
			Paint paint, boolean line, boolean display) {

		float vDisplacement = renderer.h();
		if (renderer.j() || display) {
			paint.setColor(color);

			// Converts the bisector, given in canvas degrees clockwise from 3 o'clock, so that x =
			// cx + r·sin and y = cy + r·cos land on that bisector.
			double rad = Math.toRadians(90 - (angle / 2 + currentAngle));
			double sinValue = Math.sin(rad);
			double cosValue = Math.cos(rad);
			int x1 = Math.round(centerX + (float) (shortRadius * sinValue));
			int y1 = Math.round(centerY + (float) (shortRadius * cosValue));

			int x2 = Math.round(centerX + (float) (radius * sinValue));
			int y2 = Math.round(centerY + (float) (radius * cosValue));

			float hTextPoint = vDisplacement / 2;
			hTextPoint = Math.max(hTextPoint, 10);

			LabelDrawer lable = new LabelDrawer(
					labelText, bitmap, title, Color.parseColor("#999999"), textXPercent, Color.parseColor("#333333"),
					textYPercent, Color.parseColor("#666666"));
			lable.setAlignment(LabelDrawer.Alignment.LEFT);
			// Labels on the left half are right-aligned, and their horizontal tail points left.
			if (x1 > x2) {
				lable.setAlignment(LabelDrawer.Alignment.RIGHT);
				hTextPoint *= -1;
			}
			float extraX = x2 + hTextPoint;
			float extraY = y2;
			String lName = ellipsize(labelText, x1 > x2 ? extraX - left : right - extraX, paint);
			float widthLName = paint.measureText(lName);
			boolean changed = false;
			// Pushes extraY below every earlier label it overlaps. extraY only grows and the list
			// is finite, so the loop ends.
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
				Polyline p = new Polyline(x1, y1, x2, (int) (extraY - vDisplacement / 2), x2 + hTextPoint,
						(int) (extraY - vDisplacement / 2));
				// The minimum gap between label ends is the first-glyph heights of both texts plus
				// 13 px.
				float offset = LabelDrawer
						.measureTextHeight(new Paint(), lName, textXPercent)
						+ LabelDrawer.measureTextHeight(new Paint(), title, textYPercent) + 13;
				p.adjustLabels(polylines, offset);
				polylines.add(p);
				p.draw(canvas, paint);
				// Continues from the polyline end, which adjustLabels may have moved.
				extraX = p.end.x;
				extraY = p.end.y;
			} else {
				paint.setTextAlign(Paint.Align.CENTER);
			}
			lable.draw(canvas, extraX, extraY);
			if (line) {
				RectF textBound = new RectF(extraX, extraY, extraX + widthLName, extraY + vDisplacement);
				prevLabelsBounds.add(textBound);
			}
		}
	}
	/**
	 * Drops one trailing character at a time and appends "..." until the text fits. If no prefix
	 * fits, it returns just "...".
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

/*
 * A two-segment leader line from start through corner to end, used to link a pie slice to its
 * label. adjustLabels may lift the end before the line is drawn.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.List;

public class Polyline {
	public PointF start;
	public PointF corner;
	public PointF end;

	public Polyline(float startX, float startY, float cornerX, float cornerY, float endX, float endY) {
		this.start = new PointF(startX, startY);
		this.corner = new PointF(cornerX, cornerY);
		this.end = new PointF(endX, endY);
	}

	/**
	 * Finds the earlier line whose end lies closest to this one, among those nearer than
	 * minDistance, and sets this end and the corner a full minDistance above it. For example, with
	 * minDistance 40 and a nearby end at y 300, this end moves to 260. The start never moves, and
	 * nothing changes if no end is that close.
	 */
	public void adjustLabels(List<Polyline> polylines, float minDistance) {
		float overlapDistance = minDistance;
		Polyline overlap = null;
		for (Polyline poly : polylines) {
			float d = Polyline.distance(poly.end, this.end);
			if (d < overlapDistance) {
				overlapDistance = d;
				overlap = poly;
			}
		}

		if (overlap != null) {
			this.end.y = overlap.end.y - minDistance;
			this.corner.y = this.end.y;
		}
	}

	public static float distance(PointF p1, PointF p2) {
		float x = Math.abs(p1.x - p2.x);
		float y = Math.abs(p1.y - p2.y);
		return (float) Math.sqrt(x * x + y * y);
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawLine(start.x, start.y, corner.x, corner.y, paint);
		canvas.drawLine(corner.x, corner.y, end.x, end.y, paint);
	}
}

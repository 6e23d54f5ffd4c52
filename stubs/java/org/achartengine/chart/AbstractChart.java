/*
 * Stand-in for the charting library's chart base (org.achartengine.chart.AbstractChart), which no
 * registry serves: a chart draws itself into the given area of a canvas.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {

	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}

/*
 * Stand-in for the charting library's series renderer (org.achartengine.renderer.SimpleSeriesRenderer),
 * which no registry serves: the colour of one slice; no gradient, no highlight, no value format.
 */
package org.achartengine.renderer;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
	private int color = 0xff0000ff;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public boolean isGradientEnabled() {
		return false;
	}

	public int getGradientStartColor() {
		return color;
	}

	public int getGradientStopColor() {
		return color;
	}

	public boolean isHighlighted() {
		return false;
	}

	/** The format of the values drawn on the chart; null draws them as plain numbers. */
	public NumberFormat getChartValuesFormat() {
		return null;
	}
}

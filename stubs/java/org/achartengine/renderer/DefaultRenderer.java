/*
 * Stand-in for the charting library's chart renderer settings (org.achartengine.renderer.DefaultRenderer),
 * which no registry serves: the settings a pie chart is drawn with, and its series renderers.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private boolean showLegend = true;
	/**
	 * clickEnabled, zoomButtonsVisible, zoomEnabled and panEnabled are only stored and nothing
	 * here reads them, while in the charting library they control the chart view's click handling,
	 * zoom buttons, zooming and panning.
	 */
	private boolean clickEnabled;
	private boolean showLabels = true;
	private boolean antialiasing = true;
	private boolean zoomButtonsVisible;
	private float startAngle;
	private boolean displayValues;
	private float labelsTextSize = 10;
	private float scale = 1;
	private boolean zoomEnabled = true;
	private boolean panEnabled = true;
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int labelsColor = Color.LTGRAY;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	/** Whether the legend is measured before the pie is sized; the app never asks for it. */
	public boolean isFitLegend() {
		return false;
	}

	public void setClickEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	public void setZoomButtonsVisible(boolean visible) {
		this.zoomButtonsVisible = visible;
	}

	/** Degrees, clockwise from 3 o'clock, where the first slice starts. */
	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public void setDisplayValues(boolean displayValues) {
		this.displayValues = displayValues;
	}

	public boolean isDisplayValues() {
		return displayValues;
	}

	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	/**
	 * This is always Color.LTGRAY here because this stub has no setLabelsColor, which the charting
	 * library's renderer does have.
	 */
	public int getLabelsColor() {
		return labelsColor;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public void setApplyBackgroundColor(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}

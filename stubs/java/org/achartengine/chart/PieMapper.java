/*
 * Stand-in for the charting library's pie segment map (org.achartengine.chart.PieMapper), which no
 * registry serves: it keeps the drawn segments (angles in degrees) with the pie's size and centre.
 */
package org.achartengine.chart;

import java.util.ArrayList;
import java.util.List;

public class PieMapper {
	private final List<float[]> segments = new ArrayList<float[]>();
	private int radius;
	private int centerX;
	private int centerY;

	public void setDimensions(int radius, int centerX, int centerY) {
		this.radius = radius;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	/** Whether a segment is kept for each of the datasetSize slices. */
	public boolean areAllSegmentPresent(int datasetSize) {
		return segments.size() == datasetSize;
	}

	public void clearPieSegments() {
		segments.clear();
	}

	public void addPieSegment(int dataIndex, float value, float startAngle, float angle) {
		segments.add(new float[] { dataIndex, value, startAngle, angle });
	}

}

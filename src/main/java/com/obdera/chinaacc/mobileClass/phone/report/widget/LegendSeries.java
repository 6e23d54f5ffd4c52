/*
 * Extends the category series with four lists that run in parallel to its entries, one value of
 * each per add call. The two floats given to add come back through getLabelTextSize and
 * getPercent, and ChartRenderer uses them as text sizes.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class LegendSeries extends org.achartengine.model.CategorySeries {
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<String> labels = new ArrayList<String>();
	private List<Float> values = new ArrayList<Float>();
	private List<Float> percents = new ArrayList<Float>();

	public LegendSeries(String title) {
		super(title);
	}

	/**
	 * The same index reads back the name, value, label, image and both floats. The lists only ever
	 * grow.
	 */
	public synchronized void add(String itemName, double valueX,
			float percent1, String label, float percent2, Bitmap image) {
		super.add(itemName, valueX);
		labels.add(label);
		bitmaps.add(image);
		values.add(percent1);
		percents.add(percent2);
	}

	public synchronized Bitmap getBitmap(int index) {
		return bitmaps.get(index);
	}

	public synchronized String getLabel(int index) {
		return labels.get(index);
	}

	public float getLabelTextSize(int index) {
		return values.get(index);
	}

	public float getPercent(int index) {
		return percents.get(index);
	}
}

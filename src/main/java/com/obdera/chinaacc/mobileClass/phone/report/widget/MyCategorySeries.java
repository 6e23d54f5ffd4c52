/*
 * Extends the achartengine CategorySeries so each category also carries an icon, a caption shown
 * under it, and two text sizes.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.CategorySeries;

public class MyCategorySeries extends CategorySeries {
	/**
	 * ICON
	 */
	private List<Bitmap> mIcons = new ArrayList<Bitmap>();
	/**
	 * 在icon下面显示的文字
	 */
	private List<String> mDownTexts = new ArrayList<String>();
	private List<Float> mLabelTextSizes = new ArrayList<Float>();
	private List<Float> mDownTextSize = new ArrayList<Float>();

	public MyCategorySeries(String title) {
		super(title);
	}

	/**
	 * Appends to the base series and all four lists in one synchronized call, keeping one shared
	 * index per category; a getter given an index past the end throws IndexOutOfBoundsException.
	 */
	public synchronized void add(String category, double value, float labelTextSize, String downText, float downTextSize, Bitmap icon) {
		super.add(category, value);
		mDownTexts.add(downText);
		mIcons.add(icon);
		mLabelTextSizes.add(labelTextSize);
		mDownTextSize.add(downTextSize);
	}

	public synchronized Bitmap getIcon(int index) {
		return mIcons.get(index);
	}

	public synchronized String getDownText(int index) {
		return mDownTexts.get(index);
	}

	public float getLabelTextSize(int index) {
		return mLabelTextSizes.get(index);
	}

	public float getDownTextSize(int indext) {
		return mDownTextSize.get(indext);
	}
}

/*
 * Draws a buffering ring. setProgress clamps the percent, and setText and setTextSize change the
 * middle label; each of them calls invalidate so that onDraw repaints. onDraw sizes the ring from
 * the smaller side, draws a full grey track, and then draws a white arc from the top for the
 * progress. The label is whatever setText gave and is not derived from progress.
 */
package com.obdera.chinaacc.mobileClass.phone.player.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 缓冲进度圈: a ring filled clockwise from the top by the buffered percent (0-100), with a text
 * (the percent) in its middle. The text size is in pixels.
 */
public class LoadingCircleView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private String text = "";

	public LoadingCircleView(Context context) {
		this(context, null);
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Until setTextSize is called, the text is 24 px.
		textPaint.setTextSize(24);
	}

	/** Buffered percent; values outside 0-100 are held to the range. */
	public void setProgress(int percent) {
		progress = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	public void setText(String text) {
		// Null becomes empty text, so drawText never gets null.
		this.text = text == null ? "" : text;
		invalidate();
	}

	public void setTextSize(float size) {
		// A size of zero or less is ignored and the previous size stays.
		if (size > 0) {
			textPaint.setTextSize(size);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The stroke is a twelfth of the smaller side: a 120 px view gives 10 px.
		float stroke = size / 12;
		ringPaint.setStrokeWidth(stroke);
		// The oval is inset by half a stroke because the stroke is centred on the path: at 120×120
		// the oval runs from 5 to 115, so the outer edge of the ring meets the view's edge.
		float left = (getWidth() - size) / 2 + stroke / 2;
		float top = (getHeight() - size) / 2 + stroke / 2;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		ringPaint.setColor(Color.GRAY);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.WHITE);
		// The arc starts at -90 degrees, the top, and sweeps clockwise: 45 percent gives 162
		// degrees.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, ringPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The baseline moves by half of ascent plus descent (ascent is negative), which centres
		// the text vertically.
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
	}
}

/*
 * Adds pinch zoom and one-finger panning to an ImageView by driving its image matrix. The
 * constructor switches the view to MATRIX scale type, takes its touches and fits the image
 * centred. onTouch feeds every event to a ScaleGestureDetector, whose onScale callback changes the
 * zoom, and pans the matrix itself while zoomed in. The field scale is the zoom relative to the
 * fitted image and is kept between 1 and MAX_SCALE; getting back to 1 refits the image. release
 * stops taking touches from the view.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.image;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给图片加上双指缩放和拖动：图片先按控件大小居中显示，之后可放大到4倍、拖动查看。release 后控件恢复原样。
 */
public class FaqImageAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_SCALE = 4f;

	private ImageView imageView;
	private final ScaleGestureDetector scaleDetector;
	private final Matrix matrix = new Matrix();
	/** 相对居中显示时的缩放倍数 */
	private float scale = 1f;
	/**
	 * The last pointer position, used to turn each move into a pan delta.
	 */
	private float lastX, lastY;

	public FaqImageAttacher(ImageView imageView) {
		this.imageView = imageView;
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		// This can run before layout, when width or height is 0; the matrix is then only reset,
		// and the fit is redone on a later touch.
		fitCenter();
	}

	/** 按控件大小居中显示整张图 */
	private void fitCenter() {
		Drawable d = imageView.getDrawable();
		int vw = imageView.getWidth(), vh = imageView.getHeight();
		matrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
			// The smaller ratio makes the whole image fit: a 400×200 image in a 200×200 view gives
			// min(0.5, 1) = 0.5, so 200×100, then shifted by (0, 50) to centre it.
			float base = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
			matrix.postScale(base, base);
			matrix.postTranslate((vw - d.getIntrinsicWidth() * base) / 2f, (vh - d.getIntrinsicHeight() * base) / 2f);
		}
		// Each refit becomes the 1x baseline for later zoom steps.
		scale = 1f;
		imageView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView == null) {
			return false;
		}
		// The image is refitted only while not zoomed, so touching a zoomed image keeps its zoom
		// and pan.
		if (scale == 1f && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			fitCenter(); // 控件大小在布局后才确定
		}
		// The detector sees each event first, so isInProgress is current for the drag check below.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 单指拖动放大后的图片
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				imageView.setImageMatrix(matrix);
			}
			// The position updates on every move, even when not panning, so the first drag after a
			// pinch does not jump by the distance moved during it.
			lastX = event.getX();
			lastY = event.getY();
			break;
		default:
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		// The total zoom is clamped and factor is recomputed to match, so the matrix scales only
		// by what the clamp lets through: at scale 3, a detector factor of 2 gives target 4 and an
		// applied factor of 4/3.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		// At exactly 1 the image is refitted, which drops any pan left from the zoomed state.
		if (scale == 1f) {
			fitCenter();
		} else {
			imageView.setImageMatrix(matrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on to report onScale for this pinch.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/** 解除对控件的触摸监听 */
	public void release() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView = null;
		}
	}
}

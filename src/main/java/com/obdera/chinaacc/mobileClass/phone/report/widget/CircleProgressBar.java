/*
 * Custom view that draws a filled circular dial: a full background disc, a pie slice for progress
 * starting at the top, a white inner disc that leaves a ring strokeWidth thick, and centred text.
 * Text sizes scale with the view width on a base of 200, and setUpText draws the last character at
 * its own smaller size. setProgress sends a message to a Handler bound at construction, whose
 * handling invalidates the view on that handler's looper.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;

public class CircleProgressBar extends View {

	// 进度
	private int progress;
	// 弧宽度
	private float strokeWidth = 12f;
	private Paint paint;
	// 控件的宽和高
	private int width;
	private int height;
	// 矩形
	private RectF rectF;
	private Context context;
	// 上面文字的字号
	private float upTextSize = 50 * width / 200;
	// 提示文字的字号
	private float downTextSize = 20 * width / 200;
	// 提示文字的字体颜色
	private int downTextColor = Color.rgb(139, 139, 139);
	// 上部分字的颜色
	private int upTextColor = Color.rgb(47, 159, 216);
	// 进度条颜色
	private int progressColor = Color.rgb(47, 159, 216);
	// 大字的文字
	private CharSequence upText = "";
	// 进度条背景颜色
	private int progressBgColor = Color.rgb(244, 244, 244);
	// 中间线的颜色
	private int middleLineColor = Color.BLACK;
	// 中间线的宽度
	private float middleLineWidth = 0.8f;
	private ProgressHandler handler;

	public CircleProgressBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();
		drawStrokeCircle(canvas);
	}

	private void drawStrokeCircle(Canvas canvas) {
		// 绘制背景
		rectF.set(0, 0, width, height);
		paint.setColor(progressBgColor);
		canvas.drawArc(rectF, -90, 360, true, paint);
		
		// 绘制扇形
		paint.setColor(progressColor);
		// progress is a sweep angle in degrees, not a percentage: 90 fills a quarter and 360 the
		// whole circle.
		canvas.drawArc(rectF, -90, this.progress, true, paint);
		
		// 绘制内部白色圆
		canvas.save();
		// Inset by strokeWidth on every side, so the visible ring of progress colour is
		// strokeWidth thick.
		canvas.translate(strokeWidth , strokeWidth );
		rectF.set(0, 0, width - strokeWidth * 2, height - strokeWidth  * 2);
		paint.setColor(Color.WHITE);
		canvas.drawArc(rectF, -90, 360, true, paint);
		canvas.restore();
		
		canvas.save();
		// Moves the origin to the centre, so the centre-aligned text is drawn at x 0.
		canvas.translate(width / 2, height / 2);
		// 绘制分数
		paint.setColor(upTextColor);
		paint.setTextSize(getUpTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		// The baseline is raised by the font's bottom metric, so the text ends at the centre line
		// and sits in the upper half.
		float y = paint.getFontMetrics().bottom;
		CharSequence text = getUpText();
		canvas.drawText(text, 0, text.length(), 0, -y, paint);
	}

	public void setMiddleLineWidth(float width) {
		this.middleLineWidth = width;
	}

	public void setMiddleLineColor(String color) {
		this.middleLineColor = Color.parseColor(color);
	}

	public void setProgressBgColor(String color) {
		this.progressBgColor = Color.parseColor(color);
	}

	public void setProgressColor(String color) {
		this.progressColor = Color.parseColor(color);
	}

	public void setDownTextColor(String color)

	{
		this.downTextColor = Color.parseColor(color);
	}

	public CharSequence getUpText() {
		return upText;
	}

	/**
	 * Text must not be empty, as the span covers the last character. That character gets an
	 * absolute size in dp of 40/200 of the width from the last onDraw, so width 400 gives 80 dp
	 * and before the first draw it is 0.
	 */
	public void setUpText(CharSequence upText) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				upText);
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getFenTextSize(),
				true), upText.length() - 1, upText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.upText = spannableStringBuilder;
	}

	private void init() {
		// The Handler is bound to the constructing thread's looper when it has one, otherwise to
		// the main looper.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			handler = new ProgressHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				handler = new ProgressHandler(this, looper);
			} else {
				handler = null;
			}
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		rectF = new RectF(0, 0, 0, 0);
		// The resource dimension replaces the 12 default before the first draw.
		strokeWidth = context.getResources().getDimensionPixelSize(
				R.dimen.circleprogressbar_stroke_width);
	}

	private float getDownTextSize() {
		return 18f * width / 200f;
	}

	/**
	 * A quarter of the width, so 50 at width 200; width is refreshed in each onDraw.
	 */
	private float getUpTextSize() {
		return 50f * width / 200f;
	}

	private int getFenTextSize() {
		return (int)(40f * width / 200f);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// The redraw is queued on the handler's looper rather than done on the calling thread.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Message 0 invalidates the view; any other code is ignored.
	 */
	private class ProgressHandler extends Handler {

		private CircleProgressBar owner;

		public ProgressHandler(CircleProgressBar owner, Looper loop) {
			super(loop);
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CircleProgressBar.this.invalidate();
				break;
			default:
				break;
			}
		}
	}
}

package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Side menu holder. Child 0 is the menu (from the layout), child 1 the screen's content added
 * later; opening slides the content right by four fifths of the width and lays a cover over it
 * that closes the menu on a tap. A horizontal swipe opens or closes it while enabled.
 * state: 0 closed, 1 moving, 2 open.
 */
public class SlideView extends FrameLayout {

	int state = 0;
	final View coverView;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		coverView = new View(context);
		coverView.setVisibility(View.GONE);
		coverView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/**
	 * The cover always stays the last child, above the content.
	 */
	@Override
	public void addView(View child) {
		if (child != coverView) {
			removeView(coverView);
			super.addView(child);
			super.addView(coverView);
		} else {
			super.addView(child);
		}
	}

	private View content() {
		return getChildCount() > 1 && getChildAt(1) != coverView ? getChildAt(1) : null;
	}

	private int menuWidth() {
		return getWidth() * 4 / 5;
	}

	private void slideTo(int x, Runnable end) {
		View content = content();
		if (content == null) {
			end.run();
			return;
		}
		state = 1;
		content.animate().translationX(x).setDuration(250).withEndAction(end);
		coverView.animate().translationX(x).setDuration(250);
	}

	public void open() {
		slideTo(menuWidth(), new SlideShowStarter(this));
	}

	public void close() {
		slideTo(0, new SlideShowStopper(this));
	}

	/**
	 * Puts the content back where the state says, without animation (after a size change).
	 */
	public void restore() {
		View content = content();
		int x = state == 2 ? menuWidth() : 0;
		if (content != null) {
			content.setTranslationX(x);
		}
		coverView.setTranslationX(x);
	}

	public void toggle() {
		if (state == 2) {
			post(new SlideCloseRunnable(this));
		} else {
			post(new SlideOpenRunnable(this));
		}
	}

	public boolean isOpen() {
		return state == 2;
	}

	public boolean isOpened() {
		return isOpen();
	}

	public void closeMenu() {
		post(new SlideCloseRunnable(this));
	}

	/**
	 * Closes an open menu at once.
	 */
	public void collapse() {
		if (state != 0) {
			state = 0;
			restore();
			coverView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new SlideRestoreRunnable(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || content() == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
					&& (dx > 0 ? state == 0 : state == 2)) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			if (ev.getX() - downX > 0) {
				open();
			} else {
				close();
			}
		}
		return true;
	}
}

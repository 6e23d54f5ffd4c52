package com.obdera.chinaacc.mobileClass.phone.exam.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A horizontal pager: shows the adapter's view at the current position, one page at a time; a
 * horizontal swipe (or setSelection) moves to the previous or next page and tells the
 * ViewSwitchListener. Pages that hold an ExamView report their touches through TouchListener, so
 * that a swipe begun on a web page still turns the page.
 */
public class ViewFlow extends AdapterView<Adapter> implements ExamView.TouchListener {

	/** Called when the shown page changes. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/** Base of the listeners that follow the flow. */
	public interface FlowListener {
	}

	private Adapter adapter;
	private View currentView;
	private ViewSwitchListener switchListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(currentPosition);
		}

		@Override
		public void onInvalidated() {
			setSelection(currentPosition);
		}
	};
	public int currentPosition;
	/** Re-applies the selection once the flow has been laid out. */
	public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
	private float downX;
	private boolean tracking;
	private final int touchSlop;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/** Sets the pages and shows the one at initialPosition. */
	public void setAdapter(Adapter adapter, int initialPosition) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		currentPosition = initialPosition;
		globalLayoutListener = new SelectionLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		setSelection(initialPosition);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentPosition;
	}

	/** Shows the page at position (kept within the adapter's range) and reports the switch. */
	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			removeAllViewsInLayout();
			currentView = null;
			requestLayout();
			return;
		}
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		currentPosition = position;
		// Each page gets a view of its own, so nothing typed on one page shows on another.
		View view = adapter.getView(position, null, this);
		if (view != currentView) {
			removeAllViewsInLayout();
			LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(view, 0, lp, true);
			currentView = view;
		}
		requestLayout();
		invalidate();
		if (switchListener != null) {
			switchListener.onSwitched(currentView, currentPosition);
		}
	}

	/** Moves on to the next page, if there is one (the exam's step after a choice is made). */
	public void showNext() {
		if (adapter != null && currentPosition < adapter.getCount() - 1) {
			setSelection(currentPosition + 1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (currentView != null) {
			currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (currentView != null) {
			currentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		return tracking && ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	/** Follows one gesture; a horizontal move of a fifth of the width turns the page. */
	private void track(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			tracking = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				tracking = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (tracking && Math.abs(dx) > Math.max(touchSlop, getWidth() / 5)) {
				setSelection(dx < 0 ? currentPosition + 1 : currentPosition - 1);
			}
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
	}

	/** A touch began on a web page of the flow. */
	public void onTouchDown() {
		requestDisallowInterceptTouchEvent(false);
	}

	/** A touch on a web page of the flow ended. */
	public void onTouchUp() {
		tracking = false;
	}
}

/*
 * Lays out adapter views in one row that scrolls sideways, where scrollOffset is how many pixels
 * into the content the view starts. Each onLayout pass takes dx, the gap between the position the
 * current children were laid out for (currentX) and the new scrollOffset. It drops children that
 * moved past either edge into a recycle queue, fills gaps on the right and then the left, and
 * places every child from displayOffset. leftViewIndex and rightViewIndex bracket the adapter
 * positions on screen. Flings run on a Scroller that only onLayout samples; handleFling starts one
 * and handleDown stops it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表：子项从左到右排开，可拖动和快速滑动；移出屏幕的子项回收复用
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	/**
	 * Package-visible; while it is null onLayout lays out nothing.
	 */
	ListAdapter adapter;
	/** Adapter position of the child just left of the first shown child (-1 at the start). */
	int leftViewIndex = -1;
	/**
	 * Adapter position of the next item to add on the right, one past the last shown child; 0
	 * before any layout.
	 */
	private int rightViewIndex = 0;
	/** Where the content should scroll to, in pixels from its left edge. */
	int scrollOffset;
	/**
	 * Scroll position the present children were laid out for; onLayout moves them by currentX -
	 * scrollOffset, then stores the new value.
	 */
	private int currentX;
	/**
	 * Largest allowed scrollOffset; it stays Integer.MAX_VALUE until the last adapter item has
	 * been added, so until then only the start is bounded.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child relative to this view, 0 or negative; it grows by each child
	 * dropped on the left and shrinks by each one added there, so the other children keep their
	 * place.
	 */
	private int displayOffset = 0;
	/**
	 * When set, the next onLayout rebuilds all children at the current scroll position and clears
	 * the flag.
	 */
	boolean dataChanged = false;
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	/**
	 * Children taken off-screen, handed back in arrival order to adapter.getView as convert views.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Also creates a new Scroller and GestureDetector, so any running fling ends; it runs from the
	 * constructors, reset and onLayout's data-changed branch.
	 */
	private synchronized void init() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// The old adapter is unregistered first, so it no longer notifies dataObserver after being
		// replaced.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// No child of the old adapter stays on screen, and the next layout starts at the first
		// item.
		reset();
	}

	@Override
	public void setSelection(int position) {
	}

	/** Drops every child and scroll state; the next layout starts from the first item. */
	synchronized void reset() {
		init();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * Without layout params a child gets wrap-content width and full height. preventRequestLayout
	 * is true, so adding during onLayout asks for no new layout. AT_MOST this view's size keeps a
	 * child no larger than the list.
	 */
	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// oldX is read before init zeroes currentX, so dx becomes -oldX: the fill covers content
		// from 0 to oldX plus the width, then positionItems shifts it left. Example: oldX 300,
		// width 480 gives items up to 780, moved 300px left.
		if (dataChanged) {
			int oldX = currentX;
			init();
			removeAllViewsInLayout();
			scrollOffset = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		// Clamping also stops the fling at either end, so no further passes are posted for it.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		// Example: currentX 100 and scrollOffset 130 give dx -30, moving children 30px left; a
		// negative dx scrolls forward.
		int dx = currentX - scrollOffset;
		// Removal comes first so the fills start from the remaining edge children; positionItems
		// then applies dx once to all.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollOffset;
		// A fling only advances when onLayout reads scroller.getCurrX, so another pass is posted
		// while it runs.
		if (!scroller.isFinished()) {
			post(new HorizontalListViewRefreshTask(this));
		}
	}

	/**
	 * Edges are child positions before the shift; with no children both start at 0, so the right
	 * fill begins at the view's left.
	 */
	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// The content position of the last item's right edge, minus the width, floored at
				// 0. Example: currentX 0, rightEdge 800, width 480 gives 320; a row only 400 wide
				// gives 0.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			// Index 0 puts the child before the first one, keeping children in adapter order.
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A right edge landing exactly on the left border counts as off-screen.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			// The dropped position is fetched again when it scrolls back in.
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * dx is added to displayOffset once, then children are laid side by side from there, all at
	 * top 0 with their measured sizes.
	 */
	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see each event first; the detector sees every event as well, even ones a child
		// consumed.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a leftward swipe has a negative velocityX but must raise
			// scrollOffset; the range is 0 to maxX, under the same lock onLayout holds.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean handleDown(MotionEvent e) {
		// Stopping the fling leaves scrollOffset where the last layout sampled it.
		scroller.forceFinished(true);
		return true;
	}
}

/*
 * Lays out one child per adapter row from left to right and scrolls by shifting the children by
 * mOffset rather than by scrolling the view itself. Data changes and setAdapter set mDataChanged,
 * so the next measure or layout rebuilds the children; scrolling only moves the children that
 * already exist. Every touch goes to a GestureDetector, which turns drags into offset changes and
 * taps into item clicks.
 */
package org.jalberen.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows out side by side and scrolls horizontally. A tap on a row
 * fires the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Starts true so the first layout builds the rows, and fill clears it after each rebuild.
	 */
	private boolean mDataChanged = true;
	/**
	 * mOffset is how far the rows are shifted left and stays within 0..mMaxOffset; mMaxOffset is
	 * worked out again on every layout.
	 */
	private int mOffset, mMaxOffset;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true makes dispatchTouchEvent accept the down event, so the rest of
				// the gesture is delivered.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when the finger moves left, which raises the offset and moves the
				// rows left.
				scrollToOffset(mOffset + (int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// The child index equals the adapter position because fill adds exactly
						// one child per row, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(mObserver);
		mOffset = 0;
		// Resets the scroll and marks the data as changed, so the new rows are built on the next
		// layout.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls the row at position to the left edge. */
	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// A child's left edge already includes the current shift, so adding mOffset back gives
			// its unshifted place; scrollToOffset then clamps it to the last reachable position.
			scrollToOffset(getChildAt(position).getLeft() - getPaddingLeft() + mOffset);
		}
	}

	private void scrollToOffset(int offset) {
		mOffset = Math.max(0, Math.min(offset, mMaxOffset));
		requestLayout();
	}

	private int heightSpec(View child, int height) {
		int h = child.getLayoutParams().height;
		// A fixed height is used as given, MATCH_PARENT fills the available height, and
		// WRAP_CONTENT may take up to that height.
		return h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(height, h == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY
						: MeasureSpec.AT_MOST);
	}

	private int widthSpec(View child) {
		int w = child.getLayoutParams().width;
		// Rows without a fixed width are measured without limit, so each one takes its natural
		// width.
		return w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	/** Makes one child view per adapter row, reusing the old ones as convert views. */
	private void fill() {
		if (!mDataChanged) return;
		mDataChanged = false;
		View[] old = new View[getChildCount()];
		// Keeps the old children by index so getView can reuse them as convert views for the same
		// positions.
		for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams lp = child.getLayoutParams();
			// Rows without layout params default to their own width and the full height.
			if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(child, -1, lp, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An exact height needs no children, and those rows are built in onLayout. Otherwise the
		// height is the tallest row plus padding, capped at the limit below.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) return;
		fill();
		// With no limit given, Integer.MAX_VALUE >> 2 is the bound used, which is small enough for
		// a MeasureSpec's size field.
		int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
				? MeasureSpec.getSize(heightMeasureSpec) : Integer.MAX_VALUE >> 2;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthSpec(child), MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getMeasuredWidth(),
				Math.min(limit, height + getPaddingTop() + getPaddingBottom()));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		fill();
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		// Starts at the left padding minus mOffset, so the rows are placed shifted instead of the
		// view being scrolled.
		int x = getPaddingLeft() - mOffset, total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthSpec(child), heightSpec(child, height));
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
			total += w;
		}
		// The maximum shift is how far the rows' total width exceeds the inner width: rows
		// totalling 500 px in a 300 px inner width give 200, and narrower content gives 0.
		mMaxOffset = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
		// Pulls the offset back when rows shrank or were removed, which requests another layout.
		if (mOffset > mMaxOffset) scrollToOffset(mMaxOffset);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// No touch reaches the child views, so row clicks come only from onSingleTapUp.
		return mGesture.onTouchEvent(ev);
	}
}

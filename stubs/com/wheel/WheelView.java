/*
 * Stand-in written for this project from its callers, for the com.wheel wheel picker, which no
 * package registry serves.
 */
package com.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A vertical wheel of strings: the current item sits in the middle row between two lines, with
 * two items shown above and below it. Dragging or flinging turns the wheel; when it stops, it
 * settles on the nearest item with the interpolator given by setInterpolator. A cyclic wheel
 * follows its last item with its first.
 */
public class WheelView extends View {
	private static final int VISIBLE = 5;
	private StrericWheelAdapter mAdapter;
	private int mCurrent;
	private boolean mCyclic;
	private Scroller mScroller;
	private VelocityTracker mVelocity;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mItemHeight;
	/** How far the items are drawn below their place, in pixels (under half an item). */
	private float mOffset;
	private float mLastY;
	private int mLastScrollY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = mPaint.getTextSize() * 2;
		mScroller = new Scroller(context);
	}

	public void setAdapter(StrericWheelAdapter adapter) {
		mAdapter = adapter;
		mCurrent = 0;
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) return;
		mScroller.forceFinished(true);
		mCurrent = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		mOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		mScroller.forceFinished(true);
		mScroller = new Scroller(getContext(), interpolator);
	}

	public String getCurrentItemValue() {
		return mAdapter == null ? null : mAdapter.getItem(mCurrent);
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** Moves the items down by dy pixels, changing the current item each half item passed. */
	private void turn(float dy) {
		int count = count();
		if (count == 0) return;
		mOffset += dy;
		while (mOffset > mItemHeight / 2 && (mCyclic || mCurrent > 0)) {
			mCurrent = (mCurrent - 1 + count) % count;
			mOffset -= mItemHeight;
		}
		while (mOffset < -mItemHeight / 2 && (mCyclic || mCurrent < count - 1)) {
			mCurrent = (mCurrent + 1) % count;
			mOffset += mItemHeight;
		}
		mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
		invalidate();
	}

	private void settle() {
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, -Math.round(mOffset), 400);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!mScroller.computeScrollOffset()) return;
		int y = mScroller.getCurrY();
		turn(y - mLastScrollY);
		mLastScrollY = y;
		if (!mScroller.isFinished()) {
			postInvalidateOnAnimation();
		} else if (Math.round(mOffset) != 0) {
			settle();
		} else {
			mOffset = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) return false;
		if (mVelocity == null) mVelocity = VelocityTracker.obtain();
		mVelocity.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastY = event.getY();
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			turn(event.getY() - mLastY);
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocity.computeCurrentVelocity(1000);
			int velocity = (int) mVelocity.getYVelocity();
			mVelocity.recycle();
			mVelocity = null;
			if (Math.abs(velocity) > 300) {
				mLastScrollY = 0;
				mScroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
				invalidate();
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; i < count(); i++) {
			String item = mAdapter.getItem(i);
			if (item != null) width = Math.max(width, mPaint.measureText(item));
		}
		setMeasuredDimension(
				resolveSize((int) (width + mItemHeight) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) (mItemHeight * VISIBLE) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
		canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
		float baseline = (mPaint.descent() + mPaint.ascent()) / 2;
		for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
			int index = mCurrent + i;
			if (mCyclic && count > 0) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String item = mAdapter.getItem(index);
			if (item == null) continue;
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(item, centerX, centerY + i * mItemHeight + mOffset - baseline, mPaint);
		}
	}
}

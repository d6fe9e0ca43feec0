/*
 * Stand-in written for this project from its callers, for the PullToRefresh library
 * (com.handmark.pulltorefresh.library), which no package registry serves.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a refreshable view between a start label (above) and an end label (below). Pulling down
 * while the view is at its top, or up while it is at its end, shows the pull label, then the
 * release label once the pull passes 60dp; releasing there shows the refreshing label and calls
 * the OnRefreshListener2 until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final Label mStart, mEnd;
	private final float mLimit;
	private final int mTouchSlop;
	private OnRefreshListener2<T> mListener;
	private Label mPulling;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mLimit = 60 * getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mStart = new Label(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mEnd = new Label(context);
		addView(mStart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mEnd, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	protected T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** The labels at the start (pull down) and/or at the end (pull up). */
	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) mStart.mUpdated = label;
				if (includeEnd) mEnd.mUpdated = label;
			}

			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) mStart.mPull = label;
				if (includeEnd) mEnd.mPull = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) mStart.mRefreshing = label;
				if (includeEnd) mEnd.mRefreshing = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) mStart.mRelease = label;
				if (includeEnd) mEnd.mRelease = label;
			}
		};
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mStart.setVisibility(GONE);
		mEnd.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && isReadyForPullStart()) {
				mPulling = mStart;
			} else if (dy < -mTouchSlop && isReadyForPullEnd()) {
				mPulling = mEnd;
			}
			break;
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == null) onInterceptTouchEvent(ev);
			if (mPulling != null) mPulling.show(pulledEnough(ev) ? mPulling.mRelease : mPulling.mPull);
			return true;
		case MotionEvent.ACTION_UP:
			if (mPulling != null && pulledEnough(ev)) {
				mRefreshing = true;
				mPulling.show(mPulling.mRefreshing);
				if (mListener != null) {
					if (mPulling == mStart) {
						mListener.onPullDownToRefresh(this);
					} else {
						mListener.onPullUpToRefresh(this);
					}
				}
			} else if (mPulling != null) {
				mPulling.setVisibility(GONE);
			}
			mPulling = null;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mPulling != null) mPulling.setVisibility(GONE);
			mPulling = null;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean pulledEnough(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		return mPulling == mStart ? dy > mLimit : -dy > mLimit;
	}

	/** A pull label: its current text, with the last-updated text on a second line. */
	private static final class Label extends TextView {
		CharSequence mPull = "", mRelease = "", mRefreshing = "", mUpdated;

		Label(Context context) {
			super(context);
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			setGravity(Gravity.CENTER);
			setVisibility(GONE);
		}

		void show(CharSequence text) {
			setText(mUpdated == null ? text : text + "\n" + mUpdated);
			setVisibility(VISIBLE);
		}
	}
}

/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.anarchy.classify.simple.SimpleAdapter;
import com.anarchy.classify.util.MainEditBack;

/**
 * A grid of main cells (four columns). A tap on a cell goes to the adapter's onItemClick; a long
 * press goes to its LongClickListen and, when CanDragBack.canDragMain allows, starts dragging the
 * cell. While dragging, the bottom strip of this view (60dp, and anything below the view) is the
 * edit zone on its left half and the delete zone on its right half. Dropping in a zone calls
 * MainEditBack.edit or delete; dropping on another cell merges into it (finger on the middle half
 * of the cell) or moves the cell there (see SimpleAdapter.drop).
 */
public class ClassifyView extends FrameLayout {
	private static final int COLUMNS = 4;
	private static final int ZONE_NONE = 0, ZONE_EDIT = 1, ZONE_DELETE = 2;
	private final RecyclerView mRecyclerView;
	private final int mZoneHeight;
	private SimpleAdapter mAdapter;
	private MainEditBack mMainEditBack;
	private int mDragPosition = -1, mZone;
	private View mDragView;
	private float mDownX, mDownY, mX, mY;

	public ClassifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRecyclerView = new RecyclerView(context);
		mRecyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
		addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mZoneHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(SimpleAdapter adapter) {
		mAdapter = adapter;
		mRecyclerView.setAdapter(adapter.attach(this));
	}

	public void setMainEditBack(MainEditBack mainEditBack) {
		mMainEditBack = mainEditBack;
	}

	/** Starts dragging the main cell at position; called by the adapter on a long press. */
	public void startDrag(int position, View cell) {
		mDragPosition = position;
		mDragView = cell;
		mX = mDownX;
		mY = mDownY;
		mZone = ZONE_NONE;
		cell.setAlpha(0.3f);
		if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		if (mMainEditBack != null) mMainEditBack.showEdit(position);
		invalidate();
	}

	private int zoneAt(float x, float y) {
		if (y < getHeight() - mZoneHeight) return ZONE_NONE;
		return x < getWidth() / 2f ? ZONE_EDIT : ZONE_DELETE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		}
		return mDragPosition >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition < 0) return super.onTouchEvent(ev);
		mX = ev.getX();
		mY = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int zone = zoneAt(mX, mY);
			if (zone != mZone && mMainEditBack != null) {
				if (zone == ZONE_EDIT) {
					mMainEditBack.moveLeft(mDragPosition);
				} else if (zone == ZONE_DELETE) {
					mMainEditBack.moveRight(mDragPosition);
				} else {
					mMainEditBack.moveOut();
				}
			}
			mZone = zone;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			drop();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			if (mMainEditBack == null) break;
			if (mZone != ZONE_NONE) mMainEditBack.moveOut();
			mMainEditBack.dissmissEdit();
			break;
		}
		return true;
	}

	private void drop() {
		int from = mDragPosition, zone = zoneAt(mX, mY);
		endDrag();
		if (zone == ZONE_NONE) {
			float x = mX - mRecyclerView.getLeft(), y = mY - mRecyclerView.getTop();
			View target = mRecyclerView.findChildViewUnder(x, y);
			int to = target == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(target);
			if (to != RecyclerView.NO_POSITION && to != from) {
				boolean onCell = Math.abs(x - (target.getLeft() + target.getRight()) / 2f) < target.getWidth() / 4f
						&& Math.abs(y - (target.getTop() + target.getBottom()) / 2f) < target.getHeight() / 4f;
				mAdapter.drop(from, to, onCell);
			}
		}
		if (mMainEditBack == null) return;
		if (zone == ZONE_EDIT) {
			mMainEditBack.edit(from);
		} else if (zone == ZONE_DELETE) {
			mMainEditBack.delete(from);
		}
		if (zone != ZONE_NONE || mZone != ZONE_NONE) mMainEditBack.moveOut();
		mMainEditBack.dissmissEdit();
	}

	private void endDrag() {
		if (mDragView != null) mDragView.setAlpha(1f);
		mDragView = null;
		mDragPosition = -1;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragView == null) return;
		canvas.save();
		canvas.translate(mRecyclerView.getLeft() + mDragView.getLeft() + mX - mDownX,
				mRecyclerView.getTop() + mDragView.getTop() + mY - mDownY);
		mDragView.draw(canvas);
		canvas.restore();
	}
}

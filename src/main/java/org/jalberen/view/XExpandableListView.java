/*
 * Adds the pull-to-refresh header and load-more footer to an ExpandableListView by delegating to
 * XListView.Pull. The constructor builds a Pull bound to this list, and that Pull's hooks forward
 * to the listener. The setters pass flags and the time text through, and each touch goes to Pull
 * before normal list handling.
 */
package org.jalberen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView with the pull-to-refresh header and load-more footer of XListView.
 */
public class XExpandableListView extends ExpandableListView {
	public interface IXExpandableListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXExpandableListViewListener mListener;
	private final XListView.Pull mPull;

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hooks read mListener only when they fire, so a listener set after construction is
		// still used, and with none set a refresh or load does nothing.
		mPull = new XListView.Pull(this) {
			@Override
			void refresh() {
				if (mListener != null) mListener.onRefresh();
			}

			@Override
			void loadMore() {
				if (mListener != null) mListener.onLoadMore();
			}
		};
	}

	public void setExpandableListViewListener(IXExpandableListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setLoadEnable(enable);
	}

	public void setRefreshTime(String time) {
		mPull.time = time;
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mPull.touch(ev);
		return super.onTouchEvent(ev);
	}
}

/*
 * Adds pull-to-refresh and pull-up-to-load-more to a ListView. Pull, also used by
 * XExpandableListView, owns a header label and a footer label that it adds to the list. It tracks
 * the vertical drag from the touch events that onTouchEvent forwards before normal scrolling, and
 * on release calls the refresh or loadMore hook, which the subclass routes to its listener. While
 * a refresh or load runs, that gesture is ignored until the owner calls stopRefresh or
 * stopLoadMore, which clear the flag and hide the label.
 */
package org.jalberen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentefen.smartlight.R;

/**
 * A ListView with pull-to-refresh and pull-up-to-load-more. Row 0 is always the (not clickable)
 * refresh header, so adapter rows start at position 1; the load-more footer comes last.
 */
public class XListView extends ListView {
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListener;
	private final Pull mPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new Pull(this) {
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

	public void setXListViewListener(IXListViewListener listener) {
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
		// Pull only watches the event; scrolling and the return value still come from ListView.
		mPull.touch(ev);
		return super.onTouchEvent(ev);
	}

	/** The header and footer labels and the pull gesture, shared with XExpandableListView. */
	abstract static class Pull {
		private final ListView list;
		private final TextView header, footer;
		private final float limit;
		private boolean refreshEnable = true, loadEnable = true, refreshing, loading;
		private float lastY, dy;
		String time;

		Pull(ListView list) {
			this.list = list;
			// The threshold is 60 dp in pixels. At density 2.0 a drag must pass 120 px to arm a
			// refresh or a load.
			limit = 60 * list.getResources().getDisplayMetrics().density;
			header = label(true);
			footer = label(false);
		}

		abstract void refresh();

		abstract void loadMore();

		private TextView label(boolean top) {
			FrameLayout box = new FrameLayout(list.getContext());
			TextView text = new TextView(list.getContext());
			// Label padding is a sixth of the threshold, so 10 dp; at density 2.0 that is 120 / 6
			// = 20 px.
			int pad = (int) (limit / 6);
			text.setPadding(pad, pad, pad, pad);
			text.setGravity(android.view.Gravity.CENTER);
			text.setVisibility(View.GONE);
			box.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			if (top) {
				// The label is added as not selectable, so the list does not treat it as a
				// clickable row.
				list.addHeaderView(box, null, false);
			} else {
				list.addFooterView(box, null, false);
			}
			return text;
		}

		private void show(TextView label, int res) {
			String text = list.getContext().getString(res);
			// Only the header gets the refresh time, on a second line, and only once time is
			// non-null.
			label.setText(label == header && time != null ? text + "\n" + time : text);
			label.setVisibility(View.VISIBLE);
		}

		void setRefreshEnable(boolean enable) {
			refreshEnable = enable;
			// Disabling also ends any running refresh and hides the header.
			if (!enable) stopRefresh();
		}

		void setLoadEnable(boolean enable) {
			loadEnable = enable;
			if (!enable) stopLoadMore();
		}

		void stopRefresh() {
			refreshing = false;
			header.setVisibility(View.GONE);
		}

		void stopLoadMore() {
			loading = false;
			footer.setVisibility(View.GONE);
		}

		private boolean atTop() {
			// Item 0 must be the first visible row, and its top must not have scrolled above the
			// padding; an empty list counts as at top.
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}

		private boolean atBottom() {
			// Counts include the header and footer views, so this holds once the footer row is in
			// view.
			return list.getLastVisiblePosition() >= list.getCount() - 1;
		}

		void touch(MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				// dy sums the raw-Y movement since this press; a positive value means a net pull
				// down.
				dy = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates keep the list's own scrolling from shifting the measured
				// distance.
				dy += ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// While pulling down at the top, the header shows the normal hint and switches to
				// the ready hint past the threshold. With a 120 px threshold, a 150 px pull shows
				// ready.
				if (refreshEnable && !refreshing && dy > 0 && atTop()) {
					show(header, dy > limit ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
				break;
			case MotionEvent.ACTION_UP:
				// A refresh starts only if the net pull at release passes the threshold and the
				// list is still at the top; otherwise an idle header is hidden.
				if (refreshEnable && !refreshing && dy > limit && atTop()) {
					refreshing = true;
					show(header, R.string.xlistview_header_hint_loading);
					refresh();
				} else if (!refreshing) {
					header.setVisibility(View.GONE);
				}
				// Load more needs a net upward drag past the threshold (dy below -limit) with the
				// last row in view. The footer then stays shown until stopLoadMore.
				if (loadEnable && !loading && dy < -limit && atBottom()) {
					loading = true;
					show(footer, R.string.loading);
					loadMore();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture hides the hint header but leaves a running refresh shown.
				if (!refreshing) header.setVisibility(View.GONE);
				break;
			}
		}
	}
}

/*
 * Stand-in written for this project from its callers, for the customised ClassifyView library
 * (com.anarchy.classify), which no package registry serves.
 */
package com.anarchy.classify.simple;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.adapter.CanMergeItemCallBack;
import com.anarchy.classify.util.CanDragBack;
import com.anarchy.classify.util.CanDropOverBack;
import com.anarchy.classify.util.LongClickListen;
import com.anarchy.classify.util.MergeBack;
import com.anarchy.classify.util.SubItemMoveFinishBack;

import java.util.List;

/**
 * Data for a ClassifyView: each entry of the list is one main cell and holds that cell's sub items
 * (a group when it holds more than one). A cell shows up to four sub items, each drawn by getView,
 * above the main view that onCreateViewHolder makes and onBindMainViewHolder binds. A tap on a
 * cell calls onItemClick(mainView, mainPosition, -1). This stand-in has no sub-item panel, so
 * onBindSubViewHolder and the sub-item callbacks are kept for the subclasses but not called.
 */
public abstract class SimpleAdapter<T, VH extends SimpleAdapter.ViewHolder> {
	private static final int MAX_SUB_SHOWN = 4;
	private final List<List<T>> mData;
	private final LongClickListen mLongClickListen;
	private final CanDragBack mCanDragBack;
	private final CanDropOverBack mCanDropOverBack;
	private CanMergeItemCallBack mCanMergeItemCallBack;
	private MergeBack mMergeBack;
	private SubItemMoveFinishBack mSubItemMoveFinishBack;
	private ClassifyView mClassifyView;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public SimpleAdapter(List<List<T>> data, LongClickListen longClickListen, CanDragBack canDragBack,
			CanDropOverBack canDropOverBack) {
		mData = data;
		mLongClickListen = longClickListen;
		mCanDragBack = canDragBack;
		mCanDropOverBack = canDropOverBack;
	}

	protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

	public abstract View getView(ViewGroup parent, View convertView, int mainPosition, int subPosition);

	protected abstract void onBindMainViewHolder(VH holder, int mainPosition);

	protected abstract void onBindSubViewHolder(VH holder, int mainPosition, int subPosition);

	protected void onItemClick(View view, int mainPosition, int subPosition) {
	}

	public void notifyDataSetChanged() {
		mMainAdapter.notifyDataSetChanged();
	}

	/** Redraws the main cells. */
	public void notifyMain() {
		mMainAdapter.notifyDataSetChanged();
	}

	public void setCanMergeItemCallBack(CanMergeItemCallBack callBack) {
		mCanMergeItemCallBack = callBack;
	}

	public void setMergeBack(MergeBack mergeBack) {
		mMergeBack = mergeBack;
	}

	public void setSubItemMoveFinishBack(SubItemMoveFinishBack back) {
		mSubItemMoveFinishBack = back;
	}

	/** Called by ClassifyView.setAdapter; returns the adapter of its grid. */
	public RecyclerView.Adapter<?> attach(ClassifyView view) {
		mClassifyView = view;
		return mMainAdapter;
	}

	/**
	 * Drops main cell from on main cell to, when CanDropOverBack allows it. With onCell (the finger
	 * is on the middle of the target) and CanMergeItemCallBack's consent, the dragged cell is taken
	 * out of the list and its items join the target, then MergeBack.onMerged(from, to). Otherwise
	 * the cell moves to position to, then MergeBack.onMoved().
	 */
	public void drop(int from, int to, boolean onCell) {
		if (from == to || (mCanDropOverBack != null && !mCanDropOverBack.mainOver(from, to))) return;
		if (onCell && mCanMergeItemCallBack != null && mCanMergeItemCallBack.canMergeItem(from, to)) {
			List<T> moved = mData.remove(from);
			mData.get(from < to ? to - 1 : to).addAll(moved);
			notifyDataSetChanged();
			if (mMergeBack != null) mMergeBack.onMerged(from, to);
		} else {
			mData.add(to, mData.remove(from));
			notifyDataSetChanged();
			if (mMergeBack != null) mMergeBack.onMoved();
		}
	}

	static final class Cell extends RecyclerView.ViewHolder {
		final SubGrid grid;
		ViewHolder holder;

		Cell(LinearLayout box, SubGrid grid) {
			super(box);
			this.grid = grid;
		}
	}

	private final RecyclerView.Adapter<Cell> mMainAdapter = new RecyclerView.Adapter<Cell>() {
		@Override
		public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
			Context context = parent.getContext();
			LinearLayout box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			SubGrid grid = new SubGrid(context);
			box.addView(grid);
			final Cell cell = new Cell(box, grid);
			cell.holder = SimpleAdapter.this.onCreateViewHolder(box, viewType);
			box.addView(cell.holder.itemView);
			box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = cell.getAdapterPosition();
					if (position != RecyclerView.NO_POSITION) onItemClick(cell.holder.itemView, position, -1);
				}
			});
			box.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int position = cell.getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) return false;
					if (mLongClickListen != null) mLongClickListen.onLongMainClicklisten(position);
					if (mClassifyView != null && (mCanDragBack == null || mCanDragBack.canDragMain(position))) {
						mClassifyView.startDrag(position, v);
					}
					return true;
				}
			});
			return cell;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(Cell cell, int position) {
			int count = Math.min(mData.get(position).size(), MAX_SUB_SHOWN);
			for (int i = 0; i < count; i++) {
				View old = cell.grid.getChildAt(i);
				View view = getView(cell.grid, old, position, i);
				if (view != old) {
					if (old != null) cell.grid.removeViewAt(i);
					cell.grid.addView(view, i);
				}
			}
			if (cell.grid.getChildCount() > count) {
				cell.grid.removeViews(count, cell.grid.getChildCount() - count);
			}
			onBindMainViewHolder((VH) cell.holder, position);
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}
	};

	/** A square that shows one sub item whole, or up to four in a 2 x 2 grid. */
	static final class SubGrid extends ViewGroup {
		SubGrid(Context context) {
			super(context);
			int pad = (int) (4 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
		}

		private int side() {
			return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / (getChildCount() > 1 ? 2 : 1);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, width);
			int spec = MeasureSpec.makeMeasureSpec(side(), MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int side = side();
			for (int i = 0; i < getChildCount(); i++) {
				int x = getPaddingLeft() + i % 2 * side, y = getPaddingTop() + i / 2 * side;
				getChildAt(i).layout(x, y, x + side, y + side);
			}
		}
	}
}

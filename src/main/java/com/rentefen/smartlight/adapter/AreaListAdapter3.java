/*
 * Supplies a ClassifyView grid of areas from a list of area groups. Each outer entry is a main
 * cell labelled with its first area's name, plus a delete icon shown when that area's delete flag
 * is set. Inner cells show an add icon for a nameless entry, or an image chosen from the area's
 * color value. Tapping a cell acts on the group's first area: a nameless entry opens the add-area
 * screen, a saved area is stored on the application object before its mode screen opens, and an
 * unsaved one only raises a toast.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.simple.SimpleAdapter;
import com.anarchy.classify.util.CanDragBack;
import com.anarchy.classify.util.CanDropOverBack;
import com.anarchy.classify.util.LongClickListen;
import com.rentefen.smartlight.AddAreaActivity;
import com.rentefen.smartlight.AllModeActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.callBack.ShortCallBack;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.utils.SelectImageUtils;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.sharepfs.Sharepf;

import java.util.List;

public class AreaListAdapter3 extends SimpleAdapter<AreaInfo, AreaListAdapter3.ViewHolder> {
	/**
	 * There is one group per main cell, and every method reads get(0) or get(sub) from it. An
	 * empty group therefore throws IndexOutOfBoundsException.
	 */
	public List<List<AreaInfo>> mData;
	public Context context;
	/**
	 * When set, one onItemClick is absorbed and the flag is reset instead of navigating.
	 */
	boolean btnClick;
	ShortCallBack shortCallBack;
	ClassifyView mClassifyView;
	Sharepf shar;

	public AreaListAdapter3(List<List<AreaInfo>> mData, LongClickListen listen, Context context,
			ClassifyView mClassifyView, CanDragBack canDragBack, CanDropOverBack canDropOverBack) {
		super(mData, listen, canDragBack, canDropOverBack);
		this.context = context;
		this.mData = mData;
		this.mClassifyView = mClassifyView;
		shar = new Sharepf(context);
	}

	@Override
	protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_3, parent, false);
		return new ViewHolder(view);
	}

	class ItemViewHolder {
		ImageView image;
	}

	@Override
	public View getView(ViewGroup parent, View convertView, int mainPosition, int subPosition) {
		ItemViewHolder holder = null;
		// A reused convertView keeps its ItemViewHolder as a tag, which skips the findViewById
		// lookup.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inner, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		AreaInfo area = mData.get(mainPosition).get(subPosition);
		// A null or empty name marks the add placeholder, drawn with add1. Other areas map their
		// rgb value to an image id.
		if (TextUtils.isEmpty(area.getAreaName())) {
			holder.image.setBackgroundResource(R.drawable.add1);
		} else {
			holder.image.setBackgroundResource(SelectImageUtils.getAreaImageId(area.getRgb()));
		}
		return convertView;
	}

	@Override
	protected void onItemClick(View view, int parentIndex, int index) {
		if (btnClick) {
			btnClick = false;
		} else {
			List<AreaInfo> all = mData.get(parentIndex);
			// The tapped index is ignored, so every cell in a group acts on the group's first
			// area.
			final AreaInfo area = all.get(0);
			if (TextUtils.isEmpty(area.getAreaName())) {
				Intent intent = new Intent(context, AddAreaActivity.class);
				context.startActivity(intent);
			} else {
				// Only saved areas open the mode screen. The area is handed over through the
				// application object rather than the intent.
				if (area.isSave()) {
					Intent intent = new Intent(context, AllModeActivity.class);
					MyApplication.getInstance().setAreaInfo(area);
					context.startActivity(intent);
				} else {
					Utils.showTextToast(R.string.area_not_save, context);
				}
			}
		}

	}

	static class ViewHolder extends com.anarchy.classify.simple.SimpleAdapter.ViewHolder {
		/**
		 * The icon is the delete marker that onBindMainViewHolder shows or hides.
		 */
		ImageView icon;
		TextView text;

		public ViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.icon);
			text = (TextView) itemView.findViewById(R.id.text);
		}
	}

	@Override
	protected void onBindMainViewHolder(ViewHolder holder, int position) {
		List<AreaInfo> books = mData.get(position);
		AreaInfo room = books.get(0);
		// The label is hidden for the placeholder group, but setText still runs so a recycled
		// holder cannot show a stale name.
		if (TextUtils.isEmpty(room.getAreaName())) {
			holder.text.setVisibility(View.GONE);
		} else {
			holder.text.setVisibility(View.VISIBLE);
		}
		holder.text.setText(room.getAreaName());
		// Visibility is set in both branches so a recycled holder does not keep the icon from a
		// previous group.
		if (room.isShowDelete()) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onBindSubViewHolder(ViewHolder holder, int mainPosition, int subPosition) {
		final AreaInfo area = mData.get(mainPosition).get(subPosition);
		holder.text.setText(area.getAreaName());
		holder.text.setVisibility(View.VISIBLE);
	}

	public ShortCallBack getShortCallBack() {
		return shortCallBack;
	}

	public void setShortCallBack(ShortCallBack shortCallBack) {
		this.shortCallBack = shortCallBack;
	}
}

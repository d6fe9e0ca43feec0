/*
 * Adapts grouped shortcuts to the ClassifyView drag-and-group library: each inner list is one main
 * tile and its entries are the sub-items. An entry whose name and group name are both empty is the
 * "add" placeholder. It draws the add1 icon, hides its label and, when tapped, opens
 * AddShortCutActivity only if the stored system-user check passes. Taps on other tiles go to the
 * ShortCallBack: start(id) when groupId is 0, groupDetils otherwise. setShortCallBack must
 * therefore be called before such a tap, since the field is used without a null check.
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
import com.rentefen.smartlight.AddShortCutActivity;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.callBack.ShortCallBack;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.rentefen.smartlight.utils.SelectImageUtils;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.sharepfs.Sharepf;

import java.util.List;

public class MyAdapter extends SimpleAdapter<ShortcutInfoAndGroup, MyAdapter.ViewHolder>
{

	/**
	 * The same nested list handed to the superclass, so edits made here, such as in removeAddItem,
	 * change what the library draws.
	 */
	public List<List<ShortcutInfoAndGroup>> mData;
	public Context context;
	ClassifyView mClassifyView;
	/**
	 * Reads the system-user flag that decides whether the add placeholder may open
	 * AddShortCutActivity.
	 */
	Sharepf shar;
	ShortCallBack shortCallBack;

	public MyAdapter(List<List<ShortcutInfoAndGroup>> mData, LongClickListen listen,
			Context context, ClassifyView view, CanDragBack canDrag, CanDropOverBack canDropOver)
	{
		super(mData, listen, canDrag, canDropOver);
		this.context = context;
		this.mData = mData;
		this.mClassifyView = view;
		shar = new Sharepf(context);
	}

	@Override
	protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflates with the parent for layout params but does not attach, leaving attachment to
		// the recycler.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_1, parent,
				false);
		return new ViewHolder(view);
	}

	@Override
	public View getView(ViewGroup parent, View convertView, int mainPosition, int subPosition)
	{
		ItemViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inner,
					parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder) convertView.getTag();
		}
		ShortcutInfoAndGroup info = this.mData.get(mainPosition).get(subPosition);
		// The placeholder is detected by both names being empty. Other entries get an image chosen
		// by background colour and running state.
		if (TextUtils.isEmpty(info.getName()) && TextUtils.isEmpty(info.getGroupName()))
		{
			holder.image.setBackgroundResource(R.drawable.add1);
		}
		else
		{
			holder.image.setBackgroundResource(SelectImageUtils.getPatternImageId(info.getBGColor(),
					info.isIsRunning()));
		}

		return convertView;
	}

	@Override
	protected void onItemClick(View view, int parentIndex, int index)
	{
		// When btnClick is true, the next tap is swallowed once and the flag reset, so it does not
		// also count as an item click.
		if (btnClick)
		{
			btnClick = false;
			return;
		}
		// 点击事件
		List<ShortcutInfoAndGroup> shorts = this.mData.get(parentIndex);
		// Only the first entry of the tapped folder decides the action, so every inner list must
		// hold at least one entry.
		ShortcutInfoAndGroup shortcutinfo = shorts.get(0);
		if (TextUtils.isEmpty(shortcutinfo.getName())
				&& TextUtils.isEmpty(shortcutinfo.getGroupName()))
		{
			if (shar.readSysUser())
			{
				Intent intent = new Intent(context, AddShortCutActivity.class);
				context.startActivity(intent);
			}
			else
			{
				Utils.showTextToast(R.string.wuquanxian, context);
			}
		}
		else if (shortcutinfo.getGroupId() == 0)
		{
			// 单个场景启动
			this.shortCallBack.start(shortcutinfo.getId());
		}
		else
		{
			// 组场景详情
			this.shortCallBack.groupDetils(shortcutinfo);
		}

	}

	@Override
	protected void onBindMainViewHolder(ViewHolder holder, int position)
	{
		// The main tile's label comes from its first entry. A groupId above 0 shows the group
		// name; 0 or below shows the entry's own name.
		List<ShortcutInfoAndGroup> books = mData.get(position);
		ShortcutInfoAndGroup short0 = books.get(0);
		if (TextUtils.isEmpty(short0.getName()) && TextUtils.isEmpty(short0.getGroupName()))
		{
			holder.text.setVisibility(View.GONE);
		}
		else
		{
			holder.text.setVisibility(View.VISIBLE);
		}
		if (short0.getGroupId() > 0)
		{
			holder.text.setText(books.get(0).getGroupName());
		}
		else
		{
			holder.text.setText(books.get(0).getName());
		}
	}

	@Override
	protected void onBindSubViewHolder(ViewHolder holder, int mainPosition, int subPosition)
	{
		ShortcutInfoAndGroup info = this.mData.get(mainPosition).get(subPosition);
		// Sub-items always show their own name, even when the parent tile shows a group name.
		holder.text.setText(info.getName());
		holder.text.setVisibility(View.VISIBLE);
	}

	/**
	 * Drops the last outer entry and refreshes. It relies on the placeholder being last; on an
	 * empty list the index is -1 and remove throws.
	 */
	private void removeAddItem()
	{
		mData.remove(mData.size() - 1);
		notifyDataSetChanged();
	}

	private void createAddItem()
	{
	}

	/**
	 * Main- and sub-item holder that only caches the label view.
	 */
	static class ViewHolder extends
			com.anarchy.classify.simple.SimpleAdapter.ViewHolder
	{
		TextView text;

		public ViewHolder(View itemView)
		{
			super(itemView);
			text = (TextView) itemView.findViewById(R.id.text);
		}
	}

	/**
	 * Holds the icon for one inner view built in getView.
	 */
	class ItemViewHolder
	{
		ImageView image;
	}

	public ShortCallBack getShortCallBack()
	{
		return shortCallBack;
	}

	public void setShortCallBack(ShortCallBack s)
	{
		this.shortCallBack = s;
	}

	/**
	 * Package-private flag read and cleared in onItemClick to swallow one tap.
	 */
	boolean btnClick;
}

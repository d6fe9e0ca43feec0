package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;

import java.util.List;

/**
 * One text row (item_pop_string) per item of a popup list; the list may be null until it is loaded.
 */
public abstract class PopTextAdapter<T> extends BaseAdapter {
	private List<T> all;
	private Context context;

	public PopTextAdapter(List<T> all, Context context) {
		this.all = all;
		this.context = context;
	}

	/** The text shown for the item. */
	protected abstract String getText(T item);

	@Override
	public int getCount() {
		return all == null ? 0 : all.size();
	}

	@Override
	public Object getItem(int position) {
		return all.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_string, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(getText(all.get(position)));
		return convertView;
	}
}

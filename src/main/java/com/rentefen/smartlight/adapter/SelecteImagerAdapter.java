/*
 * Binds drawable resource ids from the list to item_selecte_image cells, caching the image and
 * caption views in a ViewHolder tag. The list alone decides the cell count, and names only
 * supplies captions.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.R;

import java.util.List;

/**
 * Image picker grid: each cell shows a drawable from the list with the caption at the same index.
 */
public class SelecteImagerAdapter extends BaseAdapter {
	private List<Integer> all;
	private Context context;
	private String[] names;

	/**
	 * all and names are paired by index; names may be shorter than all.
	 */
	public SelecteImagerAdapter(List<Integer> all, Context context, String[] names) {
		super();
		this.all = all;
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return all.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selecte_image, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageResource(all.get(position));
		// A names array shorter than the list leaves later cells blank instead of throwing; with 5
		// images and 3 names, cells 3 and 4 get an empty caption.
		holder.text.setText(position < names.length ? names[position] : "");
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView text;
	}
}

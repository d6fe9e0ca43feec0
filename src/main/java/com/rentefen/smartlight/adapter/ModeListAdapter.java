/*
 * Binds each PatternInfo to an item_mode tile, looking views up once per inflated tile and reusing
 * them through the ViewHolder tag. The image id comes from SelectImageUtils.getPatternImageId with
 * the pattern's BGColor and isEF1 flag, the text is the work-mode name, and the state label
 * depends on isSaved.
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
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.rentefen.smartlight.utils.SelectImageUtils;

import java.util.List;

/**
 * Work-mode tiles of an area: the mode's image (the running mode gets its selected image), its
 * name, and a "not saved" mark on modes not yet pushed to the controllers.
 */
public class ModeListAdapter extends BaseAdapter {
	private List<PatternInfo> all;
	private Context context;

	public ModeListAdapter(List<PatternInfo> all, Context context) {
		super();
		this.all = all;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mode, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.tx_state = (TextView) convertView.findViewById(R.id.tx_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PatternInfo info = all.get(position);
		// Every property is set on each bind, because a recycled tile still carries the previous
		// pattern's image, text and label visibility.
		holder.image.setImageResource(SelectImageUtils.getPatternImageId(info.getBGColor(), info.isEF1()));
		holder.text.setText(info.getWorkModeName());
		// GONE rather than INVISIBLE, so a saved pattern's tile gives up the label's space.
		holder.tx_state.setVisibility(info.isSaved() ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView text, tx_state;
	}
}

/*
 * Lists lights for a group, each with its name and a type icon set through Utils helpers. A marker
 * is shown only on lights whose group id is 0 and hidden otherwise. The list passed in is held by
 * reference.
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
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

public class GroupAllLightAdapter extends BaseAdapter {
    private List<LightInfo> all;
    private Context context;
    private LayoutInflater mLayoutInflater;


    public GroupAllLightAdapter(Context context, List<LightInfo> all) {
        this.context = context;
        this.all = all;
        mLayoutInflater = LayoutInflater.from(context);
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when no view is recycled; the holder is tagged for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_alldevice_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
            holder.image_mark = (ImageView) convertView.findViewById(R.id.image_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LightInfo info = all.get(position);
        // Name text is built by Utils.setTextSN from the gear name and getSN.
        Utils.setTextSN(info.getGearName(), info.getSN(), holder.tx_name);
        // Icon is chosen by Utils from the light's GType.
        Utils.setGroupLightDraw(info.getGType(), holder.image);
        // Group id 0 shows the marker; INVISIBLE rather than GONE keeps its space so rows stay
        // aligned, and both branches run because views are recycled.
        if (info.getGroupId() == 0) {
            holder.image_mark.setVisibility(View.VISIBLE);
        } else {
            holder.image_mark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView tx_name;
        ImageView image_mark;
    }


}

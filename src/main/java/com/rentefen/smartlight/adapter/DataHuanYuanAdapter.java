/*
 * Lists backup records, each showing its backup time and title behind localized labels. Tapping a
 * row's button opens DataBeiFenActivityEdit with that row's BackInfo as the "BackInfo" extra. The
 * list passed in is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rentefen.smartlight.DataBeiFenActivityEdit;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.BackInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

public class DataHuanYuanAdapter extends BaseAdapter {
    private List<BackInfo> all;
    private Context context;

    public DataHuanYuanAdapter(List<BackInfo> all, Context context) {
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
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflation and view lookup happen only for new rows; recycled rows reuse the tagged
            // holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_databack, null);
            holder = new ViewHolder();
            holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
            holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.btn_set = (ImageButton) convertView.findViewById(R.id.btn_set);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener captures the record bound now; rebinding a recycled row
        // replaces the listener with one for its new record.
        final BackInfo info = all.get(position);
        holder.tx_time.setText(Utils.getValueString(context, R.string.beifenshijian_title) + info.getBKDateTime());
        holder.tx_title.setText(Utils.getValueString(context, R.string.biaoti_title) + info.getBKTitle());
        holder.btn_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DataBeiFenActivityEdit.class);
                // This putExtra overload only compiles because BackInfo is Serializable or
                // Parcelable.
                intent.putExtra("BackInfo", info);
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tx_time;
        TextView tx_title;
        ImageButton btn_set;
    }

}

/*
 * Lists devices, showing each one's remark behind a localized name label. The device-id line is
 * filled but hidden on every bind, so only the remark shows.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.EquipmentInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

public class DeviceManagerAdapter extends BaseAdapter {
  List<EquipmentInfo> all;
  Context context;
  LayoutInflater mLayout;

  public DeviceManagerAdapter(List<EquipmentInfo> all, Context context) {
    this.all = all;
    this.context = context;
    mLayout = LayoutInflater.from(context);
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
      // Rows are inflated only when nothing is recycled; the holder is tagged for reuse.
      convertView = mLayout.inflate(R.layout.item_user_manager, null);
      holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
      holder.tx_user = (TextView) convertView.findViewById(R.id.tx_user);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    EquipmentInfo info = all.get(position);
    holder.tx_name.setText(getResString(R.string.shebei_title) + info.getDeviceId());
    holder.tx_user.setText(getResString(R.string.name) + info.getRemark());
    // Hidden on every bind, so recycled rows never show the id text even though it is set.
    holder.tx_name.setVisibility(View.GONE);
    return convertView;
  }

  class ViewHolder {
    TextView tx_name;
    TextView tx_user;
  }

  /**
   * Shorthand for Utils.getValueString with this adapter's context.
   */
  private String getResString(int id) {
    return Utils.getValueString(context, id);
  }

}

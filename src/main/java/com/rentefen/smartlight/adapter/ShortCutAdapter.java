/*
 * Binds a two-level list of shortcut entries to a ClassifyView grid through SimpleAdapter: each
 * outer list is one cell (main position) and its inner list holds the entries drawn inside that
 * cell (sub positions). An entry whose name and group name are both empty acts as an "add"
 * placeholder: it gets the add1 image, its label is hidden, and clicking it opens
 * AddShortCutActivity only when Sharepf.readSysUser() is true, otherwise a no-permission toast.
 * Any other cell is labelled and handled by its first entry, and its clicks go to the
 * ShortCallBack, which must be set through setShortCallBack before the first click.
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

public class ShortCutAdapter extends SimpleAdapter<ShortcutInfoAndGroup, ShortCutAdapter.ViewHolder> {

    /**
     * The same list object handed to the superclass, so both see any change made to it.
     */
    public List<List<ShortcutInfoAndGroup>> mData;
    public Context context;
    ShortCallBack shortCallBack;
    ClassifyView mClassifyView;
    /**
     * When true, the next onItemClick does nothing except reset it to false.
     */
    boolean btnClick;
    /**
     * Read on each placeholder click to decide whether the user may add.
     */
    Sharepf shar;

    public ShortCutAdapter(List<List<ShortcutInfoAndGroup>> data, LongClickListen longClickListen, Context context, ClassifyView mClassifyView, CanDragBack dragBack, CanDropOverBack dropOverBack) {
        super(data, longClickListen, dragBack, dropOverBack);
        this.context = context;
        this.mData = data;
        this.mClassifyView = mClassifyView;
        shar=new Sharepf(context);
    }


    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, View convertView, int mainPosition, int subPosition) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inner, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
       ShortcutInfoAndGroup sg=mData.get(mainPosition).get(subPosition);
        // Same placeholder test as in onItemClick and onBindMainViewHolder; the three must agree
        // or the add image, label and click would mismatch.
        if (TextUtils.isEmpty(sg.getName()) && TextUtils.isEmpty(sg.getGroupName())) {
            holder.image.setBackgroundResource(R.drawable.add1);
        } else {
            // The image depends on both the entry's background colour and whether it is running,
            // so a change to either needs a rebind.
            holder.image.setBackgroundResource(  SelectImageUtils.getPatternImageId(sg.getBGColor(),sg.isIsRunning()));
        }
        return convertView;
    }


    @Override
    protected void onItemClick(View itemView, int clickMainPosition, int clickSubPosition) {
        if (! btnClick){
            List<ShortcutInfoAndGroup> books = mData.get(clickMainPosition);
          ShortcutInfoAndGroup sg=books.get(0);
            if (TextUtils.isEmpty(sg.getName()) && TextUtils.isEmpty(sg.getGroupName())) {
               if (shar.readSysUser()) {//普通用户没有权限添加/删除分组
                   Intent intent = new Intent(context, AddShortCutActivity.class);
                   context.startActivity(intent);
               } else {
                   Utils.showTextToast(R.string.wuquanxian, context);
               }
            } else {
                //快捷方式直接执行，分组显示详情
                if (sg.getGroupId() == 0) {
                    // Called without a null check, so a click before setShortCallBack throws a
                    // NullPointerException.
                    shortCallBack.start(sg.getId());
                } else {
                    shortCallBack.groupDetils(sg);
                }
            }

        }else{
            btnClick = false;
        }
    }

    @Override
    protected void onBindMainViewHolder(ViewHolder holder, int mainPosition) {
        List<ShortcutInfoAndGroup> books = mData.get(mainPosition);
        ShortcutInfoAndGroup sg=books.get(0);
        if (TextUtils.isEmpty(sg.getName()) && TextUtils.isEmpty(sg.getGroupName())) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
        }
        if (sg.getGroupId() > 0) {
            holder.text.setText(books.get(0).getGroupName());
        } else {
            holder.text.setText(books.get(0).getName());
        }
        if (sg.isShowDelete()) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBindSubViewHolder(ViewHolder holder, int mainPosition, int subPosition) {
        // Inner entries always show their name, with no placeholder check.
        ShortcutInfoAndGroup sg = mData.get(mainPosition).get(subPosition);
        holder.text.setText(sg.getName());
        holder.text.setVisibility(View.VISIBLE);
    }



    /**
     * Drops the last cell and redraws; an empty mData gives index -1 and throws.
     */
    private void removeAddItem() {
        mData.remove(mData.size() - 1);
        notifyDataSetChanged();
    }

    private void createAddItem() {

    }

    /**
     * Header holder for item_short_2: icon is the delete marker, text the cell label.
     */
    static class ViewHolder extends SimpleAdapter.ViewHolder {

        ImageView icon;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    class ItemViewHolder {
        ImageView image;
    }

    public ShortCallBack getShortCallBack() {
        return shortCallBack;
    }

    /**
     * Must be called before any non-placeholder click reaches onItemClick.
     */
    public void setShortCallBack(ShortCallBack shortCallBack) {
        this.shortCallBack = shortCallBack;
    }
}

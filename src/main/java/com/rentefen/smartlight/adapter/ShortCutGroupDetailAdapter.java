/*
 * Shows a two-level shortcut list in a ClassifyView, with one cell per outer list and its inner
 * entries drawn as images. An entry with empty name and group name is the add placeholder. For
 * users passing Sharepf.readSysUser(), a click on it is handed to EditShortCutGroupCallBack; other
 * users get a no-permission toast. Any other cell starts its first entry through ShortCallBack,
 * with no group branching. Both callbacks are optional: while unset, the matching clicks do
 * nothing.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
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
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.callBack.EditShortCutGroupCallBack;
import com.rentefen.smartlight.callBack.ShortCallBack;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.rentefen.smartlight.utils.SelectImageUtils;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.sharepfs.Sharepf;

import java.util.List;

public class ShortCutGroupDetailAdapter extends SimpleAdapter<ShortcutInfoAndGroup, ShortCutGroupDetailAdapter.ViewHolder> {

    public List<List<ShortcutInfoAndGroup>> mData;
    public Context context;
    ShortCallBack shortCallBack;
    ClassifyView mClassifyView;
    /**
     * When true, the next onItemClick is swallowed and the flag cleared.
     */
    boolean btnClick;
    Sharepf shar;
    /**
     * Receives placeholder clicks from permitted users; left null, those clicks are dropped.
     */
    EditShortCutGroupCallBack editShortCutCallBack;
    public ShortCutGroupDetailAdapter(List<List<ShortcutInfoAndGroup>> data, LongClickListen longClickListen, Context context, ClassifyView mClassifyView, CanDragBack dragBack, CanDropOverBack dropOverBack) {
        super(data, longClickListen, dragBack, dropOverBack);
        this.context = context;
        this.mData = data;
        this.mClassifyView = mClassifyView;
        shar=new Sharepf(context);
    }


    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_short_1 carries only a text label, so this ViewHolder has no delete icon.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_1, parent, false);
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
        // Placeholder test shared with onItemClick and onBindMainViewHolder.
        if (TextUtils.isEmpty(sg.getName()) && TextUtils.isEmpty(sg.getGroupName())) {
            holder.image.setBackgroundResource(R.drawable.add1);
        } else {
            // The image is chosen from the background colour plus the running flag.
            holder.image.setBackgroundResource(SelectImageUtils.getPatternImageId(sg.getBGColor(),sg.isIsRunning()));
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
                    // The null check lets the adapter work before setEditShortCutCallBack is
                    // called.
                    if(editShortCutCallBack!=null){
                        editShortCutCallBack.onEditShortCutGroupCallBack();
                    }
               } else {
                   Utils.showTextToast(R.string.wuquanxian, context);
               }
            } else {
                if(shortCallBack!=null){
                    // Every non-placeholder entry is started by its id, whatever its groupId.
                    shortCallBack.start(sg.getId());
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
        // A cell whose first entry has neither name nor group name hides its label.
        if (TextUtils.isEmpty(sg.getName()) && TextUtils.isEmpty(sg.getGroupName())) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
        }

            // The label always uses the entry name; the group name only affects visibility above,
            // so an entry with only a group name shows an empty label.
            holder.text.setText(books.get(0).getName());

    }

    @Override
    protected void onBindSubViewHolder(ViewHolder holder, int mainPosition, int subPosition) {
        // Inner entries are labelled by name and always visible.
        ShortcutInfoAndGroup sg = mData.get(mainPosition).get(subPosition);
        holder.text.setText(sg.getName());
        holder.text.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the label of a cell header inflated from item_short_1.
     */
    static class ViewHolder extends SimpleAdapter.ViewHolder {

        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    class ItemViewHolder {
        ImageView image;
    }

    public ShortCallBack getShortCallBack() {
        return shortCallBack;
    }

    public void setShortCallBack(ShortCallBack shortCallBack) {
        this.shortCallBack = shortCallBack;
    }

    public EditShortCutGroupCallBack getEditShortCutCallBack() {
        return editShortCutCallBack;
    }

    /**
     * Optional; without it placeholder clicks by permitted users have no effect.
     */
    public void setEditShortCutCallBack(EditShortCutGroupCallBack editShortCutCallBack) {
        this.editShortCutCallBack = editShortCutCallBack;
    }
}

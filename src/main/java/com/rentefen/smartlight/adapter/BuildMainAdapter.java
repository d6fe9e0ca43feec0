/*
 * Shows a list of buildings, each row holding a nested list of its floors, and handles deleting,
 * editing and opening buildings and floors. The outer adapter binds one BuildInfo per row and
 * builds a fresh GridViewAdapter over that building's floors on every bind. Delete taps from both
 * levels go through deleteDialog, which on confirmation calls deleteBulid to post the id to the
 * server. On a success code the shared list `all` is changed in place, the outer list is redrawn,
 * and the updated list is handed to MyApplication and to BuildMainActivity. The Context is cast to
 * BuildMainActivity and FragmentActivity, so it must be that activity.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentefen.smartlight.AddFloorAndLcuActivity;
import com.rentefen.smartlight.BuildMainActivity;
import com.rentefen.smartlight.DeviceListActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.ShortCutAndAreaActivity;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jalberen.view.NoScrollListView;

public class BuildMainAdapter extends BaseAdapter {
    /**
     * The list passed in is stored as is and shared with every nested floor adapter, so
     * deleteBulid's removals also change the caller's list.
     */
    private List<BuildInfo> all;
    /**
     * Cast to BuildMainActivity in the edit handler and in deleteBulid, and to FragmentActivity in
     * deleteDialog, so an application context here would throw ClassCastException.
     */
    private Context context;
    private LayoutInflater mLayoutInflater;

    public BuildMainAdapter(Context context, List<BuildInfo> all) {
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
        // Ids are plain positions, so they shift after a building is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when no recycled row is offered; the holder is
        // tagged on the view and reused on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_floor_gridview, null);
            holder.grid = (NoScrollListView) convertView.findViewById(R.id.grid);
            holder.text = (TextView) convertView.findViewById(R.id.tx_group_name);
            holder.item_group_delete = (ImageButton) convertView.findViewById(R.id.item_group_delete);
            holder.item_group_edit = (ImageButton) convertView.findViewById(R.id.item_group_edit);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.layout_btn = (LinearLayout) convertView.findViewById(R.id.layout_btn);
            holder.item_group_add = (ImageButton) convertView.findViewById(R.id.item_group_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BuildInfo info = all.get(position);

        // Both branches set both views because a recycled row may still carry the other state:
        // delete mode shows the edit/delete buttons and hides add, normal mode does the reverse.
        if (info.isShowDelete()) {
            holder.layout_btn.setVisibility(View.VISIBLE);
            holder.item_group_add.setVisibility(View.GONE);
        } else {
            holder.layout_btn.setVisibility(View.GONE);
            holder.item_group_add.setVisibility(View.VISIBLE);
        }

        holder.text.setText(Utils.getValueString(context, R.string.builder) + info.getName());
        // A new floor adapter is made on every bind, so each redraw picks up the floor list and
        // the selected floor id as they are now.
        GridViewAdapter adapter = new GridViewAdapter(info.getFloors(), info, position);
        holder.grid.setAdapter(adapter);
        holder.item_group_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With isBuild true only the first argument is used, as the building's index in
                // all; groupPosition is passed the same value but is ignored on this path.
                deleteDialog(position, true, position);
            }
        });

        holder.item_group_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BuildMainActivity) context).showEditAnim(info);
            }
        });

        holder.item_group_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddFloorAndLcuActivity.class);
                // The building is read from all at click time rather than from the captured info;
                // the cast requires BuildInfo to be Serializable.
                intent.putExtra("BuildInfo", (Serializable) all.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    class ViewHolder {
        NoScrollListView grid;
        TextView text;
        ImageButton item_group_delete, item_group_add, item_group_edit;
        RelativeLayout layout;
        LinearLayout layout_btn;
    }

    /**
     * Only the positive action leads to a deletion; the negative action keeps the library's
     * default handling. isBuild decides whether item indexes a building in all or a floor inside
     * all.get(groupPosition).
     */
    private void deleteDialog(final int item, final boolean isBuild, final int groupPosition) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            @Override
            protected void onBuildDone(Dialog dialog) {
                // Full screen width, height wrapping the content.
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The dialog is closed before the request starts, so the progress dialog shown in
                // before() is not stacked under it.
                fragment.dismiss();
                deleteBulid(item, isBuild, groupPosition);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        ((SimpleDialog.Builder) builder).message(Utils.getValueString(context, R.string.delete_hint))
                .title(Utils.getValueString(context, R.string.hint))
                .positiveAction(Utils.getValueString(context, R.string.yes))
                .negativeAction(Utils.getValueString(context, R.string.no));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        // Needs the host to be a FragmentActivity to reach the support fragment manager.
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * Picks the id to send: for a building its id turned into a String, for a floor the String id
     * of floors[id] of building groupPosition; e.g. isBuild false, id 2, groupPosition 0 sends the
     * id of building 0's third floor.
     */
    private void deleteBulid(final int id, final boolean isBuild, final int groupPosition) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String deleteId = "";
        if (isBuild) {
            deleteId = all.get(id).getId() + "";
        } else {
            deleteId = all.get(groupPosition).getFloors().get(id).getId();
        }
        list.add(new BasicNameValuePair("Id", deleteId));
        // Final copy so the callback can compare it with the selected floor after the response.
        final String deletedId = deleteId;
        String url = "";
        if (isBuild) {
            url = URLConfig.BUILD_DELETE();
        } else {
            url = URLConfig.Floor_DELETE();
        }
        // before() shows a progress dialog and callBack dismisses it first thing, so both the
        // success and the error branch close it.
        HttpClientUtil.postForm(context, url, list, new HttpClientUtil.HttpCallBack() {

            @Override
            public void callBack(Map<String, Object> map) {
                Utils.dissmissProgressDialog();
                // The result map must hold an Integer under "code" and a String under "msg"; code
                // 0 means success, anything else leaves the list untouched.
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {
                    Utils.showTextToast(R.string.upload_success, context);
                    if (isBuild) {
                        // Removal uses the index captured when the dialog was opened and changes
                        // the shared list in place.
                        all.remove(id);
                    } else {
                        all.get(groupPosition).getFloors().remove(id);
                    }
                    // Redrawing rebuilds every row's floor adapter, so a removed floor vanishes
                    // from its nested list too.
                    notifyDataSetChanged();
                    if (!isBuild) {
                        // clear the selected floor if it was the one deleted
                        if (String.valueOf(MyApplication.getInstance().getFloorId()).equals(deletedId)) {
                            // The stored floor id is an int while deletedId is a String, hence the
                            // String comparison; -1 is written as the cleared value.
                            MyApplication.getInstance().setFloorId(-1);
                        }
                    }
                    // Hands the changed list to app-wide state and then to
                    // BuildMainActivity.bulidChange so other screens see the deletion.
                    MyApplication.getInstance().setAllBuilder(all);
                    ((BuildMainActivity) context).bulidChange(all);
                } else {
                    // Server refused: the message it returned is shown and nothing is removed.
                    Utils.showTextToast(msg, context);
                }
            }

            @Override
            public void before() {
                // Runs before the request is sent.
                Utils.showProgressDialog(R.string.running_submit, context);
            }
        });
    }


    /**
     * 楼层
     */
    class GridViewAdapter extends BaseAdapter {
        /**
         * This is the building's own floor list object, the same one deleteBulid removes from via
         * all.get(groupPosition).getFloors().
         */
        private List<FloorInfo> allF;
        private LayoutInflater gLayoutInflater;
        BuildInfo build;
        /**
         * Snapshot of MyApplication's selected floor id taken at construction; later selections
         * show only when the outer row is rebound and a new adapter is built.
         */
        int checkId;
        /**
         * Index of the owning building in the outer all list, used to fetch it when editing a
         * floor and to locate the floor on delete.
         */
        private int groupPosition;

        public GridViewAdapter(List<FloorInfo> all, BuildInfo build, int groupPosition) {
            this.allF = all;
            this.gLayoutInflater = LayoutInflater.from(context);
            this.build = build;
            checkId = MyApplication.getInstance().getFloorId();
            this.groupPosition = groupPosition;
        }

        @Override
        public int getCount() {
            return allF.size();
        }

        @Override
        public Object getItem(int position) {
            return allF.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder holder = null;
            if (convertView == null) {
                holder = new GridViewHolder();
                convertView = gLayoutInflater.inflate(R.layout.item_floor_grid_info, null);
                holder.tx_floor_grid = (TextView) convertView.findViewById(R.id.tx_floor_grid_item);
                holder.btn_device_list = (Button) convertView.findViewById(R.id.btn_device_list);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.image_ck = (ImageView) convertView.findViewById(R.id.image_ck);
                holder.item_delete = (ImageButton) convertView.findViewById(R.id.item_delete);
                holder.btn_area = (Button) convertView.findViewById(R.id.btn_area);
                holder.layout_btn = (LinearLayout) convertView.findViewById(R.id.layout_btn);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            FloorInfo floorInfo = allF.get(position);
            // Inverse of the building rows: in delete mode the action buttons are hidden and only
            // the delete icon is shown.
            if (floorInfo.isShowDelete()) {
                holder.layout_btn.setVisibility(View.GONE);
                holder.item_delete.setVisibility(View.VISIBLE);
            } else {
                holder.layout_btn.setVisibility(View.VISIBLE);
                holder.item_delete.setVisibility(View.GONE);
            }

            // Floor ids are Strings parsed as int, so a non-numeric id throws
            // NumberFormatException; e.g. checkId 5 and id "5" shows the chosen icon, any other id
            // the unchosen one.
            if (Integer.parseInt(floorInfo.getId()) == checkId) {
                holder.image_ck.setBackgroundResource(R.drawable.icon_block_choose);
            } else {
                holder.image_ck.setBackgroundResource(R.drawable.icon_block_nochoose);
            }

            holder.tx_floor_grid.setText(Utils.getValueString(context, R.string.floor) + allF.get(position).getName());
            /**
             * 点击楼层列表事件
             */
            holder.btn_device_list.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FloorInfo floorInfo = allF.get(position);
                    // Records this floor as the current selection in MyApplication before opening
                    // the device list.
                    MyApplication.getInstance().setFloorId(Integer.parseInt(floorInfo.getId()));
                    Intent intent = new Intent(context, DeviceListActivity.class);
                    context.startActivity(intent);
                }
            });

            /**
             * 情景编辑
             */
            holder.btn_area.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the building captured at construction rather than
                    // all.get(groupPosition), and stores both building id and floor id before
                    // opening ShortCutAndAreaActivity.
                    BuildInfo build = GridViewAdapter.this.build;
                    MyApplication.getInstance().setBuildId(build.getId());
                    // build.getFloors() is the same list as allF when the adapter was built from
                    // info.getFloors(), so position picks the same floor.
                    MyApplication.getInstance().setFloorId(Integer.parseInt(build.getFloors().get(position).getId()));
                    Intent intent = new Intent(context, ShortCutAndAreaActivity.class);
                    context.startActivity(intent);

                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddFloorAndLcuActivity.class);
                    intent.putExtra("FloorInfo", (Serializable) allF.get(position));
                    // Passes both the floor and its owning building; the building row's add button
                    // opens the same screen with only BuildInfo.
                    intent.putExtra("BuildInfo", (Serializable) all.get(groupPosition));
                    context.startActivity(intent);
                }
            });

            holder.item_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isBuild false, so position indexes the floor within the building at
                    // groupPosition.
                    deleteDialog(position, false, groupPosition);
                }
            });

            return convertView;
        }

        class GridViewHolder {
            TextView tx_floor_grid;
            Button btn_device_list;
            Button btn_area;
            LinearLayout layout, layout_edit, layout_btn;
            ImageView image_ck;
            ImageButton item_delete;
        }
    }


}

/*
 * Shows one floor's shortcuts in a draggable, mergeable grid and sends every change to the server.
 * Each grid cell is a list of ShortcutInfoAndGroup: either one ungrouped shortcut or all members
 * of one group, followed by a trailing "add" cell. onStart calls getData, which posts the floor
 * id; parsingData then builds the cells, reorders them by the locally saved order and appends the
 * add cell. The callbacks built in setListen are handed to ClassifyView and MyAdapter in init, so
 * setListen must run first. Those callbacks edit, delete, merge or launch shortcuts and usually
 * end by calling getData again.
 */
package com.rentefen.smartlight.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.adapter.CanMergeItemCallBack;
import com.anarchy.classify.util.CanDragBack;
import com.anarchy.classify.util.CanDropOverBack;
import com.anarchy.classify.util.LongClickListen;
import com.anarchy.classify.util.MainEditBack;
import com.anarchy.classify.util.MergeBack;
import com.anarchy.classify.util.SubItemMoveFinishBack;
import com.rentefen.smartlight.AddShortCutActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.SelecteShoutCutActivity;
import com.rentefen.smartlight.ShortCutAndAreaActivity;
import com.rentefen.smartlight.ShortCutGroupDetailActivity;
import com.rentefen.smartlight.adapter.MyAdapter;
import com.rentefen.smartlight.callBack.ShortCallBack;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.rentefen.smartlight.utils.ShortCutSortUtil;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutFragment2 extends Fragment {

    /**
     * Kept across view recreation, so the layout is inflated and wired only once; onDestroyView
     * detaches it so a later onCreateView can return the same instance.
     */
    private View rootView;
    ClassifyView classify_view;

    private LinearLayout layout_internet_err;
    private LinearLayout layout_no_data;
    private LinearLayout layout_loading;
    private TextView tx_no_data;
    private Button btn_neterr;
    LinearLayout layout_edit, layout_bottom_left, layout_bottom_right;

    Sharepf shar;

    ImageView delete, edit;

    /**
     * One entry per grid cell; an inner list holds either a single shortcut with groupId 0 or
     * every member of one group. The add cell is kept as the last entry, and MyAdapter holds this
     * same list instance, so in-place changes must be followed by a notify call.
     */
    private List<List<ShortcutInfoAndGroup>> all;
    MyAdapter adapter;
    MainEditBack mainEditBack;
    LongClickListen longClickListen;
    CanDragBack canDragBack;
    CanDropOverBack canDropOverBack;
    /**
     * Set to true only by showItemEdit and cleared only by unShowDelete; showDelete itself leaves
     * it unchanged.
     */
    boolean isShowDelete;/*
                         * save the current show delete button flag
						 */
    ShortCallBack shortCutCallBack;
    MergeBack mergeBack;
    CanMergeItemCallBack canMergeItemCallBack;
    SubItemMoveFinishBack subItemMoveFinishBack;
    /**
     * Group chosen in groupDetils; the handler reads it later when it opens the group detail
     * screen.
     */
    ShortcutInfoAndGroup selecteGroupInfo;
    Dialog deleteDialog;
    /**
     * Snapshot of rootView's drawing cache, stored in MyApplication just before the group detail
     * screen starts.
     */
    Bitmap bmp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the cached view comes back with its adapter and data intact, so
        // inflation, lookups and setup do not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shortcut_2, null);
            findView(rootView);
            // Must precede init, because init passes these callback fields to the adapter; in the
            // other order the adapter would receive nulls.
            setListen();
            init();
        }
        return rootView;
    }

    private void setListen() {
        mainEditBack = new MainEditBack() {

            @Override
            public void showEdit(int position) {


                // The edit bar appears only when readSysUser returns true, while dissmissEdit
                // hides it for everyone.
                if (shar.readSysUser()) {
                    layout_edit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void dissmissEdit() {
                layout_edit.setVisibility(View.GONE);
            }

            @Override
            public void edit(int position) {

                if (shar.readSysUser())
                    editShortcutAndGroup(position);
            }

            @Override
            public void delete(int position) {

                if (shar.readSysUser())
                    deleteShortcutAndGroup(position);
            }

            // moveLeft and moveRight highlight the bottom drop area the dragged cell is over and
            // clear the other one; position is not read, and moveOut clears both.
            @Override
            public void moveLeft(int position) {
                layout_bottom_left.setBackgroundColor(getResources()
                        .getColor(R.color.main_color_check));
                layout_bottom_right.setBackgroundColor(getResources()
                        .getColor(R.color.transparent));
            }

            @Override
            public void moveRight(int position) {

                layout_bottom_left.setBackgroundColor(getResources()
                        .getColor(R.color.transparent));
                layout_bottom_right.setBackgroundColor(getResources()
                        .getColor(R.color.main_color_check));
            }

            @Override
            public void moveOut() {
                layout_bottom_left.setBackgroundColor(getResources()
                        .getColor(R.color.transparent));
                layout_bottom_right.setBackgroundColor(getResources()
                        .getColor(R.color.transparent));

            }
        };

        // Merging is allowed only when the dragged cell is a single ungrouped shortcut and the
        // user passes readSysUser. For example, a cell [shortcut with groupId 0] returns true,
        // while a group cell with groupId 5 returns false, so whole groups cannot be dropped into
        // other cells.
        canMergeItemCallBack = new CanMergeItemCallBack() {

            @Override
            public boolean canMergeItem(int selectedPosition, int targetPosition) {
                List<ShortcutInfoAndGroup> list = all.get(selectedPosition);
                if (list.size() == 1 && list.get(0).getGroupId() == 0
                        && shar.readSysUser()) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        mergeBack = new MergeBack() {

            @Override
            public void onMoved() {

                // Saves the current cell order locally; parsingData reapplies it through
                // getShortCutSort on the next load.
                ShortCutSortUtil.save(all, getContext(), true);
            }

            @Override
            public void onMerged(int selectedPosition, int targetPosition) {
                // When the dragged cell came before the target, removing it shifts the target down
                // one index. For example, selected 2 and target 5 means the merged cell is read
                // from index 4.
                List<ShortcutInfoAndGroup> shortAll = null;
                /* if selected move to targetPosition */
                if (selectedPosition < targetPosition) {

                    shortAll = all.get(targetPosition - 1);
                } else if (targetPosition < selectedPosition) {
                    /* if target move to selectedposition */
                    shortAll = all.get(targetPosition);
                }

                /* a single ungrouped item means a new group is created */
                if (shortAll.get(0).getGroupId() == 0) {
                    // If the first member of the merged cell is ungrouped, the target was a lone
                    // shortcut, so a new group is created; otherwise the existing group is saved
                    // with its new members.
                    upload(shortAll, true);
                } else {
                    upload(shortAll, false);
                }
            }
        };

        subItemMoveFinishBack = new SubItemMoveFinishBack() {

            @Override
            public List subItemmoved(List mData, Object t, final int page) {
                ShortcutInfoAndGroup subData = (ShortcutInfoAndGroup) t;
                subData.setGroupId(0);
                List list = new ArrayList<>();
                list.add(subData);
                mData.remove(mData.size() - 1);
                mData.add(list);
                return mData;
            }

            @Override
            public void subItemFinish() {
                createAddItem();

            }
        };

        shortCutCallBack = new ShortCallBack() {

            @Override
            public void start(int id) {

                // Runs the shortcut on the server; see startShortCut.
                startShortCut(id);
            }

            @Override
            public void groupDetils(ShortcutInfoAndGroup info) {
                selecteGroupInfo = info;
                // Message 999 makes the handler call spik, which takes the snapshot and then posts
                // a second message that opens the detail screen.
                Message msg = new Message();
                msg.what = 999;
                handler.sendMessage(msg);
            }
        };

        canDropOverBack = new CanDropOverBack() {

            @Override
            public boolean subOver(int selectedPosition, int targetPosition) {

                // Both checks forbid dropping onto the last index, which holds the add cell.
                return targetPosition != all.size() - 1;
            }

            @Override
            public boolean mainOver(int selectedPosition, int targetPosition) {

                return targetPosition != all.size() - 1;
            }
        };

        longClickListen = new LongClickListen() {

            @Override
            public void onLongSubClicklisten(int position) {

            }

            @Override
            public void onLongMainClicklisten(int position) {
                // Cells whose first item has neither a shortcut name nor a group name are ignored,
                // so long-pressing them does not enter delete mode.
                ShortcutInfoAndGroup areaAndGroup = all.get(position).get(0);
                if (!TextUtils.isEmpty(areaAndGroup.getName())
                        || !TextUtils.isEmpty(areaAndGroup.getGroupName()))
                    showItemEdit(position);
            }
        };

        canDragBack = new CanDragBack() {

            @Override
            public boolean canDragSub(int position) {
                // Every sub item inside a group may be dragged; only main cells are filtered.
                return true;
            }

            @Override
            public boolean canDragMain(int position) {
                // Same rule as the long press: a cell can be dragged only if its first item
                // carries a shortcut or group name.
                ShortcutInfoAndGroup areaAndGroup = all.get(position).get(0);
                return !TextUtils.isEmpty(areaAndGroup.getName())
                        || !TextUtils.isEmpty(areaAndGroup.getGroupName());
            }
        };
    }


    @Override
    public void onStart() {

        super.onStart();
        // Reloads on every start, so returning from the add, edit or detail screens shows the
        // server's current state.
        getData();
    }

    public void getData() {

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The floor id comes from MyApplication; the response goes to parsingData, and a null map
        // shows the error layout.
        list.add(new BasicNameValuePair("Id", String.valueOf(MyApplication
                .getInstance().getFloorId())));
        HttpClientUtil.postForm(getActivity(),
                URLConfig.POST_SHORTCUT_FINDALL(), list,
                new HttpClientUtil.HttpCallBack() {

                    @Override
                    public void callBack(Map<String, Object> map) {
                        if (map != null) {
                            parsingData(map);
                        } else {
                            setErrAndNodataLayoutVisable(1);
                        }
                    }

                    @Override
                    public void before() {
                        // before() runs ahead of the request and shows the loading layout.
                        setErrAndNodataLayoutVisable(0);
                    }
                });
    }

    protected void parsingData(Map<String, Object> map) {
        // Clearing and appending the add cell first means the grid still shows the add cell when
        // the code is not 0 or the data is empty.
        all.clear();
        createAddItem();
        List<List<ShortcutInfoAndGroup>> newData = new ArrayList<List<ShortcutInfoAndGroup>>();
        List<ShortcutInfoAndGroup> list;
        ShortcutInfoAndGroup item;
        // The host must be a ShortCutAndAreaActivity, or this cast throws ClassCastException.
        ShortCutAndAreaActivity activity = (ShortCutAndAreaActivity) getActivity();
        activity.isShortCutEdit();
        // The map must hold an Integer under "code"; a missing value would throw a
        // NullPointerException when unboxed.
        int code = (Integer) map.get("code");
        String msg = (String) map.get("msg");
        if (code == 0) {
            String data = (String) map.get("json");
            // Both an empty string and the literal text "null" count as no data and show the
            // no-data layout.
            if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                setErrAndNodataLayoutVisable(3);
                try {
                    JSONArray jaw = new JSONArray(data);
                    JSONObject jo;

                    for (int i = 0; i < jaw.length(); i++) {
                        jo = (JSONObject) jaw.get(i);
                        // A JSON object with a nonzero Id is a group, so all its GroupItems go
                        // into one cell tagged with that id and name, and empty groups are
                        // dropped. An object with Id 0 holds ungrouped shortcuts, and each becomes
                        // its own cell. For example, [{Id:0, GroupItems:[a,b]}, {Id:7,
                        // GroupItems:[c,d]}] gives the cells [a], [b] and [c,d].
                        if (jo.getInt("Id") != 0) {/* group */
                            list = new ArrayList<ShortcutInfoAndGroup>();
                            String groupName = jo.getString("GroupName");
                            int groupId = jo.getInt("Id");
                            JSONArray jay = jo.getJSONArray("GroupItems");
                            JSONObject jj;

                            for (int j = 0; j < jay.length(); j++) {
                                jj = jay.getJSONObject(j);
                                item = new ShortcutInfoAndGroup();
                                item.setGroupId(groupId);
                                item.setGroupName(groupName);
                                item.setId(jj.getInt("Id"));
                                item.setName(jj.getString("ShortCutName"));
                                item.setIsRunning(jj.getBoolean("IsRunning"));
                                item.setBGColor(jj.get("BGColor").toString());
                                list.add(item);
                            }
                            if (list.size() > 0) {
                                newData.add(list);
                            }

                        } else {// not group
                            JSONArray jay = jo.getJSONArray("GroupItems");
                            JSONObject jj;
                            for (int j = 0; j < jay.length(); j++) {
                                list = new ArrayList<ShortcutInfoAndGroup>();
                                item = new ShortcutInfoAndGroup();
                                jj = jay.getJSONObject(j);
                                item.setId(jj.getInt("Id"));
                                item.setName(jj.getString("ShortCutName"));
                                item.setIsRunning(jj.getBoolean("IsRunning"));
                                item.setBGColor(jj.get("BGColor").toString());
                                list.add(item);
                                newData.add(list);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error stops parsing at that point; the cells already built are still
                    // sorted and shown.
                    e.printStackTrace();
                }
                /* apply the locally saved order */
                List<List<ShortcutInfoAndGroup>> allDatas = ShortCutSortUtil
                        .getShortCutSort(getActivity(), newData);
                // Clearing again drops the add cell added above, so after the sorted cells it ends
                // up last.
                all.clear();
                all.addAll(allDatas);
                createAddItem();
            } else {
                setErrAndNodataLayoutVisable(2);
            }
        } else if (code == -1) {
            // Code -1 and every other nonzero code both show the network error layout.
            setErrAndNodataLayoutVisable(1);
        } else {
            setErrAndNodataLayoutVisable(1);
        }
    }

    private void init() {
        // Callbacks read shar only when they fire, which is after this assignment.
        shar = new Sharepf(getActivity());
        /**
         * init the classify view and set data
         */
        all = new ArrayList<List<ShortcutInfoAndGroup>>();
        adapter = new MyAdapter(all, longClickListen, getActivity(),
                classify_view, canDragBack, canDropOverBack);
        classify_view.setAdapter(adapter);
        adapter.setShortCallBack(shortCutCallBack);
        adapter.setSubItemMoveFinishBack(subItemMoveFinishBack);
        adapter.setMergeBack(mergeBack);
        adapter.setCanMergeItemCallBack(canMergeItemCallBack);
        classify_view.setMainEditBack(mainEditBack);
    }

    private void findView(View view) {

        layout_bottom_right = (LinearLayout) view
                .findViewById(R.id.layout_bottom_right);
        layout_bottom_left = (LinearLayout) view
                .findViewById(R.id.layout_bottom_left);
        layout_edit = (LinearLayout) view.findViewById(R.id.layout_edit);
        tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
        btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
        layout_internet_err = (LinearLayout) view
                .findViewById(R.id.layout_internet_err);
        layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
        layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);

        classify_view = (ClassifyView) view.findViewById(R.id.classify_view);
        // The retry button on the error layout simply calls getData again.
        btn_neterr.setOnClickListener(listen);
    }

    private View.OnClickListener listen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_neterr:
                    getData();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the cached view from its old container so onCreateView can hand it to a new one;
        // the view must still have a parent here.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * set the visibility of the loading, error and no data layouts
     */
    private void setErrAndNodataLayoutVisable(int state) {
        // States 0 to 4 select loading, network error, no data, data shown and data error; any
        // other value changes nothing.
        switch (state) {
            case 0:// loading
                layout_loading.setVisibility(View.VISIBLE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 1:// error
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.VISIBLE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 2:// no data
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tx_no_data.setText(getResources().getString(
                        R.string.string_no_data));
                break;
            case 3:// data
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 4:// data error
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tx_no_data.setText(getResources().getString(
                        R.string.string_data_error));
                break;
        }
    }

    /**
     * set whether the item delete buttons show
     */
    public void showDelete(boolean flag) {

        // Every item in every cell is marked, including the blank item in the add cell, and then
        // notifyMain refreshes the grid.
        for (int i = 0; i < all.size(); i++) {
            List<ShortcutInfoAndGroup> items = all.get(i);
            for (int j = 0; j < items.size(); j++) {
                items.get(j).setShowDelete(flag);
            }
        }
        adapter.notifyMain();
    }

    private void startShortCut(int id) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Posts the shortcut id with the user id. On code 0 it shows a toast and reloads to
        // refresh IsRunning; otherwise it shows the server's msg.
        list.add(new BasicNameValuePair("Id", String.valueOf(id)));
        list.add(new BasicNameValuePair("UserId", Utils.getUserId(getActivity())));
        HttpClientUtil.postForm(getActivity(),
                URLConfig.POST_SHORTCUT_EXECUTE(), list,
                new HttpClientUtil.HttpCallBack() {

                    @Override
                    public void callBack(Map<String, Object> map) {
                        Utils.dissmissProgressDialog();
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        if (code == 0) {
                            Utils.showTextToast(R.string.upload_success,
                                    getActivity());
                            getData();
                        } else {
                            Utils.showTextToast(msg, getActivity());
                        }
                    }

                    @Override
                    public void before() {
                        Utils.showProgressDialog(R.string.starting,
                                getActivity());
                    }
                });
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    /**
     * hide the delete buttons
     */
    public void unShowDelete() {
        // Does anything only while delete mode is on; it then clears every item's flag and does a
        // full notifyDataSetChanged.
        if (isShowDelete) {
            for (int i = 0; i < all.size(); i++) {
                List<ShortcutInfoAndGroup> items = all.get(i);
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).setShowDelete(false);
                }
            }
            isShowDelete = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void deleteDialog(final int id, final boolean isGroup) {
        // Allows at most one dialog at a time: a new one is built only when none exists or the
        // previous one is no longer showing, so repeated taps while it is open are ignored.
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            Dialog.Builder builder = new SimpleDialog.Builder(
                    R.style.SimpleDialogLight) {

                @Override
                protected void onBuildDone(Dialog dialog) {
                    dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };

            ((SimpleDialog.Builder) builder).message(
                    Utils.getValueString(getActivity(), R.string.delete_hint))
                    .title(Utils.getValueString(getActivity(), R.string.hint))
                    .positiveAction(
                            Utils.getValueString(getActivity(), R.string.yes))
                    .negativeAction(
                            Utils.getValueString(getActivity(), R.string.no));
            deleteDialog = builder.build(getContext());
            // With outside touches disabled, the dialog closes only through its two buttons.
            deleteDialog.canceledOnTouchOutside(false);
            deleteDialog.negativeActionClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.positiveActionClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    // The confirmed delete uses the id and isGroup captured when the dialog was
                    // built.
                    deleteArea(id, isGroup);
                }
            });
            deleteDialog.show();
        }
    }

    private void deleteArea(int id, boolean isGroup) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String url;
        // Both branches send the same Id parameter; only the endpoint differs. On code 0 the grid
        // reloads; otherwise the server's msg is shown.
        if (isGroup) {
            list.add(new BasicNameValuePair("Id", String.valueOf(id)));
            url = URLConfig.POST_SHORTCUT_GROUP_DELETE();
        } else {
            list.add(new BasicNameValuePair("Id", String.valueOf(id)));
            url = URLConfig.POST_SHORTCUT_DELETE();
        }

        HttpClientUtil.postForm(getActivity(), url,
                list, new HttpClientUtil.HttpCallBack() {

                    @Override
                    public void callBack(Map<String, Object> map) {
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        if (code == 0) {
                            Utils.dissmissProgressDialog();
                            getData();
                        } else {
                            Utils.dissmissProgressDialog();
                            Utils.showTextToast(msg, getActivity());
                        }
                    }

                    @Override
                    public void before() {
                        Utils.showProgressDialog(R.string.running_submit,
                                getActivity());
                    }
                });
    }

    /**
     * create add item , add the end of the view
     */
    private void createAddItem() {
        // Appends a fresh one-item cell at the end. The last-index checks in canDropOverBack and
        // showItemEdit depend on it being last, and callers clear or remove the old add cell
        // before calling this.
        List<ShortcutInfoAndGroup> addItem = new ArrayList<ShortcutInfoAndGroup>();
        addItem.add(new ShortcutInfoAndGroup());
        all.add(addItem);
        adapter.notifyDataSetChanged();
    }

    private boolean showItemEdit(int position) {
        boolean can = false;
        // Users who fail readSysUser only get a refresh and never enter delete mode.
        if (!shar.readSysUser()) {
            adapter.notifyMain();
            return false;
        }
        // The last index is the add cell, so pressing it does not turn on delete mode.
        if (position != all.size() - 1) {
            isShowDelete = true;
            showDelete(isShowDelete);
            can = true;
        }
        return can;
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment. Message 999 takes the snapshot; any other message opens
     * ShortCutGroupDetailActivity with selecteGroupInfo.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 999) {
                spik();
            } else {
                Intent intent = new Intent(getActivity(),
                        ShortCutGroupDetailActivity.class);
                intent.putExtra("shortcutGroup", selecteGroupInfo);
                MyApplication.getInstance().setBitmap(bmp);
                startActivity(intent);
            }
        }
    };

    private void spik() {
        // buildDrawingCache followed by getDrawingCache gives a bitmap of the whole fragment view
        // as it is at that moment.
        rootView.buildDrawingCache();
        bmp = rootView.getDrawingCache();
        Message msg = new Message();
        handler.sendMessage(msg);
    }

    private void upload(List<ShortcutInfoAndGroup> shortAll, boolean isAdd) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String groupName = "";
        // A new group is sent with Id "0" and the default name string. An existing group takes its
        // Id and name from members whose groupId is nonzero; if several match, the last one wins.
        if (isAdd) {
            list.add(new BasicNameValuePair("Id", "0"));
            groupName = Utils.getValueString(getActivity(), R.string.weimingming);
        } else {
            for (int i = 0; i < shortAll.size(); i++) {
                if (shortAll.get(i).getGroupId() != 0) {
                    list.add(new BasicNameValuePair("Id", String
                            .valueOf(shortAll.get(i).getGroupId())));
                    groupName = shortAll.get(i).getGroupName();
                }
            }
        }
        if (isAdd) {
            list.add(new BasicNameValuePair("GroupName", Utils.getValueString(getActivity(), R.string.weimingming)));
        } else {
            list.add(new BasicNameValuePair("GroupName", groupName));
        }

        JSONObject json;
        JSONArray jay = new JSONArray();
        // Every member's id is sent as a string inside a JSON array. For example, merging
        // shortcuts 3 and 8 into a new group sends ShortCuts=[{"Id":"3"},{"Id":"8"}].
        for (int i = 0; i < shortAll.size(); i++) {
            json = new JSONObject();
            try {
                json.put("Id", String.valueOf(shortAll.get(i).getId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jay.put(json);
        }

        list.add(new BasicNameValuePair("ShortCuts", jay.toString()));

        HttpClientUtil.postForm(getActivity(),
                URLConfig.POST_SHORTCUT_SAVE_GROUP(), list,
                new HttpClientUtil.HttpCallBack() {

                    @Override
                    public void callBack(Map<String, Object> map) {
                        Utils.dissmissProgressDialog();
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        // The grid reloads on both success and failure, so after a rejected save
                        // it returns to the server's grouping.
                        if (code == 0) {
                            getData();
                        } else {
                            Utils.showTextToast(msg, getActivity());
                            getData();
                        }
                    }

                    @Override
                    public void before() {
                        Utils.showProgressDialog(R.string.running_submit,
                                getActivity());
                    }
                });
    }

    private void deleteShortcutAndGroup(int position) {
        List<ShortcutInfoAndGroup> list = all.get(position);
        // The cell's first item decides the target: groupId 0 deletes that one shortcut by its id,
        // and any other value deletes the whole group by its group id.
        ShortcutInfoAndGroup info = list.get(0);
        if (info.getGroupId() == 0) {
            deleteDialog(info.getId(), false);
        } else {
            deleteDialog(info.getGroupId(), true);
        }
    }

    private void editShortcutAndGroup(int position) {
        ShortcutInfoAndGroup info = all.get(position).get(0);
        // A single shortcut opens AddShortCutActivity with that item. A group opens
        // SelecteShoutCutActivity with its first item carrying the whole cell as its child list,
        // plus "main" set to true.
        if (info.getGroupId() == 0) {
            Intent intent = new Intent(getActivity(), AddShortCutActivity.class);
            intent.putExtra("ShortcutInfo", info);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(),
                    SelecteShoutCutActivity.class);
            info.setChildList(all.get(position));
            intent.putExtra("shortGroup", info);
            intent.putExtra("main", true);
            startActivity(intent);
        }
    }
}

/*
 * Shows the current floor's areas as a grid of single-entry groups in a ClassifyView, and lets the
 * user reorder, edit and delete them. The list is reloaded from the server on every start, sorted,
 * and then gets a trailing unnamed placeholder entry that stands for the add tile. A long press on
 * a named group selects it; if that area is editable, the bottom bar appears and the area is kept
 * in editArea. The bar's buttons lead either to AddAreaActivity or to a confirm dialog, then a
 * delete request, an optional save request and a reload. isHsaNotSaved is worked out on each load
 * from the entries' Saved flags, blocks changes to saved areas while it is set, and is pushed to
 * the host, which is cast to ShortCutAndAreaActivity and must be one.
 */
package com.rentefen.smartlight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.adapter.CanMergeItemCallBack;
import com.anarchy.classify.util.CanDragBack;
import com.anarchy.classify.util.CanDropOverBack;
import com.anarchy.classify.util.LongClickListen;
import com.anarchy.classify.util.MainEditBack;
import com.anarchy.classify.util.MergeBack;
import com.balysv.materialripple.MaterialRippleLayout;
import com.rentefen.smartlight.AddAreaActivity;
import com.rentefen.smartlight.AddAreaListActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.ShortCutAndAreaActivity;
import com.rentefen.smartlight.adapter.AreaListAdapter3;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.utils.AreaSortUtil;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择区域列表碎片
 */

public class AreaListFragment3 extends Fragment {
    /**
     * Cached so onCreateView inflates, binds and wires up only once; onDestroyView detaches it
     * from its old parent so the same view can be returned again.
     */
    private View rootView;

    /**
     * Assigned in setListen, which must run before init, because init passes this and the other
     * callbacks into the adapter; if the order were swapped they would be passed as null.
     */
    LongClickListen longClickListen;

    private LinearLayout layout_internet_err;
    private LinearLayout layout_loading;
    private LinearLayout layout_no_data;
    LinearLayout layout_edit;
    private Button btn_neterr;
    private TextView tx_no_data;
    ClassifyView classify_view;
    /**
     * Outer list holds the main groups and each inner list holds one AreaInfo, since parsingData
     * builds one entry per group and merging is disabled. After each parse the last group is the
     * add placeholder, so callbacks treat index size() - 1 as that tile.
     */
    List<List<AreaInfo>> all;
    AreaListAdapter3 adapter;
    /**
     * 编辑与删除按钮
     */
    MaterialRippleLayout layout_bottom_left, layout_bottom_right;

    /**
     * Kept as a field so deleteDialog can tell whether a confirm dialog is already showing.
     */
    Dialog deleteDialog;

    /**
     * 是否有未保存的数据
     */
    boolean isHsaNotSaved = false;
    /**
     * 是否显示了删除按钮
     */
    boolean isShowDelete;
    /**
     * 正在编辑的区域
     */
    AreaInfo editArea;
    /**
     * 主编辑条目
     */
    MainEditBack mainEditBack;
    /**
     * 合并监听
     */
    MergeBack mergeBack;
    /**
     * 自定义回调口
     */
    CanMergeItemCallBack canMergeItemCallBack;
    /**
     * 是否允许拖动的回调
     */
    CanDragBack canDragBack;
    /**
     * 是否允许拖放的回调
     */
    CanDropOverBack canDropOverBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views are found first, then listeners and callbacks are built on
        // them, then the adapter is created with those callbacks.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_arealist_3, null);
            findView(rootView);
            setListen();
            init();
        }
        return rootView;
    }

    private void init() {
        all = new ArrayList<>();
        adapter = new AreaListAdapter3(all, longClickListen, getActivity(), classify_view, canDragBack, canDropOverBack);
        classify_view.setAdapter(adapter);
        classify_view.setMainEditBack(mainEditBack);
        adapter.setCanMergeItemCallBack(canMergeItemCallBack);
        adapter.setMergeBack(mergeBack);
    }

    private void setListen() {
        //编辑
        layout_bottom_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editArea != null) {
                    areaEdit(editArea);
                }
            }
        });
        //删除
        layout_bottom_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editArea != null) {
                    areaDelete(editArea);
                }
            }
        });
        //长按回调
        longClickListen = new LongClickListen() {
            @Override
            public void onLongSubClicklisten(int pos) {

            }

            @Override
            public void onLongMainClicklisten(int pos) {
                // Only the first entry of a group is looked at. The placeholder that parsingData
                // appends never gets a name set, so it is skipped and cannot be selected.
                AreaInfo info = all.get(pos).get(0);
                if (!TextUtils.isEmpty(info.getAreaName())) {
                    showItemEdit(pos);
                }
            }
        };
        //移动后保存排序
        mergeBack = new MergeBack() {
            @Override
            public void onMoved() {
                // Called after a drag; the whole list is passed, including the trailing
                // placeholder, so the saved order matches what is on screen.
                AreaSortUtil.save(all, getContext());
            }

            @Override
            public void onMerged(int mainPos, int mainInnerPos) {
            }
        };
        //定义合并规则
        canMergeItemCallBack = new CanMergeItemCallBack() {
            @Override
            public boolean canMergeItem(int draggedPos, int targetMainPos) {
                // Returning false for every pair keeps each group at one entry, which the index-0
                // lookups elsewhere rely on.
                return false;
            }
        };

        //错误按钮回调
        btn_neterr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        //是否允许拖拽
        canDragBack = new CanDragBack() {
            @Override
            public boolean canDragSub(int draggedPos) {
                return true;
            }

            @Override
            public boolean canDragMain(int draggedPos) {
                // Only named entries can be dragged, so the add placeholder stays in place.
                AreaInfo info = all.get(draggedPos).get(0);
                return !TextUtils.isEmpty(info.getAreaName());
            }
        };
        //定义主条目允许拖放位置
        canDropOverBack = new CanDropOverBack() {
            @Override
            public boolean subOver(int draggedPos, int targetMainPos) {
                return true;
            }

            @Override
            public boolean mainOver(int draggedPos, int targetMainPos) {
                //最后一项添加条目不允许拖放
                return (targetMainPos != (all.size() - 1));
            }
        };
    }

    private void findView(View view) {
        layout_bottom_right = (MaterialRippleLayout) view.findViewById(R.id.layout_bottom_right);
        layout_bottom_left = (MaterialRippleLayout) view.findViewById(R.id.layout_bottom_left);
        layout_edit = (LinearLayout) view.findViewById(R.id.layout_edit);
        classify_view = (ClassifyView) view.findViewById(R.id.classify_view);
        tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
        btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
        layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
        layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
        layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
        // All status layouts start hidden (state 3) until getData runs.
        setErrAndNodataLayoutVisable(3);
    }

    /**
     * States 2 and 4 share layout_no_data and differ only in its text; any other value changes
     * nothing.
     */
    private void setErrAndNodataLayoutVisable(int i) {
        //0-正在加载，1-网络错误，2-暂无数据，3-不显示,4-数据错误
        switch (i) {
            case 0:
                layout_loading.setVisibility(View.VISIBLE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 1:
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.VISIBLE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 2:
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tx_no_data.setText(getResources().getString(R.string.string_no_data));
                break;
            case 3:
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 4:
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tx_no_data.setText(getResources().getString(R.string.string_data_error));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the fragment becomes visible, for example after returning from
        // AddAreaActivity, so new edits show up.
        getData();
    }

    public void getData() {
        // Selection and edit state are reset before the request because the list is about to be
        // rebuilt and the old editArea would point at a stale entry.
        layout_edit.setVisibility(View.GONE);
        isHsaNotSaved = false;
        isShowDelete = false;
        editArea = null;
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("Id", String.valueOf(MyApplication.getInstance().getFloorId())));
        data.add(new BasicNameValuePair("UserId", Utils.getUserId(getActivity())));
        HttpClientUtil.postForm(getActivity(), URLConfig.GET_AREA_BY_FLOORID(), data, new HttpClientUtil.HttpCallBack() {
            @Override
            public void callBack(Map<String, Object> map) {
                // A null result means the request failed: state 1 is shown and parsingData is not
                // called, so the list is neither rebuilt nor given a placeholder.
                if (map != null) {
                    parsingData(map);
                } else {
                    setErrAndNodataLayoutVisable(1);
                }
            }

            @Override
            public void before() {
                ((ShortCutAndAreaActivity) getActivity()).setShowSaveBtn(isHsaNotSaved);
                // isHsaNotSaved was just reset to false, so the host's save button is hidden while
                // loading.
                setErrAndNodataLayoutVisable(0);
            }
        });
    }


    protected void parsingData(Map<String, Object> map) {
        List<List<AreaInfo>> allArea = new ArrayList<>();
        // Cleared at the start, so if parsing throws partway through, the list holds only the
        // placeholder added below. isHsaNotSaved may still have been set by entries parsed before
        // the failure.
        all.clear();
        try {
            // A missing or non-Integer code throws here and lands in the catch, which shows state
            // 4 (data error).
            int code = (int) map.get("code");
            String s = (String) map.get("msg");
            if (code == 0) {
                setErrAndNodataLayoutVisable(3);
                String data = (String) map.get("json");
                // The host activity's edit mode is read once and copied into every entry's
                // showDelete flag.
                boolean flag = ((ShortCutAndAreaActivity) getActivity()).isAreaEdit();
                JSONArray jaw = new JSONArray(data);
                for (int i = 0; i < jaw.length(); i++) {
                    List<AreaInfo> oneList = new ArrayList<>();
                    JSONObject jo = (JSONObject) jaw.get(i);
                    AreaInfo info = new AreaInfo();
                    info.setId(String.valueOf(jo.getInt("Id")));
                    info.setAreaName(jo.getString("AreaName"));
                    info.setRgb(jo.getString("BGColor"));
                    info.setSave(jo.getBoolean("Saved"));
                    info.setIsEdit(jo.getBoolean("IsEdit"));
                    info.setShow(jo.getBoolean("IsView"));
                    info.setShowDelete(flag);
                    oneList.add(info);
                    allArea.add(oneList);
                    //判断是否有未保存的数据
                    if (!info.isSave()) {
                        isHsaNotSaved = true;
                    }
                }

                // The parsed groups are replaced by the order that AreaSortUtil returns.
                List<List<AreaInfo>> allDatas = AreaSortUtil.getAreaSort(getActivity(), allArea);
                all.clear();
                all.addAll(allDatas);
            } else if (code == -1) {
                // Code -1 and every other non-zero code both end in the network error state.
                setErrAndNodataLayoutVisable(1);
            } else {
                setErrAndNodataLayoutVisable(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setErrAndNodataLayoutVisable(4);
        }
        //添加添加按钮；
        List<AreaInfo> addList = new ArrayList<>();
        AreaInfo add = new AreaInfo();
        add.setSave(true);
        addList.add(add);
        all.add(addList);
        adapter.notifyDataSetChanged();
        ((ShortCutAndAreaActivity) getActivity()).setShowSaveBtn(isHsaNotSaved);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the cached view from its parent so onCreateView can return it into a new
        // container without an "already has a parent" error.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void spikAddArea() {
        // With unsaved data present, AddAreaListActivity opens; otherwise the single-area
        // AddAreaActivity opens.
        if (isHsaNotSaved) {
            Intent intent = new Intent(getActivity(), AddAreaListActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AddAreaActivity.class);
            startActivity(intent);
        }
    }

    public boolean isHsaNotSaved() {
        return isHsaNotSaved;
    }

    public void setHsaNotSaved(boolean isHsaNotSaved) {
        this.isHsaNotSaved = isHsaNotSaved;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    /**
     * 是否弹出删除框
     *
     * @param isPost 是否刷新到服务器
     */
    private void deleteDialog(final boolean isPost) {
        // A new dialog is built only when none is showing, so a second tap does not stack dialogs.
        // Each build captures the isPost of that call in its positive listener.
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            Dialog.Builder builder;
            builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                protected void onBuildDone(Dialog dialog) {
                    dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            ((SimpleDialog.Builder) builder).message(Utils.getValueString(getActivity(), R.string.delete_hint)).title(Utils.getValueString(getActivity(), R.string.hint)).
                    positiveAction(Utils.getValueString(getActivity(), R.string.yes))
                    .negativeAction(Utils.getValueString(getActivity(), R.string.no));
            deleteDialog = builder.build(getContext());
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
                    // The dialog is dismissed before the request starts, so the progress dialog
                    // that deleteArea shows is not covered by it.
                    deleteArea(isPost);
                }
            });
            deleteDialog.show();
        }

    }

    /**
     * 发送区域删除请求
     *
     * @param isPost 是否刷新到服务器
     */
    private void deleteArea(final boolean isPost) {
        List<NameValuePair> list = new ArrayList<>();
        // Deletes whichever area is in editArea when the user confirms.
        list.add(new BasicNameValuePair("Id", editArea.getId()));
        HttpClientUtil.postForm(getActivity(), URLConfig.POST_AREA_DELETE(), list, new HttpClientUtil.HttpCallBack() {
            @Override
            public void callBack(Map<String, Object> map) {
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");
                // On success with isPost set, the progress dialog stays open and submit dismisses
                // it once the save request answers; otherwise it is dismissed here and the list
                // reloads.
                if (code == 0) {
                    if (isPost) {
                        submit();
                    } else {
                        Utils.dissmissProgressDialog();
                        getData();
                    }
                } else {
                    //其它错误码
                    Utils.dissmissProgressDialog();
                    Utils.showTextToast(msg, getActivity());
                }
            }

            @Override
            public void before() {
                // The progress dialog is shown before the delete request and closed in each branch
                // of the callback, either directly or through submit.
                Utils.showProgressDialog(R.string.running_submit, getActivity());
            }
        });
    }

    /**
     * 发送区域保存请求(提交)
     */
    private void submit() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("Id", String.valueOf(MyApplication.getInstance().getFloorId())));
        // Saves the whole floor (Id is the floor id), not just the deleted area.
        list.add(new BasicNameValuePair("OType", "0"));
        HttpClientUtil.postForm(getActivity(), URLConfig.POST_LCUINFO_SAVE(), list, new HttpClientUtil.HttpCallBack() {
            @Override
            public void callBack(Map<String, Object> map) {
                Utils.dissmissProgressDialog();
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");
                // Both code 0 and HttpClientUtil.LCU_ERR_CODE count as done: LcuSaveToast gets the
                // full result map, then the list reloads.
                if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
                    LcuSaveToast.show(getActivity(), map, R.string.upload_success);
                    getData();
                } else {
                    //其它错误码
                    Utils.showTextToast(msg, getActivity());
                }
            }

            @Override
            public void before() {

            }
        });
    }

    private void areaDelete(AreaInfo editArea) {
        // Rules: a non-editable area does nothing. A saved area is blocked with a toast while
        // unsaved data exists, and otherwise confirmed with isPost true (delete, then save, then
        // reload). An unsaved area is confirmed with isPost false (delete, then reload only).
        if (editArea.isIsEdit()) {
            if (editArea.isSave()) {
                //如果有未保存的区域数据，则弹出不可删除提示
                if (isHsaNotSaved) {
                    Utils.showTextToast(R.string.must_save_data_hint, getContext());
                } else {
                    //弹出删除确认框
                    deleteDialog(true);
                }
            } else {
                deleteDialog(false);
            }
        }
    }

    private void areaEdit(AreaInfo editArea) {
        // The same guard as areaDelete. The selected AreaInfo goes to AddAreaActivity under the
        // "Area" extra, so the screen opens on that area.
        if (editArea.isIsEdit()) {
            if (editArea.isSave()) {
                //如果有未保存的区域数据，则弹出提示
                if (isHsaNotSaved) {
                    Utils.showTextToast(R.string.must_save_data_hint, getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), AddAreaActivity.class);
                    intent.putExtra("Area", editArea);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getActivity(), AddAreaActivity.class);
                intent.putExtra("Area", editArea);
                startActivity(intent);
            }
        }
    }

    /**
     * 显示删除与修改按钮
     */
    private boolean showItemEdit(int pos) {
        // The last index is the add placeholder and is never selected. The method returns true
        // only when showDelete ran.
        if (pos == all.size() - 1) {
        } else {
            showDelete(pos);
            return true;
        }
        return false;
    }

    /**
     * 显示item所有区域删除区域方法
     */
    public void showDelete(int p) {
        // Only group p gets showDelete true and every other group gets false, so at most one area
        // is marked. The bottom bar and editArea follow whether that area is editable.
        for (int i = 0; i < all.size(); i++) {
            List<AreaInfo> items = all.get(i);
            if (p == i) {
                items.get(0).setShowDelete(true);
                if (items.get(0).isIsEdit()) {
                    layout_edit.setVisibility(View.VISIBLE);
                    editArea = items.get(0);
                } else {
                    layout_edit.setVisibility(View.GONE);
                    editArea = null;
                }
            } else {
                items.get(0).setShowDelete(false);
            }
        }
        // Only the main items are refreshed, which is enough because every group has a single
        // entry.
        adapter.notifyMain();
    }

    /**
     * 隐藏所有的区域删除按钮
     */
    public void unShowDelete() {
        // The bar and editArea are always cleared. The entries' flags are reset only when
        // isShowDelete is true, and that check also clears entries inside each group, not just the
        // first.
        layout_edit.setVisibility(View.GONE);
        editArea = null;
        if (isShowDelete) {
            for (int i = 0; i < all.size(); i++) {
                List<AreaInfo> items = all.get(i);
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).setShowDelete(false);
                }
            }
            isShowDelete = false;
            adapter.notifyMain();
        }
    }
}

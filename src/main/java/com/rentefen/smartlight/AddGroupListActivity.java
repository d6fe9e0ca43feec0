/*
 * Lists the current area's groups that are not yet saved and lets the user open one, add a new
 * one, or save the area's groups to the server. onCreate builds the views and binds the shared
 * list all to the adapter. Every onStart then calls getData, which posts the area id and refills
 * all from the reply. Both requests go through HttpClientUtil.postForm, whose before hook shows
 * progress and whose callBack receives a map holding code, msg and, for the query, json;
 * setErrAndNodataLayoutVisable turns each outcome into an overlay state.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.AddGroupListAdapter;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.UploadLcuUtils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.XListView;

/**
 * 添加分组列表页面
 */
public class AddGroupListActivity extends BaseMenuActivity {

    private TextView tx_no_data, list_name, tx_top_title;
    private Button btn_neterr;
    private LinearLayout layout_internet_err, layout_no_data, layout_loading, layout_back;
    private XListView list;
    ImageButton btn_add;
    private ImageView image_back;
    private com.rey.material.widget.Button btn_title_right;
    AddGroupListAdapter adapter;
    /**
     * Backing list shared with the adapter; getData clears and refills it in place and then calls
     * notifyDataSetChanged, so it must stay the same instance that init hands to the adapter.
     */
    List<GroupInfo> all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = addLayout(R.layout.acticity_add_arealist);
        findView(v);
        setListen();
        // init must finish before any request: the first getData comes from onStart, which follows
        // onCreate, and its callback uses both all and adapter.
        init();
    }

    private void init() {
        all = new ArrayList<GroupInfo>();
        adapter = new AddGroupListAdapter(all, this);
        list.setAdapter(adapter);
    }

    private void setListen() {
        btn_add.setOnClickListener(listen);
        layout_back.setOnClickListener(listen);
        btn_title_right.setOnClickListener(listen);
        btn_neterr.setOnClickListener(listen);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddGroupListActivity.this, AddGroupActivity.class);
                // The click position is treated as one past the index into all, so the row at
                // position 1 opens all.get(0); the chosen GroupInfo travels as the group extra.
                intent.putExtra("group", all.get(position - 1));
                startActivity(intent);
            }
        });

    }

    private void findView(View v) {
        list_name = (TextView) v.findViewById(R.id.list_name);
        list_name.setText(getResString(R.string.addgrouplist));
        tx_no_data = (TextView) v.findViewById(R.id.tx_no_data);
        btn_neterr = (Button) v.findViewById(R.id.btn_neterr);
        layout_internet_err = (LinearLayout) v.findViewById(R.id.layout_internet_err);
        layout_no_data = (LinearLayout) v.findViewById(R.id.layout_no_data);
        layout_loading = (LinearLayout) v.findViewById(R.id.layout_loading);
        list = (XListView) v.findViewById(R.id.list);
        btn_add = (ImageButton) v.findViewById(R.id.btn_add);
        layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        tx_top_title = (TextView) v.findViewById(R.id.tx_top_title);
        image_back = (ImageView) v.findViewById(R.id.image_back);
        btn_title_right = (com.rey.material.widget.Button) v.findViewById(R.id.btn_title_right);
        layout_back.setVisibility(View.VISIBLE);
        image_back.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setText(getResString(R.string.save));
        tx_top_title.setText(getResString(R.string.addgrouplist));
        // With pull-to-refresh and load-more off, the list is reloaded by onStart and by the
        // network-error retry button.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
    }

    /**
     * 添加布局到Activity
     */
    @Override
    public View addLayout(int id) {
        return addView(id);
    }

    /**
     * Maps a state code to overlay visibility: 0 loading, 1 network error, 2 empty with the
     * no-data text, 3 all overlays hidden, 4 the data-error text in the no-data panel. Any other
     * value leaves the views unchanged.
     */
    private void setErrAndNodataLayoutVisable(int flag) {
        switch (flag) {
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
            default:
                break;
        }
    }

    View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    Intent intent = new Intent(AddGroupListActivity.this, AddGroupActivity.class);
                    AddGroupListActivity.this.startActivity(intent);
                    break;
                case R.id.layout_back:
                    AddGroupListActivity.this.onBackPressed();
                    break;
                case R.id.btn_title_right:
                    // Saving is refused with a toast while no unsaved group is listed; otherwise
                    // submit posts the area.
                    if (all.size() <= 0) {
                        showTextToast(getResString(R.string.addgrouplist_nodata_toast));
                        break;
                    }
                    submit();
                    break;
                case R.id.btn_neterr:
                    // The retry button repeats the same query after a failed load.
                    getData();
                    break;
            }
        }
    };

    /**
     * Queries the area by its id and keeps only the groups whose Saved flag is false.
     */
    private void getData() {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
        HttpClientUtil.postForm(AddGroupListActivity.this, URLConfig.POST_AREA_FIND_BY_ID(), param, new HttpClientUtil.HttpCallBack() {

            @Override
            public void callBack(Map<String, Object> resultMap) {
                int code = (Integer) resultMap.get("code");
                String msg = (String) resultMap.get("msg");
                String json = (String) resultMap.get("json");
                // Only code 0 counts as a usable reply; any other code shows the network-error
                // overlay, and all keeps whatever it held from the previous load.
                if (code == 0) {
                    all.clear();
                    // An empty body or the literal text null counts as no data; all was cleared
                    // just above, so the adapter is refreshed before the early return.
                    if (TextUtils.isEmpty(json) || json.equals("null")) {
                        setErrAndNodataLayoutVisable(2);
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        try {
                            JSONObject obj = new JSONObject(json);
                            JSONArray jsw = obj.getJSONArray("Groups");
                            // The overlay follows the raw Groups count here and is rechecked after
                            // saved groups are filtered out below.
                            if (jsw.length() > 0) {
                                setErrAndNodataLayoutVisable(3);
                            } else {
                                setErrAndNodataLayoutVisable(2);
                            }
                            for (int i = 0; i < jsw.length(); i++) {
                                JSONObject jo = jsw.getJSONObject(i);
                                GroupInfo info = new GroupInfo();
                                // Each getter throws JSONException when its key is missing or of
                                // the wrong type; for example, if the third group lacks GType, the
                                // catch drops the two groups already added and shows state 4.
                                info.setId(jo.getInt("Id"));
                                info.setGroupName(jo.getString("GroupName"));
                                info.setSaved(jo.getBoolean("Saved"));
                                info.setGType(jo.getInt("GType"));
                                info.setDetialType(jo.getInt("DetialType"));
                                if (!info.isSaved())
                                    all.add(info);
                            }
                            // For example, three groups all marked Saved pass the length check
                            // with state 3 but leave all empty, so the empty overlay replaces it
                            // here.
                            if (all.isEmpty())
                                setErrAndNodataLayoutVisable(2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            all.clear();
                            setErrAndNodataLayoutVisable(4);
                        }
                    }
                } else {
                    setErrAndNodataLayoutVisable(1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void before() {
                setErrAndNodataLayoutVisable(0);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list is reloaded each time the screen becomes visible again,
        // including on return from AddGroupActivity.
        getData();
    }

    private void submit() {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // Posts the area id with OType 1 to the save endpoint; callBack dismisses the progress
        // dialog opened in before, whatever the outcome.
        param.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
        param.add(new BasicNameValuePair("OType", "1"));
        HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), param, new HttpClientUtil.HttpCallBack() {

            @Override
            public void callBack(Map<String, Object> resultMap) {
                dissmissProgressDialog();
                int code = (Integer) resultMap.get("code");
                String msg = (String) resultMap.get("msg");
                // LCU_ERR_CODE is handled like success: the area is stored through UploadLcuUtils,
                // LcuSaveToast receives the full result map with upload_success, and the screen
                // closes.
                if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
                    UploadLcuUtils.saveArea_Lcu(AddGroupListActivity.this);
                    LcuSaveToast.show(AddGroupListActivity.this, resultMap, R.string.upload_success);
                    finish();
                } else {
                    // Any other code shows the server's msg and keeps the screen open so the user
                    // can try again.
                    showTextToast(msg);
                }
            }

            @Override
            public void before() {
                showProgressDialog(getResString(R.string.running_submit));
            }
        });

    }

}

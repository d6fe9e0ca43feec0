/*
 * Lists the area's scene patterns that are not yet saved and lets the user add a new pattern or
 * commit the area's patterns to the server. onCreate wires the views and binds the shared list all
 * to the adapter. Each onStart calls getData, which posts the area id with the paging values and
 * rebuilds all from a JSON array, turning each unsaved entry into a PatternInfo with four mode
 * switches and seven weekday items. The title-bar button calls submit, which posts OType 4 and
 * closes the screen on success. setErrAndNodataLayoutVisable switches the loading, error and empty
 * overlays according to each request's outcome.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.PatternListAdapter;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.rentefen.smartlight.phoneinfo.PatternWeekItemInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.XListView;

/**
 * 添加情景模式列表
 */
public class AddPatternListActivity extends BaseMenuActivity {

    private TextView tx_no_data, tx_top_title;
    private Button btn_neterr;
    private LinearLayout layout_internet_err, layout_no_data, layout_loading, layout_back;
    private XListView list;
    ImageButton btn_add;
    private ImageView image_back;
    private com.rey.material.widget.Button btn_title_right;
    PatternListAdapter adapter;
    /**
     * Backing list of the adapter; getData clears it on each code-0 reply and appends the parsed
     * items, so it must remain the same instance.
     */
    List<PatternInfo> all;
    // 页码
    private int pageIndex = 1;
    // 页面大小
    private int pageSize = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = addLayout(R.layout.acticity_add_arealist);
        findView(v);
        setListen();
        init();
        // Both pull modes stay off, leaving onStart and the retry button as the reload paths in
        // use.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
    }

    private void init() {
        all = new ArrayList<>();
        adapter = new PatternListAdapter(this, all);
        list.setAdapter(adapter);
    }

    private void setListen() {
        btn_add.setOnClickListener(listen);
        layout_back.setOnClickListener(listen);
        btn_title_right.setOnClickListener(listen);
        btn_neterr.setOnClickListener(listen);
    }

    private void findView(View v) {
        TextView list_name = (TextView) v.findViewById(R.id.list_name);
        list_name.setText(getResString(R.string.addpatternlist));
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
        btn_title_right.setText(getResString(R.string.complete));
        tx_top_title.setText(getResString(R.string.addpatternlist));
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        // These callbacks only fire if pull refresh or load more is turned on. onRefresh restarts
        // from page 1; onLoadMore reloads the same page.
        list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                all.clear();
                pageIndex = 1;
                list.setRefreshTime(Utils.getCurrentTime());
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
    }

    /**
     * 添加布局到Activity
     */
    @Override
    public View addLayout(int id) {
        return addView(id);
    }


    View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    // Opens AddPatternActivity to create a pattern; the list reloads in onStart
                    // when the user returns.
                    Intent intent = new Intent(AddPatternListActivity.this, AddPatternActivity.class);
                    AddPatternListActivity.this.startActivity(intent);
                    break;
                case R.id.layout_back:
                    AddPatternListActivity.this.onBackPressed();
                    break;
                case R.id.btn_title_right:

                    // The list size is not checked here, so submit runs even when all is empty.
                    submit();
                    break;
                case R.id.btn_neterr:
                    getData();
                    break;
            }
        }
    };

    private void submit() {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
        // The area id is sent with OType 4 to the same save endpoint that AddGroupListActivity
        // calls with OType 1.
        param.add(new BasicNameValuePair("OType", "4"));
        HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), param, new HttpClientUtil.HttpCallBack() {

            @Override
            public void callBack(Map<String, Object> resultMap) {
                dissmissProgressDialog();
                int code = (Integer) resultMap.get("code");
                String msg = (String) resultMap.get("msg");
                // Code 0 and LCU_ERR_CODE both close the screen after LcuSaveToast receives the
                // full result map and upload_success; other codes show msg and keep the screen
                // open.
                if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
                    LcuSaveToast.show(AddPatternListActivity.this, resultMap, R.string.upload_success);
                    finish();
                } else {
                    showTextToast(msg);
                }
            }

            @Override
            public void before() {
                showProgressDialog(getResString(R.string.running_submit));
            }
        });

    }

    /**
     * Uses the same five overlay states as the group list: 0 loading, 1 network error, 2 no-data
     * text, 3 everything hidden, 4 data-error text; other values change nothing.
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

    private void getData() {

        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("AreaId", myApplication.getAreaId()));
        // Values are sent as strings; with the defaults the body carries PageIndex 1 and PageSize
        // 10000.
        param.add(new BasicNameValuePair("PageIndex", "" + pageIndex));
        param.add(new BasicNameValuePair("PageSize", "" + pageSize));
        HttpClientUtil.postForm(AddPatternListActivity.this, URLConfig.GET_PATTERNLIST_BY_AREAID(), param, new HttpClientUtil.HttpCallBack() {

            @Override
            public void callBack(Map<String, Object> resultMap) {
                int code = (Integer) resultMap.get("code");
                String msg = (String) resultMap.get("msg");
                String json = (String) resultMap.get("json");
                if (code == 0) {
                    all.clear();
                    // The load-more and refresh indicators are stopped only for a code-0 reply; a
                    // failed reply never reaches these calls.
                    list.stopLoadMore();
                    list.stopRefresh();
                    if (TextUtils.isEmpty(json) || json.equals("null")) {
                        setErrAndNodataLayoutVisable(2);
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        try {
                            // The body here is a top-level array, not an object holding a Groups
                            // field as in the group query.
                            JSONArray jsw = new JSONArray(json);
                            // This first overlay choice also counts saved entries and is replaced
                            // after filtering below.
                            if (jsw.length() > 0) {
                                setErrAndNodataLayoutVisable(3);
                            } else {
                                setErrAndNodataLayoutVisable(2);
                            }
                            List<PatternInfo> pList = new ArrayList<PatternInfo>();
                            for (int i = 0; i < jsw.length(); i++) {
                                JSONObject jo = jsw.getJSONObject(i);
                                // Entries with Saved true and entries without a CMode key are both
                                // skipped.
                                if (!jo.getBoolean("Saved")) {
                                    PatternInfo info = new PatternInfo();
                                    if (jo.has("CMode")) {

                                        info.setSaved(jo.getBoolean("Saved"));
                                        // Map keys 1 to 4 match the ModeSwitch field numbers; each
                                        // GroupInfo is built from a switch's name and its value
                                        // string.
                                        Map<Integer, GroupInfo> selectSwitch = new HashMap<Integer, GroupInfo>();
                                        info.setId(jo.getInt("Id"));
                                        info.setWorkModeName(jo.getString("WorkModeName"));
                                        info.setSceneName(jo.getString("SceneName"));
                                        info.setSceneId(jo.getInt("SceneId"));
                                        // Sunday is stored directly on the PatternInfo and also as
                                        // the first week item below.
                                        info.setCMode(jo.getString("CMode"));
                                        info.setSunday(jo.getString("Sunday"));
                                        info.setBGColor(jo.getString("BGColor"));
                                        selectSwitch.put(1, new GroupInfo(jo.getString("ModeSwitch1Name"), jo.getString("ModeSwitch1")));
                                        selectSwitch.put(2, new GroupInfo(jo.getString("ModeSwitch2Name"), jo.getString("ModeSwitch2")));
                                        selectSwitch.put(3, new GroupInfo(jo.getString("ModeSwitch3Name"), jo.getString("ModeSwitch3")));
                                        selectSwitch.put(4, new GroupInfo(jo.getString("ModeSwitch4Name"), jo.getString("ModeSwitch4")));
                                        // Week items run from Sunday to Saturday, each pairing the
                                        // server value, the localized day name from resources and
                                        // the server's name field.
                                        List<PatternWeekItemInfo> allItem = new ArrayList<PatternWeekItemInfo>();
                                        allItem.add(new PatternWeekItemInfo(jo.getString("Sunday"), getResString(R.string.sunday), jo.getString("SundayName")));
                                        allItem.add(new PatternWeekItemInfo(jo.getString("Monday"), getResString(R.string.monday), jo.getString("MondayName")));
                                        allItem.add(new PatternWeekItemInfo(jo.getString("Tuesday"), getResString(R.string.tuesday), jo.getString("TuesdayName")));
                                        allItem.add(new PatternWeekItemInfo(jo.getString("Wednesday"), getResString(R.string.wednesday), jo.getString("WednesdayName")));
                                        allItem.add(new PatternWeekItemInfo(jo.getString("Thursday"), getResString(R.string.thursday), jo.getString("ThursdayName")));
                                        allItem.add(new PatternWeekItemInfo(jo.getString("Friday"), getResString(R.string.friday), jo.getString("FridayName")));
                                        allItem.add(new PatternWeekItemInfo(jo.getString("Saturday"), getResString(R.string.saturday), jo.getString("SaturdayName")));
                                        info.setAllWeekItem(allItem);
                                        info.setSelectSwitch(selectSwitch);
                                        // Saved is false on every entry that reaches this point,
                                        // so each PatternInfo built here is added.
                                        if (!jo.getBoolean("Saved")) {
                                            pList.add(info);
                                        }
                                    }
                                }
                            }
                            // Items collect in pList and join all only after the whole array has
                            // parsed, so a JSONException anywhere leaves all empty; e.g. if the
                            // fifth entry lacks BGColor, none of the first four are shown and
                            // state 4 appears.
                            all.addAll(pList);
                            adapter.notifyDataSetChanged();
                            // Final overlay: for an array of three entries all marked Saved, the
                            // earlier check chose state 3 but all stays empty, so state 2 is shown
                            // here.
                            if (all.size() <= 0) {
                                setErrAndNodataLayoutVisable(2);
                            } else {
                                setErrAndNodataLayoutVisable(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setErrAndNodataLayoutVisable(4);
                        }
                    }
                } else {
                    setErrAndNodataLayoutVisable(1);
                }
                // Refreshes the adapter on every path without an early return, including the error
                // states, so the view matches all.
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
        // Reloads on every start, so the list is refreshed each time the screen becomes visible
        // again, including on return from AddPatternActivity.
        getData();
    }

}

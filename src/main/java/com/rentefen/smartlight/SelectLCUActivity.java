/*
 * Shows every LCU from the server in a pull-to-refresh grid and lets the user tick several, with
 * those passed in the "selectAll" extra already ticked. The ticked ones are then passed to
 * AddFloorAndLcuActivity. onCreate runs findView, setListen and init in that order: init reads the
 * extra, binds the adapter to the shared list `all`, and then calls getData. getData's callback
 * rebuilds `all` and merges selectAll into it. setErrAndNodataLayoutVisable switches between the
 * loading, network-error and no-data panels around each request.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentefen.smartlight.adapter.SelectLCUAdapter;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.utils.AsyncThread;
import com.rentefen.smartlight.utils.JsonUtils;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLCUActivity extends BaseMenuActivity {
    private PullToRefreshGridView list;
    /**
     * Backing list for the adapter; getData clears and refills it in place, then calls
     * notifyDataSetChanged rather than replacing the list.
     */
    List<LcuInfo> all;
    SelectLCUAdapter adapter;
    boolean isRefresh = true;
    private com.rey.material.widget.Button btn_title_right;
    private LinearLayout layout_back;
    private TextView tx_top_title;
    private ImageView image_back;
    private LinearLayout layout_internet_err, layout_no_data, layout_loading;
    private TextView tx_no_data;
    private Button btn_neterr;//网络错误重试按钮
    /**
     * LCUs chosen before this screen opened; getData ticks the matching server items and appends
     * any that the server did not return.
     */
    List<LcuInfo> selectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = addLayout(R.layout.activity_select_lcu);
        findView(view);
        setListen();
        // init runs after findView because it configures `list` and builds the adapter that
        // getData's callback notifies.
        init();
    }

    private void init() {
        selectAll = (List<LcuInfo>) getIntent().getSerializableExtra("selectAll");
        // The (true, false) arguments apply these labels only to the pull-down header, the one
        // direction that triggers a refresh here.
        ILoadingLayout startLabels = list.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResString(R.string.xlistview_header_hint_normal));
        startLabels.setRefreshingLabel(getResString(R.string.xlistview_header_hint_loading));
        startLabels.setReleaseLabel(getResString(R.string.xlistview_header_hint_ready));

        all = new ArrayList<LcuInfo>();
        adapter = new SelectLCUAdapter(this, all);
        list.setAdapter(adapter);
        getData();
    }


    private void setListen() {
        btn_neterr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reissues the full request, which clears and rebuilds `all` from scratch.
                getData();
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                load(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });

        btn_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked items are collected in grid order, so the next screen receives them in
                // the order they are shown.
                List<LcuInfo> LightList = new ArrayList<LcuInfo>();
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).isCheck()) {
                        LightList.add(all.get(i));
                    }
                }
                // An empty selection stops here with a toast. Otherwise the list goes out as an
                // extra, and finish() removes this screen so Back does not return to it.
                if (validateData(LightList)) {
                    Intent intent = new Intent(SelectLCUActivity.this, AddFloorAndLcuActivity.class);
                    // ArrayList implements Serializable, which is what lets this cast and putExtra
                    // work.
                    intent.putExtra("LcuList", (Serializable) LightList);
                    startActivity(intent);
                    finish();
                }
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView(View view) {
        layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
        tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
        image_back = (ImageView) view.findViewById(R.id.image_back);
        btn_title_right = (com.rey.material.widget.Button) view.findViewById(R.id.btn_title_right);
        layout_back.setVisibility(View.VISIBLE);
        image_back.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setText(getResString(R.string.complete));
        tx_top_title.setText(getResString(R.string.selecte_lcu_str));
        tx_top_title.setVisibility(View.VISIBLE);

        list = (PullToRefreshGridView) view.findViewById(R.id.list);

        tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
        btn_neterr = (Button)view.findViewById(R.id.btn_neterr);
        layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
        layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
        layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
        // All panels start hidden (state 3) until getData's before() switches to the loading
        // panel.
        setErrAndNodataLayoutVisable(3);
    }

    private void load(PullToRefreshBase<GridView> refreshView) {

        // The background step only waits 2 seconds; executeAfter then refreshes the grid from
        // `all` and ends the pull-to-refresh indicator, without fetching from the server.
        AsyncThread as = new AsyncThread(SelectLCUActivity.this) {
            @Override
            public Object executeRun(Object... arg0) {

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void executeBefore() {
            }

            @Override
            public void executeAfter(Object arg0) {
                adapter.notifyDataSetChanged();
                list.onRefreshComplete();
            }

        };
        as.start();
        // The last-updated label is set right after start(), so it shows when the pull began, not
        // when the 2-second wait ended.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Utils.getCurrentTime());
    }


    private void getData() {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // Empty keywords with page 1 and a page size of 10000 ask for the whole LCU list in one
        // response.
        values.add(new BasicNameValuePair("KeyWords", ""));
        values.add(new BasicNameValuePair("PageIndex", "1"));
        values.add(new BasicNameValuePair("PageSize", "10000"));
        HttpClientUtil.postForm(this, URLConfig.FindAllLcu(), values, new HttpClientUtil.HttpCallBack() {
            @Override
            public void callBack(Map<String, Object> map) {
                // The list is cleared as each response arrives, whatever its code.
                all.clear();
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {
                    String json = (String) map.get("json");
                    try {
                        JSONArray jaw = new JSONArray(json);
                        for (int i = 0; i < jaw.length(); i++) {
                            JSONObject jo = jaw.getJSONObject(i);
                            LcuInfo lcu = JsonUtils.getLcu(jo);
                            // Every server item starts unticked and visible; the loop below ticks
                            // the ones found in selectAll.
                            lcu.setCheck(false);
                            lcu.setShow(true);
                            all.add(lcu);
                        }
                        // Each earlier selection is looked up by id in `all`. Example: the server
                        // returns ids 1, 2, 3 and selectAll holds 2 and 7. Item 2 is ticked in
                        // place and 7 is appended ticked, giving 1, 2, 3, 7.
                        for (int i = 0; i < selectAll.size(); ++i) {
                            LcuInfo lcuInfo2 = selectAll.get(i);
                            boolean isHas = false;
                            for (int j = 0; j < all.size(); ++j) {
                                LcuInfo lcuInfo1 = all.get(j);
                                if (lcuInfo1.getId() == lcuInfo2.getId()) {
                                    all.get(j).setCheck(true);
                                    all.get(j).setShow(true);
                                    isHas = true;
                                    // The search stops at the first id match, so a duplicate id in
                                    // the server list leaves later copies unticked.
                                    break;
                                }
                            }
                            // 在selectAll的一个LCU不在LCU列表中
                            if (!isHas) {
                                // The selectAll object itself is changed and added to `all`, so
                                // both lists refer to the same instance.
                                lcuInfo2.setCheck(true);
                                lcuInfo2.setShow(true);
                                all.add(lcuInfo2);
                            }
                        }
                    } catch (JSONException e) {
                        //解析出错
                        all.clear();
                        adapter.notifyDataSetChanged();
                        setErrAndNodataLayoutVisable(4);
                        return;
                    }
                    // This runs only after a successful parse; a JSON error clears the list and
                    // keeps the error state set in the catch.
                    adapter.notifyDataSetChanged();
                    // A non-empty list hides every panel (state 3); an empty one shows the no-data
                    // panel (state 2).
                    if (all.size() > 0) {
                        //隐藏错误提示界面
                        setErrAndNodataLayoutVisable(3);
                    } else {
                        //显示数据为空提示界面
                        setErrAndNodataLayoutVisable(2);
                    }
                } else if (code == -1) {
                    //显示网络错误提示界面
                    setErrAndNodataLayoutVisable(1);
                } else {
                    //显示数据格式错误提示界面
                    setErrAndNodataLayoutVisable(4);
                }
            }

            @Override
            public void before() {
                //开始请求，显示动画
                setErrAndNodataLayoutVisable(0);
            }
        });


    }

    /**
     * Returns false, with a toast, only when nothing is ticked.
     */
    private boolean validateData(List<LcuInfo> LightList) {
        boolean result = true;
        if (LightList.size() == 0) {
            result = false;
            showTextToast(R.string.please_selecte_lcu_str);
        }
        return result;
    }

    /**
     * Sets which panel is visible: 0 loading, 1 network error, 2 no data, 3 none, and 4 the
     * no-data panel with error text. States 2 and 4 share layout_no_data and differ only in the
     * text set on tx_no_data. Any other value leaves the views unchanged.
     */
    private void setErrAndNodataLayoutVisable(int parm) {
        switch (parm) {
            case 0:
                //开始请求时显示动画
                layout_loading.setVisibility(View.VISIBLE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 1:
                //显示网络错误
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.VISIBLE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 2:
                //显示无数据
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tx_no_data.setText(getResources().getString(R.string.string_no_data));
                break;
            case 3:
                //数据正常显示
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case 4:
                //显示数据出错
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tx_no_data.setText(getResources().getString(R.string.string_data_error));
                break;
        }
    }

    @Override
    public View addLayout(int layoutResID) {
        // The returned view is the root that findView searches, so it must come from
        // activity_select_lcu.
        return super.addView(layoutResID);
    }

}

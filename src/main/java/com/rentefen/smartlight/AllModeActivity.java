/*
 * Shows the current area's modes as a grid that the user can run, using data fetched from the
 * server. onStart posts the area id to the pattern-list endpoint, and parsingData rebuilds pList,
 * the list the grid adapter was built on. setErrAndNodataLayoutVisable switches the loading,
 * network-error and no-data panels at each stage of the request. Tapping a saved mode posts its Id
 * to the execute endpoint, and a successful run triggers a fresh fetch. onCreate must call
 * findView before setListen and init, because both of those use the views that findView looks up.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.ModeListAdapter;
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.rentefen.smartlight.utils.Utils;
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

public class AllModeActivity extends BaseMenuActivity {

    private LinearLayout layout_back;
    private TextView tx_top_title;
    private ImageView image_back;
    private Button btn_neterr;
    private com.rey.material.widget.Button btn_title_right;

    List<PatternInfo> pList;
    GridView list;
    ModeListAdapter adapter;
    private LinearLayout layout_internet_err;
    private LinearLayout layout_no_data;
    private LinearLayout layout_loading;
    private TextView tx_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = addLayout(R.layout.activity_mode);
        findView(view);
        setListen();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    private void init() {
        // Runs after findView, so it overrides the VISIBLE state set there: the settings button
        // stays only for areas whose isIsEdit is true.
        if (myApplication.getAreaInfo().isIsEdit())
            btn_title_right.setVisibility(View.VISIBLE);
        else
            btn_title_right.setVisibility(View.GONE);
        // The adapter is built on this list object; parsingData clears and refills it in place and
        // then notifies the adapter, instead of assigning a new list.
        pList = new ArrayList<PatternInfo>();
        adapter = new ModeListAdapter(pList, this);
        list.setAdapter(adapter);
    }

    private void setListen() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only modes with Saved true are sent for execution; any other mode only shows a
                // toast.
                if (pList.get(position).isSaved())
                    execute(position);
                else
                    showTextToast(R.string.moshiweitijiao);
            }
        });

        btn_neterr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        btn_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked again at click time, so a non-editable area shows the
                // toast instead of opening the details screen.
                if (myApplication.getAreaInfo().isIsEdit()) {
                    Intent intent = new Intent(AllModeActivity.this, AreaAllDetailsActivity.class);
                    startActivity(intent);
                } else
                    showTextToast(R.string.wuquanxian);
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
        btn_title_right.setText(getResString(R.string.setting));
        tx_top_title.setText(myApplication.getAreaInfo().getAreaName());

        tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
        btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
        layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
        layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
        layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
        list = (GridView) view.findViewById(R.id.list);
    }

    @Override
    public View addLayout(int layoutId) {
        return addView(layoutId);
    }

    /**
     * Takes a state from 0 to 4 and makes at most one of the three overlay panels visible; callers
     * pass the literal numbers, so these constants must keep their values.
     */
    private void setErrAndNodataLayoutVisable(int state) {
        /** 加载数据中 **/
        final int LOADING_DATA = 0;
        /** 请求超时或网络异常 **/
        final int NET_ERR = 1;
        /** 该模块无数据 **/
        final int NO_DATA = 2;
        /** 隐藏错误和无数据layout **/
        final int HIDE_ERR_AND_NODATA = 3;
        /** 原生请求数据成功，但数据有误 **/
        final int DATA_ERROR =4;
        // NO_DATA and DATA_ERROR share the no-data panel and differ only in its text; a value
        // outside 0 to 4 leaves all panels unchanged.
        switch (state) {
            case LOADING_DATA:
                layout_loading.setVisibility(View.VISIBLE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case NET_ERR:
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.VISIBLE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case NO_DATA:
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tx_no_data.setText(getResources().getString(R.string.string_no_data));
                break;
            case HIDE_ERR_AND_NODATA:
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                break;
            case DATA_ERROR:
                layout_loading.setVisibility(View.GONE);
                layout_internet_err.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tx_no_data.setText(getResources().getString(R.string.string_data_error));
                break;
        }
    }


    private void getData() {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair
                ("AreaId", MyApplication.getInstance().getAreaId()));
        data.add(new BasicNameValuePair("PageIndex", "1"));
        // A page size of 10000 with page 1 asks for the whole list in one request.
        data.add(new BasicNameValuePair("PageSize", "10000"));
        HttpClientUtil.postForm(this, URLConfig.GET_PATTERNLIST_BY_AREAID(), data, new HttpClientUtil.HttpCallBack() {
            @Override
            public void callBack(Map<String, Object> map) {
                if (map != null) {
                    parsingData(map);
                } else {
                    // A null map means no usable response, so the network-error panel with its
                    // retry button is shown.
                    setErrAndNodataLayoutVisable(1);
                }
            }

            @Override
            public void before() {
                setErrAndNodataLayoutVisable(0);
            }
        });
    }

    private void parsingData(Map<String, Object> map) {
        try {
            // The old items are cleared and the grid is refreshed first, so stale modes disappear
            // whatever the outcome of parsing.
            pList.clear();
            adapter.notifyDataSetChanged();
            int code = (int) map.get("code");
            String msg = (String) map.get("msg");
            if (code == 0) {
                String data = (String) map.get("json");
                // An empty json string or the literal text "null" both count as having no data.
                if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                    JSONArray jsw = new JSONArray(data);
                   // The panel choice uses the raw array length, before the CMode filter below;
                   // for example, three objects with no CMode field hide every panel and leave the
                   // grid empty.
                   if (jsw.length() > 0) {
                        setErrAndNodataLayoutVisable(3);
                    } else {
                        setErrAndNodataLayoutVisable(2);
                    }
                    for (int i = 0; i < jsw.length(); i++) {
                        JSONObject jo = jsw.getJSONObject(i);
                        PatternInfo info = new PatternInfo();
                        // Objects without CMode are skipped; the ones that have it must also carry
                        // Id, WorkModeName, Saved, BGColor and IsRunning, or a JSONException is
                        // thrown.
                        if(jo.has("CMode")){
                            info.setId(jo.getInt("Id"));
                            info.setWorkModeName(jo.getString("WorkModeName"));
                            info.setSaved(jo.getBoolean("Saved"));
                            info.setCMode(jo.getString("CMode"));
                            info.setBGColor(jo.getString("BGColor"));
                            info.setEF1(jo.getBoolean("IsRunning"));
                            pList.add(info);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    setErrAndNodataLayoutVisable(2);
                }
            } else if (code == -1) {
                setErrAndNodataLayoutVisable(1);
            } else {
                // Any other code shows the server's msg and the data-error text.
                showTextToast(msg);
                setErrAndNodataLayoutVisable(4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Items parsed before the failing object stay in pList, so the grid shows them under
            // the data-error text.
            adapter.notifyDataSetChanged();
            setErrAndNodataLayoutVisable(4);
        }
    }

    private void execute(int position) {
        // This local list shadows the GridView field of the same name inside this method.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("Id", String.valueOf(pList.get(position).getId())));

        HttpClientUtil.postForm(this, URLConfig.POST_WORKMODE_EXECUTE(), list, new HttpClientUtil.HttpCallBack() {
            @Override
            public void callBack(Map<String, Object> map) {
                // The dialog is dismissed before the null check, so it closes even when no
                // response arrives.
                Utils.dissmissProgressDialog();
                // no response, e.g. network error
                if (map == null) {
                    return;
                }
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {//控制成功
                    showTextToast(R.string.upload_success);
                    //重新获取列表
                    getData();
                } else {
                    showTextToast(msg);
                }
            }

            @Override
            public void before() {
                showTextToast(R.string.running_submit);
            }
        });
    }
}

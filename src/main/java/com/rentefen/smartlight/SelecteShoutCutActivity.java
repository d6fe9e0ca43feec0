/*
 * Lets the user pick shortcuts for a new or existing shortcut group, name it, and save it to the
 * server. init decides the mode from the launching intent: with a "shortGroup" extra it edits that
 * group and pre-checks its children, otherwise it creates a new group. getData then posts the
 * floor id, fills the shared showData list from the server reply, and in edit mode appends the
 * group's existing children. The title button validates the name and checked items and calls
 * upload, which posts the group and routes to the next screen. The isMain and isAdd flags decide
 * where that route goes.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.SelecteShoutCutAdapter;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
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

public class SelecteShoutCutActivity extends BaseActivity {

    private Button btn_neterr;
    private LinearLayout layout_internet_err, layout_no_data, layout_loading;
    private TextView tx_no_data;
    private GridView list;
    EditText et_name;
    private LinearLayout layout_back;
    private ImageView image_back;
    private com.rey.material.widget.Button btn_title_right;
    private TextView tx_top_title;
    SelecteShoutCutAdapter adapter;
    /**
     * Backing list handed to the adapter in init. getData clears and refills it in place, so the
     * adapter and this field must keep pointing at the same list object.
     */
    List<ShortcutInfoAndGroup> showData;
    /**
     * Set only in edit mode; it stays null when adding, and upload reads it only when isAdd is
     * false.
     */
    ShortcutInfoAndGroup shortGroup;
    /**
     * Children of the edited group, all marked checked. getData appends them after the server
     * items on every successful load.
     */
    List<ShortcutInfoAndGroup> all;
    /**
     * isMain is true only when a "main" extra arrives together with "shortGroup"; on a successful
     * save it makes the screen just finish instead of opening another screen.
     */
    boolean isMain, isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_shortcut);
        findView();
        setListen();
        // findView must run first because init writes into et_name and list.
        init();
    }

    private void init() {
        all = new ArrayList<>();
        showData = new ArrayList<>();
        Intent intent = getIntent();
        if (intent.hasExtra("shortGroup")) {
            isAdd = false;
            if (intent.hasExtra("main")) {
                isMain = true;
            }
            shortGroup = (ShortcutInfoAndGroup) intent.getSerializableExtra("shortGroup");
            et_name.setText(shortGroup.getGroupName());
            List<ShortcutInfoAndGroup> shortList=shortGroup.getChildList();
            if(shortList!=null){
                all.addAll(shortList);
                // Marking existing members checked makes them show as selected. They are the same
                // objects appended by getData, so a check the user clears survives a retry reload.
                for (int i = 0; i < all.size(); i++) {
                    all.get(i).setCheck(true);
                }
            }
        } else {
            isAdd = true;
        }
        // The adapter starts on the still-empty showData and is refreshed once the getData
        // callback fills it.
        adapter = new SelecteShoutCutAdapter(showData, this);
        list.setAdapter(adapter);
        getData();
    }

    private void setListen() {
        layout_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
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
                // The name is checked before the selection, so an empty name wins over an empty
                // selection in the toast shown.
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    List<ShortcutInfoAndGroup> selecte = new ArrayList<>();
                    // Only checked rows of the visible list are sent. In edit mode this includes
                    // unchecked-by-user removal of old members, since they are part of showData.
                    for (int i = 0; i < showData.size(); i++) {
                        if (showData.get(i).isCheck()) {
                            selecte.add(showData.get(i));
                        }
                    }
                    if (selecte.size() > 0) {
                        try {
                            upload(selecte);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showTextToast(R.string.please_selecte_shortcut);
                    }
                } else {
                    showTextToast(R.string.please_input_name);
                }
            }
        });

    }

    private void findView() {
        et_name = (EditText) findViewById(R.id.et_name);
        tx_no_data = (TextView) findViewById(R.id.tx_no_data);
        btn_neterr = (Button) findViewById(R.id.btn_neterr);
        layout_internet_err = (LinearLayout) findViewById(R.id.layout_internet_err);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        tx_top_title = (TextView) findViewById(R.id.tx_top_title);
        image_back = (ImageView) findViewById(R.id.image_back);
        btn_title_right = (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);
        layout_back.setVisibility(View.VISIBLE);
        image_back.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setText(getResString(R.string.complete));
        tx_top_title.setText(getResString(R.string.selecte_shortcut));
        list = (GridView) findViewById(R.id.list);
    }

    /**
     * Maps a state code to the overlay layouts: 0 loading, 1 network error, 2 no data, 3 content
     * only, 4 data error. Other values change nothing.
     */
    private void setErrAndNodataLayoutVisable(int state) {
        switch (state) {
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
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("Id", String.valueOf(myApplication.getFloorId())));
        HttpClientUtil.postForm(this, URLConfig.POST_SHORTCUT_FINDALL(), list, new HttpClientUtil.HttpCallBack() {

            @Override
            public void callBack(Map<String, Object> map) {
                // Clearing first keeps a retry from the error button from duplicating rows.
                showData.clear();
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {

                    // Overlays are hidden before parsing; a parse failure below switches to state
                    // 4 instead.
                    setErrAndNodataLayoutVisable(3);
                    try {
                        JSONArray jy = new JSONArray((String) map.get("json"));
                        for (int i = 0; i < jy.length(); i++) {
                            JSONObject jo = jy.getJSONObject(i);
                            // Only the first entry whose Id is 0 is read, and the break stops the
                            // scan there. Each of its GroupItems becomes an unchecked row.
                            if (jo.getInt("Id") == 0) {
                                JSONArray jay = jo.getJSONArray("GroupItems");
                                for (int j = 0; j < jay.length(); j++) {
                                    ShortcutInfoAndGroup info = new ShortcutInfoAndGroup();
                                    JSONObject json = jay.getJSONObject(j);
                                    info.setId(json.getInt("Id"));
                                    info.setName(json.getString("ShortCutName"));
                                    info.setIsRunning(json.getBoolean("IsRunning"));
                                    // get().toString() accepts the colour whether the server sends
                                    // it as a number or a string.
                                    info.setBGColor(json.get("BGColor").toString());
                                    info.setCheck(false);
                                    showData.add(info);
                                }
                                break;
                            }
                        }
                        // In edit mode, for example 3 server items plus a group with 2 children
                        // gives 5 rows, the last 2 checked.
                        if(!isAdd){
                            showData.addAll(all);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showData.clear();
                        adapter.notifyDataSetChanged();
                        setErrAndNodataLayoutVisable(4);
                    }
                } else {
                    // A non-zero code shows the network-error overlay, whose button calls getData
                    // again.
                    setErrAndNodataLayoutVisable(1);
                    showTextToast(msg);
                }
            }

            @Override
            public void before() {
                setErrAndNodataLayoutVisable(0);
            }
        });
    }

    private void upload(final List<ShortcutInfoAndGroup> shortAll) throws JSONException {
        List<NameValuePair> list = new ArrayList<>();
        // Id 0 asks the server for a new group; otherwise the edited group's id is sent.
        if (isAdd) {
            list.add(new BasicNameValuePair("Id", "0"));
        } else {
            list.add(new BasicNameValuePair("Id", String.valueOf(shortGroup.getGroupId())));
        }
        list.add(new BasicNameValuePair("GroupName", et_name.getText().toString()));
        JSONArray jay = new JSONArray();
        for (int i = 0; i < shortAll.size(); i++) {
            JSONObject json = new JSONObject();
            // Each id is sent as a string inside its own object, e.g. ids 5 and 8 become
            // [{"Id":"5"},{"Id":"8"}].
            json.put("Id", String.valueOf(shortAll.get(i).getId()));
            jay.put(json);
        }
        list.add(new BasicNameValuePair("ShortCuts", jay.toString()));
        HttpClientUtil.postForm(this, URLConfig.POST_SHORTCUT_SAVE_GROUP(), list, new HttpClientUtil.HttpCallBack() {

            @Override
            public void callBack(Map<String, Object> map) {
                // The progress dialog opened in before() is dismissed on every reply, success or
                // not.
                dissmissProgressDialog();
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {
                    // From the main screen the activity only finishes. In edit mode the local
                    // group gets the new name and selection and opens the detail screen. In add
                    // mode it opens ShortCutAndAreaActivity with the "shortcut" extra that its
                    // onNewIntent checks to reload shortcuts.
                    if (!isMain) {
                        if (!isAdd) {
                            shortGroup.setGroupName(et_name.getText().toString());
                            shortGroup.setChildList(shortAll);
                            Intent intent = new Intent(SelecteShoutCutActivity.this,
                                    ShortCutGroupDetailActivity.class);
                            intent.putExtra("mShortGroup", shortGroup);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent1 = new Intent(SelecteShoutCutActivity.this,
                                    ShortCutAndAreaActivity.class);
                            intent1.putExtra("shortcut", "shortcut");
                            startActivity(intent1);
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    showTextToast(msg);
                }
            }

            @Override
            public void before() {
                showProgressDialog(R.string.running_submit);
            }
        });
    }
}

/*
 * Lists the server's backups and opens the restore detail screen for the tapped one. getData runs
 * on every onStart and from the retry button; it refills the list shared with the adapter and
 * switches the loading, error and no-data overlays through setErrAndNodataLayoutVisable. A tapped
 * entry is passed as a Serializable extra that DataHuanYuanActivityInfo reads under the same key.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.DataHuanYuanAdapter;
import com.rentefen.smartlight.phoneinfo.BackInfo;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据还原页面
 */
public class DataHuanYuanActivityList extends BaseActivity{

	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	
	private TextView tx_no_data;
	private Button btn_neterr;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	
	/**
	 * The same list instance is handed to the adapter in init, so getData mutates it in place and
	 * notifies instead of replacing it.
	 */
	private List<BackInfo> all;
	DataHuanYuanAdapter adapter;
	ListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_huanyuan);
		findView();
		setListen();
		init();
	}

	private void init() {
		// init runs in onCreate, before onStart calls getData, so all and adapter exist before the
		// first clear.
		all = new ArrayList<BackInfo>();
		adapter = new DataHuanYuanAdapter(all, this);
		list.setAdapter(adapter);
	}

	private void setListen() {
		layout_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DataHuanYuanActivityList.this,
						DataHuanYuanActivityInfo.class);
				// position indexes all directly, which is the adapter's own data, so the extra
				// matches the row shown.
				intent.putExtra("BackInfo", (Serializable) all.get(position));
				startActivity(intent);
			}
		});
	}

	private void findView() {
		list = (ListView) findViewById(R.id.list);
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
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.beifen_list));
		tx_top_title.setVisibility(View.VISIBLE);
	}
	
	private void getData() {
		HttpClientUtil.postForm(DataHuanYuanActivityList.this,
				URLConfig.POST_DBSETTING_BACK_LIST(), new ArrayList<NameValuePair>(),
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						// Clearing and notifying first means a failed or empty response leaves an
						// empty list rather than stale rows.
						all.clear();
						adapter.notifyDataSetChanged();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							String str = (String) map.get("json");
							// A code of 0 with an empty body counts as no data, not as an error.
							if(TextUtils.isEmpty(str)){
								setErrAndNodataLayoutVisable(2);//没数据
							}else{
								//正常有数据
								try {
									JSONArray jaw = new JSONArray(str);
									// Visibility is decided before parsing: an array of three
									// objects gives state 3 and three rows. If an element lacks
									// one of the three keys, getString throws, the loop stops, and
									// the rows parsed so far stay with state 3.
									if (jaw.length() > 0) {
										setErrAndNodataLayoutVisable(3);
									} else {
										setErrAndNodataLayoutVisable(2);
									}
									for (int i = 0; i < jaw.length(); i++) {
										BackInfo info = new BackInfo();
										JSONObject json = jaw.getJSONObject(i);
										info.setBKDateTime(json
												.getString("BKDateTime"));
										info.setBKFile(json.getString("BKFile"));
										info.setBKTitle(json.getString("BKTitle"));
										all.add(info);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Notifies only on this path; the error path relies on the notify
								// done after the clear at the top.
								adapter.notifyDataSetChanged();
							}
						} else {
							// A non-zero code shows the connection-error layout, whose btn_neterr
							// calls getData again.
							setErrAndNodataLayoutVisable(1);//错误数据
							showTextToast(msg);
						}
					}

					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);//加载数据
					}
				});
	}
	
	/**
	 * Cases 2 and 4 share layout_no_data and differ only in the text put into tx_no_data; the
	 * ListView itself is never hidden here, only the three overlays are toggled, and unknown
	 * states change nothing.
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		switch (state) {
		case 0:// 加载
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:// 链接错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:// 没数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(
					R.string.string_no_data));
			break;
		case 3:// 正常显示数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:// 数据错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(
					R.string.string_data_error));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloading on each onStart also refreshes the list when returning from the detail screen.
		getData();
	}

}

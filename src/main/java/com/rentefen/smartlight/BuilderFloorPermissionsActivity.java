/*
 * Loads every building with its floors from the server and shows them in an expandable list whose
 * adapter also receives the UserInfo passed in the "userInfo" extra. onCreate runs findView before
 * setListen and init because both use the views, and init creates the adapter before calling
 * getData since setData notifies it. getData's callback hands the JSON to setData, which refills
 * the shared list in place, publishes it with myApplication.setAllBuilder and picks the visible
 * status panel. The back area finishes the activity and the network error button repeats the
 * request.
 */
package com.rentefen.smartlight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.BuilderAndFloorManagerAdapter;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.phoneinfo.UserInfo;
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

public class BuilderFloorPermissionsActivity extends BaseActivity {
	ExpandableListView list;
	private TextView tx_no_data;
	private Button btn_neterr;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	private LinearLayout layout_back;
	private ImageView image_back;
	private TextView tx_top_title;

	public com.rey.material.widget.Button btn_title_right;
	//楼层数据信息
	List<BuildInfo> all;
	private BuilderAndFloorManagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_builderandfloor_manager);
		findView();
		setListen();
		init();
	}

	private void init() {
		// getSerializableExtra gives null when the extra is absent, and that null is passed on to
		// the adapter.
		UserInfo user= (UserInfo) getIntent().getSerializableExtra("userInfo");
		all=new ArrayList<BuildInfo>();
		adapter=new BuilderAndFloorManagerAdapter( all,this,user);
		list.setAdapter(adapter);
		getData();
	}

	/**
	 * Requests page 1 with size 10000 so one call returns all buildings. before() shows the
	 * loading panel; a null map shows the network error panel.
	 */
	private void getData() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("KeyWords", ""));
		list.add(new BasicNameValuePair("PageIndex", "1"));
		list.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(BuilderFloorPermissionsActivity.this,
				URLConfig.GetAllBuildingAndFloor(), list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						if (map == null) {
							setErrAndNodataLayoutVisable(1);
						} else {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								try {
									// Concatenating with "" turns a null json entry into the text
									// "null", treated below as no data.
									String jstr = "" + map.get("json");
									if (!TextUtils.isEmpty(jstr)
											&& !jstr.equals("null")) {
										setData(jstr);
									} else {
										setErrAndNodataLayoutVisable(2);
									}
								} catch (Exception e) {
									setErrAndNodataLayoutVisable(1);
								}
							} else {
								// A code of -1 shows the network error panel with its retry
								// button, any other non-zero code shows the data error panel, and
								// in both cases the server message is shown as a toast.
								if (code == -1) {
									setErrAndNodataLayoutVisable(1);
								} else {
									setErrAndNodataLayoutVisable(4);
								}
								showTextToast(msg);
							}
						}
					}
					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});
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
	}

	private void findView() {
		list = (ExpandableListView) findViewById(R.id.list);
		tx_no_data = (TextView) findViewById(R.id.tx_no_data);
		btn_neterr = (Button) findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn_title_right= (com.rey.material.widget.Button)findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.quanxianguanli));
		tx_top_title.setVisibility(View.VISIBLE);
	}

	/**
	 * 0 shows loading, 1 the network error panel, 2 the no-data text, 3 hides all three so the
	 * list shows, and 4 the data error text in the no-data panel; other values change nothing.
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
			tx_no_data
					.setText(getResources().getString(R.string.string_no_data));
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
			tx_no_data.setText(getResources().getString(
					R.string.string_data_error));
			break;
		}
	}



	/**
	 * Parses a JSON array of buildings with Id, BuildingName and an optional Floors array, turning
	 * each floor's integer Id into a String. For [{"Id":3,"BuildingName":"B","Floors":[]}] it
	 * builds one building with id 3 and an empty floor list. A JSONException leaves the entries
	 * parsed so far and shows the data error panel.
	 */
	protected void setData(String jstr) {
				try {
					// Cleared in place because the adapter was built over this same list.
					all.clear();
					JSONArray jsw = new JSONArray(jstr);
					for (int i = 0; i < jsw.length(); i++) {
						BuildInfo info=new BuildInfo();

						JSONObject jo = (JSONObject) jsw.get(i);
						info.setId(jo.getInt("Id"));
						String buildName=jo.getString("BuildingName");
						info.setName(buildName);
						List<FloorInfo> floors=new ArrayList<FloorInfo>();
						if(jo.has("Floors")){
							JSONArray jy=jo.getJSONArray("Floors");
							for (int j = 0; j < jy.length(); j++) {
								  JSONObject jItem=jy.getJSONObject(j);
								floors.add(new FloorInfo( jItem.getString("FloorName"),jItem.getInt("Id")+""));
							}
						}
						info.setFloors(floors);
						all.add(info);
					}
					myApplication.setAllBuilder(all);
				// An empty array is valid JSON and ends with the no-data panel.
				if (all.size() > 0) {
					setErrAndNodataLayoutVisable(3);
				} else {
					setErrAndNodataLayoutVisable(2);
				}
				adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					setErrAndNodataLayoutVisable(4);
				}
	}
}

/*
 * Shows and edits one user's per-area permissions within a floor, taking the floor and user from
 * the Intent extras "Floor" and "userInfo". On start, getPermissionList fetches everything in one
 * large page and keeps only the entry with FType 1003. It refills the shared list all and switches
 * panels through setErrAndNodataLayoutVisable. The submit button calls upload, which turns all
 * into a JSON array, posts it and closes the screen on success.
 */
package com.rentefen.smartlight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.AreaManageAdapter;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.phoneinfo.UserInfo;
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

/**
 * AreaManageAdapter displays the list all; the same list is later read by upload.
 */
public class AreaPermissionMangerActivity extends BaseActivity {
	ListView list;
	FloorInfo info;
	private Button btn_neterr;
	private AreaManageAdapter adapter;
	private TextView tx_no_data;
	List<AreaInfo> all;
	UserInfo user;
	private LinearLayout layout_back,layout_internet_err,layout_no_data,layout_loading;
	private TextView tx_top_title;
	public com.rey.material.widget.Button btn_title_right;
	private ImageView image_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area__manage);
		findView();
		setListen();
		init();
	}

	/**
	 * all is built once and handed to the adapter; later fetches refill it in place with clear and
	 * addAll.
	 */
	private void init() {
		all = new ArrayList<AreaInfo>();
		// Both extras must be present, because getId is called on each of them right after.
		info = (FloorInfo) getIntent().getSerializableExtra("Floor");
		user = (UserInfo) getIntent().getSerializableExtra("userInfo");
		adapter = new AreaManageAdapter(all, this);
		list.setAdapter(adapter);
		getPermissionList(user.getId() + "", info.getId());
	}

	private void setListen() {
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		layout_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AreaPermissionMangerActivity.this.finish();
			}
		});
		// The retry button on the network-error panel sends the same request again.
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getPermissionList(user.getId() + "", info.getId());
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
		btn_title_right= (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);
		
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.submit));
		tx_top_title.setText(getResString(R.string.quyuquanxianguanli));
		tx_top_title.setVisibility(View.VISIBLE);
	}
	
	/**
	 * State 0 is loading, 1 network error, 2 no data, 3 data shown and 4 data error. States 2 and
	 * 4 share the no-data panel with different text, and any other value leaves the panels
	 * unchanged.
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		switch (state) {
		case 0:// loading
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:// 网络异常
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:// 无数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(
					R.string.string_no_data));
			break;
		case 3:// 显示数据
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
	
	
	/**
	 * A PageSize of 10000 on page 1 is meant to bring back every permission in one request.
	 */
	private void getPermissionList(String useid, String id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("FloorId", id));
		param.add(new BasicNameValuePair("UserId", useid));
		param.add(new BasicNameValuePair("PageIndex", "1"));
		param.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(this, URLConfig.GET_PERMISSION_LIST_FINDALL(),
				param, new HttpClientUtil.HttpCallBack() {
					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);//进入界面是显示加载中
					}

					@Override
					public void callBack(Map<String, Object> mapResult) {
						List<AreaInfo> allArea = new ArrayList<AreaInfo>();
						int code = (Integer) mapResult.get("code");
						String msg = (String) mapResult.get("msg");
						if (code == 0) {
							setErrAndNodataLayoutVisable(3);
							String string = (String) mapResult.get("json");
							// For an empty body or the literal string "null", all is left
							// untouched and the empty panel is shown.
							if (!TextUtils.isEmpty(string)&&!string.equals("null")) {
								JSONArray jay;
								try {
									jay = new JSONArray(string);
									for (int i = 0; i < jay.length(); i++) {
										JSONObject jo = jay.getJSONObject(i);
										// Only the first object with FType 1003 is read, and the
										// break ends the scan. For example, in [1001, 1003, 1003]
										// only the second entry is used.
										if (jo.getInt("FType") == 1003) {
											JSONArray jaw = jo
													.getJSONArray("PermissionList");
											for (int j = 0; j < jaw.length(); j++) {
												JSONObject json = jaw
														.getJSONObject(j);
												AreaInfo inf = new AreaInfo();
												inf.setAreaName(json
														.getString("DName"));
												inf.setId(json
														.getString("DataId"));
												inf.setIsEdit(json
														.getBoolean("IsEdit"));
												inf.setShow(json
														.getBoolean("IsView"));
												allArea.add(inf);
											}
											break;
										}
									}
									adapter.notifyDataSetChanged();
								} catch (JSONException e) {
									dissmissProgressDialog();
									showTextToast(R.string.permission_get_fail);
									setErrAndNodataLayoutVisable(1);
									return;
								}
								// Contents are replaced only after the whole array has parsed; an
								// empty result switches to state 2.
								all.clear();
								all.addAll(allArea);
								adapter.notifyDataSetChanged();
								setErrAndNodataLayoutVisable(all.isEmpty() ? 2 : 3);
							}else{
								adapter.notifyDataSetChanged();
								setErrAndNodataLayoutVisable(2);
							}
						} else {
							dissmissProgressDialog();
							showTextToast(getResString(R.string.permission_get_fail)+msg);
							setErrAndNodataLayoutVisable(1);
						}
					}
				});
	}

	/**
	 * Each AreaInfo becomes an item with DType "1003". IsEdit true forces IsView true, and
	 * IsDelete always copies IsEdit. For example, IsEdit false and shown true give {IsEdit:false,
	 * IsView:true, IsDelete:false}.
	 */
	private void upload() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		JSONArray jw = new JSONArray();
		for (int i = 0; i < all.size(); i++) {
			JSONObject jo = new JSONObject();
			AreaInfo info = all.get(i);
			try {
				jo.put("DataId", info.getId());
				jo.put("DType", "1003");
				jo.put("IsEdit", info.isIsEdit());
				if (info.isIsEdit()) {
					jo.put("IsView", true);
				} else {
					jo.put("IsView", info.isShow());
				}
				jo.put("IsDelete", info.isIsEdit());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jw.put(jo);

		}
		// The whole array goes as one form field, DataItems, together with the user's id.
		param.add(new BasicNameValuePair("DataItems", jw.toString()));
		param.add(new BasicNameValuePair("UserId", user.getId() + ""));
		HttpClientUtil.postForm(this,
				URLConfig.POST_SET_PERMISSION_LIST(), param,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void before() {
						showProgressDialog(R.string.running_submit);
					}

					@Override
					public void callBack(Map<String, Object> mapResult) {

						dissmissProgressDialog();
						int code = (Integer) mapResult.get("code");
						String msg = (String) mapResult.get("msg");
						// On success a toast is shown and onBackPressed leaves the screen; on
						// failure the screen stays open with the server message.
						if (code == 0) {
							showTextToast(R.string.modify_success);
							Sharepf sharepf = new Sharepf(AreaPermissionMangerActivity.this);
							AreaPermissionMangerActivity.this.onBackPressed();
						} else {
							showTextToast(msg);
						}
					}

				});

	}

}

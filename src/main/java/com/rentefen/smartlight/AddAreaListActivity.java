/*
 * Shows the current floor's areas that are not yet saved, and lets the user open one for editing,
 * add a new area, or save the floor. Each onStart calls getData, which posts the floor and user
 * ids, rebuilds the shared list all from the JSON reply and refreshes the adapter bound to it. One
 * overlay at a time (loading, network error or no data) is chosen through
 * setErrAndNodataLayoutVisable. The save button calls submit, which posts the floor id and closes
 * the screen on success.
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

import com.rentefen.smartlight.adapter.AddAreaListAdapter;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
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
import org.jalberen.view.XListView;

public class AddAreaListActivity extends BaseMenuActivity {
	/**
	 * One click handler shared by the add, back, save and retry views; the retry button reloads
	 * through getData.
	 */
	View.OnClickListener listen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add:
				Intent i = new Intent(AddAreaListActivity.this,
						AddAreaActivity.class);
				startActivity(i);
				break;
			case R.id.layout_back:
				finish();
				break;
			case R.id.btn_title_right:
				submit();
				break;
			case R.id.btn_neterr:
				getData();
			default:
				break;
			}
		}
	};
	XListView list;
	AddAreaListAdapter adapter;
	ImageButton btn_add;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	private LinearLayout layout_internet_err, layout_no_data, layout_loading;
	private Button btn_neterr;
	private TextView tx_no_data;
	/**
	 * Backing list for the adapter; getData clears and refills it in place, so the adapter created
	 * in init keeps the same reference.
	 */
	List<AreaInfo> all;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.acticity_add_arealist);
		findView(view);
		setListen();
		init();
	}

	private void init() {
		all = new ArrayList<AreaInfo>();
		adapter = new AddAreaListAdapter(all, this);
		list.setAdapter(adapter);
	}

	private void setListen() {
		btn_add.setOnClickListener(listen);
		layout_back.setOnClickListener(listen);
		btn_title_right.setOnClickListener(listen);
		btn_neterr.setOnClickListener(listen);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(AddAreaListActivity.this,
						AddAreaActivity.class);
				// The position passed by the list is one ahead of the data index, so position 1
				// opens all.get(0); the chosen AreaInfo goes to AddAreaActivity as the Area extra.
				i.putExtra("Area", all.get(position - 1));
				startActivity(i);
			}
		});
	}

	private void findView(View view) {
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		list = (XListView) view.findViewById(R.id.list);
		btn_add = (ImageButton) view.findViewById(R.id.btn_add);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view
				.findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.save));
		tx_top_title.setText(getResString(R.string.addarealist_str));
		// Pull-to-load and pull-to-refresh are off, so reloading happens only through onStart and
		// the retry button.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
	}

	@Override
	public View addLayout(int layoutId) {
		return addView(layoutId);
	}

	/**
	 * States 2 and 4 share the no-data layout and differ only in the text set on it; 3 hides every
	 * overlay, and any other code leaves visibility unchanged.
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		switch (state) {
		case 0:// 加载中
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:// 网络访问错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:// 空数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;

		case 3:// 成功
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:// json数据格式错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data
					.setText(getResources().getString(R.string.string_data_error));
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the areas of the floor held by MyApplication for the current user; the callback
	 * reads the code, msg and json keys of the result map.
	 */
	private void getData() {
		List<NameValuePair> value = new ArrayList<NameValuePair>();
		value.add(new BasicNameValuePair("Id", String
				.valueOf(MyApplication.getInstance().getFloorId())));
		value.add(new BasicNameValuePair("UserId", Utils
				.getUserId(AddAreaListActivity.this)));
		HttpClientUtil.postForm(AddAreaListActivity.this,
				URLConfig.GET_AREA_BY_FLOORID(), value,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						String s = (String) map.get("msg");
						String data = (String) map.get("json");
						if (code == 0) {
							// Only a code-0 reply clears the old entries, so a failed request
							// keeps the previous rows while the error overlay shows.
							all.clear();
							if (TextUtils.isEmpty(data) || data.equals("null")) {
								setErrAndNodataLayoutVisable(2);
							} else {
								try {
									//验证权限
									Utils.getPermissionArea(AddAreaListActivity.this);
									JSONArray jsw = new JSONArray(data);
									// The overlay is first chosen from the raw array length and is
									// set to empty again after filtering if no unsaved area remains.
									if (jsw.length() > 0) {
										setErrAndNodataLayoutVisable(3);
									} else {
										setErrAndNodataLayoutVisable(2);
									}
									List<AreaInfo> pList = new ArrayList<AreaInfo>();
									for (int i = 0; i < jsw.length(); i++) {
										JSONObject json = jsw.getJSONObject(i);
										AreaInfo info = new AreaInfo();
										info.setId(String.valueOf(json
												.getInt("Id")));
										info.setAreaName(json
												.getString("AreaName"));
										info.setRgb(json.getString("BGColor"));
										info.setSave(json.getBoolean("Saved"));
										info.setIsEdit(json
												.getBoolean("IsEdit"));
										info.setShow(json.getBoolean("IsView"));
										// Areas flagged Saved are skipped; for example, a reply of
										// three areas with one saved puts two rows in the list.
										if (!info.isSave()) {
											pList.add(info);
										}
									}
									all.addAll(pList);
									if (pList.isEmpty()) {
										setErrAndNodataLayoutVisable(2);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									setErrAndNodataLayoutVisable(4);
								}

							}
						} else {
							setErrAndNodataLayoutVisable(1);
						}
						// Runs for every outcome, so the list view always matches all, including
						// after it was cleared.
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
		// Reloading here refreshes the list each time the screen becomes visible again, for
		// example after returning from AddAreaActivity.
		getData();
	}

	/**
	 * Posts the floor id with OType 0; a progress dialog covers the request and is dismissed first
	 * in the callback, whatever the result.
	 */
	private void submit() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", String.valueOf(myApplication
				.getFloorId())));
		list.add(new BasicNameValuePair("OType", "0"));
		HttpClientUtil.postForm(AddAreaListActivity.this,
				URLConfig.POST_LCUINFO_SAVE(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						// The LCU error code is handled like success: LcuSaveToast reports from
						// the map and the screen closes, while other codes only show the server
						// message.
						if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
							LcuSaveToast.show(AddAreaListActivity.this, map,
									R.string.upload_success);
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
}

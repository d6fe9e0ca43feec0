/*
 * Shows the schedules of the current area that the server marks as not yet saved, and lets the
 * user add a schedule or confirm the list. onStart calls getData every time the screen becomes
 * visible. getData posts the area id, parses the returned JSON array into ScheduleInfo objects
 * with their items, and refills the shared list `all` that backs the adapter.
 * setErrAndNodataLayoutVisable picks a loading, error, empty or list overlay from a state code.
 * The complete button posts the area id with OType 3 and closes the screen when the server accepts
 * it.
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

import com.rentefen.smartlight.adapter.ScheduleListAdapter;
import com.rentefen.smartlight.phoneinfo.ScheduleInfo;
import com.rentefen.smartlight.phoneinfo.ScheduleItemInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Methods;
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

public class AddScheduleListActivity extends BaseMenuActivity {
	private LinearLayout layout_back;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	private TextView tx_top_title;
	ImageButton btn_add;
	// 无网络无数据布局
	private LinearLayout layout_loading;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private TextView tx_no_data;
	private Button btn_neterr;// 重新连接
	private XListView list;
	/**
	 * Both paging values are sent with every list request. A page size of 10000 asks for up to
	 * that many entries in one page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10000;
	/**
	 * getData clears and refills this list in place instead of replacing it, then notifies the
	 * adapter that init built around it.
	 */
	List<ScheduleInfo> all;
	ScheduleListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.acticity_add_arealist);

		findView(view);
		setListen();
		init();
	}

	/**
	 * Must run after findView, because `list` is only assigned there.
	 */
	private void init() {
		all = new ArrayList<ScheduleInfo>();
		adapter = new ScheduleListAdapter(this, all);
		list.setAdapter(adapter);
	}

	private void setListen() {
		btn_add.setOnClickListener(listen);
		layout_back.setOnClickListener(listen);
		btn_title_right.setOnClickListener(listen);
		btn_neterr.setOnClickListener(listen);
	}

	/**
	 * Dispatches by view id. The network-error button retries getData with the current paging
	 * values.
	 */
	View.OnClickListener listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add:
				Intent intent = new Intent(AddScheduleListActivity.this,
						AddScheduleActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_back:
				onBackPressed();
				break;
			case R.id.btn_title_right:
				submit();
				break;
			case R.id.btn_neterr:
				getData();
				break;
			}
		}
	};

	private void findView(View view) {
		TextView title = (TextView) view.findViewById(R.id.list_name);
		title.setText(getResString(R.string.richengxinzengliebiao));
		// 无网络无数据布局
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
		btn_title_right = (com.rey.material.widget.Button) view.findViewById(R.id.btn_title_right);

		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.complete));
		tx_top_title.setText(getResString(R.string.xinzengrichengliebiao));

		// Both pull gestures are turned off, so the list is loaded by onStart and the retry
		// button.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);

		// onRefresh empties `all` and resets pageIndex before fetching. onLoadMore fetches again
		// with pageIndex unchanged.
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
	 * Delegates to the base class's addView, which returns the inflated view that findView
	 * searches.
	 */
	@Override
	public View addLayout(int layoutId) {
		return addView(layoutId);
	}

	/**
	 * State codes are 0 loading, 1 network error, 2 no data, 3 show list and 4 data error. States
	 * 2 and 4 share the no-data layout with different text. Any other value leaves visibility
	 * unchanged.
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
		case 3:// 显示列表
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

	/**
	 * before shows a progress dialog, and the callback dismisses it first so it closes on every
	 * outcome. Code 0 and LCU_ERR_CODE both count as success: the whole response map goes to
	 * LcuSaveToast and the screen finishes. Any other code only shows the server message.
	 */
	private void submit() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
		list.add(new BasicNameValuePair("OType", "3"));
		HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0
								|| code == HttpClientUtil.LCU_ERR_CODE) {
							LcuSaveToast.show(AddScheduleListActivity.this,
									map, R.string.upload_success);
							finish();
						} else
							showTextToast(msg);
					}

					@Override
					public void before() {
						showProgressDialog(R.string.running_submit);
					}
				});

	}

	private void getData() {
		List<NameValuePair> value = new ArrayList<NameValuePair>();
		value.add(new BasicNameValuePair("AreaId", String.valueOf(MyApplication.getInstance()
				.getAreaId()))); 
		value.add(new BasicNameValuePair("PageIndex", "" + pageIndex));
		value.add(new BasicNameValuePair("PageSize", "" + pageSize));

		HttpClientUtil.postForm(this, URLConfig.GET_SCHEDULELIST_BY_AREAID(), value,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						String data = (String) map.get("json");

						// On success the XListView indicators are stopped and the old entries
						// dropped before the new data is read.
						if (code == 0) {
							all.clear();
							list.stopLoadMore();
							list.stopRefresh();
							// An empty body and the literal text "null" both mean no data. The
							// adapter is notified here because the early return skips the notify
							// at the end.
							if (TextUtils.isEmpty(data) || data.equals("null")) {
								setErrAndNodataLayoutVisable(2);
								adapter.notifyDataSetChanged();
								return ;
							} else {
								try {
									JSONArray jsw = new JSONArray(data);
									// The layout state follows the raw array length here and is
									// rechecked after saved entries are filtered out below.
									if (jsw.length() > 0) {
										setErrAndNodataLayoutVisable(3);
									} else
										setErrAndNodataLayoutVisable(2);
									List<ScheduleInfo> pList = new ArrayList<ScheduleInfo>();
									for (int i = 0; i < jsw.length(); i++) {
										JSONObject json = jsw.getJSONObject(i);
										ScheduleInfo info = new ScheduleInfo();
										info.setSaved(json.getBoolean("Saved"));
										info.setId(json.getInt("Id"));
										info.setScheduleName(json.getString("ScheduleName"));
										JSONArray ja = json.getJSONArray("Items"); 
										List<ScheduleItemInfo> items = new ArrayList<ScheduleItemInfo>();
										for (int j = 0; j < ja.length(); j++) {
											ScheduleItemInfo sInfo=new ScheduleItemInfo();
											JSONObject obj = ja.getJSONObject(j);
											sInfo.setSceneName(obj.getString("SceneName"));
											// 接受到的为UTC,要显示需要转化为本地时间
											int utcTime = Methods.hexStrToNumber(obj.getString("Clock"));
											sInfo.setClock(Utils.UTCTimeToLocalTime(utcTime));
											// The item's scene id comes from the item object's own
											// "Id" key, not the schedule's "Id" read above.
											sInfo.setSceneId(obj.getInt("Id"));
											items.add(sInfo);
										}
										info.setAllItem(items);
										// Only unsaved schedules are kept. For example, 3 entries
										// with 2 saved leave one row.
										if(!info.isSaved())
											pList.add(info);
									}
									all.addAll(pList);
									if (all.isEmpty())
										setErrAndNodataLayoutVisable(2);
								} catch (JSONException e) {
									e.printStackTrace();
									setErrAndNodataLayoutVisable(4);
								}
							}
						} else {
							showTextToast(msg);
							setErrAndNodataLayoutVisable(1);
						}
						// One notify covers the parsed, empty-after-filter, parse-error and
						// server-error paths.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void before() {
						// Runs before the request, so the loading overlay hides any previous error
						// or empty state.
						setErrAndNodataLayoutVisable(0);
					}
				});
	}

	/**
	 * Because the fetch runs here, returning from AddScheduleActivity reloads the list and shows
	 * the newly added schedule.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getData();
	}

}

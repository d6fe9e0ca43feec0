/*
 * Shows the current area's scenes that are not yet saved and lets the user confirm them. Each
 * onStart calls getData, which posts the area id to the server; parsingData drops saved scenes and
 * refills the shared list `all` in place, and the adapter renders that list. The loading, error
 * and empty panels are driven through the numeric codes of setErrAndNodataLayoutVisable. The title
 * "complete" button posts a save request for the area and closes the screen when the server
 * accepts it.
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

import com.rentefen.smartlight.adapter.AddSceneListAdapter;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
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

/**
 * 添加场景列表界面
 * 
 */
public class AddSceneListActivity extends BaseMenuActivity {

	XListView list;

	ImageButton btn_add;

	AddSceneListAdapter adapter;

	private LinearLayout layout_back;

	/**
	 * Shared with the adapter, so it is only cleared and refilled in place; assigning a new list
	 * here would leave the adapter showing the old one.
	 */
	List<SceneInfo> all;

	private TextView tx_top_title;

	private ImageView image_back;

	private Button btn_neterr;// 重试按钮

	// ----------data-------------------------
	private int pageIndex = 1;// 当前页
	/**
	 * With pageIndex fixed at 1, this large page size asks for the whole scene list in one
	 * request.
	 */
	private int pageSize = 10000;// 页容量

	private LinearLayout layout_internet_err, layout_no_data, layout_loading;

	private TextView tx_no_data;

	private com.rey.material.widget.Button btn_title_right;// 头部完成按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.acticity_add_arealist);
		findView(view);
		setListen();
		init();
	}

	private void init() {
		all = new ArrayList<SceneInfo>();
		adapter = new AddSceneListAdapter(this, all);
		list.setAdapter(adapter);

	}

	private void setListen() {
		btn_add.setOnClickListener(listen);
		layout_back.setOnClickListener(listen);
		btn_title_right.setOnClickListener(listen);
		btn_neterr.setOnClickListener(listen);
	}

	/**
	 * One listener serves all four buttons and dispatches on the view id; the retry button on the
	 * network-error panel simply repeats getData.
	 */
	View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add:
				Intent intent = new Intent(AddSceneListActivity.this,
						AddSceneActivity.class);
				AddSceneListActivity.this.startActivity(intent);
				break;
			case R.id.layout_back:
				AddSceneListActivity.this.onBackPressed();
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

	/**
	 * 初始化控件
	 */
	private void findView(View view) {

		TextView title = (TextView) view.findViewById(R.id.list_name);
		title.setText(getResString(R.string.scene_add_list));
		// ---------wifi错误-----------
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

		btn_title_right.setText(getResString(R.string.complete));

		tx_top_title.setText(getResString(R.string.add_scene_list));

		// onRefresh clears the list and resets to page 1 before fetching; onLoadMore fetches with
		// the same pageIndex, since nothing here increments it.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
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

	@Override
	public View addLayout(int layoutId) {
		return addView(layoutId);

	}

	/**
	 * Posts the area id with OType "2". before() opens a progress dialog, which callBack closes
	 * first. Codes 0 and LCU_ERR_CODE are both handled by LcuSaveToast and close the screen; any
	 * other code shows the server's msg and stays open.
	 */
	private void submit() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
		list.add(new BasicNameValuePair("OType", "2"));
		HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
							// 显示tohast
							LcuSaveToast.show(
									AddSceneListActivity.this, map,
									R.string.upload_success);
							AddSceneListActivity.this.finish();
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

	/**
	 * 设置网络,no data layout的显示
	 * 
	 * @param count
	 */
	private void setErrAndNodataLayoutVisable(int count) {
		// 0 shows loading, 1 the network error, 2 the "no data" text, 3 hides every panel so the
		// list shows, 4 the no-data panel with the data-error text. Any other value leaves the
		// panels unchanged.
		switch (count) {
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
		}
	}

	/**
	 * 获取全部场景数据
	 */
	private void getData() {
		// A null response map is treated as a network failure (panel 1); every non-null map goes
		// to parsingData, which reads its code.
		List<NameValuePair> value = new ArrayList<NameValuePair>();
		value.add(new BasicNameValuePair("AreaId", (myApplication.getAreaId())));
		value.add(new BasicNameValuePair("PageIndex", "" + pageIndex));
		value.add(new BasicNameValuePair("PageSize", "" + pageSize));
		HttpClientUtil.postForm(this, URLConfig.POST_FIND_SCENE_BY_ID(),
				value, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						if (null != map) {
							parsingData(map);
						} else {
							setErrAndNodataLayoutVisable(1);
						}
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
		getData();
	}

	/**
	 * 解析场景列表的数据,只保留未保存的场景
	 */
	protected void parsingData(Map<String, Object> map) {
		try {// json解析异常提示
			// Code 0 is success, -1 means nothing to show, and any other code is an error reported
			// with the server's msg.
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0) {// 成功
				// Clearing before parsing keeps repeated onStart fetches from duplicating rows.
				all.clear();
				list.stopLoadMore();
				list.stopRefresh();
				String data = (String) map.get("json");// 获取解析的数据data
				// Both an empty body and the literal text "null" count as no scenes.
				if (TextUtils.isEmpty(data) || data.equals("null")) {
					setErrAndNodataLayoutVisable(2);
					adapter.notifyDataSetChanged();
					return;
				}
				JSONArray jsw = new JSONArray(data);
				// This choice uses the raw array length and is rechecked after saved scenes are
				// filtered out below.
				if (jsw.length() > 0) {// 有数据就隐藏提示界面
					setErrAndNodataLayoutVisable(3);
				} else {// 没数据,提示空白界面

					setErrAndNodataLayoutVisable(2);
				}
				List<SceneInfo> pList = new ArrayList<SceneInfo>();
				// Each element must carry SceneName, Id and Saved. A missing key throws
				// JSONException before pList is added, so the list stays empty. Example: 3 scenes,
				// 2 of them saved, give 1 row with all panels hidden; if all 3 are saved, `all`
				// ends up empty and panel 2 is shown.
				for (int i = 0; i < jsw.length(); i++) {
					JSONObject json = jsw.getJSONObject(i);
					SceneInfo info = new SceneInfo();
					info.setSceneName(json.getString("SceneName"));
					info.setId(json.getInt("Id"));
					info.setSaved(json.getBoolean("Saved"));
					if (!info.isSaved()) {
						pList.add(info);
					}
				}
				all.addAll(pList);
				if (all.isEmpty())
					setErrAndNodataLayoutVisable(2);
				adapter.notifyDataSetChanged();
			} else if (code == -1) {// 请求成功,但返回时,数据为空不隐藏nodata界面
				setErrAndNodataLayoutVisable(2);
			} else {// 请求失败
				setErrAndNodataLayoutVisable(4);
				showTextToast(msg);
			}
		} catch (JSONException e) {
			// The adapter is notified here because `all` may already have been cleared in the
			// success branch before parsing failed.
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			setErrAndNodataLayoutVisable(4);
		}
	}

}

/*
 * Shows an area's scenes as a flat list with name, id and Saved flag only, and requests no
 * per-scene details. onStart calls getData, which posts the area's scene-list request; parsingData
 * clears and refills the shared list all, which the adapter reads, and
 * setErrAndNodataLayoutVisable switches the loading, network-error and empty panels. When a JSON
 * parse fails, the incomplete-data panel (state 4) is shown. isHaveNotSaved reports whether any
 * listed scene is unsaved.
 */
package com.rentefen.smartlight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.AreaAllDetailsActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.adapter.SceneAdapter2;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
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

public class SceneFragment2 extends Fragment {

	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	private LinearLayout layout_internet_err;
	private TextView tx_no_data;
	private Button btn_neterr;
	private XListView list;
	/**
	 * Handed to SceneAdapter2 by reference and only assigned in initView, so reloads clear and
	 * refill this same list.
	 */
	ArrayList<SceneInfo> all;
	SceneAdapter2 adapter;
	SceneFragment2 sceneFragment;
	private int pageIndex = 1;
	/**
	 * A page size of 10000 with pageIndex fixed at 1 fetches the whole list in one request.
	 */
	private int pageSize = 10000;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is reused on later onCreateView calls; onDestroyView detaches it so it
		// can be attached to a new parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_scene2, null);
			// Assigned before initView, because the adapter is constructed with it.
			sceneFragment = this;
			findView(view);
			initView(view);
			list.setPullLoadEnable(false);
			list.setPullRefreshEnable(false);
		}
		return view;
	}

	private void findView(View rootView) {
		btn_neterr = (Button) rootView.findViewById(R.id.btn_neterr);
		tx_no_data = (TextView) rootView.findViewById(R.id.tx_no_data);
		layout_internet_err = (LinearLayout) rootView
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) rootView
				.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) rootView
				.findViewById(R.id.layout_loading);
		list = (XListView) rootView.findViewById(R.id.list);
	}

	private void initView(View rootView) {
		all = new ArrayList<SceneInfo>();
		adapter = new SceneAdapter2(all, getActivity(), sceneFragment);
		list.setAdapter(adapter);
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});

		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		// onRefresh resets to page 1 and empties the list before fetching again; onLoadMore
		// fetches again with the same index.
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				all.clear();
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
	public void onDestroyView() {
		super.onDestroyView();
		// 得到当前视图的父容器,因为当前视图已经被fragmentmanager管理了，要脱离关系必须先让他脱离FragmentManager的管理者viewgroup。
		if (null != view) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fetches the list on every start, so the scenes reflect the server each time the fragment
		// becomes visible.
		getData();
	}

	public void getData() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance()
				.getAreaId()));
		data.add(new BasicNameValuePair("PageIndex", pageIndex + ""));
		data.add(new BasicNameValuePair("PageSize", pageSize + ""));
		// before() shows the loading panel; a null reply map shows the network-error panel.
		HttpClientUtil.postForm(getActivity(),
				URLConfig.GET_SCENELIST_BY_AREAID(), data,
				new HttpClientUtil.HttpCallBack() {
					public void callBack(Map<String, Object> map) {
						if (null != map) {
							parsingData(map);
						} else {
							setErrAndNodataLayoutVisable(1);
						}
					}
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});
	}

	protected void parsingData(Map<String, Object> map) {
		try {
			// Only code 0 is parsed; -1 and every other code show the network-error panel.
			int code = (Integer) map.get("code");
			String s = (String) map.get("msg");
			if (code == 0) {
				all.clear();
				list.stopLoadMore();
				list.stopRefresh();
				String data = (String) map.get("json");
				// An empty body, or the literal text "null", shows the empty panel and the save
				// control, then returns before the array parse.
				if (TextUtils.isEmpty(data) || data.equals("null")) {
					adapter.notifyDataSetChanged();
					setErrAndNodataLayoutVisable(2);
					((AreaAllDetailsActivity) getActivity()).setSaveVisable(1);
					return;
				}
				JSONArray jsw = new JSONArray(data);
				// The panel is set from the array length before the elements are read; a later
				// element failure switches it to state 4 in the catch.
				if (jsw.length() > 0) {
					setErrAndNodataLayoutVisable(3);
				} else {
					setErrAndNodataLayoutVisable(2);
				}
				List<SceneInfo> pList = new ArrayList<SceneInfo>();
				// Scenes go into pList and are added to all only after every element parses, so a
				// failure leaves all empty.
				for (int i = 0; i < jsw.length(); i++) {
					JSONObject json = jsw.getJSONObject(i);
					SceneInfo info = new SceneInfo();
					info.setSceneName(json.getString("SceneName"));
					info.setId(json.getInt("Id"));
					info.setSaved(json.getBoolean("Saved"));
					pList.add(info);
				}
				all.addAll(pList);
				adapter.notifyDataSetChanged();
			} else if (code == -1) {
				setErrAndNodataLayoutVisable(1);
			} else {
				setErrAndNodataLayoutVisable(1);
			}
		} catch (JSONException e) {
			// A parse failure is logged and shown as incomplete data. The save control is still
			// shown by the line below.
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			setErrAndNodataLayoutVisable(4);
		}
		((AreaAllDetailsActivity) getActivity()).setSaveVisable(1);
	}

	/**
	 * States 0, 1, 2 and 4 each show one panel and hide the others; 3 hides all three so the list
	 * is visible; other values change nothing.
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		switch (state) {
		case 0:
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:// 网络异常
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:// 没有数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;
		case 3:// 有数据
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:// 数据不完整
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
	 * Stops at the first scene with Saved false and returns true; an empty list returns false.
	 */
	public boolean isHaveNotSaved() {
		boolean isSave = false;
		for (int i = 0; i < all.size(); i++) {
			SceneInfo info = all.get(i);
			if (!info.isSaved()) {
				isSave = true;
				break;
			}
		}
		return isSave;
	}

}

/*
 * Shows the current area's schedules in an expandable list, fetching them with a form POST each
 * time the fragment starts or the retry button is pressed. requestNetworkData sends the area id
 * and paging values, and its callback passes the response map to parsingData. parsingData rebuilds
 * the shared child list that the adapter reads, then notifies the adapter.
 * setErrAndNodataLayoutVisable switches the loading, network-error and no-data overlays using an
 * integer state. isHaveNotSaved reports whether any loaded schedule has Saved false.
 */
package com.rentefen.smartlight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.AreaAllDetailsActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.adapter.ScheduleAdapter;
import com.rentefen.smartlight.phoneinfo.ScheduleInfo;
import com.rentefen.smartlight.phoneinfo.ScheduleItemInfo;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.XExpandableListView;

public class ScheduleFragment extends Fragment {
	private XExpandableListView list;
	ArrayList<ScheduleInfo> child;
	ScheduleAdapter adapter;
	private Button btn_neterr;
	private LinearLayout layout_no_data, layout_internet_err, layout_loading;
	private TextView tx_no_data;
	private int pageIndex = 1;
	/**
	 * A page size of 10000 asks for every schedule in one page; pageIndex is never incremented,
	 * and onRefresh only resets it to 1.
	 */
	private int pageSize = 10000;
	private View view;
	ScheduleFragment scheduleFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so a later onCreateView returns the same hierarchy without
		// running findView or initView again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_schedule, null);
			scheduleFragment = this;
			findView(view);
			initView();
			list.setPullLoadEnable(false);
			list.setPullRefreshEnable(false);
		}
		return view;
	}

	private void findView(View rootView) {
		btn_neterr = (Button) rootView.findViewById(R.id.btn_neterr);
		tx_no_data = (TextView) rootView.findViewById(R.id.tx_no_data);
		layout_internet_err = (LinearLayout) rootView.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) rootView.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) rootView.findViewById(R.id.layout_loading);
		list = (XExpandableListView) rootView.findViewById(R.id.list);
		list.setGroupIndicator(null);
		// Starts with all status overlays hidden (state 3) until a request begins.
		setErrAndNodataLayoutVisable(3);
	}

	private void initView() {
		child = new ArrayList<ScheduleInfo>();
		// The adapter is given this same child list, so clear/addAll on child followed by
		// notifyDataSetChanged changes what is shown; assigning a new list to child would leave
		// the adapter on the old one.
		adapter = new ScheduleAdapter(child, getActivity(), scheduleFragment);
		list.setAdapter(adapter);
		// Accordion behaviour keeps at most one schedule open: with groups 0 to 2, expanding group
		// 1 collapses groups 0 and 2.
		list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						list.collapseGroup(i);
					}
				}
			}
		});
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNetworkData();
			}
		});
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.setExpandableListViewListener(new XExpandableListView.IXExpandableListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and empties the list before issuing the new
				// request.
				pageIndex = 1;
				child.clear();
				list.setRefreshTime(Utils.getCurrentTime());
				requestNetworkData();
			}

			@Override
			public void onLoadMore() {
				requestNetworkData();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view must be detached from its old parent, because onCreateView hands the
		// same view back and Android refuses to add a view that still has a parent.
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public void requestNetworkData() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The area id is read from the application singleton at request time, so each request uses
		// the area currently held there.
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance().getAreaId()));
		data.add(new BasicNameValuePair("PageIndex", pageIndex + ""));
		data.add(new BasicNameValuePair("PageSize", pageSize + ""));
		HttpClientUtil.postForm(getActivity(), URLConfig.GET_SCHEDULELIST_BY_AREAID(), data,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						// A null map is treated as a network failure and shows the error overlay
						// that holds the retry button.
						if (map != null) {
							parsingData(map);
						} else {
							setErrAndNodataLayoutVisable(1);
						}
					}

					@Override
					public void before() {
						// Shows the loading overlay as the request begins.
						setErrAndNodataLayoutVisable(0);
					}
				});
	}

	private void parsingData(Map<String, Object> map) {
		try {
			int code = (Integer) map.get("code");
			@SuppressWarnings("unused")
			String msg = (String) map.get("msg");
			// Only code 0 counts as success; -1 and every other code show the network-error
			// overlay.
			if (code == 0) {
				child.clear();
				list.stopLoadMore();
				list.stopRefresh();
				String data = (String) map.get("json");
				// An empty body or the literal text "null" means the area has no schedules, so the
				// already cleared list is redrawn empty and the no-data overlay is shown.
				if (TextUtils.isEmpty(data) || data.equals("null")) {
					adapter.notifyDataSetChanged();
					setErrAndNodataLayoutVisable(2);
					((AreaAllDetailsActivity) getActivity()).setSaveVisable(2);
					return;
				}
				JSONArray jsw = new JSONArray(data);
				// A parsed but empty array also shows the no-data overlay; otherwise all overlays
				// are hidden.
				if (jsw.length() > 0) {
					setErrAndNodataLayoutVisable(3);
				} else {
					setErrAndNodataLayoutVisable(2);
				}
				List<ScheduleInfo> pList = new ArrayList<ScheduleInfo>();
				for (int i = 0; i < jsw.length(); i++) {
					JSONObject json = jsw.getJSONObject(i);
					ScheduleInfo info = new ScheduleInfo();
					info.setSaved(json.getBoolean("Saved"));
					info.setScheduleName(json.getString("ScheduleName"));
					info.setId(json.getInt("Id"));
					JSONArray ja = json.getJSONArray("Items");
					List<ScheduleItemInfo> items = new ArrayList<ScheduleItemInfo>();
					for (int j = 0; j < ja.length(); j++) {
						ScheduleItemInfo sInfo = new ScheduleItemInfo();
						JSONObject obj = ja.getJSONObject(j);
						sInfo.setSceneName(obj.getString("SceneName"));
						// Clock arrives as a hex string; it is converted to a number and then from
						// UTC to local time before being stored.
						int utcTime= Methods.hexStrToNumber(obj.getString("Clock"));
						sInfo.setClock(Utils.UTCTimeToLocalTime(utcTime));
						sInfo.setSceneId(obj.getInt("Id"));
						items.add(sInfo);
					}
					// Items are ordered by ScheduleItemInfo's own comparison before being
					// attached, so each schedule lists its items in that order.
					Collections.sort(items);
					info.setAllItem(items);
					pList.add(info);
				}
				// Schedules are collected in pList first, so a missing field that throws
				// JSONException leaves child empty (it was cleared above) rather than half-filled.
				child.addAll(pList);
				adapter.notifyDataSetChanged();
			} else if (code == -1) {
				setErrAndNodataLayoutVisable(1);
			} else {
				setErrAndNodataLayoutVisable(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On malformed JSON the emptied list is redrawn and the data-error text is shown.
			adapter.notifyDataSetChanged();
			setErrAndNodataLayoutVisable(4);
		}
		((AreaAllDetailsActivity) getActivity()).setSaveVisable(2);

	}

	/**
	 * State values are 0 loading, 1 network error, 2 no data, 3 nothing shown, 4 data error; 2 and
	 * 4 use the same layout and differ only in the message, and any other value changes nothing.
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		switch (state) {
		case 0:
			// loading
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:
			// network error
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:
			// no data
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;
		case 3:
			// hide all status layouts
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:
			// data error
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_data_error));
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		requestNetworkData();
	}

	/**
	 * Returns true at the first schedule with Saved false; an empty list gives false.
	 */
	public boolean isHaveNotSaved() {
		boolean f = false;
		for (int i = 0; i < child.size(); i++) {
			ScheduleInfo info = child.get(i);
			if (!info.isSaved()) {
				f = true;
				break;
			}
		}
		return f;
	}
}

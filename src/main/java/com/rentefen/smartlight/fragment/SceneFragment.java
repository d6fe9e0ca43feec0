/*
 * Shows an area's scenes as an expandable list in which one group is open at a time, and each
 * scene's items are fetched only when its group is expanded. onStart calls getData, which posts
 * the area's scene-list request; parsingData rebuilds the shared list all, which the adapter
 * reads, marks every scene id UNKNOW in errMap, and switches the loading, error and empty panels.
 * Expanding a group checks errMap: UNKNOW or HTTP_ERR calls getScene. getScene parses the reply
 * through parsingSceneData, copies the items into the matching scene and records HAS_DATA or
 * HTTP_ERR. isHaveNotSaved reports whether any listed scene has Saved set to false.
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
import com.rentefen.smartlight.adapter.SceneAdapter;
import com.rentefen.smartlight.command.type.ErrType;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
import com.rentefen.smartlight.phoneinfo.SceneListDetails;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.XExpandableListView;

public class SceneFragment extends Fragment {

	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	private LinearLayout layout_internet_err;
	private TextView tx_no_data;
	private Button btn_neterr;
	private XExpandableListView list;
	/**
	 * Handed to the adapter by reference and only assigned in initView, so every reload clears and
	 * refills this same list, then calls notifyDataSetChanged.
	 */
	ArrayList<SceneInfo> all;
	SceneAdapter adapter;
	SceneFragment sceneFragment;
	private int pageIndex = 1;
	/**
	 * With pageIndex left at 1 and a page size of 10000, a single request returns the whole list;
	 * onRefresh only resets the index to 1.
	 */
	private int pageSize = 10000;
	private View view;
	//有关网络请求的各种状态
	Map<Integer, ErrType> errMap;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view reuses the same hierarchy, adapter and
		// list; onDestroyView detaches it from its old parent so it can be attached again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_scene, null);
			// Set before initView, because the adapter is built with this reference.
			sceneFragment = this;
			findView(view);
			initView(view);
			// 把下拉刷新和上拉加载功能都禁用掉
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
		list = (XExpandableListView) rootView.findViewById(R.id.list);
		// A null indicator hides the default expand arrow on the group rows.
		list.setGroupIndicator(null);
	}

	private void initView(View rootView) {
		errMap = new HashMap<Integer, ErrType>();
		all = new ArrayList<SceneInfo>();
		adapter = new SceneAdapter(all, getActivity(), sceneFragment);
		list.setAdapter(adapter);
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});

		list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 将其他的Group全部关闭掉，始终只有一个Group在显示
						list.collapseGroup(i);
					}
				}
				//根据id来处理网络情况
				SceneInfo info = all.get(groupPosition);
				// Example: scene 5 is UNKNOW right after the list loads, so its first expand calls
				// getScene(5). A success stores HAS_DATA, so later expands send no request; a
				// failure stores HTTP_ERR, so the next expand tries again.
				ErrType type = errMap.get(info.getId());
				switch (type) {
				case HAS_DATA:
					break;
				case HTTP_ERR:
					getScene(info.getId());
					break;
				case UNKNOW:
					getScene(info.getId());
					break;

				default:
					break;
				}
			}
		});
		// 设置为不能刷新,true:启用
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		// onRefresh resets to page 1 and empties all before fetching again; onLoadMore fetches
		// again with the same page index.
		list.setExpandableListViewListener(new XExpandableListView.IXExpandableListViewListener() {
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
		// Runs each time the fragment starts, so the list is fetched again whenever the screen
		// comes back into view.
		getData();
	}

	public void getData() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance()
				.getAreaId()));
		data.add(new BasicNameValuePair("PageIndex", pageIndex + ""));
		data.add(new BasicNameValuePair("PageSize", pageSize + ""));
		// before() shows the loading panel (state 0); a null map in callBack means the request
		// failed and shows the network-error panel (state 1).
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
			// The reply map carries code, msg and json; only code 0 is parsed, and any other code,
			// -1 included, shows the network-error panel.
			int code = (Integer) map.get("code");
			String s = (String) map.get("msg");
			if (code == 0) {
				// Cleared before parsing, so a reload replaces the scenes instead of appending to
				// them; stopLoadMore and stopRefresh end any pull header or footer.
				all.clear();
				list.stopLoadMore();
				list.stopRefresh();
				String data = (String) map.get("json");
				// An empty body, or the literal text "null", counts as no scenes: the emptied list
				// is redrawn, the empty panel is shown, the save control is shown, and the method
				// returns early.
				if (TextUtils.isEmpty(data) || data.equals("null")) {
					adapter.notifyDataSetChanged();
					setErrAndNodataLayoutVisable(2);
					((AreaAllDetailsActivity) getActivity()).setSaveVisable(1);
					return;
				}
				JSONArray jsw = new JSONArray(data);
				// The panel is chosen from the array length before its elements are read; if an
				// element then fails to parse, the catch switches to the error panel.
				if (jsw.length() > 0) {
					setErrAndNodataLayoutVisable(3);
				} else {
					setErrAndNodataLayoutVisable(2);
				}
				// Scenes collect in pList and join all only after every element parses, so a
				// JSONException partway through leaves all empty instead of half-filled.
				List<SceneInfo> pList = new ArrayList<SceneInfo>();
				for (int i = 0; i < jsw.length(); i++) {
					JSONObject json = jsw.getJSONObject(i);
					SceneInfo info = new SceneInfo();
					info.setSceneName(json.getString("SceneName"));
					info.setId(json.getInt("Id"));
					info.setSaved(json.getBoolean("Saved"));
					// Each scene starts with an empty mutable item list, which getScene later
					// fills in place.
					info.setListDetails(new ArrayList<SceneListDetails>());
					// Every reload resets each listed id to UNKNOW, so items fetched earlier are
					// requested again on the next expand.
					errMap.put(info.getId(), ErrType.UNKNOW);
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
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			setErrAndNodataLayoutVisable(1);
		}
		((AreaAllDetailsActivity) getActivity()).setSaveVisable(1);
	}

	/**
	 * For states 0, 1, 2 and 4 one of the three panels is shown and the others hidden; state 3
	 * hides all three so the list shows; any other value changes nothing. States 2 and 4 also set
	 * the message text.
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
	 * Returns true at the first scene whose Saved flag is false, and false for an empty list.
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
	
	/**
	 * 获取场景详情
	 * 
	 * @param sceneId
	 *            int
	 */
	private void getScene(final int sceneId) {
		// before() opens a progress dialog and callBack dismisses it first, whatever the outcome.
		// Every path ends in notifyDataSetChanged, so the expanded row redraws with the items or
		// stays empty after a failure toast.
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance()
				.getAreaId()));
		data.add(new BasicNameValuePair("Id", sceneId + ""));
		HttpClientUtil.postForm(getActivity(), URLConfig.GET_SCENE_BY_ID(),
				data, new HttpClientUtil.HttpCallBack() {
					public void callBack(Map<String, Object> map) {
						Utils.dissmissProgressDialog();
						if (null != map) {
							try {
								int code = (Integer) map.get("code");
								String s = (String) map.get("msg");
								if (code == 0) {
									String data = (String) map.get("json");
									// A malformed body throws into the catch below, which records
									// HTTP_ERR so the next expand retries.
									JSONObject json = new JSONObject(data);
									SceneInfo info = parsingSceneData(json);
									// Items are copied into the existing list object held by the
									// SceneInfo with that id, not swapped for a new list.
									for (SceneInfo scene : all) {
										// If no listed scene has this id, because the list was
										// reloaded while the request ran, nothing is copied and
										// the status stays unchanged.
										if (scene.getId() == sceneId) {
											List<SceneListDetails> items = scene.getListDetails();
											items.clear();
											items.addAll(info.getListDetails());
											errMap.put(sceneId, ErrType.HAS_DATA);
											break;
										}
									}
								} else {
									errMap.put(sceneId, ErrType.HTTP_ERR);
									Utils.showTextToast(
											R.string.network_anomaly_retry,
											getActivity());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								errMap.put(sceneId, ErrType.HTTP_ERR);
								Utils.showTextToast(
										R.string.string_data_error,
										getActivity());
							}
						} else {
							errMap.put(sceneId, ErrType.HTTP_ERR);
							Utils.showTextToast(
									R.string.network_anomaly_retry, getActivity());
						}
						adapter.notifyDataSetChanged();
					}

					public void before() {
						Utils.showProgressDialog(R.string.loading,
								getActivity());
					}
				});
	}

	/**
	 * Builds a new SceneInfo from one scene object; a missing key or a wrong type throws
	 * JSONException to getScene. The five group fields read the raw value through toString before
	 * Utils.getJsonString, so non-string values are accepted there.
	 */
	protected SceneInfo parsingSceneData(JSONObject json) throws JSONException {
		SceneInfo info = new SceneInfo();
		info.setSceneName(json.getString("SceneName"));
		info.setId(json.getInt("Id"));
		info.setSaved(json.getBoolean("Saved"));
		JSONArray jw = json.getJSONArray("SceneItems");
		List<SceneListDetails> sceneItem = new ArrayList<SceneListDetails>();
		for (int j = 0; j < jw.length(); j++) {
			JSONObject jo = jw.getJSONObject(j);
			SceneListDetails dts = new SceneListDetails();
			dts.setLevel(jo.getString("Level"));
			dts.setGear_Group(Utils.getJsonString(jo.get("Gear_Group")
					.toString()));
			dts.setSwitch_Group(Utils.getJsonString(jo.get("Switch_Group")
					.toString()));
			dts.setRotary_Group(Utils.getJsonString(jo.get("Rotary_Group")
					.toString()));
			dts.setOccupy_Group(Utils.getJsonString(jo.get("Occupy_Group")
					.toString()));
			dts.setLight_Group(Utils.getJsonString(jo.get("Light_Group")
					.toString()));
			dts.setIsGear_Group(jo.getBoolean("IsGear_Group"));
			String name = Utils.getJsonString(jo.getString("Gear_GroupName"));
			// An empty Gear_GroupName, or the literal "null", is stored as an empty string; the
			// other group names are stored as Utils.getJsonString returns them.
			if (!TextUtils.isEmpty(name) && !name.equals("null")) {
				dts.setGroupName(name);
			} else {
				dts.setGroupName("");
			}
			dts.setSwitchGroupName(Utils.getJsonString(jo.getString("Switch_GroupName")));
			dts.setRotaryGroupName(Utils.getJsonString(jo.getString("Rotary_GroupName")));
			dts.setOccupyGroupName(Utils.getJsonString(jo.getString("Occupy_GroupName")));
			dts.setLightGroupName(Utils.getJsonString(jo.getString("Light_GroupName")));
			// GType arrives as a string and is converted with Methods.hexStrToNumber.
			dts.setGearType(Methods.hexStrToNumber(jo.getString("GType")));
			dts.setGearSN(Utils.getJsonString(jo.getString("GearSN")));
			sceneItem.add(dts);
		}
		info.setListDetails(sceneItem);
		return info;
	}

}

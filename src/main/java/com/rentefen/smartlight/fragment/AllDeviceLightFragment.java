/*
 * Shows the lights (gears) and the devices with their instances that belong to a floor's LCUs,
 * fetched from the server. It also lets the user pick an LCU from a popup, filter the lists by
 * name or SN, and open edit screens. Loading is chained: getLcuData fills allLcu and selects the
 * first unit, selectLcu calls getData, and parsingData fills allL and allD, then copies them into
 * showL and showD, which the adapters display. search rebuilds showL and showD from allL and allD.
 * The isShowingLight flag blocks opening another editor until an EDIT_DEVICE broadcast, received
 * between onStart and onStop, clears it and applies the edit.
 */
package com.rentefen.smartlight.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.EditDeviceActivity;
import com.rentefen.smartlight.EditInstanceActivity;
import com.rentefen.smartlight.EditLcuActivity;
import com.rentefen.smartlight.EditLightActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.ShortCutAndAreaActivity;
import com.rentefen.smartlight.adapter.AllDeivceAdapter;
import com.rentefen.smartlight.adapter.LcuPopAdapter;
import com.rentefen.smartlight.adapter.LightAdapter;
import com.rentefen.smartlight.callBack.CommonCallBack;
import com.rentefen.smartlight.phoneinfo.DeviceInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.phoneinfo.PopSelectInfo;
import com.rentefen.smartlight.utils.JsonUtils;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.PopWindowUtil;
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
import org.jalberen.view.MaxListViewForPop;
import org.jalberen.view.NoScrollGridViewLine;
import org.jalberen.view.NoScrollListView;

public class AllDeviceLightFragment extends Fragment{
	private View rootView;
	NoScrollGridViewLine lightList;
	NoScrollListView list_device; 
	EditText et_search_name;
	TextView tx_lcu;
	
	/**
	 * allL and allD hold everything parsed for the selected LCU, while showL and showD are the
	 * very list objects handed to the adapters in init, so they are always cleared and refilled in
	 * place, never reassigned.
	 */
	List<LightInfo> allL;
	List<LightInfo> showL;
	List<DeviceInfo> allD;
	List<DeviceInfo> showD;
	ShortCutAndAreaActivity activity;
	AllDeivceAdapter deviceAdapter;
	LightAdapter lightAdapter;
	com.rey.material.widget.Button btn_search;
	TextView tx_type_name;
	private TextView nodata1,nodata2;
	private Button btn_lcu_edit;
	private TextView tx_no_data;
	private PopupWindow lcuPop;
	private LcuPopAdapter lcuAdapter;
	private List<LcuInfo> allLcu;
	private ReceiveBroadCast receiveBroadCast;
	String lcuId;
	/**
	 * Set to true whenever an edit activity is started and back to false by any EDIT_DEVICE
	 * broadcast; click handlers check it so a second editor cannot be opened meanwhile.
	 */
	boolean isShowingLight=false;
	boolean isRefresh=true;
	private Button btn_neterr;
	private LinearLayout layout_internet_err, layout_no_data,layout_loading;
	/**
	 * Kept so that the broadcast handlers modifyDevice and modifyInstance can rename the exact
	 * object the user clicked and refresh the adapter.
	 */
	DeviceInfo selecteDevice = null;
	InstanceInfo selecteInstance;
	LcuInfo selectLcu;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so the lookup, listener and data setup run only on the
        // first call; later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_all_device_light, null);
            findView(rootView);
            setListen();
            // findView must run before setListen and init because both use the views it assigns,
            // and initLcuPopWindow reads tx_lcu's layout width and creates allLcu and lcuAdapter,
            // which getLcuData's callback uses.
            init();
            initLcuPopWindow(tx_lcu);
        }
        return rootView;
    
	}
	private void init()
	{
		showL= new ArrayList<LightInfo>();
		allL = new ArrayList<LightInfo>();
		lightAdapter = new LightAdapter(getActivity(), showL);
		lightList.setAdapter(lightAdapter);
		
		showD = new ArrayList<DeviceInfo>();
		allD = new ArrayList<DeviceInfo>();
		// An instance click first fetches the full instance from the server (getInstance) before
		// its editor opens, whereas a device click opens EditDeviceActivity at once with the
		// clicked device and the selected LCU's id.
		deviceAdapter = new AllDeivceAdapter(showD, getActivity(), new CommonCallBack() {
			
			@Override
			public void callBack(InstanceInfo info) {
				if(!isShowingLight){
					selecteInstance = info;
					getInstance(info.getId());
				}
				
			}

			@Override
			public void callBack(DeviceInfo info) {
				if (!isShowingLight) {
					selecteDevice = info;
					Intent intent = new Intent(getActivity(),
							EditDeviceActivity.class);
					intent.putExtra("device", info);
					intent.putExtra("lcuId", selectLcu.getId());
					startActivity(intent);
					isShowingLight = true;
				}
				
			}
		});
		list_device.setAdapter(deviceAdapter);
		
		// Starts the load chain for the application's current floor; everything else shown depends
		// on its result.
		getLcuData(MyApplication.getInstance().getFloorId());
		
	}
	private void setListen()
	{
		tx_type_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTypePop();
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search();
			}
		});
		btn_lcu_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Editing needs a chosen LCU, which only exists after getLcuData has returned at
				// least one unit.
				if (selectLcu != null&& !isShowingLight) {
					Intent intent = new Intent(getActivity(),
							EditLcuActivity.class);
					intent.putExtra("lcu", selectLcu);
					startActivity(intent);
					isShowingLight=true;
				}
			}
		});
		tx_lcu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLcuPop(tx_lcu);
			}
		});
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry reloads from the LCU list down, since a network error there leaves nothing
				// else to show.
				getLcuData(MyApplication.getInstance().getFloorId());
			}
		});
		lightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes showL, the filtered list the grid displays, so it always maps
				// to the tapped item even after a search.
				if (!isShowingLight) {
					getLight(showL.get(position).getId());
				}
			}
		});
	}
	private void findView(View view)
	{
		et_search_name= (EditText) view.findViewById(R.id.et_search_name);
		btn_search= (com.rey.material.widget.Button) view.findViewById(R.id.btn_search);
		tx_type_name= (TextView) view.findViewById(R.id.tx_type_name);
		nodata1= (TextView) view.findViewById(R.id.nodata1);
		nodata2= (TextView) view.findViewById(R.id.nodata2);
		nodata1.setVisibility(View.GONE);
		nodata2.setVisibility(View.GONE);
		btn_lcu_edit= (Button) view.findViewById(R.id.btn_lcu_edit);
		tx_lcu = (TextView) view.findViewById(R.id.tx_lcu);
		lcuId = MyApplication.getInstance().getLcuInfo()
				.getId()
				+ "";
		lightList= (NoScrollGridViewLine) view.findViewById(R.id.grid_light);
		list_device= (NoScrollListView) view.findViewById(R.id.list_device);
		tx_no_data= (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		// Type 3 hides the loading, network-error and no-data layouts until a request starts.
		setErrAndNodataLayoutVisable(3);
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached rootView is detached from its old container here; otherwise returning it
		// again from onCreateView would fail because Android refuses to add a view that already
		// has a parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}
	/**
	 * Loads gears and devices for one LCU by its database id, sent as form field "Id". A null map
	 * skips parsingData, so the lists keep their previous contents, and showListVisable still
	 * updates the list and no-data visibility.
	 */
	private void getData(int lcuId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", lcuId + ""));
		HttpClientUtil.postForm(getActivity(),
				URLConfig.GET_INSTANCE_AND_GEAR_BY_LCUID(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						Utils.dissmissProgressDialog();
						if (map != null) {
							parsingData(map);
						}
						showListVisable();
						
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.loading, getActivity());
					}
				});
	}
	/**
	 * 设置异常布局和无数据布局的显示或隐藏
	 * @param type 0:等待布局显示 1:网络错误布局显示 2: 无数据布局显示 3:全部隐藏 4:数据错误布局显示
	 */
	private void setErrAndNodataLayoutVisable(int type)
	{
		// Each case sets all three status layouts together so exactly one or none is visible;
		// cases 2 and 4 share the no-data layout and differ only in its text.
		switch (type) {
		case 0:// 显示 加载布局，隐藏网络异常布局和无数据布局
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:// 显示 网络异常布局，隐藏加载布局和无数据布局
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:// 显示 无数据布局布局，隐藏加载布局和网络异常布局
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;
		case 3:// 隐藏加载布局，网络异常布局，无数据布局
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:// 显示 无数据布局布局，隐藏加载布局和网络异常布局
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_data_error));
			break;

		default:
			break;
		}
	}
	private void parsingData(Map<String, Object> map) {
		allL.clear();
		allD.clear();
		showL.clear();
		showD.clear();
		lightAdapter.notifyDataSetChanged();
		deviceAdapter.notifyDataSetChanged();
		// All four lists are cleared before parsing. showL and showD are refilled only after both
		// arrays parse, so any other reply leaves them empty.
		try {
			// Only code 0 counts as success; an empty json or the literal text "null" is treated
			// as success with nothing to show.
			int code = (int) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0) {
				String json = (String) map.get("json");
				if (!TextUtils.isEmpty(json) && !json.equals("null")) {
					JSONObject jo = new JSONObject(json);
					JSONArray deviceJAW = jo
							.getJSONArray("DeviceList");
					JSONArray gearJAW = jo.getJSONArray("GearList");
					LightInfo light;
					// Gears are parsed before devices; an error in either array leaves the shown
					// lists empty.
					for (int j = 0; j < gearJAW.length(); j++) {
						JSONObject json2 = gearJAW.getJSONObject(j);
						light = JsonUtils.getShowLight(json2);
						light.setShow(false);
						light.setCheck(false);
						allL.add(light);
					}
					for (int i = 0; i < deviceJAW.length(); i++) {
						JSONObject json2 = deviceJAW.getJSONObject(i);
						DeviceInfo device = JsonUtils.getDevice(json2);
						List<InstanceInfo> allIn=new ArrayList<>();
						JSONArray ja= json2.getJSONArray("InstanceList");
						for (int j = 0; j < ja.length(); j++) {
							JSONObject jot= ja.getJSONObject(j);
							InstanceInfo instance = JsonUtils.getShowInstance(jot);
							instance.setShow(false);
							instance.setCheck(false);
							allIn.add(instance);
						}
						device.setAllInstanceInfo(allIn);
						allD.add(device);
					}
					showD.clear();
					showD.addAll(allD);
					showL.clear();
					showL.addAll(allL);
					lightAdapter.notifyDataSetChanged();
					deviceAdapter.notifyDataSetChanged();
				}
				
			}  else {
				// Any non-zero code shows a toast, and the lists stay empty from the clearing
				// above.
				Utils.showTextToast(R.string.get_data_fail, getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showTextToast(R.string.get_data_fail, getActivity());
		}
	}
	private int getLcuId() {
		// The LCU's address is stored as a hex string and converted to a number here.
		return Methods.hexStrToNumber(selectLcu.getLcuId());
	}

	/**
	 * Fetches the LCUs for a floor and maps each outcome to a status layout: null reply 1, parsed
	 * array with units 3 (then the first is selected), empty array or empty/"null" json 2,
	 * malformed JSON 4, any other code including -1 gives 1.
	 */
	private void getLcuData(int FloorId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", FloorId + ""));
		HttpClientUtil.postForm(getActivity(), URLConfig.FindLcuByFloorId(),
				list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {

						// The popup list is emptied before the reply is examined, so a failed
						// reload never leaves units from an earlier floor selectable.
						allLcu.clear();
						lcuAdapter.notifyDataSetChanged();
						if (map == null) {
							Utils.showTextToast(R.string.get_data_fail,
									getActivity());
							setErrAndNodataLayoutVisable(1);
						} else {
							int code = (int) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								String jsonString = (String) map.get("json");
								if (!TextUtils.isEmpty(jsonString)
										&& !jsonString.equals("null")) {
									try {
										JSONArray jaw = new JSONArray(jsonString);
										for (int i = 0; i < jaw.length(); i++) {
											JSONObject jo = jaw.getJSONObject(i);
											LcuInfo lcu = JsonUtils.getLcu(jo);
											allLcu.add(lcu);
										}
										lcuAdapter.notifyDataSetChanged();
										if (allLcu.size() > 0) {
											setErrAndNodataLayoutVisable(3);
											// Selecting index 0 starts getData, so a successful
											// LCU load always continues into loading that unit's
											// gears and devices.
											selectLcu(0);
										}else{
											setErrAndNodataLayoutVisable(2);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										allLcu.clear();
										lcuAdapter.notifyDataSetChanged();
										setErrAndNodataLayoutVisable(4);
									}
								} else {
									Utils.showTextToast(R.string.nodata,
											getActivity());
									setErrAndNodataLayoutVisable(2);
								}
							} else if (code == -1) {
								setErrAndNodataLayoutVisable(1);
							} else {
								setErrAndNodataLayoutVisable(1);
							}
						}
					}

					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});

	}

	/**
	 * position must be a valid index into allLcu; the label shows the unit's name and MAC, and the
	 * selection is stored before the request because the edit screens read selectLcu.getId().
	 */
	private void selectLcu(int position) {
		LcuInfo lcuInfo = allLcu.get(position);
		Utils.setText(lcuInfo.getLcuName(), lcuInfo.getMac(), tx_lcu);
		selectLcu = lcuInfo;
		getData(lcuInfo.getId());
	}

	private void initLcuPopWindow(final TextView sp) {
		allLcu = new ArrayList<LcuInfo>();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_popwindow,null);
		MaxListViewForPop list = (MaxListViewForPop) view
				.findViewById(R.id.amorpm);
		lcuAdapter = new LcuPopAdapter(allLcu, getActivity());
		list.setAdapter(lcuAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				lcuPop.dismiss();
				selectLcu(position);

			}
		});
		// The popup is as wide as the anchor's layout params and is created non-focusable;
		// showLcuPop switches focus on just before showing it.
		lcuPop = new PopupWindow(view, sp.getLayoutParams().width,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		lcuPop.setOutsideTouchable(true);
		lcuPop.setAnimationStyle(R.style.PopupAnimation);
		lcuPop.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Any touch on the popup content dismisses it; returning false lets the list still
				// handle the touch, so an item tap both closes the popup and selects the unit.
				lcuPop.setFocusable(false);
				lcuPop.dismiss();
				return false;
			}
		});
	}

	/**
	 * Acts as a toggle. When opening, the popup's left edge is aligned with the anchor and its top
	 * with the anchor's bottom: an anchor at window position (40, 300) with height 48 places it at
	 * (40, 348).
	 */
	private void showLcuPop(TextView sp) {
		if (lcuPop != null && lcuPop.isShowing()) {
			lcuPop.dismiss();
		} else {
			lcuPop.setFocusable(true);
			int[] xy = new int[2];
			sp.getLocationInWindow(xy);
			lcuPop.showAtLocation(sp, Gravity.NO_GRAVITY, xy[0],
					xy[1] + sp.getHeight());
		}
	}

	/**
	 * Reports the edit-in-progress flag rather than any popup's state.
	 */
	public boolean isShowPop()
	{
		return isShowingLight;
	}
	
	/**
	 * The gear grid and device list are judged separately, each swapping with its own no-data
	 * label when its shown list is empty.
	 */
	private void showListVisable()
	{
		if (showL.size() > 0) {
			lightList.setVisibility(View.VISIBLE);
			nodata1.setVisibility(View.GONE);
		} else {
			lightList.setVisibility(View.GONE);
			nodata1.setVisibility(View.VISIBLE);
		}
		if (showD.size() > 0) {
			list_device.setVisibility(View.VISIBLE);
			nodata2.setVisibility(View.GONE);
		} else {
			list_device.setVisibility(View.GONE);
			nodata2.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Finds the unit by database id, replaces it with the edited copy and refreshes the label; if
	 * no id matches, nothing changes.
	 */
	private void modifyLcu(LcuInfo lcu)
	{
		int lcuId = lcu.getId();
		for (int i = 0; i < allLcu.size(); i++) {
			if (lcuId==allLcu.get(i).getId()) {
				allLcu.set(i, lcu);
				lcuAdapter.notifyDataSetChanged();
				Utils.setText(lcu.getLcuName(), lcu.getMac(), tx_lcu);
				break;
			}
		}
	}
	
	/**
	 * Registered in onStart and unregistered in onStop, so edit results are received while the
	 * fragment is started, which covers the user's return from the edit activities.
	 */
	@Override
	public void onStart() {
		super.onStart();
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("EDIT_DEVICE");
		getActivity().registerReceiver(receiveBroadCast, filter);
	}
	/**
	 * Renames whichever object the device adapter passed to the click callback and redraws the
	 * list.
	 */
	public void modifyDevice(String name)
	{
		selecteDevice.setDeviceName(name);
		deviceAdapter.notifyDataSetChanged();
	}
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every EDIT_DEVICE broadcast clears isShowingLight first, then the "type" extra
			// chooses which edit to apply; "scan" closes the host activity instead.
			if (intent != null
					&& intent.getAction().equals("EDIT_DEVICE")) {
				isShowingLight=false;
				String type = intent.getStringExtra("type");
				if(type.equals("lcu")){
					LcuInfo lcu = (LcuInfo) intent.getSerializableExtra("lcu");
					modifyLcu(lcu);
					// The stored selection is replaced too, so later edit screens receive the
					// updated unit.
					selectLcu=lcu;
				}else if (type.equals("light")) {
					LightInfo info = (LightInfo) intent.getSerializableExtra("light");
					modifyLight(info);
				}else if(type.equals("instance"))
				{
					InstanceInfo info = (InstanceInfo) intent.getSerializableExtra("instance");
					modifyInstance(info);
				}else if(type.equals("device"))
				{
					String name = intent.getStringExtra("device");
					modifyDevice(name);
				}else if(type.equals("scan"))
				{
					getActivity().finish();
				}
			}

		}

	}
	/**
	 * Only the instance name is copied onto the clicked instance; no other field of the edited
	 * copy is applied.
	 */
	public void modifyInstance(InstanceInfo info)
	{
		selecteInstance.setInstanceName(info.getInstanceName());
		deviceAdapter.notifyDataSetChanged();
	}
	/**
	 * Matches by id in showL and stops at the first hit. showL holds the same LightInfo objects as
	 * allL (addAll and getShowLight copy references), so the new name also survives a later
	 * search.
	 */
	public void modifyLight(LightInfo info)
	{
		int lightId = info.getId();
		for (int i= 0;i<showL.size();i++){
			if (lightId==showL.get(i).getId()) {
				showL.get(i).setGearName(info.getGearName());
				lightAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(receiveBroadCast);
	}
	/**
	 *  获取照明单品数据
	 *  @param id 照明单品ID
	 */
	private void getLight(int id) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", id + ""));
		HttpClientUtil.postForm(getActivity(), URLConfig.FIND_LIGHT_BY_ID(),
				list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						Utils.dissmissProgressDialog();
						if (map == null) {
							Utils.showTextToast(R.string.get_data_fail,
									getActivity());
							return;
						}
						int code = (int) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							
							try {
								JSONObject jo = new JSONObject((String) map.get("json"));
								LightInfo light= JsonUtils.getLight(jo);
								Intent intent = new Intent(getActivity(),EditLightActivity.class);
								intent.putExtra("light", light);
								intent.putExtra("lcuId", selectLcu.getId());
								startActivity(intent);
								isShowingLight=true;
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Utils.showTextToast(R.string.get_data_fail,
									getActivity());
						}
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.loading, getActivity());
					}
				});
	}
	/**
	 * 根据回路id获取对象的数据
	 * @param id 回路id
	 */
	private void getInstance(int id) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", id + ""));
		HttpClientUtil.postForm(getActivity(), URLConfig.FIND_INSTANCE_BY_ID(),
				list, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						Utils.dissmissProgressDialog();
						if (map == null) {
							Utils.showTextToast(R.string.get_data_fail,
									getActivity());
							return;
						}
						int code = (int) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							try {
								JSONObject jo = new JSONObject((String) map.get("json"));
								InstanceInfo instance= JsonUtils.getInstance(jo);
								
								Intent intent = new Intent(getActivity(),EditInstanceActivity.class);
								intent.putExtra("instance", instance);
								startActivity(intent);
								isShowingLight=true;
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Utils.showTextToast(R.string.get_data_fail,
									getActivity());
						}
					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.loading, getActivity());
					}
				});
	}
	/**
	 * The filter-type popup is built on first use and reused afterwards.
	 */
	private PopWindowUtil popType;
	/**
	 * 显示筛选条件类型的pop
	 */
	private void showTypePop()
	{
		if (popType==null) {
			List<PopSelectInfo> allPop = new ArrayList<PopSelectInfo>();
			// Two choices, name (0) and SN (1); isName later decides the filter mode by comparing
			// tx_type_name's text with the name label, so that view's text is the only record of
			// the choice.
			allPop.add(new PopSelectInfo(0, getResString(R.string.name_str), 0.0F));
			allPop.add(new PopSelectInfo(1, getResString(R.string.sn_str), 1.0F));
			popType = new PopWindowUtil(getActivity(), tx_type_name, allPop);
			popType.showPop();
		}else {
			popType.showPop();
		}
	}
	/**
	 * Trimmed input is matched in lower case; the filtered results replace the contents of showD
	 * and showL, and an empty box restores everything.
	 */
	private void search() {
		String name = et_search_name.getText().toString().trim();
		List<DeviceInfo> device = getShowDevice(name);
		List<LightInfo> light = getShowLight(name);
		showD.clear();
		showL.clear();
		showD.addAll(device);
		showL.addAll(light);
		notifyDataSetChanged(device, light);
	}
	/**
	 * 刷新列表并更新显示状态
	 * @param device 显示出来的Device数据
	 * @param light 显示出来的light数据
	 */
	private void notifyDataSetChanged(List<DeviceInfo> device,List<LightInfo>  light) {
		// Both adapters are refreshed before visibility is recomputed from the new shown lists.
		lightAdapter.notifyDataSetChanged();
		deviceAdapter.notifyDataSetChanged();
		showListVisable();
	}
	/**
	 * 获取当前需要显示出来的Device数据
	 * @param name 用于筛选的文字(为空就不筛选)
	 * @return 筛选后的Device列表
	 */
	private List<DeviceInfo> getShowDevice(String name)
	{
		List<DeviceInfo> device = new ArrayList<DeviceInfo>();
		if (TextUtils.isEmpty(name)) {
			device.addAll(allD);
		}else {
			String s= name.toLowerCase();
			for (int i = 0; i < allD.size(); i++) {
				DeviceInfo info = allD.get(i);
				DeviceInfo dInfo= null;
				List<InstanceInfo> allInstance = info.getAllInstanceInfo();
				List<InstanceInfo> allInstance1=null;
				boolean flag=false;
				for (int j = 0; j < allInstance.size(); j++) {
					InstanceInfo ins = allInstance.get(j);
					String str;
					if (isName()) {// 判断是否是 根据名称筛选
						str = ins.getInstanceName();
					}else {
						str= ins.getSN();
					}
					if (str.toLowerCase().contains(s)) {
						// The clone and new instance list are made only on the first matching
						// instance, so devices without matches produce no copy.
						if (!flag) {
							allInstance1 = new ArrayList<InstanceInfo>();
							flag=true;
							try {
								dInfo = (DeviceInfo) info.clone();
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}
						allInstance1.add(ins);
					}
				}
				if (flag&&allInstance1.size()>0) {
					dInfo.setAllInstanceInfo(allInstance1);
					device.add(dInfo);
				}
			}
		}
		return device;
	}
	/**
	 * 获取当前需要显示出来的light数据
	 * @param name 用于筛选的文字(为空就不筛选)
	 * @return 筛选后的light列表
	 */
	private List<LightInfo> getShowLight(String name)
	{
		List<LightInfo> light = new ArrayList<LightInfo>();
		if (TextUtils.isEmpty(name)) {
			light.addAll(allL);
		}else {
			String s= name.toLowerCase();
			for (int i = 0; i < allL.size(); i++) {
				LightInfo info = allL.get(i);
				String str;
				if (isName()) {// 判断是否是 根据名称筛选
					str = info.getGearName();
				}else {
					str= info.getSN();
				}
				if (str.toLowerCase().contains(s)) {
					light.add(info);
				}
			}
		}
		return light;
	}
	private boolean isName()
	{
		// Compares the visible filter label, trimmed, with the name string resource; any other
		// text, including the SN label, means SN filtering.
		String name = tx_type_name.getText().toString().trim();
		return name.equals(getResString(R.string.name_str));
	}
	private String getResString(int id)
	{
		return getResources().getString(id);
	}
}

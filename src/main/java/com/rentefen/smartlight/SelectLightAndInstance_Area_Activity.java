/*
 * Lets the user pick lights and device instances for an area being added or modified, then passes
 * the checked ones to AddAreaActivity. onCreate binds the views, wires the click listeners, reads
 * the starting selection from the intent in init, and then posts the floor id. The response goes
 * to parsingData, which fills allL and allD with items whose area id is 0 or matches this area,
 * and pre-checks the items already selected. The show lists back both adapters: search rebuilds
 * them from the all lists by name or SN, and saveData collects the checked items from them.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.AllDeivceAdapter;
import com.rentefen.smartlight.adapter.LightAdapter;
import com.rentefen.smartlight.callBack.CommonCallBack;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.DeviceInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.phoneinfo.PopSelectInfo;
import com.rentefen.smartlight.utils.JsonUtils;
import com.rentefen.smartlight.utils.PopWindowUtil;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jalberen.view.NoScrollGridViewLine;
import org.jalberen.view.NoScrollListView;

public class SelectLightAndInstance_Area_Activity extends BaseMenuActivity{
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	private Button btn_neterr ;
	private TextView tx_no_data ;
	
	private LinearLayout layout_back;
	/** 顶部的文本标题 */
	private TextView tx_top_title;
	/** 左上角的返回小箭头 */
	private ImageView image_back;
	/** 右上角的按钮 */
	private com.rey.material.widget.Button btn_title_right ;
	List<LightInfo> initSelectLight ;  //初始选择的灯具
	List<InstanceInfo> initSelectIn ;//初始选择的场景
	
	TextView tx_type_name;
	TextView tx_pop_name;
	EditText et_search_name;
	com.rey.material.widget.Button btn_search ;
	PopupWindow pop;
	LightAdapter lightAdapter;
	NoScrollGridViewLine lightList;
	NoScrollListView list_device;
	
	/**
	 * Lists the two adapters hold; they are only ever refilled in place with clear and addAll, so
	 * each adapter keeps the same list reference.
	 */
	List<DeviceInfo> showD;
	List<LightInfo> showL;
	
	AllDeivceAdapter deviceAdapter;
	
	/**
	 * Full filtered result of the last successful response; search always filters from these,
	 * never from the show lists.
	 */
	List<LightInfo> allL;
	List<DeviceInfo> allD;
	TextView nodata1, nodata2;
	
	AreaInfo areaInfo;
	private PopWindowUtil popType; 
	/**
	 * True when no AreaInfo extra was passed; parsingData uses it to decide which area ids are
	 * accepted.
	 */
	boolean isAdd;
	boolean isRefresh = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.activity_selecte_light_and_instance_scene);
		// findView must run before init, because init sets the title and attaches adapters to the
		// views found here; the request goes last because its response fills the lists that init
		// creates.
		findView(view);
		setListen();
		init();
		getAllDataByFloorId();
	}
	
	@SuppressWarnings("unchecked")
	private void init(){
		Intent intent = getIntent();
		// With an AreaInfo extra the screen modifies that area and starts from its lights and
		// instances; otherwise it starts from the "light" and "instance" list extras.
		if(intent.hasExtra("AreaInfo")){
			isAdd = false;
			areaInfo = (AreaInfo) intent.getSerializableExtra("AreaInfo");
			initSelectLight = areaInfo.getAllLight();
			initSelectIn = areaInfo.getAllInstance();
			tx_top_title.setText(getResString(R.string.modify_area));
		}else{
			initSelectLight = (List<LightInfo>) intent.getSerializableExtra("light");
			initSelectIn = (List<InstanceInfo>) intent.getSerializableExtra("instance");
			isAdd = true;
			tx_top_title.setText(getResString(R.string.add_area));
		}
		// A missing extra becomes an empty list, so the matching loops in parsingData can run
		// without null checks.
		if(initSelectLight == null){
			initSelectLight = new ArrayList<LightInfo>();
		}
		if(initSelectIn == null){
			initSelectIn = new ArrayList<InstanceInfo>();
		}
		allL = new ArrayList<LightInfo>();
		allD = new ArrayList<DeviceInfo>();
		showD = new ArrayList<DeviceInfo>();
		showL = new ArrayList<LightInfo>();
		
		lightAdapter = new LightAdapter(this, showL);
		lightList.setAdapter(lightAdapter);
		// Both device adapter callbacks are left empty, so they have no effect on this screen.
		deviceAdapter = new AllDeivceAdapter(showD, this, new CommonCallBack()
		{
			
			@Override
			public void callBack(InstanceInfo info)
			{
			}
			
			@Override
			public void callBack(DeviceInfo info)
			{
			}
		});
		list_device.setAdapter(deviceAdapter);
	}
	
	private void setListen(){
		btn_title_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveData();
			}
		});
		
		btn_neterr.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getAllDataByFloorId();
			}
		});
		
		layout_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		tx_type_name.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				showTypePop();
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				search();
			}
		});
	}
	
	/**
	 * 初始化控件
	 * 
	 * @param view
	 *            加载到Content上的View
	 */
	private void findView(View view)
	{
		
		nodata1 = (TextView) view.findViewById(R.id.nodata1);
		nodata2 = (TextView) view.findViewById(R.id.nodata2);
		
		// The two empty-list labels stay hidden until setListShow runs after data is parsed or
		// searched.
		nodata1.setVisibility(View.GONE);
		nodata2.setVisibility(View.GONE);
		
		et_search_name = (EditText) view.findViewById(R.id.et_search_name);
		btn_search = (com.rey.material.widget.Button) view.findViewById(R.id.btn_search);
		tx_type_name = (TextView) view.findViewById(R.id.tx_type_name);
		
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button)view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		// Code 3 hides the loading, network-error and no-data layouts.
		setErrAndNodataLayoutVisable(3);
		
		
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view.findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		
		btn_title_right.setText(getResString(R.string.complete));
		// init runs later and overwrites this title with the add or modify text.
		tx_top_title.setText(getResources().getText(R.string.addarea_title_str));
		
		lightList = (NoScrollGridViewLine) view.findViewById(R.id.grid_light);
		list_device = (NoScrollListView) view.findViewById(R.id.list_device);
	}
	//Loading:0  NetworkError:1 NoData:2  Hidden:3  DataError:4
	private void setErrAndNodataLayoutVisable(int a){
		switch (a)
		{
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
			// Codes 2 and 4 both show layout_no_data and differ only in the message text.
			case 2:
				layout_loading.setVisibility(View.GONE);
				layout_internet_err.setVisibility(View.GONE);
				layout_no_data.setVisibility(View.VISIBLE);
				tx_no_data.setText(getResString(R.string.build_not_lcu));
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

			default:
				break;
		}
	}
	private void parsingData(Map<String, Object> map){
		try
		{
			// Code 0 is success; -1 shows the network-error layout, whose button retries the
			// request; any other code toasts msg and shows the data-error state.
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0)
			{
				// Cleared first so that a retry does not append a second copy of every item.
				allL.clear();
				allD.clear();
				
				String data = (String) map.get("json");
				// An empty body or the literal text "null" returns here, before the show lists,
				// the adapters or setListShow are touched.
				if (TextUtils.isEmpty(data) || data.equals("null"))
				{
					setErrAndNodataLayoutVisable(2);
					return;
				}
				JSONObject json = new JSONObject(data);
				JSONArray jaw = json.getJSONArray("LcuInfo");
				// The status layout depends only on whether any LcuInfo entries exist, not on
				// whether any item survives the area filter below.
				if (jaw.length() > 0)
				{
					setErrAndNodataLayoutVisable(3);
				}
				else
				{
					setErrAndNodataLayoutVisable(2);
				}

				for (int x = 0; x < jaw.length(); x++)
				{
					JSONObject jo = (JSONObject) jaw.get(x);
					JSONArray deviceJAW = jo.getJSONArray("DeviceList");
					JSONArray gearJAW = jo.getJSONArray("GearList");
					for (int i = 0; i < gearJAW.length(); i++)
					{
						LightInfo info = JsonUtils.getShowLight(gearJAW.getJSONObject(i));
						
						// In add mode, or when the area id is empty, only items with area id 0 are
						// kept. When modifying, items with area id 0 or this area's id are kept.
						// For area "5", ids 0 and 5 are kept and 3 is skipped. A non-numeric area
						// id makes parseInt throw, and the outer catch then ends the parse.
						if(isAdd || TextUtils.isEmpty(areaInfo.getId())){
							if(info.getAreaId()!=0){
								continue;
							}
						}else{
							if(info.getAreaId()!=0 && info.getAreaId() != Integer.parseInt(areaInfo.getId())){
								continue;
							}
						}
						info.setShow(true);
						info.setCheck(false);
						// A light starts checked when its id matches one in the initial selection.
						for(int j = 0;j<initSelectLight.size();j++){
							if(initSelectLight.get(j).getId() == info.getId()){
								info.setCheck(true);
								break;
							}
						}
						allL.add(info);
					}

					for (int i = 0; i < deviceJAW.length(); i++)
					{
						JSONObject jsonDe = deviceJAW.getJSONObject(i);
						DeviceInfo info = JsonUtils.getShowDevice(jsonDe);
						List<InstanceInfo> allIn = new ArrayList<InstanceInfo>();
						JSONArray ja = jsonDe.getJSONArray("InstanceList");
						for (int j = 0; j < ja.length(); j++)
						{
							InstanceInfo instance = JsonUtils.getShowInstance(ja.getJSONObject(j));
							if(isAdd || TextUtils.isEmpty(areaInfo.getId())){
								if(instance.getAreaId()!=0){
									continue;
								}
							}else{
								if(instance.getAreaId()!=0 && instance.getAreaId() != Integer.parseInt(areaInfo.getId())){
									continue;
								}
							}
							instance.setShow(true);
							instance.setCheck(false);
							// This loop has no break, but the result is the same: the instance is
							// checked if any initial instance has its id.
							for(int k = 0;k<initSelectIn.size();k++){
								if(initSelectIn.get(k).getId() == instance.getId()){
									instance.setCheck(true);
								}
							}
							allIn.add(instance);
						}
						info.setAllInstanceInfo(allIn);
						// A device whose instances were all filtered out is not shown.
						if (allIn.size() > 0)
						{
							allD.add(info);
						}
					}
				}
				// Success resets the show lists to everything that was parsed, dropping any search
				// filter still in place.
				showL.clear();
				showD.clear();
				showL.addAll(allL);
				showD.addAll(allD);
				lightAdapter.notifyDataSetChanged();
				deviceAdapter.notifyDataSetChanged();
			}
			else
			{
				if (code == -1)
				{
					setErrAndNodataLayoutVisable(1);
				}
				else
				{
					showTextToast(msg);
					setErrAndNodataLayoutVisable(4);
				}
			}
			
			setListShow();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void saveData(){
		
		List<InstanceInfo> selectInstance = new ArrayList<InstanceInfo>();
		List<LightInfo> selectLight = new ArrayList<LightInfo>();
		
		Intent intent = new Intent(this, AddAreaActivity.class);
		
		// Reads from the show lists, so a checked item hidden by the current search is not sent.
		for(int i =0;i<showD.size();i++){
			DeviceInfo info = showD.get(i);
			List<InstanceInfo> allInstance = info.getAllInstanceInfo();
			for(int j = 0;j< allInstance.size();j++){
				InstanceInfo ins = allInstance.get(j);
				if(ins.isCheck()){
					// Each selected item gets show set to false before it is put into the intent.
					ins.setShow(false);
					selectInstance.add(ins);
				}
			}
		}
		for(int i=0;i<showL.size();i++){
			LightInfo lightInfo = showL.get(i);
			if(lightInfo.isCheck()){
				lightInfo.setShow(false);
				selectLight.add(lightInfo);
			}
		}
		
		// With nothing checked, a toast is shown and the screen stays open.
		if(selectInstance.size() ==0&&selectLight.size() == 0){
			showTextToast(R.string.please_select_data);
		}else{
			// The lists are sent under the same "light" and "instance" keys that init reads.
			intent.putExtra("light", (Serializable)selectLight);
			intent.putExtra("instance", (Serializable)selectInstance);
			startActivity(intent);
			finish();
		}
	}
	private void showTypePop(){
		// The popup is built on first use with two options, name (id 0) and SN (id 1), and the
		// same instance is reused afterwards.
		if(popType == null){
			List<PopSelectInfo> allPop = new ArrayList<PopSelectInfo>();
			allPop.add(new PopSelectInfo(0, getResString(R.string.name_str), 0.0f));
			allPop.add(new PopSelectInfo(1, getResString(R.string.sn_str), 1.0f));
			popType = new PopWindowUtil(this, tx_type_name, allPop);
			popType.showPop();
		}else{
			popType.showPop();
		}
	}
	
	private void search(){
		// The trimmed text is passed to both filters; an empty string restores the full lists.
		String name = et_search_name.getText().toString().trim();
		
		List<DeviceInfo> device = getShowDevice(name);
		List<LightInfo> light = getShowLight(name);
		
		showD.clear();
		showL.clear();
		
		showD.addAll(device);
		showL.addAll(light);
		
		notifyDataSetChanged(device,light);
	}
	
	private void notifyDataSetChanged(List<DeviceInfo> device, List<LightInfo> light){
		lightAdapter.notifyDataSetChanged();
		deviceAdapter.notifyDataSetChanged();

		setListShow();
	}
	/**
	 * Returns copies of the devices in allD that have at least one instance matching name. Each
	 * copy carries only its matching instances.
	 */
	private List<DeviceInfo> getShowDevice(String name){
		List<DeviceInfo> device = new ArrayList<DeviceInfo>();
		if(TextUtils.isEmpty(name)){
			device.addAll(allD);
		}else{
			String s = name.toLowerCase();
			for(int i =0;i<allD.size();i++){
				DeviceInfo info = allD.get(i);
				DeviceInfo dInfo = null;
				boolean flag = false;
				List<InstanceInfo> allInstance = info.getAllInstanceInfo();
				List<InstanceInfo> allInstance1 = null;
				for(int j = 0;j< allInstance.size();j++){
					InstanceInfo ins = allInstance.get(j);
					String str;
					if(isName()){
						str = ins.getInstanceName();
					}else{
						str = ins.getSN();
					}
					// The match is a case-insensitive substring test on either the instance name
					// or the SN, depending on isName.
					if(str.toLowerCase().contains(s)){
						if(!flag){
							allInstance1 = new ArrayList<InstanceInfo>();
							flag = true;
							try
							{
								// The device is cloned once, on its first match, so the narrowed
								// instance list is set on the copy and not on the device in allD.
								// The instance objects themselves are shared, so a check made on a
								// search result also shows in allD. Example: searching "la" over
								// instances "Lamp" and "Fan" gives a copy holding only "Lamp".
								dInfo = (DeviceInfo) info.clone();
							}
							catch (CloneNotSupportedException e)
							{
								e.printStackTrace();
							}
						}
						allInstance1.add(ins);
					}
				}
				if(flag ){
					if(allInstance1.size()>0){
						dInfo.setAllInstanceInfo(allInstance1);
						device.add(dInfo);
					}
				}
			}
		}
		return device;
	}
	
	private List<LightInfo> getShowLight(String name){
		List<LightInfo> light = new ArrayList<LightInfo>();
		if(TextUtils.isEmpty(name)){
			light.addAll(allL);
		}else{
			String s = name.toLowerCase();
			for(int i =0;i<allL.size();i++){
				LightInfo info = allL.get(i);
				String str;
				if(isName()){
					str = info.getGearName();
				}else{
					str = info.getSN();
				}
				// Same case-insensitive substring test, on the gear name or the SN.
				if(str.toLowerCase().contains(s)){
					light.add(info);
				}
			}
		}
		return light;
	}
	
	private boolean isName(){
		String name = tx_type_name.getText().toString().trim();
		// The search mode comes from the label's current text: name mode when it equals the name
		// string, otherwise SN.
		return name.equals(getResString(R.string.name_str));
	}
	@Override
	public View addLayout(int layoutId)
	{
		return addView(layoutId);
	}
	
	private void setListShow(){
		// Each list is swapped with its own empty-state label, based on its current show list.
		if(showL.size()>0){
			lightList.setVisibility(View.VISIBLE);
			nodata1.setVisibility(View.GONE);
		}else{
			lightList.setVisibility(View.GONE);
			nodata1.setVisibility(View.VISIBLE);
		}
		
		if(showD.size()>0){
			list_device.setVisibility(View.VISIBLE);
			nodata2.setVisibility(View.GONE);
		}else{
			list_device.setVisibility(View.GONE);
			nodata2.setVisibility(View.VISIBLE);
		}
	}
	
	private void getAllDataByFloorId(){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The floor id from the application is posted as "Id". before() shows the progress dialog,
		// and callBack dismisses it before parsing, so the dialog closes on every response that
		// reaches callBack.
		list.add(new BasicNameValuePair("Id", String.valueOf(myApplication.getFloorId())));
		HttpClientUtil.postForm(this, URLConfig.POST_FindAllByFloorId(), list, new HttpClientUtil.HttpCallBack()
		{
			
			@Override
			public void callBack(Map<String, Object> map)
			{
				dissmissProgressDialog();
				parsingData(map);
			}
			
			@Override
			public void before()
			{
				showProgressDialog(R.string.loading);
			}
		});
	}

}

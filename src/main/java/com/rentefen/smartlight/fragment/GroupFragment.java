/*
 * Shows the lights of the current area in three tabs: all gear, all instances, and groups with
 * their members. On each onStart it posts the area Id from MyApplication, and the callback hands
 * the result map to parsingData, which clears and refills the shared lists allLight, allInstance
 * and allLightGroup before any tab is drawn. Gear and instance entries are parsed before groups,
 * because group members are looked up from those lists by group Id. setErrAndNodataLayoutVisable
 * switches between loading, network-error, no-data and data-error layouts, while setTabShow builds
 * a fresh adapter from the current lists each time a tab is chosen. The host activity is cast to
 * AreaAllDetailsActivity to hide its save button, and callers can ask isHaveNotSaved whether any
 * group came back unsaved.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentefen.smartlight.AreaAllDetailsActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.adapter.GroupAllInstanceAdapter;
import com.rentefen.smartlight.adapter.GroupAllLightAdapter;
import com.rentefen.smartlight.adapter.GroupLightAndInstanceAdapter;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.GroupForList;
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
import org.json.JSONObject;

/**
 * 灯列表
 * */
public class GroupFragment extends Fragment{
	
	/**
	 * Inflated once and reused across view recreations; onDestroyView detaches it from its old
	 * parent so onCreateView can return it again.
	 */
	private View rootView;//缓存Fragment
	
	// 分组 、群组
	private List<GroupInfo> instanceGroup,lightGroup,allLightGroup,allInstanceGroup,unGroupLight;
	/**
	 * Every gear parsed from GearList, in response order; the source for the all-gear tab and for
	 * looking up group members by GroupId.
	 */
	List<LightInfo> allLight;
	/**
	 * Every instance parsed from InstanceList; groups with GType 2 take their members from it.
	 */
	List<InstanceInfo> allInstance;
	
	private LinearLayout layout_internet_err,layout_no_data,layout_loading;//没网络、没数据、正在载入页面
	private ExpandableListView list;
	private TextView tx_all_light,tx_all_instance,tx_no_data,tx_group_light;
	private Button btn_neterr;
	LinearLayout layout_all_light,layout_all_instance,layout_group_light;
	ListView list_all;
	/**
	 * Set true by parsingData when any group has Saved false; reset at the start of every fetch
	 * and passed to the group adapter.
	 */
	private boolean hasNotSaveGroup = false;//是否有未保存的分组
	/**
	 * Reference to this fragment, handed to GroupLightAndInstanceAdapter when the group tab is
	 * built.
	 */
	private GroupFragment groupFragment2;//此时的GroupFragment对象
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The view, its listeners and its lists are built only on the first call; later calls
    	// return the cached view with whatever data it already holds.
    	if(rootView == null){
    		rootView = inflater.inflate(R.layout.fragment_group_main, null);
    		groupFragment2 = this;
    		findView(rootView);
    		setListen();
    		init();
    	}
    	return rootView;
    }
    
    /**
     * Allocates the lists once; parsingData clears and refills these same list objects on each
     * response instead of creating new ones.
     */
    private void init(){
    	allLight = new ArrayList<LightInfo>();
    	allInstance = new ArrayList<InstanceInfo>();
    	allLightGroup = new ArrayList<GroupInfo>();
    	allInstanceGroup = new ArrayList<GroupInfo>();
    	instanceGroup = new ArrayList<GroupInfo>();
    	lightGroup = new ArrayList<GroupInfo>();
    	unGroupLight = new ArrayList<GroupInfo>();
    }
    
    private void setListen(){
    	layout_all_light.setOnClickListener(listen);
    	layout_all_instance.setOnClickListener(listen);
    	layout_group_light.setOnClickListener(listen);
    	// The retry button on the network-error layout repeats the whole fetch, including the
    	// loading state from before().
    	btn_neterr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getGroupData();
			}
		});
    }
    
    /**
     * Maps each tab header to its setTabShow index: 1 all gear, 2 all instances, 3 groups.
     */
    private View.OnClickListener listen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_all_light:
				setTabShow(1);
				break;
			case R.id.layout_all_instance:
				setTabShow(2);
				break;
			case R.id.layout_group_light:
				setTabShow(3);
				break;
			}
		}
	};
	
	/**
	 * Exactly one list is visible at a time: the flat ListView for tabs 1 and 2, the expandable
	 * list for tab 3.
	 */
	private void showListVisable(boolean isAll){
		if(isAll){
			list_all.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		}else {
			list_all.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}
	}
    
	private void findView(View view){
		list_all = (ListView) view.findViewById(R.id.list_all);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		
		tx_all_light = (TextView) view.findViewById(R.id.tx_all_light);
		tx_all_instance = (TextView) view.findViewById(R.id.tx_all_instance);
		tx_group_light = (TextView) view.findViewById(R.id.tx_group_light);
		
		list = (ExpandableListView) view.findViewById(R.id.list);
		
		layout_all_light = (LinearLayout) view.findViewById(R.id.layout_all_light);
		layout_all_instance = (LinearLayout) view.findViewById(R.id.layout_all_instance);
		layout_group_light = (LinearLayout) view.findViewById(R.id.layout_group_light);
	}
	
	private void setRbWidth(RadioButton rb, int w) {
        RadioGroup.LayoutParams linearParams = (RadioGroup.LayoutParams) rb.getLayoutParams();
        linearParams.width = w;
        rb.setLayoutParams(linearParams);
    }
	
	//缓存Fragment
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the cached view from its container lets onCreateView hand the same view back
		// later without it still having a parent.
		if(rootView!=null){
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}
	
	/**
	 * 设置异常布局的显示
	 * @param state 0 正常加载,1,无网络、网络异常,2空数据,3 成功,4 数据异常
	 */
	private void setErrAndNodataLayoutVisable(int state){
		// States 2 and 4 share the no-data layout and differ only in its text; values outside 0 to
		// 4 leave all three layouts unchanged.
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
	 * 解析返回结果
	 * */
	private void parsingData(Map<String, Object> map){
		// All lists are emptied and tab 1 redrawn first, so a failed or empty response does not
		// leave data from an earlier fetch in the lists.
		allLightGroup.clear();
		allInstanceGroup.clear();
		instanceGroup.clear();
		lightGroup.clear();
		unGroupLight.clear();
		allInstance.clear();
		allLight.clear();
		setTabShow(1);
		
		try {
			// The Integer is unboxed to int; a missing code throws NullPointerException, which the
			// catch below turns into the data-error layout.
			int code = (Integer) map.get("code");
			String s = (String) map.get("msg");
			if(code == 0){
				// The success layout is shown before the payload is checked. An empty or "null"
				// payload switches it to the no-data layout, and an exception later to the
				// data-error layout.
				setErrAndNodataLayoutVisable(3);

				String data = (String) map.get("json");
				if(TextUtils.isEmpty(data) || data.equals("null")){
					setErrAndNodataLayoutVisable(2);
					// Returning here also skips the save-button call at the end of the method.
					return;
				}
				
				// getJSONArray and the other getters throw if a key such as InstanceList, GearList
				// or Groups is missing, which lands in the catch and the data-error layout.
				JSONObject jo = new JSONObject(data);
				//数据区域的实例灯
				JSONArray instanceList = jo.getJSONArray("InstanceList");
				//数据区域的灯
				JSONArray gearJAW = jo.getJSONArray("GearList");
				
				//解析所有灯数据
				for (int i = 0; i < gearJAW.length(); i++) {
					// Gears must be parsed before the Groups loop, because getLightDataByGroupId
					// filters group members out of allLight.
					JSONObject json = gearJAW.getJSONObject(i);
					LightInfo info = new LightInfo();
					info.setId(json.getInt("Id"));
					info.setLcuId(json.getInt("LcuId"));
					info.setAreaId(json.getInt("AreaId"));
					info.setGID(json.getString("GID"));
					// The SN text is passed through Methods.hexStrToBigNumber and stored as the
					// string form of its result.
					info.setSN(Methods.hexStrToBigNumber(json.getString("SN"))+"");
					
					String name = json.getString("GearName");
					// A JSON null comes back from getString as the text "null", so both that and
					// an empty name are stored as an empty string.
					if(TextUtils.isEmpty(name) || name.equals("null")){
						info.setGearName("");
					}else{
						info.setGearName(name);
					}
					
					info.setGType(json.getString("GType"));
					
					JSONArray jay = json.getJSONArray("GroupId");//"GroupId": [],
					// An empty GroupId array marks the gear as ungrouped with id 0; otherwise only
					// the first entry's Id is kept, so a gear listed under several groups lands in
					// the first one only.
					if(jay.length() <= 0){
						info.setGroupId(0);
					}else{
						JSONObject jo2 = jay.getJSONObject(0);// {"Id":1,"GroupName":"测试分组","Saved":true,"GType":2}
						info.setGroupId(jo2.getInt("Id"));
					}
					
					allLight.add(info);
				}
				
				//解析所有实例灯数据
				for (int i = 0; i < instanceList.length(); i++) {
					JSONObject json = instanceList.getJSONObject(i);
					InstanceInfo instance = new InstanceInfo();
					instance.setId(json.getInt("Id"));
					instance.setLcuId(json.getInt("LcuId"));
					instance.setAreaId(json.getInt("AreaId"));
					instance.setGID(json.getString("GID"));
					
					// The instance SN joins the converted DeviceSN and the converted SN with a
					// hyphen.
					String sn = Methods.hexStrToBigNumber(json.getString("DeviceSN"))+"-"
							+Methods.hexStrToBigNumber(json.getString("SN"));
					instance.setSN(sn);
					
					String name = json.getString("InstanceName");
					if(TextUtils.isEmpty(name) || name.equals("null")){
						instance.setInstanceName("");
					}else{
						instance.setInstanceName(name);
					}
					
					instance.setIType(json.getString("IType"));
					// Unlike gears, an instance's GroupId is read as a plain integer, not an
					// array.
					instance.setGroupID(json.getInt("GroupId"));
					
					allInstance.add(instance);
				}
				
				//分组数据
				JSONArray groupsArray = jo.getJSONArray("Groups");
				
				// Every group goes into allLightGroup whatever its type; GType 0 takes gear
				// members, GType 2 takes instance members, and any other type gets neither list.
				for (int i = 0; i < groupsArray.length(); i++) {
					JSONObject json = groupsArray.getJSONObject(i);
					GroupInfo item = new GroupInfo();
					item.setId(json.getInt("Id"));
					item.setGroupName(json.getString("GroupName"));
					item.setSaved(json.getBoolean("Saved"));
					item.setGType(json.getInt("GType"));
					
					//设置分组成功的组数据
					if(item.getGType() == 0){
						item.setAllLight(getLightDataByGroupId(item.getId()));
					}else if(item.getGType() == 2){
						item.setAllInstance(getInstanceDataByGroupId(item.getId()));
					}
				
					allLightGroup.add(item);
					
					// One unsaved group is enough to set the flag; it is not cleared here, only in
					// getGroupData.
					if(json.getBoolean("Saved") == false){
						hasNotSaveGroup = true;
					}
				}
				//根据进组数据源创建数据
				createAllInstanceListData();
				// These synthetic groups all use Id 0 with localized titles; the ungrouped one
				// gathers gears whose GroupId is 0.
				createAllLightListData();
				createUnGroupLightListData();
				//初次进入显示所有的
				setTabShow(1);
			}else if(code == -1){
				setErrAndNodataLayoutVisable(1);
			}else {
				setErrAndNodataLayoutVisable(1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any missing key, wrong type or cast failure during parsing ends here with the
			// data-error layout.
			setErrAndNodataLayoutVisable(4);
		}
		//进入时隐藏保存按钮
		((AreaAllDetailsActivity)getActivity()).setSaveVisable(0);
	}
	
	//创建所有灯数据
	private void createAllLightListData(){
		// Wraps allLight as a single GType 0 group titled with the all-gear string, replacing
		// lightGroup's contents.
		GroupInfo info_light = new GroupInfo();
		info_light.setGroupName(Utils.getValueString(getActivity(), R.string.all_greas));
		info_light.setGType(0);
		info_light.setId(0);
		info_light.setAllLight(allLight);
		
		lightGroup.clear();
		lightGroup.add(info_light);
	}
	
	//创建所有实例灯数据
	private void createAllInstanceListData(){
		// Wraps allInstance as a single GType 2 group titled with the all-instances string,
		// replacing instanceGroup's contents.
		GroupInfo info_instance = new GroupInfo();
		info_instance.setGroupName(Utils.getValueString(getActivity(), R.string.all_instances));
		info_instance.setGType(2);
		info_instance.setId(0);
		info_instance.setAllInstance(allInstance);
		
		instanceGroup.clear();
		instanceGroup.add(info_instance);
	}
	
	//创建未分组灯数据
	private void createUnGroupLightListData(){
		// Example: gears with GroupId 0, 3 and 0 give this group the two gears whose GroupId is 0.
		GroupInfo info = new GroupInfo();
		info.setGroupName(Utils.getValueString(getActivity(), R.string.un_group_grea));
		info.setGType(0);
		info.setId(0);
		info.setAllLight(getLightDataByGroupId(0));
		
		unGroupLight.clear();
		unGroupLight.add(info);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the fragment refetches and redraws the area.
		getGroupData();
	}
	
	/**
	 * 根据区域ID获取灯数据
	 * */
	public void getGroupData(){
		// Reset before the request so isHaveNotSaved reads false until the new response has been
		// parsed.
		hasNotSaveGroup = false;
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", MyApplication.getInstance().getAreaId()));
		HttpClientUtil.postForm(getActivity(), 
				URLConfig.POST_AREA_FIND_BY_ID(), 
				list, 
				new HttpClientUtil.HttpCallBack() {
					
					@Override
					public void callBack(Map<String, Object> map) {
						// A null map means no response reached the client and is shown as a
						// network error; before() has already shown the loading layout.
						if(map != null){
							parsingData(map);
						}else{//没网络
							setErrAndNodataLayoutVisable(1);
						}
					}

					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});
	}
	
	/**
	 * 根据分组ID获取分组中的灯
	 * @param groupId 分组ID0 未分组、其它 为分组ID
	 * */
	private List<LightInfo> getLightDataByGroupId(int groupId){
		// Regroups all of allLight on every call, so building n groups makes n passes over the
		// list. Example: GroupIds 0, 3, 3 give groupId 3 two gears, while groupId 5 gets a new
		// empty list.
		Map<Integer, List<LightInfo>> aMap = GroupForList.group(allLight, new GroupForList.GroupBy<Integer>() {
			@Override
			public Integer groupby(Object obj) {
				LightInfo d = (LightInfo) obj;
				return d.getGroupId();
			}
		});
		
		// The int groupId is boxed to Integer to match the map's keys.
		if(aMap != null && aMap.containsKey(groupId)){
			return aMap.get(groupId);
		}
		
		return new ArrayList<LightInfo>();
	}
	
	/**
	 * 根据分组ID获取分组中的实例灯
	 * */
	private List<InstanceInfo> getInstanceDataByGroupId(int groupId){
		// Same lookup over allInstance, keyed by each instance's GroupID; an id absent from the
		// map yields a new empty list.
		Map<Integer, List<InstanceInfo>> aMap = GroupForList.group(allInstance, new GroupForList.GroupBy<Integer>() {
			@Override
			public Integer groupby(Object obj) {
				InstanceInfo d = (InstanceInfo) obj;
				return d.getGroupID();
			}
		});
		
		if(aMap != null && aMap.containsKey(groupId)){
			return aMap.get(groupId);
		}
		
		return new ArrayList<InstanceInfo>();
	}
	
	/**
	 * 判断是否有未保存的分组
	 * */
	public boolean isHaveNotSaved(){
		// Reflects the last parsed response, and reads false while a fetch is in flight.
		return hasNotSaveGroup;
	}
	
	
	/**
	 * Each call recolours the three headers to highlight the chosen one and sets a newly built
	 * adapter over the current lists, so switching tabs always shows the latest parsed data.
	 */
	private void setTabShow(int id){
		switch (id) {
		case 1://所有灯
			layout_all_light.setBackgroundResource(R.color.white);
			tx_all_light.setTextColor(getActivity().getResources().getColor(R.color.main_color_uncheck));
			
			layout_all_instance.setBackgroundResource(R.color.grey_eee);
			tx_all_instance.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			
			layout_group_light.setBackgroundResource(R.color.grey_eee);
			tx_group_light.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			
			GroupAllLightAdapter adapter1 = new GroupAllLightAdapter(getActivity(), allLight);
			
			list_all.setAdapter(adapter1);
			showListVisable(true);
			break;
		case 2://所有实例灯
			layout_all_light.setBackgroundResource(R.color.grey_eee);
			tx_all_light.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			
			layout_all_instance.setBackgroundResource(R.color.white);
			tx_all_instance.setTextColor(getActivity().getResources().getColor(R.color.main_color_uncheck));
			
			layout_group_light.setBackgroundResource(R.color.grey_eee);
			tx_group_light.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			
			GroupAllInstanceAdapter adapter2He = new GroupAllInstanceAdapter(getActivity(), allInstance);
			
			list_all.setAdapter(adapter2He);
			showListVisable(true);
			break;
		case 3://分分组列表
			layout_all_light.setBackgroundResource(R.color.grey_eee);
			tx_all_light.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			
			layout_all_instance.setBackgroundResource(R.color.grey_eee);
			tx_all_instance.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			
			layout_group_light.setBackgroundResource(R.color.white);
			tx_group_light.setTextColor(getActivity().getResources().getColor(R.color.main_color_uncheck));
			
			// The unsaved flag is passed as it stands at this moment; since parsingData ends on
			// tab 1, the group adapter picks up new data only when tab 3 is chosen again.
			GroupLightAndInstanceAdapter adapter3 = new GroupLightAndInstanceAdapter(allLightGroup, getActivity(),hasNotSaveGroup,groupFragment2);
			
			list.setAdapter(adapter3);
			showListVisable(false);
			break;
		}
	}
}

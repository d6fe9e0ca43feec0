/*
 * Shows the areas of the current floor in a grid, fetched from the server each time the fragment
 * starts, with an extra "add" tile always placed last. onCreateView inflates once and caches
 * rootView; onStart calls getData, whose callback feeds parsingData, which rebuilds the shared all
 * list that the adapter draws from. The click handlers rely on the add tile being the last item.
 * isHsaNotSaved records whether any parsed area is unsaved; it drives the host
 * ShortCutAndAreaActivity's save button and the choice of screen in spikAddArea.
 */
package com.rentefen.smartlight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.AddAreaActivity;
import com.rentefen.smartlight.AddAreaListActivity;
import com.rentefen.smartlight.AllModeActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.ShortCutAndAreaActivity;
import com.rentefen.smartlight.adapter.AreaListAdapter;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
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

public class AreaListFragment extends Fragment{
	
	GridView list;
	
	List<AreaInfo> all;
	AreaListAdapter adapter;
	
	//提示文字控件
	private TextView tx_no_data;
	private Button btn_neterr;
	//加载进度控件
	private LinearLayout layout_internet_err,layout_no_data,layout_loading;
	
	boolean isShowDelete;
	
	boolean isHsaNotSaved = false;
	
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated only once and reused; onDestroyView detaches it from its parent so
		// it can be returned again here.
		if(rootView == null)
        {
			rootView = inflater.inflate(R.layout.fragment_area__manage,null);
			findView(rootView);
			setListen();
			init();
			
        }
        return rootView;
	}
	
	/**
	 * Runs after findView because it needs the grid. The adapter holds the same all list, so
	 * changing all and calling notifyDataSetChanged is what refreshes the grid.
	 */
	private void init(){
		all = new ArrayList<AreaInfo>();
		adapter = new AreaListAdapter(all,getActivity());
		list.setAdapter(adapter);
	}
	
	private void setListen(){
		btn_neterr.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getData();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//判断是否为最后一个
				if(all.size()-1 == position){
					//最后一个 判断是否有未保存的房间
					for (int i = 0; i < all.size(); i++) {
						AreaInfo area = all.get(i);
						// The add tile is marked saved in parsingData, so only real areas can
						// trigger this redirect.
						if(!area.isSave()){//如果有未保存房间，那么提示先保存临时房间
							Intent intent = new Intent(getActivity(), AddAreaListActivity.class);
							startActivity(intent);
							return;
						}
					}
					Intent intent = new Intent(getActivity(), AddAreaActivity.class);
					startActivity(intent);
				}else{
					//判断是否已经保存过了
					if(all.get(position).isSave()){
						Intent intent = new Intent(getActivity(), AllModeActivity.class);
						// The chosen area is stored in MyApplication before AllModeActivity
						// starts, which is how that screen gets the area.
						MyApplication.getInstance().setAreaInfo(all.get(position));
						startActivity(intent);
					}else{
						Utils.showTextToast(R.string.area_not_save, getActivity());
					}
				}
			}
		});
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false on the add tile leaves the long press unconsumed; on any other
				// tile delete marks are shown on every item.
				if(all.size()-1 == position){
					return false;
				}
				showDelete(true);
				return true;
			}
		});
		
	}
	
	private void findView(View view){
		list = (GridView) view.findViewById(R.id.list);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		
		// All hint layouts start hidden until a request begins.
		setErrAndNodataLayoutVisable(3);
	}
	
	public void showDelete(boolean flag){
		isShowDelete = flag;
		// The flag is set on every item, the add tile included.
		for (int i = 0; i < all.size(); i++) {
			all.get(i).setShowDelete(flag);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 控制提示控件显示、隐藏
	 * 
	 * @param i:
	 *            0.请求过程 1.网络错误 2.没有数据 3.全部隐藏 4.数据出错
	 */
	private void setErrAndNodataLayoutVisable(int i)
	{
		// Codes 2 and 4 share layout_no_data and differ only in its text; values outside 0 to 4
		// leave visibility unchanged.
		switch (i)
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

		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start means returning from the add or edit screens shows fresh data.
		getData();
	}
	
	public void getData(){
		// Reset before the request so the save button starts hidden and is turned on only if the
		// new response contains an unsaved area.
		isHsaNotSaved = false;
		// This local list shadows the grid field of the same name.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id",String.valueOf(MyApplication.getInstance().getFloorId())));
		list.add(new BasicNameValuePair("UserId",Utils.getUserId(getActivity())));
		
		HttpClientUtil.postForm(getActivity(), URLConfig.GET_AREA_BY_FLOORID(), list,new HttpClientUtil.HttpCallBack() {
			
			@Override
			public void callBack(Map<String, Object> map) {
				// A null map means no response, shown as the network error layout.
				if(map != null){
					parsingData(map);
				}else{
					setErrAndNodataLayoutVisable(1);
				}
			}

			@Override
			public void before() {
				((ShortCutAndAreaActivity)getActivity()).setShowSaveBtn(isHsaNotSaved);
				// Shows the loading layout while the request is running.
				setErrAndNodataLayoutVisable(0);
			}
		});
	}
	
	protected void parsingData(Map<String, Object> map) {
		// Cleared first so old areas are never mixed with new ones, whatever the outcome.
		all.clear();
		try {
			List<AreaInfo> allArea = new ArrayList<AreaInfo>();
			// A missing or non-integer code throws here and ends in the catch, which shows the
			// data error layout.
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if(code == 0){
				//请求成功
				setErrAndNodataLayoutVisable(3);
				String data = (String) map.get("json");
				// New items take the host's edit state so their delete marks match it.
				boolean flag = ((ShortCutAndAreaActivity)getActivity()).isAreaEdit();
				JSONArray jaw = new JSONArray(data);
				// Example: two areas where the second has Saved false gives isHsaNotSaved true and
				// all becomes [first, second, add tile].
				for (int i = 0; i < jaw.length(); i++) {
					JSONObject jo = (JSONObject) jaw.get(i);
					AreaInfo info = new AreaInfo();
					info.setId(String.valueOf((jo.getInt("Id"))));
					info.setAreaName(jo.getString("AreaName"));
					info.setRgb(jo.getString("BGColor"));
					info.setSave(jo.getBoolean("Saved"));
					info.setIsEdit(jo.getBoolean("IsEdit"));// true 可编辑
					info.setShow(jo.getBoolean("IsView"));// 是否显示
					info.setShowDelete(flag);
					allArea.add(info);
					if(!info.isSave()){
						isHsaNotSaved = true;
					}
				}
				// all is cleared before parsing, so on any other code only the add tile remains.
				all.addAll(allArea);
			}else if(code == -1){
				//请求失败
				setErrAndNodataLayoutVisable(1);
			}else{
				//出现异常
				setErrAndNodataLayoutVisable(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A JSON error leaves allArea unused, so the grid shows only the add tile together
			// with the data error text.
			setErrAndNodataLayoutVisable(4);
		}
		AreaInfo add = new AreaInfo();
		// Marked saved so the unsaved-area scan in the click handler never stops at the add tile.
		add.setSave(true);
		all.add(add);
		adapter.notifyDataSetChanged();
		((ShortCutAndAreaActivity)getActivity()).setShowSaveBtn(isHsaNotSaved);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // A view that still has a parent cannot be added again, so the cached rootView is detached
        // for the next onCreateView.
        if(rootView != null)
        {
        	((ViewGroup)rootView.getParent()).removeView(rootView);
        }
	}
	
	/**
	 * 点击添加房间按钮
	 */
	public void spikAddArea(){
		// Uses the flag from the last parse rather than scanning all, which the add-tile click
		// does.
		if(isHsaNotSaved){//如果有没保存的房间
			Intent intent = new Intent(getActivity(), AddAreaListActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getActivity(), AddAreaActivity.class);
			startActivity(intent);
		}
	}

	public boolean isHsaNotSaved() {
		return isHsaNotSaved;
	}

	/**
	 * Any value set here is overwritten by the next getData and parsingData.
	 */
	public void setHsaNotSaved(boolean isHsaNotSaved) {
		this.isHsaNotSaved = isHsaNotSaved;
	}
	public boolean isShowDelete() {
		return isShowDelete;
	}
	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}
	
}

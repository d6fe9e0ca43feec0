/*
 * Fetches all buildings with their floors from the server and lists them, lets the user add or
 * rename a building through a bottom popup, and toggles an edit mode that marks every building and
 * floor to show a delete control. onStart calls getBuildData, whose callback passes the JSON to
 * setData; setData refills the list `all` that the adapter also reads, publishes it on
 * myApplication and picks which status panel is visible. onCreate must run findView before
 * initAddWindow and init, because init's setShowEditView touches the top buttons and the adapter.
 * Leaving through the back key or layout_back goes through close_back, which picks a default floor
 * when none is chosen and then opens ShortCutAndAreaActivity.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.BuildMainAdapter;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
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

public class BuildMainActivity extends BaseMenuActivity {
	private ListView list;
	private TextView tx_no_data;
	private Button btn_neterr;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	private LinearLayout layout_back;
	private ImageView image_back;
	private TextView tx_top_title;
	LinearLayout layout_pop;
	Button  btn_save;
	TextView pop_name;
	EditText et_name;
	ImageButton btn_top_add;
	ImageButton btn_top_edit;
	LinearLayout layout_add_build;
	com.rey.material.widget.Button btn_pop_close;
	com.rey.material.widget.Button btn_pop_save;
	//楼层数据信息
	List<BuildInfo> all;

	/**
	 * Set to false by showAddAnim and to true by showEditAnim; addBuild reads it to choose the Id
	 * it sends.
	 */
	boolean isEdit=false;
	boolean isShow = false;
	//进入应用第一层级的楼宇和楼层的信息，如果返回时，选择空时，选择该项作为当前选择的
	int firstBuildId;
	String firstFloorId;
	/**
	 * True when the launching intent carries a "main" extra; set in findView.
	 */
	boolean isMainSpik;
	private Animation bottom_pop_in, bottom_pop_out, alphaOut,alphaIn;
	BuildInfo editBuild;
	/**
	 * Current edit-mode flag; setData passes it back to setShowEditView so objects rebuilt by a
	 * refresh get the same delete visibility.
	 */
	boolean isShowEditView;
	/**
	 * Built over the same list instance as `all`, so `all` must be cleared and refilled in place,
	 * never replaced, or the adapter stops seeing new data.
	 */
	BuildMainAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 // The returned view is the one searched by findView and initAddWindow for every widget.
	 View view=	addLayout(R.layout.activity_floor_main);
		findView(view);
		initAddWindow(view);
		init();
		setListen();
	}

	private void setListen() {
		btn_neterr.setOnClickListener(listen);
		btn_top_add.setOnClickListener(listen);
		btn_save.setOnClickListener(listen);
		btn_top_edit.setOnClickListener(listen);
		layout_back.setOnClickListener(listen);
	}
	private void init() {
		bottom_pop_in = AnimationUtils.loadAnimation(this,R.anim.bottom_pop_in);
		bottom_pop_out = AnimationUtils.loadAnimation(this,R.anim.bottom_pop_out);
		alphaOut = AnimationUtils.loadAnimation(this,  R.anim.alpha_out);
		alphaIn = AnimationUtils.loadAnimation(this,  R.anim.alpha_in);
		all=new ArrayList<BuildInfo>();
		adapter=new BuildMainAdapter(this,all);
		list.setAdapter(adapter);
		setShowEditView(false);
	}
	/**
	 * In edit mode only the save button shows; otherwise add and edit show. The flag is copied
	 * onto every BuildInfo and every FloorInfo so the adapter can draw delete controls, then the
	 * adapter is refreshed. For two buildings with 3 and 0 floors, 2 building flags and 3 floor
	 * flags are set.
	 */
	private void setShowEditView(boolean flag) {
		 isShowEditView=flag;
		 if(isShowEditView){
			 btn_save.setVisibility(View.VISIBLE);
			 btn_top_add.setVisibility(View.GONE);
			 btn_top_edit.setVisibility(View.GONE);
		 }else{
			 btn_save.setVisibility(View.GONE);
			 btn_top_add.setVisibility(View.VISIBLE);
			 btn_top_edit.setVisibility(View.VISIBLE);
		 }
		for (int i = 0; i < all.size(); i++) {
			all.get(i).setShowDelete(isShowEditView);
		 List<FloorInfo> allF = all.get(i).getFloors();
		// setData always gives each building a floor list, possibly empty, so a building without
		// floors makes this loop run zero times.
		for (int j = 0; j < allF.size(); j++) {
			FloorInfo info = allF.get(j);
			info.setShowDelete(isShowEditView);
		}
		}
		adapter.notifyDataSetChanged();
	}
	private void findView(View view) {
		if (getIntent().hasExtra("main")) {
			isMainSpik = true;
		} else {
			isMainSpik = false;
		}
		pop_name=	(TextView)view.findViewById(R.id.pop_name);
		btn_top_add = (ImageButton) view.findViewById(R.id.btn_top_add);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		tx_top_title.setText(getResources().getText(R.string.floor_title_str));
		list = (ListView) view.findViewById(R.id.list);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view
				.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view
				.findViewById(R.id.layout_loading);
		layout_pop = (LinearLayout) view.findViewById(R.id.layout_pop);
		layout_add_build= (LinearLayout) view.findViewById(R.id.layout_add_build);
		btn_top_edit = (ImageButton) view.findViewById(R.id.btn_top_edit);
		btn_save= (Button) view.findViewById(R.id.btn_save);
		// State 3 hides the loading, error and no-data panels until onStart's fetch switches to
		// the loading state.
		setErrAndNodataLayoutVisable(3);
	}

	/**
	 * 返回事件
	 */
	@Override
	public void onBackPressed() {
		close_back();
	}

	/**
	 * 监听点击事件
	 * 
	 */
	private View.OnClickListener listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_back:
				close_back();
				break;
			case R.id.btn_top_add:
				showAddAnim();
				break;
			case R.id.btn_top_edit:
				setShowEditView(true);
				break;
			case R.id.btn_save:
				setShowEditView(false);
				break;
			case R.id.btn_neterr:
				getBuildData();
				break;
			}
		}
	};

	/**
	 * Time of the last ExitApp call that showed the toast; starting at 0 makes the first call
	 * always toast.
	 */
	private long exitTime = 0;

	/**
	 * A second call within 3000 ms of the toast exits. Called at 10000 ms it toasts and stores
	 * 10000; a call at 12500 gives 2500, not over 3000, so it exits; a call at 14000 instead gives
	 * 4000 and toasts again.
	 */
	public void ExitApp() {
		if ((System.currentTimeMillis() - exitTime) > 3000) {
			showTextToast(R.string.double_exit);
			exitTime = System.currentTimeMillis();
		} else {
			exit();
		}
	}

	/**
	 * Runs myApplication.exit, sends the user to the home screen in a new task, finishes, then
	 * kills the process and calls System.exit, so nothing after this runs.
	 */
	private void exit() {
		myApplication.exit();
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Asks for page 1 with size 10000 and an empty keyword so one request returns the whole list.
	 * before() shows the loading panel; in the callback a null map or a non-zero code shows the
	 * network error panel, and an exception thrown while handling the JSON also lands there.
	 */
	private void getBuildData() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("KeyWords", ""));
		list.add(new BasicNameValuePair("PageIndex", "1"));
		list.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(BuildMainActivity.this,
				URLConfig.GetAllBuildingAndFloor(), list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						if (map == null) {
							setErrAndNodataLayoutVisable(1);
						} else {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								try {
									// Concatenating with "" turns a null or missing json entry
									// into the text "null", which the next check treats as no
									// data.
									String jstr = "" + map.get("json");
									if (!TextUtils.isEmpty(jstr)
											&& !jstr.equals("null")) {
										setData(jstr);
									} else {
										setErrAndNodataLayoutVisable(2);
									}
								} catch (Exception e) {
									setErrAndNodataLayoutVisable(1);
								}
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
	@Override
	protected void setData(String jstr) {
		try {
			// Cleared in place because the adapter holds this same list.
			all.clear();
			JSONArray jsw = new JSONArray(jstr);
			for (int i = 0; i < jsw.length(); i++) {
				BuildInfo info=new BuildInfo();

				JSONObject jo = (JSONObject) jsw.get(i);
				info.setId(jo.getInt("Id"));
				String buildName=jo.getString("BuildingName");
				info.setName(buildName);
				List<FloorInfo> floors=new ArrayList<FloorInfo>();
				if(jo.has("Floors")){
					JSONArray jy=jo.getJSONArray("Floors");
					for (int j = 0; j < jy.length(); j++) {
						JSONObject jItem=jy.getJSONObject(j);
						floors.add(new FloorInfo( jItem.getString("FloorName"),jItem.getInt("Id")+""));
					}
				}
				info.setFloors(floors);
				all.add(info);
			}
			myApplication.setAllBuilder(all);
			bulidChange(all);
			// An empty array is valid JSON and ends here with the no-data panel.
			if (all.size() > 0) {
				setErrAndNodataLayoutVisable(3);
			} else {
				setErrAndNodataLayoutVisable(2);
			}
			// Newly created BuildInfo and FloorInfo objects carry no delete flag, so the current
			// mode is reapplied; this also refreshes the adapter.
			setShowEditView(isShowEditView);
			adapter.notifyDataSetChanged();
		bulidChange(all);

		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			setErrAndNodataLayoutVisable(4);
		}
	}
	/**
	 * 0 shows loading, 1 the network error panel, 2 the no-data panel with its no-data text, 3
	 * hides all three so only the list shows, and 4 reuses the no-data panel with the data error
	 * text. Any other value changes nothing.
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
			tx_no_data
					.setText(getResources().getString(R.string.string_no_data));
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
			tx_no_data.setText(getResources().getString(
					R.string.string_data_error));
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Refetching on every start refreshes the list each time the activity becomes visible
		// again.
		getBuildData();
	}
	@Override
	public View addLayout(int layoutId) {
		return addView(layoutId);
	}

	//=============================================添加楼宇信息操作=====================================================
	private void initAddWindow(View view) {
		et_name= (EditText)view.findViewById(R.id.et_pop_name);
		btn_pop_close= (com.rey.material.widget.Button)view.findViewById(R.id.btn_pop_close);
		btn_pop_save= (com.rey.material.widget.Button)view.findViewById(R.id.btn_pop_save);
		btn_pop_close.setOnClickListener(onClick);
		btn_pop_save.setOnClickListener(onClick);
	}


	/**
	 * Does nothing while isShow is true. Sets the add title, fades in the overlay and slides the
	 * panel up; et_name keeps whatever text it last held.
	 */
	private void showAddAnim() {
		if(!isShow){
			isEdit=false;
			pop_name.setText(getResString(R.string.add_build_str));
				layout_pop.setVisibility(View.VISIBLE);
				layout_pop.startAnimation(alphaIn);
				layout_add_build.setVisibility(View.VISIBLE);
			layout_add_build.startAnimation(bottom_pop_in);
		}
	}
	/**
	 * Prefills the field with the building's name and keeps the object in editBuild so addBuild
	 * can send its id.
	 */
	public void showEditAnim(BuildInfo info) {
		if(!isShow){
			pop_name.setText(getResString(R.string.modify_build));
			isEdit=true;
			editBuild=info;
			et_name.setText(info.getName());
			layout_pop.setVisibility(View.VISIBLE);
			layout_pop.startAnimation(alphaIn);
			layout_add_build.setVisibility(View.VISIBLE);
			layout_add_build.startAnimation(bottom_pop_in);
		}
	}

	//isEdit为false时新增楼宇；否则修改editBuild
	protected void addBuild() {
		// An empty name only shows a toast and sends nothing.
		String  name=et_name.getText().toString();
		if(TextUtils.isEmpty(name)){
			showTextToast(R.string.build_name_empty);
		}else{
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("BuildingName", name));
			if(isEdit){
				// editBuild is assigned in showEditAnim together with isEdit=true, so it holds a
				// building whenever this branch runs.
				list.add(new BasicNameValuePair("Id", String.valueOf(editBuild.getId())));
			}else{
				list.add(new BasicNameValuePair("Id", "0"));
			}
			HttpClientUtil.postForm(this, URLConfig.BUIILD_ADD_OR_EDIT(), list, new HttpClientUtil.HttpCallBack() {
				@Override
				public void callBack(Map<String, Object> map) {
					// The progress dialog is dismissed before anything else, so even a null map
					// leaves no spinner; in that case the popup stays open.
					dissmissProgressDialog();
					if (map == null) {
						return;
					}
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						showTextToast(R.string.upload_success);
						closeDevicePopupWindow();
						// On success the popup closes and the whole list is fetched again, so the
						// new or renamed building comes from the server.
						getBuildData();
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
	}
	/**
	 * Resets isShow, starts the fade-out and slide-down animations, then hides both layouts.
	 */
	private void closeDevicePopupWindow() {
		isShow = false;
		layout_pop.startAnimation(alphaOut);
		layout_pop.setVisibility(View.GONE);
		layout_add_build.startAnimation(bottom_pop_out);
		layout_add_build.setVisibility(View.GONE);
	}
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_pop_close:
				closeDevicePopupWindow();
				break;
			case R.id.btn_pop_save:
				addBuild();
				break;
			}
		}
	};
	/**
	 * When the stored floor id is -1, the loop takes the first building that has any floor and
	 * uses that building's id and its first floor's id, stopping as soon as firstFloorId changes.
	 * For buildings [A with no floors, B id 7 with floors "12","13"] it stores building 7 and
	 * floor 12. If no building has floors the floor stays -1 and firstBuildId keeps its earlier
	 * value, 0 at first.
	 */
	private void close_back(){
		if(myApplication.getFloorId()==-1){
			// 第一栋有楼层的楼宇及其第一层（列表随删除更新）；没有楼层时仍为-1
			firstFloorId = "-1";
			for (int i = 0; i < all.size() && firstFloorId.equals("-1"); i++) {
				if (all.get(i).getFloors().size() > 0) {
					firstBuildId = all.get(i).getId();
					firstFloorId = all.get(i).getFloors().get(0).getId();
				}
			}
			// parseInt succeeds because setData builds every floor id from an integer.
			myApplication.setFloorId(Integer.parseInt(firstFloorId));
			myApplication.setBuildId(firstBuildId);
		}
		Intent intent=new Intent(this,ShortCutAndAreaActivity.class);
		startActivity(intent);
		finish();
	}

}

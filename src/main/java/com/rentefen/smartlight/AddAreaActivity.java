/*
 * Screen for creating a new area or editing an existing one: it collects a name, a picked image
 * index and a set of lights (gears) and drivers (instances), then posts them to the server. In
 * edit mode the passed AreaInfo's id is used to fetch the area's current gears and instances.
 * parsingData loads them into allL and allIn, the lists behind the two grid adapters. An intent
 * delivered to onNewIntent with light and instance extras replaces both lists. Saving first
 * validates, then posts the form: add mode records the returned area id and opens the area list,
 * while edit mode may follow up with an LCU save request before finishing.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.InstanceAdapter;
import com.rentefen.smartlight.adapter.LightAdapter;
import com.rentefen.smartlight.adapter.SelecteImagerAdapter;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.SelectImageUtils;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.HorizontalListView;
import org.jalberen.view.MaxGridViewForPop;
import org.jalberen.view.NoScrollGridViewLine;

/**
 * 新增区域界面
 * 
 */
public class AddAreaActivity extends BaseMenuActivity
{

	private EditText et_name;
	// 灯具列表
	NoScrollGridViewLine grid_light;
	// 驱动列表
	NoScrollGridViewLine grid_instance;

	// 灯具列表数据
	List<LightInfo> allL;
	// 驱动列表数据
	List<InstanceInfo> allIn;

	// 驱动适配器
	InstanceAdapter instanceAdapter;
	// 灯具适配器
	LightAdapter lightAdapter;

	/**
	 * True when the starting intent has no "Area" extra; it selects the branch taken in init,
	 * initViewData, the add button, the upload callback and getPostList.
	 */
	boolean isAdd = true;

	// 添加驱动或者灯具按钮
	ImageButton btn_add;
	private TextView tx_top_title;

	// 区域对象
	private AreaInfo mArea;

	private LinearLayout layout_back;
	// 标题右边按钮
	private com.rey.material.widget.Button btn_title_right;
	private LinearLayout layout_loading;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private TextView tx_no_data;
	private Button btn_neterr;
	private ImageView image_back;

	/**
	 * Copied from mArea only in edit mode, so it stays false when adding; when true, a successful
	 * update is followed by submit().
	 */
	boolean isSave;
	// 保存驱动和灯具的列表
	List<LightInfo> mAllLight;
	List<InstanceInfo> mAllIn;
	ImageButton btn_image;
	HorizontalListView clist;

	private TextView nodata1;
	private TextView nodata2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.acticity_add_grouparea);
		findView(view);
		setListen();
		// findView must run first, because setListen and init both dereference the views it
		// assigns.
		init();
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		// These two list objects are handed to the adapters; later code clears and refills them
		// instead of reassigning, so the adapters keep showing current data.
		allL = new ArrayList<LightInfo>();
		allIn = new ArrayList<InstanceInfo>();
		instanceAdapter = new InstanceAdapter(AddAreaActivity.this, allIn);
		grid_instance.setAdapter(instanceAdapter);
		lightAdapter = new LightAdapter(AddAreaActivity.this, allL);
		grid_light.setAdapter(lightAdapter);
		Intent intent = getIntent();
		// 判断是否有传值过来，有说明是编辑区域的，否则就是新增区域
		if (intent.hasExtra("Area"))
		{
			// Edit mode: the area's lists are requested from the server, and parsingData calls
			// showListVisable again once they are filled.
			mArea = (AreaInfo) intent.getSerializableExtra("Area");
			isAdd = false;
			isSave = mArea.isSave();
			getAreaData();
		}
		else
		{
			isAdd = true;
		}
		
		showListVisable();
		initViewData();
	}

	/**
	 * 设置监听器
	 */
	private void setListen()
	{
		// All five views share one listener, which dispatches on the clicked view id.
		layout_back.setOnClickListener(listen);
		btn_add.setOnClickListener(listen);
		btn_title_right.setOnClickListener(listen);
		btn_neterr.setOnClickListener(listen);
		btn_image.setOnClickListener(listen);
	}

	/**
	 * 初始化View
	 * 
	 * @param view
	 */
	private void findView(View view)
	{
		btn_image = (ImageButton) view.findViewById(R.id.btn_image);

		nodata1 = (TextView) view.findViewById(R.id.nodata1);
		// Both empty-list hints start hidden; showListVisable decides their state from the list
		// sizes.
		nodata1.setVisibility(View.GONE);
		nodata2 = (TextView) view.findViewById(R.id.nodata2);
		nodata2.setVisibility(View.GONE);

		grid_light = (NoScrollGridViewLine) view.findViewById(R.id.grid_light);
		grid_instance = (NoScrollGridViewLine) view
				.findViewById(R.id.grid_instance);

		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view
				.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);

		et_name = (EditText) view.findViewById(R.id.et_name);
		btn_add = (ImageButton) view.findViewById(R.id.btn_add);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view.findViewById(R.id.btn_title_right);

		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResources().getString(R.string.complete));
		tx_top_title
				.setText(getResources().getString(R.string.addarea_title_str));

	}

	/**
	 * 添加的驱动 灯具信息回显
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Only an intent carrying a "light" extra is handled, and the "instance" extra is read
		// alongside it.
		if (intent.hasExtra("light"))
		{
			@SuppressWarnings("unchecked")
			List<LightInfo> aLight = (List<LightInfo>) intent
					.getSerializableExtra("light");
			@SuppressWarnings("unchecked")
			List<InstanceInfo> aInstance = (List<InstanceInfo>) intent
					.getSerializableExtra("instance");
			// In edit mode the picks are also written into mArea, because the add button passes
			// mArea (not allL/allIn) to the selector in that mode.
			if(!isAdd){
				mArea.setAllInstance(aInstance);
				mArea.setAllLight(aLight);
			}
			modifyData(aLight,aInstance);
		}
	}

	/**
	 * 判断是否显示灯具和驱动的布局
	 */
	private void showListVisable()
	{
		// nodata1 is the hint for the light list and nodata2 for the instance list; each is shown
		// only while its list is empty.
		if (allL.size() > 0)
		{
			nodata1.setVisibility(View.GONE);
		}
		else
		{
			nodata1.setVisibility(View.VISIBLE);
		}
		if (allIn.size() > 0)
		{
			nodata2.setVisibility(View.GONE);
		}
		else
		{
			nodata2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 选择器返回过来的值
	 * 
	 * @param aLight
	 *            选择过的灯具
	 * @param aInstance
	 *            选择过的驱动
	 */
	private void modifyData(List<LightInfo> aLight, List<InstanceInfo> aInstance)
	{
		// The contents are copied into the existing lists so the adapters' references remain
		// valid.
		allL.clear();
		allIn.clear();
		allL.addAll(aLight);
		allIn.addAll(aInstance);
		lightAdapter.notifyDataSetChanged();
		instanceAdapter.notifyDataSetChanged();
		showListVisable();
	}

	/**
	 * 上传数据
	 */
	private void uploadData()
	{
		// A JSONException from getPostList is caught below and printed, so nothing is posted and
		// no progress dialog appears.
		try
		{
			List<NameValuePair> list = getPostList();
			String url = URLConfig.POST_AREA_SAVE();
			HttpClientUtil.postForm(AddAreaActivity.this, url, list,
					new HttpClientUtil.HttpCallBack()
					{
						@Override
						public void callBack(Map<String, Object> map)
						{
							if (map != null)
							{
								int code = (Integer) map.get("code");
								String msg = (String) map.get("msg");
								if (code == 0)
								{
									// After a successful add, the response's "json" is expected to
									// hold the new area's "id", which is passed to
									// Utils.addAreaPermission. A JSONException only skips that
									// step; the area list still opens and this screen finishes.
									if (isAdd)
									{
										dissmissProgressDialog();
										//添加区域时会返回区域ID
										showTextToast(getResString(R.string.upload_success));
										try
										{
											// 获取ID
											JSONObject js = new JSONObject(
													(String) map.get("json"));
											Utils.addAreaPermission(
													js.getInt("id"),
													AddAreaActivity.this);
										} catch (JSONException e)
										{
											e.printStackTrace();
										}
										Intent intent = new Intent(
												AddAreaActivity.this,
												AddAreaListActivity.class);
										startActivity(intent);
										finish();
									}
									else
									{
										// The progress dialog stays open while submit() runs, and
										// submit's callback dismisses it.
										if(isSave){
											submit();
										}else
										{
											dissmissProgressDialog();
											showTextToast(getResString(R.string.upload_success));
											finish();
										}
									}
								}
								else
								{
									// A non-zero code keeps the screen open and shows the server's
									// message.
									dissmissProgressDialog();
									showTextToast(msg);
								}
							}
						}

						@Override
						public void before()
						{
							showProgressDialog(getResString(R.string.running_submit));
						}
					});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 验证数据
	 */
	private boolean validate()
	{
		// Passes only with a non-empty name and at least one light or instance. For example, a
		// name with zero lights and one instance passes. A name of only spaces is not empty for
		// TextUtils.isEmpty and also passes.
		boolean isEffect = false;
		String name = et_name.getText().toString();
		if (TextUtils.isEmpty(name))
		{
			showTextToast(getResString(R.string.toast_no_name));
		}
		else if (allL.size() <= 0 && allIn.size() <= 0)
		{
			showTextToast(getResString(R.string.addarea_toast_no_data));
		}
		else
		{
			isEffect = true;
		}
		return isEffect;
	}

	/**
	 * 初始化界面数据，如果是编辑进入的界面，界面需要填充
	 */
	private void initViewData()
	{
		// In edit mode the image index is derived from the area's rgb value through
		// SelectImageUtils.getPosition, so it matches the picker position. In add mode both the
		// index and the image start from "0".
		if (!isAdd)
		{
			tx_top_title.setText(getResString(R.string.modify_area));
			et_name.setText(mArea.getAreaName());
			selecteImageId = SelectImageUtils.getPosition(mArea.getRgb());
			btn_image.setBackgroundResource(SelectImageUtils.getAreaImageId(mArea.getRgb()));
		}
		else
		{
			tx_top_title.setText(getResString(R.string.add_area));
			selecteImageId = 0;
			btn_image.setBackgroundResource(SelectImageUtils.getAreaImageId("0"));
		}
	}


	/**
	 * 按钮的点击监听器
	 */
	private View.OnClickListener listen = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// 添加灯具或者驱动
			case R.id.btn_add:
				Intent intent = new Intent(AddAreaActivity.this,
						SelectLightAndInstance_Area_Activity.class);
				// Add mode hands over the current lists. Edit mode hands over the whole mArea,
				// whose lists were set by parsingData or onNewIntent.
				if (isAdd)
				{
					intent.putExtra("light", (Serializable) allL);
					intent.putExtra("instance", (Serializable) allIn);
				}
				else
				{
					intent.putExtra("AreaInfo", (Serializable) mArea);
				}
				startActivity(intent);
				break;
			case R.id.btn_image:
				showSelecteImagePop(btn_image);
				break;
			case R.id.layout_back:
				finish();
				break;
			case R.id.btn_title_right:
				// 验证数据
				if (validate())
				{
					uploadData();
				}
				break;
			// 重新获取数据
			case R.id.btn_neterr:
				// Retry after a load error: re-requests the data for mArea.
				getAreaData();
				break;
			}
		}
	};
	/**
	 * Filled by initSelecteImagePop; picker grid positions index into it.
	 */
	List<Integer> allImage;

	@Override
	public View addLayout(int layoutId)
	{
		return addView(layoutId);
	}

	/**
	 * Position of the chosen image in the picker grid; it is sent to the server as BGColor.
	 */
	int selecteImageId = 0;

	/**
	 * 上传编辑过的数据
	 * 
	 * @return
	 * @throws JSONException
	 */
	@SuppressWarnings("deprecation")
	private List<NameValuePair> getPostList() throws JSONException
	{
		// The lights and instances are sent only as ids inside one JSON field. For example, lights
		// 3 and 5 with instance 7 give AreaItems with Gears [{"Id":3},{"Id":5}] and Instances
		// [{"Id":7}].
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("FloorId", myApplication.getFloorId()
				+ ""));

		// The user id is read from the stored user details.
		Sharepf shar = new Sharepf(AddAreaActivity.this);
		String userId = shar.readUserDetail().get("UserId");
		list.add(new BasicNameValuePair("UserId", userId));

		JSONObject js = new JSONObject();
		// 灯具集合
		JSONArray jayL = new JSONArray();
		for (int i = 0; i < allL.size(); i++)
		{
			JSONObject jo = new JSONObject();
			jo.put("Id", allL.get(i).getId());
			jayL.put(jo);
		}
		JSONArray jayIn = new JSONArray();
		// 驱动集合
		for (int i = 0; i < allIn.size(); i++)
		{
			JSONObject json = new JSONObject();
			json.put("Id", allIn.get(i).getId());
			jayIn.put(json);
		}
		js.put("Gears", jayL).put("Instances", jayIn);
		list.add(new BasicNameValuePair("AreaItems", js.toString()));
		
		//区域图片序号
		list.add(new BasicNameValuePair("BGColor", selecteImageId+""));
		
		list.add(new BasicNameValuePair("AreaName", et_name.getText()
				.toString()));
		// Id "0" is sent for a new area; editing sends the existing area's id so the server
		// updates it.
		if (isAdd )
		{
			list.add(new BasicNameValuePair("Id", "0"));
		}
		else
		{
			list.add(new BasicNameValuePair("Id", mArea.getId()));
		}

		return list;
	}

	/**
	 * 获取区域数据
	 */
	private void getAreaData()
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", mArea.getId()));
		HttpClientUtil.postForm(AddAreaActivity.this,
				URLConfig.POST_AREA_FIND_BY_ID(), list, new HttpClientUtil.HttpCallBack()
				{
					@Override
					public void callBack(Map<String, Object> map)
					{
						parsingData(map);
					}

					@Override
					public void before()
					{
						// Shows the loading layout before the request is sent.
						setErrAndNodataLayoutVisable(0);
					}
				});
	}

	/**
	 * 解析区域数据
	 * 
	 * @param map
	 */
	@SuppressWarnings("deprecation")
	protected void parsingData(Map<String, Object> map)
	{
		try
		{
			// The lists are cleared first, so an empty, failed or malformed response leaves both
			// lists empty.
			allIn.clear();
			allL.clear();

			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0)
			{
				setErrAndNodataLayoutVisable(3);
				String data = (String) map.get("json");
				// An empty string and the literal text "null" are both treated as no content: the
				// lists stay empty and the empty hints are shown.
				if (TextUtils.isEmpty(data)||data.equals("null"))
				{
					showListVisable();
					return;
				}
				JSONObject jo = new JSONObject(data);
				JSONArray gearJAW = jo.getJSONArray("GearList");
				JSONArray ja = jo.getJSONArray("InstanceList");
				for (int i = 0; i < gearJAW.length(); i++)
				{
					JSONObject json = gearJAW.getJSONObject(i);
					LightInfo info = new LightInfo();
					info.setId(json.getInt("Id"));
					info.setLcuId(json.getInt("LcuId"));
					info.setAreaId(json.getInt("AreaId"));
					info.setGID(json.getString("GID"));
					String name= json.getString("GearName");
					// A missing name serialized as the text "null" is stored as an empty name.
					if(TextUtils.isEmpty(name)||name.equals("null")){
						info.setGearName("");
					}
					else{
						info.setGearName(name);
					}
					// The SN is read as a hex string, converted with Methods.hexStrToBigNumber and
					// stored as text.
					info.setSN(Methods.hexStrToBigNumber(json.getString("SN"))
							+ "");
					info.setGType(json.getString("GType"));
					info.setShow(false);
					info.setCheck(false);
					allL.add(info);
				}
				for (int j = 0; j < ja.length(); j++)
				{
					JSONObject json = ja.getJSONObject(j);
					InstanceInfo info = new InstanceInfo();
					info.setId(json.getInt("Id"));
					info.setLcuId(json.getInt("LcuId"));
					info.setAreaId(json.getInt("AreaId"));
					info.setGID(json.getString("GID"));

					// An instance's SN is composite: the converted DeviceSN, a hyphen, then the
					// converted SN.
					String sn = Methods.hexStrToBigNumber(json
							.getString("DeviceSN"))
							+ "-"
							+ Methods.hexStrToBigNumber(json.getString("SN"));
					info.setSN(sn);
					String name= json.getString("InstanceName");
					if(TextUtils.isEmpty(name)||name.equals("null")){
						info.setInstanceName("");
					}else
					{
						info.setInstanceName(name);
					}
					info.setIType(json.getString("IType"));
					info.setShow(false);
					info.setCheck(false);
					allIn.add(info);
				}
				lightAdapter.notifyDataSetChanged();
				instanceAdapter.notifyDataSetChanged();
				// mArea now references the same lists the adapters display.
				mArea.setAllLight(allL);
				mArea.setAllInstance(allIn);
				showListVisable();
			}
			else if (code == -1)
			{
				setErrAndNodataLayoutVisable(1);
			}
			else
			{
				setErrAndNodataLayoutVisable(1);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Any failure here, including a missing or non-integer code or a missing JSON field,
			// clears both lists and shows the error layout.
			allL.clear();
			allIn.clear();
			lightAdapter.notifyDataSetChanged();
			instanceAdapter.notifyDataSetChanged();
			setErrAndNodataLayoutVisable(1);
		}
	}

	/**
	 * 提交LCU保存请求
	 */
	private void submit()
	{
		// Posts the floor id with OType "0" to the LCU save endpoint. Code 0 and LCU_ERR_CODE both
		// finish the screen through LcuSaveToast; any other code keeps it open and shows the
		// message.
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("Id", String.valueOf(myApplication
				.getFloorId())));
		list.add(new BasicNameValuePair("OType", "0"));
		HttpClientUtil.postForm(AddAreaActivity.this,
				URLConfig.POST_LCUINFO_SAVE(), list, new HttpClientUtil.HttpCallBack()
				{
					@Override
					public void before()
					{
					}

					@Override
					public void callBack(Map<String, Object> map)
					{
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0||code==HttpClientUtil.LCU_ERR_CODE)
						{
							LcuSaveToast.show(AddAreaActivity.this, map,R.string.upload_success);
							finish();
						}
						else
						{
							showTextToast(msg);
						}
					}
				});
	}

	/**
	 * Maps a state to the three overlay layouts: 0 loading, 1 network error, 2 no data, 3 content,
	 * 4 server data error. Any other value changes nothing.
	 */
	private void setErrAndNodataLayoutVisable(int state)
	{
		switch (state)
		{
		// 加载中
		case 0:
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		// 网络错误
		case 1:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.VISIBLE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 2:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_no_data)); // 没有查询到数据
			break;
		// 有数据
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
					R.string.string_data_error)); // 服务器返回的数据错误
			break;
		}
		
	}

	/**
	 * Created lazily on the first tap of the image button and reused afterwards.
	 */
	private PopupWindow popSelectImage;

	/**
	 * 初始化图片选择器
	 */
	private void initSelecteImagePop(){
		allImage = SelectImageUtils.getAreaImage();
		View view = LayoutInflater.from(this).inflate(R.layout.pop_selecte_image, null);
		MaxGridViewForPop  grid = (MaxGridViewForPop) view.findViewById(R.id.grid);
		
		// The picker shows allImage with labels from the area_image_str array, so the two must
		// list the same number of entries in the same order.
		SelecteImagerAdapter imageAdapter = new SelecteImagerAdapter(allImage, AddAreaActivity.this,getResources().getStringArray(R.array.area_image_str));
		grid.setAdapter(imageAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The tapped position becomes the image index, and the button shows the image at
				// that same position.
				selecteImageId = position;
				btn_image.setBackgroundResource(allImage.get(position));
				popSelectImage.dismiss();
			}

		
		});
		// -1 and -2 are the Android MATCH_PARENT width and WRAP_CONTENT height. The popup starts
		// unfocusable; showSelecteImagePop makes it focusable before showing it.
		popSelectImage = new PopupWindow(view,-1,-2,false);
		popSelectImage.setOutsideTouchable(true);
		popSelectImage.setAnimationStyle(R.style.PopupAnimation);
		// Any touch on the popup content makes it unfocusable and dismisses it; returning false
		// leaves the event unconsumed.
		popSelectImage.getContentView().setOnTouchListener(
				new View.OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						popSelectImage.setFocusable(false);
						popSelectImage
								.dismiss();
						return false;
					}
				});
	}
	/**
	 * 显示选择器
	 * @param anchor
	 */
	private void showSelecteImagePop(View anchor){

		// A second tap on the button while the popup is showing closes it. Otherwise the popup
		// opens at the anchor's x and just below it: an anchor at (40, 300) with height 120 puts
		// the popup's top-left corner at (40, 420).
		if(popSelectImage==null){
			initSelecteImagePop();
		}
		if (popSelectImage.isShowing())
		{
			popSelectImage.dismiss();
		}
		else
		{
			popSelectImage.setFocusable(true);
			int[] xy = new int[2];
			anchor.getLocationInWindow(xy);
			popSelectImage.showAtLocation(anchor,
					Gravity.NO_GRAVITY, xy[0],
					xy[1] + anchor.getHeight());
		}
	
	}
}

/*
 * Lets the user pick lights or instances in the current area for a group and passes the picks on
 * to AddGroupActivity. onCreate reads the intent extras, which give the starting mode, an earlier
 * selection and either add mode or the id of the group being edited. It then binds the views,
 * builds adapters over showLight and showInstance, and posts the area lookup. parsingData keeps in
 * allL and allIn only the items that may join the group, and it pre-checks the ones passed in. The
 * type pop-ups copy a filtered part of allL or allIn into the show lists that the adapters
 * display. Completing takes the checked items of the active list, requires a single type among
 * them, and starts AddGroupActivity.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.LightAdapter;
import com.rentefen.smartlight.adapter.SelecteInstanceAdapter;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.phoneinfo.PopSelectInfo;
import com.rentefen.smartlight.utils.GroupForList;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.OnPopItemListen;
import com.rentefen.smartlight.utils.PopWindowUtil;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jalberen.view.NoScrollGridViewLine;

public class SelecteGroupActivity extends BaseMenuActivity {
	/**
	 * allL and allIn hold every item accepted by parsingData. showLight and showInstance are the
	 * filtered subsets that the adapters read.
	 */
	List<LightInfo> allL;
	List<InstanceInfo> allIn;
	/**
	 * These are filled from the "list" extra, and only the one matching the starting mode is set.
	 * They are used only to pre-check items by Id.
	 */
	List<LightInfo> selectLight;
	List<InstanceInfo> selectInstance;
	List<LightInfo> showLight = null;// 当前列表显示得灯光
	List<InstanceInfo> showInstance = null;// 当前列表显示得实例
	private Button btn_left_main, btn_right_main;
	private LinearLayout layout_loading, layout_no_data, layout_back,
			layout_internet_err;
	private NoScrollGridViewLine lightlist;
	private NoScrollGridViewLine instancelist;
	// 全部场景或灯光
	LightAdapter lightAdapter;
	SelecteInstanceAdapter instanceAdapter;
	// 标题
	private TextView tx_top_title, tx_no_data;
	private Button btn_neterr;
	private ImageView image_back;
	private RelativeLayout layout_title;
	private com.rey.material.widget.Button btn_title_right;// 完成
	private PopWindowUtil popLight;
	private PopWindowUtil popInstance;
	TextView tx_type_light;
	TextView tx_type_instance;
	LinearLayout layout_instance, layout_lightlist;
	/**
	 * Id of the group being edited. It stays 0 in add mode, and parsingData accepts items whose
	 * group id is 0 or equal to it.
	 */
	int group = 0;
	/**
	 * The current mode. It is first read from the intent and later changed by setButtonShow, and
	 * it decides which list saveData reads and which list showList filters.
	 */
	boolean isLight = true;
	/**
	 * Defaults to true when the extra is missing, so a plain launch adds a new group.
	 */
	boolean isAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.activity_selecte_group);
		// Order matters: init sets adapters on grid views that findView looks up, and getData's
		// callback fills lists and adapters that init creates.
		findView(view);
		setListen();
		init();
		getData();
	}

	/**
	 * The adapters keep references to showLight and showInstance. Later code therefore clears and
	 * refills these same list objects and never reassigns them, because new lists would not reach
	 * the adapters.
	 */
	private void init() {
		showLight = new ArrayList<LightInfo>();
		showInstance = new ArrayList<InstanceInfo>();

		allIn = new ArrayList<InstanceInfo>();
		allL = new ArrayList<LightInfo>();
		instanceAdapter = new SelecteInstanceAdapter(showInstance, this);
		lightAdapter = new LightAdapter(this, showLight);
		lightlist.setAdapter(lightAdapter);
		instancelist.setAdapter(instanceAdapter);
	}

	private void setListen() {
		btn_title_right.setOnClickListener(listen);
		btn_left_main.setOnClickListener(listen);
		btn_right_main.setOnClickListener(listen);
		layout_back.setOnClickListener(listen);
		btn_neterr.setOnClickListener(listen);
		tx_type_instance.setOnClickListener(listen);
		tx_type_light.setOnClickListener(listen);
	}

	private void findView(View view) {
		Intent intent = getIntent();
		// Defaults to false, so without the extra the screen opens in instance mode.
		isLight = intent.getBooleanExtra("isLight", false);
		if (isLight)
			selectLight = (List<LightInfo>) intent.getSerializableExtra("list");
		else
			selectInstance = (List<InstanceInfo>) intent
					.getSerializableExtra("list");
		isAdd = intent.getBooleanExtra("isAdd", true);
		if (!isAdd)
			group = intent.getIntExtra("groupId", 0);

		allIn = new ArrayList<InstanceInfo>();
		allL = new ArrayList<LightInfo>();
		tx_type_light = (TextView) view.findViewById(R.id.tx_type_light);
		tx_type_instance = (TextView) view.findViewById(R.id.tx_type_instance);
		layout_instance = (LinearLayout) view
				.findViewById(R.id.layout_instance);
		layout_lightlist = (LinearLayout) view
				.findViewById(R.id.layout_lightlist);
		layout_title = (RelativeLayout) view.findViewById(R.id.layout_title);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		lightlist = (NoScrollGridViewLine) view.findViewById(R.id.grid_light);
		instancelist = (NoScrollGridViewLine) view
				.findViewById(R.id.grid_instance);
		btn_left_main = (Button) view.findViewById(R.id.btn_left_main);
		btn_right_main = (Button) view.findViewById(R.id.btn_right_main);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view
				.findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.complete));
		tx_top_title.setText(getResources().getText(R.string.addgroup_title_str));
		// Besides picking the visible grid, this hides the title bar in edit mode.
		setButtonShow(isLight);
		// 没有数据提示
		tx_noinstance = (TextView) view.findViewById(R.id.tx_noinstance);
		tx_nolight = (TextView) view.findViewById(R.id.tx_nolight);
		tx_nolight.setVisibility(View.GONE);
		tx_noinstance.setVisibility(View.GONE);

	}

	TextView tx_noinstance;
	TextView tx_nolight;

	/**
	 * Switches the highlighted tab and the visible grid, and stores the mode in isLight. Checks
	 * are not cleared, so items checked in the hidden list keep their state, but saveData reads
	 * only the active list.
	 */
	private void setButtonShow(boolean light) {
		if (light) {
			isLight = true;
			btn_left_main.setBackgroundResource(R.drawable.top_bg_left_maincolor);
			btn_left_main.setTextColor(getResources().getColor(R.color.white));
			btn_right_main.setBackgroundResource(R.drawable.top_bg_right_ccc);
			btn_right_main.setTextColor(getResources().getColor(R.color.white));
			layout_instance.setVisibility(View.GONE);
			layout_lightlist.setVisibility(View.VISIBLE);
		} else {
			isLight = false;
			btn_right_main
					.setBackgroundResource(R.drawable.top_bg_right_maincolor);
			btn_right_main.setTextColor(getResources().getColor(R.color.white));
			btn_left_main.setBackgroundResource(R.drawable.top_bg_left_ccc);
			btn_left_main.setTextColor(getResources().getColor(R.color.white));
			layout_instance.setVisibility(View.VISIBLE);
			layout_lightlist.setVisibility(View.GONE);
		}
		if (!isAdd)
			layout_title.setVisibility(View.GONE);

	}

	/**
	 * One listener is shared by seven views, and it dispatches on the view id.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left_main:
				setButtonShow(true);
				break;
			case R.id.btn_right_main:
				setButtonShow(false);
				break;
			case R.id.tx_type_light:
				showLightTypeDialog();
				break;
			case R.id.tx_type_instance:
				showInstanceDialog();
				break;
			case R.id.layout_back:
				finish();
				break;
			case R.id.btn_title_right:
				saveData(isLight);
				break;
			case R.id.btn_neterr:
				// Retries the whole request; parsingData clears all lists first, so a retry
				// replaces the items and does not append to them.
				getData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads showLight, not allL, so a light checked earlier but hidden by the current type filter
	 * is left out. Its check flag stays on the object and shows again when the filter is reset to
	 * -1.
	 */
	private List<LightInfo> getSelectLight() {
		List<LightInfo> list = new ArrayList<LightInfo>();
		for (int i = 0; i < showLight.size(); i++) {
			if (showLight.get(i).isCheck()) {
				list.add(showLight.get(i));
			}
		}
		return list;

	}

	private List<InstanceInfo> getSelectInstance() {
		List<InstanceInfo> list = new ArrayList<InstanceInfo>();
		for (int i = 0; i < showInstance.size(); i++) {
			if (showInstance.get(i).isCheck()) {
				list.add(showInstance.get(i));
			}
		}
		return list;
	}

	/**
	 * 保存数据
	 * 
	 * @param isLight
	 */
	protected void saveData(boolean isLight) {
		// Only the list for the current mode is built and the other stays null. sameType reads
		// only the list that matches isLight, so the null one is never touched.
		List<LightInfo> listLight = null;
		List<InstanceInfo> listInstance = null;
		if (isLight) {
			listLight = getSelectLight();
			if (listLight.size() <= 0) {
				showTextToast(R.string.please_select_data);
				return;
			}
		} else {
			listInstance = getSelectInstance();
			if (listInstance.size() <= 0) {
				showTextToast(R.string.please_select_data);
				return;
			}
		}
		// When types are mixed, sameType shows its own toast, and nothing is started.
		if (sameType(listLight, listInstance)) {
			if (isLight)
				spikActivity(listLight);
			else
				spikActivity(listInstance);
		}
	}

	/**
	 * 判断是否同类型(发送回列表为同类型)
	 */
	private boolean sameType(List<LightInfo> selectLight,
			List<InstanceInfo> selectInstance) {
		// 灯光全部计算对比
		if (isLight) {
			// Groups the picks by their GType string, so each distinct type becomes one key. For
			// example, types A, A, B give two keys, and the method returns false.
			Map<String, List<LightInfo>> mapLight = GroupForList.group(
					selectLight, new GroupForList.GroupBy<String>() {

						@Override
						public String groupby(Object obj) {
							LightInfo d = (LightInfo) obj;
							return d.getGType();
						}
					});
			// map.keySet()返回的是所有key的值
			Set<String> keyLight = mapLight.keySet();// 得到所有key的集合

			// One key means every pick shares a type. An empty selection never gets here because
			// saveData returns first.
			if (keyLight.size() > 1) {
				showTextToast(R.string.only_same_type);
				return false;
			}
		} else {
			Map<String, List<InstanceInfo>> mapInstance = GroupForList.group(
					selectInstance, new GroupForList.GroupBy<String>() {

						@Override
						public String groupby(Object obj) {
							InstanceInfo d = (InstanceInfo) obj;
							return d.getIType();
						}
					});
			Set<String> keyInstance = mapInstance.keySet();// 得到所有key的集合
			if (keyInstance.size() > 1) {
				showTextToast(R.string.only_same_type);
				return false;
			}
		}
		return true;
	}

	/**
	 * 跳转
	 */
	@SuppressWarnings("unchecked")
	private void spikActivity(List list) {
		// Sends the chosen list and the mode to AddGroupActivity, then finishes so that back does
		// not return to this screen.
		Intent intent = new Intent(SelecteGroupActivity.this,
				AddGroupActivity.class);
		if (isLight)
			intent.putExtra("list", (Serializable) list);
		else
			intent.putExtra("list", (Serializable) list);
		intent.putExtra("isLight", isLight);
		startActivity(intent);
		finish();
	}

	/**
	 * 请求数据
	 */
	private void getData() {
		// 请求(请求所有灯光,右开关)
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The request carries only the area Id taken from the application object.
		list.add(new BasicNameValuePair("Id", MyApplication.getInstance()
				.getAreaId()));
		HttpClientUtil.postForm(this, URLConfig.POST_AREA_FIND_BY_ID(), list,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> m) {
						// A null result is shown as a network error (layout 1).
						if (m != null)
							parsingData(m);
						else
							setErrAndNodataLayoutVisable(1);
					}

					@Override
					public void before() {
						// Shows the loading layout before the request runs.
						setErrAndNodataLayoutVisable(0);
					}
				});
	}

	/**
	 * 解析设备信息
	 * 
	 * @param m
	 *            void
	 */
	private void parsingData(Map<String, Object> m) {
		// All four lists are emptied first, so the old items are gone even if parsing fails later.
		allL.clear();
		allIn.clear();
		showInstance.clear();
		showLight.clear();
		try {
			// A missing key or malformed JSON anywhere below throws into the catch at the end,
			// which only prints the trace. Any items already added stay in allL or allIn, and the
			// adapters are not notified.
			int code = (Integer) m.get("code");
			String msg = (String) m.get("msg");
			if (code == 0) {
				setErrAndNodataLayoutVisable(3);
				String data = (String) m.get("json");
				JSONObject jo;
				// The literal text "null" is treated like an empty body and shows the no-data
				// layout.
				if (!TextUtils.isEmpty(data) && !data.equals("null")) {
					jo = new JSONObject(data);
				} else {
					setErrAndNodataLayoutVisable(2);
					return;
				}
				JSONArray gearJAW = jo.getJSONArray("GearList");
				JSONArray ja = jo.getJSONArray("InstanceList");

				for (int i = 0; i < gearJAW.length(); i++) {
					JSONObject json = gearJAW.getJSONObject(i);
					LightInfo info = new LightInfo();
					info.setId(json.getInt("Id"));
					info.setLcuId(json.getInt("LcuId"));
					info.setAreaId(json.getInt("AreaId"));
					info.setGID(json.getString("GID"));
					String name = json.getString("GearName");
					// Names that are empty or the text "null" are stored as an empty string, and
					// the same rule applies to instance names.
					if (!TextUtils.isEmpty(name) && !name.equals("null")) {
						info.setGearName(name);
					} else {
						info.setGearName("");
					}
					// SN is stored as the string form of what Methods.hexStrToBigNumber returns
					// for the raw value.
					info.setSN(Methods.hexStrToBigNumber(json
							.getString("SN")) + "");
					info.setGType(json.getString("GType"));
					// A light's GroupId is an array of objects. An empty array means ungrouped
					// (0); otherwise the Id of the first element is used.
					JSONArray jaw = json.getJSONArray("GroupId");
					if (jaw.length() == 0)
						info.setGroupId(0);
					else {
						JSONObject js = json.getJSONArray("GroupId")
								.getJSONObject(0);
						info.setGroupId(js.getInt("Id"));
					}
					info.setShow(false);
					info.setCheck(false);
					// Add mode keeps only ungrouped lights, while edit mode also keeps lights
					// already in the edited group. Example: with group 5, lights in groups 0, 5
					// and 7 give the first two.
					if (
					// 新增
					(isAdd && info.getGroupId() == 0)
							|| (
							// 修改
							!isAdd && (info.getGroupId() == 0 || info
									.getGroupId() == group))) {
						// Pre-checks an item whose Id matches one passed in through the intent.
						// selectLight is only set when the screen opens in light mode; the mode
						// buttons can change isLight later, so both guards are needed.
						if (isLight && selectLight != null)
							for (int j = 0; j < selectLight.size(); j++) {
								if (selectLight.get(j).getId() == info.getId()) {
									info.setCheck(true);
									break;
								}
							}
						// Lights rejected by the filter never reach allL, so no type filter can
						// show them.
						info.setShow(true);
						allL.add(info);
					}

				}
				for (int i = 0; i < ja.length(); i++) {
					JSONObject json = ja.getJSONObject(i);
					InstanceInfo info = new InstanceInfo();
					info.setId(json.getInt("Id"));
					info.setLcuId(json.getInt("LcuId"));
					info.setAreaId(json.getInt("AreaId"));
					info.setGID(json.getString("GID"));
					// An instance SN joins the converted DeviceSN and SN with a dash.
					info.setSN(Methods.hexStrToBigNumber(json
							.getString("DeviceSN")) + "" + "-"
							+ Methods.hexStrToBigNumber(json.getString("SN")));
					String name = json.getString("InstanceName");
					if (!TextUtils.isEmpty(name) && !name.equals("null")) {
						info.setInstanceName(name);
					} else {
						info.setInstanceName("");
					}
					info.setIType(json.getString("IType"));
					// Unlike lights, an instance's GroupId is a plain int and goes through the
					// same add/edit filter below.
					info.setGroupID(json.getInt("GroupId"));
					info.setLine(json.getInt("LcuDali"));
					info.setShow(false);
					info.setCheck(false);
					info.setEnAbleSelect(true);
					if (
					// 新增
					(isAdd && info.getGroupID() == 0)
							|| (
							// 修改
							!isAdd && (info.getGroupID() == 0 || info
									.getGroupID() == group))) {
						// Same rule for instances: selectInstance is only set when the screen
						// opens in instance mode.
						if (!isLight && selectInstance != null)
							for (int j = 0; j < selectInstance.size(); j++) {
								if (selectInstance.get(j).getId() == info
										.getId()) {
									info.setCheck(true);
									break;
								}
							}
						info.setShow(true);
						allIn.add(info);
					}

				}
				// -1 means no type filter: both show lists receive everything, and the empty-text
				// views follow their sizes.
				getAdapterInstanceList(-1);
				getAdapterLightList(-1);
				showListVisable();
			} else if (code == -1) {
				// Code -1 shows the network-error layout. Any other non-zero code shows the server
				// message and the data-error layout.
				setErrAndNodataLayoutVisable(1);
			} else {
				showTextToast(msg);
				setErrAndNodataLayoutVisable(4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置各个布局的显示
	 * <ul>
	 * <li>(0)加载数据</li>
	 * <li>(1)网络错误</li>
	 * <li>(2)没有数据</li>
	 * <li>(3)返回界面</li>
	 * <li>(4)数据错误</li>
	 * </ul>
	 * 
	 * @param a
	 *            void
	 */
	private void setErrAndNodataLayoutVisable(int a) {
		// Toggles only the loading, error and no-data layouts; showListVisable handles the grids.
		// Cases 2 and 4 show the same layout with different text.
		switch (a) {
		case 0:// 加载数据
			layout_loading.setVisibility(View.VISIBLE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 1:// 网络错误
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
		case 3:// 界面返回
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		case 4:// 数据错误
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data
					.setText(getResources().getString(R.string.string_data_error));
			break;

		default:
			break;
		}
	}

	/**
	 * 得到灯光列表
	 * 
	 * @param iType
	 *            void
	 */
	private void getAdapterLightList(int iType) {
		// Each call regroups all of allL by the value Methods.hexStrToNumber gives for GType and
		// copies the group equal to iType. For example, picking 81 when no light converts to 81
		// leaves showLight empty, and tx_nolight then appears.
		showLight.clear();
		if (iType != -1) {
			Map<Integer, List<LightInfo>> aMap = GroupForList.group(allL,
					new GroupForList.GroupBy<Integer>() {

						@Override
						public Integer groupby(Object obj) {
							LightInfo d = (LightInfo) obj;
							return Methods.hexStrToNumber(d.getGType());
						}
					});
			// The containsKey guard leaves the list empty for an absent type, so addAll is never
			// given null.
			if (null != aMap && aMap.containsKey(iType))
				showLight.addAll(aMap.get(iType));
		} else {
			showLight.addAll(allL);
		}
		// Needed because the adapter reads showLight directly and would not redraw otherwise.
		lightAdapter.notifyDataSetChanged();
	}

	/**
	 * 得到实例列表
	 * 
	 * @param iType
	 *            void
	 */
	private void getAdapterInstanceList(int iType) {
		// Works like getAdapterLightList, but it groups allIn by the converted IType.
		showInstance.clear();
		if (iType != -1) {
			Map<Integer, List<InstanceInfo>> aMap = GroupForList.group(allIn,
					new GroupForList.GroupBy<Integer>() {

						@Override
						public Integer groupby(Object obj) {
							InstanceInfo d = (InstanceInfo) obj;
							return Methods.hexStrToNumber(d.getIType());
						}
					});
			if (null != aMap && aMap.containsKey(iType))
				showInstance.addAll(aMap.get(iType));
		} else {
			showInstance.addAll(allIn);
		}
		instanceAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示当前灯光种类
	 */
	protected void showLightTypeDialog() {
		// The pop-up is built once on first use and reused after that. Each entry's id is passed
		// to showList as the type, and the -1 entry removes the filter.
		if (popLight == null) {
			List<PopSelectInfo> allPop = new ArrayList<PopSelectInfo>();
			allPop.add(new PopSelectInfo(-1, getResString(R.string.choice), 0));
			allPop.add(new PopSelectInfo(0, getResString(R.string.light_0), 0));
			allPop.add(new PopSelectInfo(1, getResString(R.string.light_1), 0));
			allPop.add(new PopSelectInfo(2, getResString(R.string.light_2), 0));
			allPop.add(new PopSelectInfo(3, getResString(R.string.light_3), 0));
			allPop.add(new PopSelectInfo(4, getResString(R.string.light_4), 0));
			allPop.add(new PopSelectInfo(6, getResString(R.string.light_6), 0));
			allPop.add(new PopSelectInfo(7, getResString(R.string.light_7), 0));
			allPop.add(new PopSelectInfo(81, getResString(R.string.light_81), 0));
			allPop.add(new PopSelectInfo(83, getResString(R.string.light_83), 0));
			popLight = new PopWindowUtil(this, tx_type_light, allPop,
					new OnPopItemListen() {

						@Override
						public void onPopItemListen(PopSelectInfo info) {
							// The label shows the chosen entry's name, so after picking -1 it
							// shows the choice text.
							tx_type_light.setText(info.getName());
							showList(info.getId());
						}
					});
			popLight.showPop();
		} else
			popLight.showPop();
	}

	/**
	 * 显示当前实例种类
	 */
	protected void showInstanceDialog() {
		// Same pattern as the light pop-up, but with instance entries 0 to 4 and the -1 reset.
		if (popInstance == null) {
			List<PopSelectInfo> allPop = new ArrayList<PopSelectInfo>();
			allPop.add(new PopSelectInfo(-1, getResString(R.string.choice), 0));
			allPop.add(new PopSelectInfo(0, getResString(R.string.instance_0), 0));
			allPop.add(new PopSelectInfo(1, getResString(R.string.instance_1), 0));
			allPop.add(new PopSelectInfo(2, getResString(R.string.instance_2), 0));
			allPop.add(new PopSelectInfo(3, getResString(R.string.instance_3), 0));
			allPop.add(new PopSelectInfo(4, getResString(R.string.instance_4), 0));
			popInstance = new PopWindowUtil(this, tx_type_instance, allPop,
					new OnPopItemListen() {

						@Override
						public void onPopItemListen(PopSelectInfo info) {
							tx_type_instance.setText(info.getName());
							showList(info.getId());
						}
					});
			popInstance.showPop();
		} else
			popInstance.showPop();
	}

	/**
	 * 根据类型显示列表
	 * 
	 * @param id
	 */
	private void showList(int id) {
		// Filters only the list of the active mode. The other list keeps whatever filter it had.
		if (isLight)
			getAdapterLightList(id);
		else
			getAdapterInstanceList(id);
		showListVisable();

	}

	@Override
	public View addLayout(int layoutId) {
		// onCreate uses the view returned by addView as the root for all of its findViewById
		// calls.
		return addView(layoutId);
	}

	/**
	 * 设置是否显示列表
	 */
	private void showListVisable() {
		// Each list is checked on its own: a non-empty list shows its grid, and an empty one shows
		// its empty-text view instead.
		if (showLight != null && showLight.size() > 0)
			setListShow(1, true);
		else
			setListShow(1, false);
		if (showInstance != null && showInstance.size() > 0)
			setListShow(2, true);
		else
			setListShow(2, false);
	}

	private void setListShow(int i, boolean flag) {
		// 1 selects the light grid and 2 the instance grid; any other value changes nothing.
		switch (i) {
		case 1:// 灯光
			if (flag) {
				lightlist.setVisibility(View.VISIBLE);
				tx_nolight.setVisibility(View.GONE);
			} else {
				lightlist.setVisibility(View.GONE);
				tx_nolight.setVisibility(View.VISIBLE);
			}
			break;
		case 2:// 实例
			if (flag) {
				instancelist.setVisibility(View.VISIBLE);
				tx_noinstance.setVisibility(View.GONE);
			} else {
				instancelist.setVisibility(View.GONE);
				tx_noinstance.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}

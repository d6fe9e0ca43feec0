/*
 * Builds a lighting scene, either new or loaded from the server for editing, and then previews it
 * and submits it. In edit mode init fetches the scene first. parsingSceneData stores its items in
 * allD and chains to getData; in add mode getData runs directly. getData fills allG with the
 * area's ungrouped gears and groups, getShowData swaps in the scene's own items, and getShiLiGroup
 * loads saved instances and sets the adapter over allG and mapInstance. Preview requests and
 * submission both send item JSON built from allG. Submitting while previewing leaves preview
 * first, and http_err records which request the retry button repeats.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.AddSceneAdapter;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
import com.rentefen.smartlight.phoneinfo.SceneListDetails;
import com.rentefen.smartlight.utils.GroupForList;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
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
import org.jalberen.view.NoScrollListView;

//新建场景
public class AddSceneActivity extends BaseMenuActivity {
	/**
	 * Title bar whose background colour setPreviewLayout switches between the preview and normal
	 * colours.
	 */
	private RelativeLayout layout_bar;
	private Button btn_scene_preview; // 场景预览
	private Button btn_neterr;
	private TextView tx_no_data;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_no_data;
	private LinearLayout layout_loading;
	/**
	 * Static, so it outlives this instance; onDestroy clears it only while it still belongs to
	 * this activity, so a newer instance's list is left alone.
	 */
	public static NoScrollListView list;
	private EditText et_name;

	/**
	 * Items of the scene being edited, set by parsingSceneData; stays null in add mode, so
	 * getShowData returns early.
	 */
	List<SceneListDetails> allD;
	/**
	 * Scene being edited: first read from the intent, then replaced by the server copy when
	 * getScene succeeds; its id and Saved flag drive uploads.
	 */
	SceneInfo info;
	List<LightInfo> allL;
	/**
	 * Saved instances from getShiLiGroup; getAllInstance sorts them into mapInstance.
	 */
	List<GroupInfo> allIn;// 实例
	/**
	 * Rows shown by the adapter and submitted: area gears that belong to no group plus groups
	 * whose GType is 0.
	 */
	List<SceneListDetails> allG;// 组灯，单灯

	/******************* 标题 ********************************/
	private LinearLayout layout_back;
	
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;

	/**
	 * Instance rows keyed 1 to 4 by DetialType; getAllInstance always fills all four keys, using
	 * empty lists where needed.
	 */
	Map<Integer, List<SceneListDetails>> mapInstance;
	AddSceneAdapter adapter;

	/**
	 * Codes stored in http_err after a failed request; the retry button uses them to repeat that
	 * same request.
	 */
	int HTTP_SCENE = 0;
	int HTTP_AREA = 1;
	int HTTP_INSTANCE = 2;
	int http_err;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = addLayout(R.layout.activity_add_scene);
		findView(view);
		setListen();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a list that a newer instance of this screen has already stored
		// in the static field.
		if (list != null && list.getContext() == this) {
			list = null;
		}
	}

	/** 是否是新增模式 true是 */
	boolean isAdd = true;

	// 初始化数据
	private void init() {
		allL = new ArrayList<>();
		allIn = new ArrayList<>();
		allG = new ArrayList<>();
		Intent intent = getIntent();
		// A "scene" extra means edit mode: the name is prefilled and getScene loads the items,
		// which in turn loads the area data.
		if(intent.hasExtra("scene")){
			//修改场景
			isAdd = false;
			tx_top_title.setText(getResString(R.string.modify_scene));
			info = (SceneInfo) intent.getSerializableExtra("scene");
			et_name.setText(info.getSceneName());
			getScene(info.getId());
		}else{
			isAdd = true;
			tx_top_title.setText(getResString(R.string.add_scene_title_str));
			getData();
		}
	}

	private void setListen() {
		btn_neterr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats only the request that failed last. Each request's before() shows the
				// loading view again.
				if (http_err == HTTP_SCENE) {
					getScene(info.getId());
				} else if (http_err == HTTP_AREA) {
					getData();
				} else if (http_err == HTTP_INSTANCE) {
					getShiLiGroup();
				}
			}
		});
		//完成场景，保存场景
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless a name was typed and at least one row exists.
				if (validate()) {
					showProgressDialog(getResString(R.string.running_submit));
					uploadToWeb();
				}
			}
		});
		//标题栏，返回
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//场景预览按钮
		btn_scene_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles preview: 3 asks the server to leave preview, 1 to enter it; neither
				// saves the scene.
				if (isInPreviewMode) {
					enterPreviewMode(3, false);
				} else {
					enterPreviewMode(1, false);
				}
			}
		});
	}

	private void findView(View view) {
		layout_bar = (RelativeLayout) view.findViewById(R.id.layout_bar);
		btn_scene_preview = (Button) view.findViewById(R.id.btn_scene_preview);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		// Also stored in the static field, which onDestroy clears.
		list = (NoScrollListView) view.findViewById(R.id.list);
		et_name = (EditText) view.findViewById(R.id.et_name);
		
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view.findViewById(R.id.btn_title_right);
		//设置控件显示
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.complete));
		tx_top_title.setText(getResources().getText(R.string.add_scene_title_str));
	}

	private void getData() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// Loads the current area by id; resolveData reads its gears and groups from the reply.
		data.add(new BasicNameValuePair("Id", myApplication.getAreaId()));

		HttpClientUtil.postForm(this, URLConfig.POST_AREA_FIND_BY_ID(), data, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				if (map != null) {
					// Clearing before parsing keeps a retry from adding the same rows twice.
					if (allG != null) {
						allG.clear();
					}
					parsingData(map);
				} else {
					http_err = HTTP_AREA;
					// A null map means the request got no reply, so the network error layout with
					// retry is shown.
					setErrAndNodataLayoutVisable(1);
				}
			}

			@Override
			public void before() {
				setErrAndNodataLayoutVisable(0);
			}
		});
	}

	private void parsingData(Map<String, Object> map) {

		try {
			// A missing or non-integer code throws here and is only logged, so the loading view
			// stays as it was.
			int code = (Integer) map.get("code");
			String s = "";
			s = (String) map.get("msg");
			if (code == 0) {
				String data = (String) map.get("json");
				// An empty body or the literal text "null" counts as no data, not as an error.
				if (TextUtils.isEmpty(data) || data.equals("null")) {
					setErrAndNodataLayoutVisable(2);
				} else {
					resolveData(data);
				}
			} else if (code == -1) {
				http_err = HTTP_AREA;
				setErrAndNodataLayoutVisable(1);
			} else {
				http_err = HTTP_AREA;
				setErrAndNodataLayoutVisable(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 解析数据
	private void resolveData(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			JSONArray ja = obj.getJSONArray("GearList");
			// Only gears whose GroupId array is empty become rows; gears inside a group are
			// covered by their group's row.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject js = ja.getJSONObject(i);
				JSONArray j = js.getJSONArray("GroupId");
				if (j.length() == 0) {
					SceneListDetails info = new SceneListDetails();
					info.setAreaId(new StringBuilder(String.valueOf(js.getInt("AreaId"))).toString());
					String str = js.getString("GearName");
					if (TextUtils.isEmpty(str) || str.equals("null")) {
						str = "";
					}
					info.setGearSN(js.getString("SN"));
					info.setGroupName(str);
					info.setIsGear_Group(false);
					info.setLevel("00000000");
					info.setSave(true);
					info.setGear_Group(String.valueOf(js.getInt("Id")));
					// GType arrives as a hex string here but as a plain int (DetialType) for
					// groups below.
					info.setGearType(Methods.hexStrToNumber(js.getString("GType")));

					// Type 81 is the only gear type for which the colour temperature fields are
					// read.
					if (info.getGearType() == 81) {
						info.setCoolColorTemp(js.getString("CoolColorTemp"));
						info.setWarmColorTemp(js.getString("WarmColorTemp"));
					}
					allG.add(info);
				}
			}

			JSONArray arr = obj.getJSONArray("Groups");
			for (int j = 0; j < arr.length(); j++) {
				JSONObject js = arr.getJSONObject(j);
				// Only groups with GType 0 become rows, and their Saved flag is taken from the
				// server, unlike gears, which are always marked saved.
				if (js.getInt("GType") == 0) {
					SceneListDetails info = new SceneListDetails();
					info.setAreaId(new StringBuilder(String.valueOf(js.getInt("AreaId"))).toString());
					info.setGroupName(js.getString("GroupName"));
					info.setIsGear_Group(true);
					info.setLevel("00000000");
					info.setGearType(js.getInt("DetialType"));

					if (info.getGearType() == 81) {
						info.setCoolColorTemp(js.getString("CoolColorTemp"));
						info.setWarmColorTemp(js.getString("WarmColorTemp"));
					}
					info.setSave(js.getBoolean("Saved"));
					info.setGear_Group(String.valueOf(js.getInt("Id")));
					allG.add(info);
				}
			}
			// Must run after allG is complete and before the adapter is built in getShiLiGroup, so
			// the adapter sees the scene's own values.
			getShowData();// 获取修改状态要显示的数据
			getShiLiGroup();
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON shows the data-error text (state 4) instead of the retry layout.
			setErrAndNodataLayoutVisable(4);
		}
	}

	// 获取编辑状态下要修改的数据
	private void getShowData() {
		// Runs only when editing a scene that has items.
		if (isAdd) {
			return;
		}
		if (allD == null||allD.size()<1) {
			return;
		}
		// For each area row, the scene item with the same id and the same gear/group flag replaces
		// it, with colour temperatures copied from the area row. Example: group row "7" and scene
		// item "7" with IsGear_Group true gives allG[k] = that item. Rows with no match keep level
		// "00000000", and scene items with no matching row are not shown.
		for (int k = 0; k < allG.size(); k++) {
			SceneListDetails details = allG.get(k);
			String gid = details.getGear_Group();
			for (int j = 0; j < allD.size(); j++) {
				SceneListDetails details1 = allD.get(j);
				String gid1 = details1.getGear_Group();
				if(gid1.equals(gid)&&details1.isIsGear_Group()==details.isIsGear_Group()){
					details1.setCoolColorTemp(details.getCoolColorTemp());
					details1.setWarmColorTemp(details.getWarmColorTemp());
					allG.set(k, details1);
					break;
				}
			}
		}
	}

	private void getShiLiGroup() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AreaId", myApplication.getAreaId()));
		data.add(new BasicNameValuePair("GType", "2"));
		data.add(new BasicNameValuePair("DetialType", "-1"));
		data.add(new BasicNameValuePair("PageIndex", "1"));
		// A single page of up to 10000 entries is requested, so every instance of the area comes
		// back at once.
		data.add(new BasicNameValuePair("PageSize", "10000"));

		HttpClientUtil.postForm(this, URLConfig.FindByAreaIdAndType(), data, new HttpClientUtil.HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				if (map != null) {
					// Cleared so a retry does not duplicate instances.
					if (allIn != null) {
						allIn.clear();
					}
					int code = (Integer) map.get("code");
					if (code == 0) {
						// The loading view is hidden even when the body is empty. In that case the
						// adapter is set with no instances.
						setErrAndNodataLayoutVisable(3);
						String data = (String) map.get("json");
						if (TextUtils.isEmpty(data) || data.equals("null")) {
							getAllInstance();
							adapter = new AddSceneAdapter(AddSceneActivity.this, allG, mapInstance, et_name);
							list.setAdapter(adapter);
						} else {
							try {
								JSONArray jaw = new JSONArray(data);
								for (int i = 0; i < jaw.length(); i++) {
									JSONObject obj = jaw.getJSONObject(i);
									GroupInfo group = new GroupInfo();
									group.setGroupName(obj.getString("GroupName"));
									group.setId(obj.getInt("Id"));
									group.setDetialType(obj.getInt("DetialType"));
									group.setGType(obj.getInt("GType"));
									// 只保留已保存的实例
									if (obj.getBoolean("Saved")) {
										allIn.add(group);
									}
								}
								// mapInstance must be rebuilt before the adapter is created, since
								// the adapter takes it in its constructor.
								getAllInstance();

								adapter = new AddSceneAdapter(AddSceneActivity.this, allG, mapInstance,
										et_name);
								list.setAdapter(adapter);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						// A non-zero code and a null reply both set the retry target to the
						// instance request.
						http_err = HTTP_INSTANCE;
						setErrAndNodataLayoutVisable(1);
					}
				} else {
					http_err = HTTP_INSTANCE;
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
	 * States: 0 loading, 1 network error with retry, 2 no data, 3 content (all three hidden), 4
	 * data error; any other value leaves the layouts unchanged.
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
			tx_no_data.setText(getResources().getString(R.string.string_no_data));
			break;
		case 4:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			tx_no_data.setText(getResources().getString(R.string.string_data_error));
			break;
		case 3:
			layout_loading.setVisibility(View.GONE);
			layout_internet_err.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 整理实例
	private void getAllInstance() {
		// Splits allIn into lists keyed by each instance's DetialType.
		Map<Integer, List<GroupInfo>> map = GroupForList.group(allIn, new GroupForList.GroupBy<Integer>() {
			@Override
			public Integer groupby(Object obj) {
				GroupInfo group = (GroupInfo) obj;
				return group.getDetialType();
			}
		});

		// Only DetialType 1 to 4 are kept. A new map is built each time, so mapInstance reflects
		// only the latest response.
		List<SceneListDetails> switchList = getInstanceList(map, 1);
		List<SceneListDetails> rotaryList = getInstanceList(map, 2);
		List<SceneListDetails> occupyList = getInstanceList(map, 3);
		List<SceneListDetails> lightList = getInstanceList(map, 4);
		mapInstance = new HashMap<>();
		mapInstance.put(1, switchList);
		mapInstance.put(2, rotaryList);
		mapInstance.put(3, occupyList);
		mapInstance.put(4, lightList);
	}

	/**
	 * Returns an empty list when the map is null or has no entry for the type. Each GroupInfo
	 * becomes a row with its id as Gear_Group, the group flag set and its name.
	 */
	private List<SceneListDetails> getInstanceList(Map<Integer, List<GroupInfo>> map, int type) {
		List<SceneListDetails> allInGroup = new ArrayList<>();
		if (map != null && map.containsKey(type)) {
			List<GroupInfo> all = map.get(type);
			if (all == null || all.size() > 0) {
				for (int i = 0; i < all.size(); i++) {
					SceneListDetails info = new SceneListDetails();
					GroupInfo in = all.get(i);
					info.setGear_Group(String.valueOf(in.getId()));
					info.setIsGear_Group(true);
					info.setGroupName(in.getGroupName());
					allInGroup.add(info);
				}
			}
		}
		return allInGroup;
	}

	// 判断是否有选取数据
	private boolean validate() {
		boolean isSuccess = false;

		// TextUtils.isEmpty rejects only an empty string; a name of spaces passes.
		String name = et_name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showTextToast(getResString(R.string.please_input_scene_name));
		} else if (allG == null || allG.size() == 0) {
			showTextToast(getResString(R.string.nodata));
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	private void uploadData() {
		List<NameValuePair> list = new ArrayList<>();
		try {
			// Id "0" marks a new scene; otherwise the edited scene's id is sent so the server
			// updates it.
			list.add(new BasicNameValuePair("AreaId", MyApplication.getInstance().getAreaId()));
			list.add(new BasicNameValuePair("SceneName", et_name.getText().toString()));
			if (isAdd) {
				list.add(new BasicNameValuePair("Id", "0"));
			} else {
				list.add(new BasicNameValuePair("Id", new StringBuilder(String.valueOf(info.getId())).toString()));
			}
			JSONArray jaw = new JSONArray();
			for (int i = 0; i < allG.size(); i++) {
				// Builds the same item objects as getJsonAyStr; a JSONException is only logged and
				// the request is still posted.
				SceneListDetails info = allG.get(i);
				JSONObject jItem = new JSONObject();
				jItem.put("Gear_Group", isCheck(new StringBuilder(String.valueOf(info.getGear_Group())).toString()));
				jItem.put("IsGear_Group", info.isIsGear_Group());
				jItem.put("Occupy_Group", isCheck(new StringBuilder(String.valueOf(info.getOccupy_Group())).toString()));
				jItem.put("Rotary_Group", isCheck(new StringBuilder(String.valueOf(info.getRotary_Group())).toString()));
				jItem.put("Switch_Group", isCheck(new StringBuilder(String.valueOf(info.getSwitch_Group())).toString()));
				jItem.put("Light_Group", isCheck(new StringBuilder(String.valueOf(info.getLight_Group())).toString()));
				if (TextUtils.isEmpty(info.getLevel())) {
					jItem.put("Level", "00000000");
				} else {
					jItem.put("Level", info.getLevel());
				}
				jaw.put(jItem);

			}
			list.add(new BasicNameValuePair("SceneItems", jaw.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClientUtil.postForm(AddSceneActivity.this, URLConfig.POST_ADD_Scene(), list, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				if (map != null) {
					int code = (int) map.get("code");
					String msg = (String) map.get("msg");
					// Code 0 in add mode shows success, opens AddSceneListActivity and closes this
					// screen. In edit mode a scene flagged Saved goes on to save(), whose callback
					// dismisses the dialog; otherwise the screen just closes.
					if (code == 0) {
						if (isAdd) {
							showTextToast(getResString(R.string.upload_success));
							dissmissProgressDialog();
							Intent intent = new Intent();
							intent.setClass(AddSceneActivity.this, AddSceneListActivity.class);
							startActivity(intent);
							finish();
						} else {
							if (info.isSaved()) {
								save();
							} else {
								showTextToast(getResString(R.string.upload_success));
								dissmissProgressDialog();
								finish();
							}
						}
					} else {
						// A non-zero code shows the server's msg text; a null reply shows the
						// generic upload failure.
						dissmissProgressDialog();
						showTextToast(msg);
					}
				} else {
					dissmissProgressDialog();
					showTextToast(R.string.upload_fail);
				}
			}

			@Override
			public void before() {

			}
		});
	}

	public String isCheck(String str) {
		// Normalises ids: a null field becomes "null" through String.valueOf and is then sent as
		// "0"; an empty string also becomes "0".
		if (str.equals("null") || TextUtils.isEmpty(str)) {
			return "0";
		}
		return str;
	}

	/** 是否处于场景预览模式 */
	private boolean isInPreviewMode = false;

	/**
	 * 进入与退出预览模式
	 * 
	 * @param type
	 *            1进入， 3退出
	 * @param isSave
	 *            退出预览后是否保存场景
	 */
	private void enterPreviewMode(final int type, final boolean isSave) {

		// Entering while already previewing, or leaving while not previewing, sends nothing and
		// only refreshes the title bar. Type 4 passes both checks and is sent as is.
		if (type == 1 && isInPreviewMode) {
			setPreviewLayout();
			return;
		} else if (type == 3 && !isInPreviewMode) {
			setPreviewLayout();
			return;
		}

		List<NameValuePair> value = new ArrayList<>();
		value.add(new BasicNameValuePair("AreaId", myApplication.getAreaId()));
		if (isAdd) {
			value.add(new BasicNameValuePair("SceneId", "0"));
		} else {
			value.add(new BasicNameValuePair("SceneId", String.valueOf(info.getId())));

		}
		// The type travels as PreviewOP, so 1, 3 and 4 reach the server unchanged.
		value.add(new BasicNameValuePair("PreviewOP", new StringBuilder(String.valueOf(type)).toString()));

		try {
			// If the items cannot be built, the request goes out without SceneItems.
			value.add(new BasicNameValuePair("SceneItems", getJsonAyStr()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		HttpClientUtil.postForm(AddSceneActivity.this, URLConfig.Scene_Priview(), value, new HttpClientUtil.HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				if (map != null) {
					int code = (int) map.get("code");
					// The mode flag changes only on code 0; type 4 leaves it unchanged and only
					// refreshes the bar. For a null map the callback does nothing.
					if (code == 0) {
						if (type == 3) {
							isInPreviewMode = false;
							if (isSave) {
								// Leaving preview on submit continues into the upload; the flag is
								// already cleared, so setPreviewLayout restores the normal bar.
								uploadData();
							} else {
								dissmissProgressDialog();
								// This is true only when the exit came from the back button, so
								// leaving preview that way also closes the screen. uploadToWeb
								// and the dialog's cancel clear it.
								if (isBackQuitPreview) {
									finish();
								}
							}
						} else if (type == 1) {
							isInPreviewMode = true;
						}
						dissmissProgressDialog();
						setPreviewLayout();
					} else {
						dissmissProgressDialog();
						// A failed request keeps the current mode and shows the server's msg.
						showTextToast(map.get("msg").toString());
					}

				}

			}

			@Override
			public void before() {
				// The progress dialog shows for every preview request, including those that follow
				// uploadToWeb.
				showProgressDialog(getResString(R.string.loading));
			}
		});
	}

	/**
	 * Set by onBackPressed and cleared by uploadToWeb or the dialog's cancel button; read when
	 * leaving preview succeeds, to decide whether to close the screen.
	 */
	boolean isBackQuitPreview = false;

	/**
	 * When previewing, sends PreviewOP 4 through enterPreviewMode; otherwise it only logs.
	 */
	public void setScene() {
		Log.e("stopScene", "stopScene");
		setSceneInPreviewMode(isInPreviewMode);
	}

	private void setSceneInPreviewMode(boolean isInPreviewMode) {
		if (isInPreviewMode) {
			enterPreviewMode(4, false);
		}

	}

	@Override
	public void onBackPressed() {
		// In preview, back first asks whether to leave preview; otherwise it asks whether to leave
		// the screen.
		if (isInPreviewMode) {
			isBackQuitPreview = true;
			showExitPreviewDialog();
		} else {
			showQuitDialog();
		}
	}

	protected void uploadToWeb() {
		// Cleared so that leaving preview on submit goes on to the upload and does not close the
		// screen.
		isBackQuitPreview = false;
		showProgressDialog(getResString(R.string.running_submit));
		// While previewing, this call leaves preview mode first and then uploads the scene.
		if (isInPreviewMode) {
			enterPreviewMode(3, true);
		} else {
			uploadData();
		}
	}
	private void save() {
		// The area id is sent as Id together with OType 2; this runs only after an edited,
		// previously saved scene was uploaded.
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
		list.add(new BasicNameValuePair("OType", "2"));// 2保存场景
		HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), list, new HttpClientUtil.HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				// The dialog is dismissed before any branch, so every outcome clears it.
				dissmissProgressDialog();
				if (map == null) {
					showTextToast(R.string.upload_fail);
					return;
				}
				int code = (int) map.get("code");
				String msg = (String) map.get("msg");
				// The LCU error code is handled like success: the screen closes and LcuSaveToast
				// picks the message from the reply.
				if (code == 0||code==HttpClientUtil.LCU_ERR_CODE) {
					finish();
					LcuSaveToast.show(AddSceneActivity.this, map, R.string.upload_success);
				} else
					showTextToast(msg);

			}

			@Override
			public void before() {

			}
		});
	}

	@Override
	public View addLayout(int layoutId) {
		// Places the layout through the base class's addView; onCreate uses the returned view to
		// look up the widgets.
		return addView(layoutId);
	}

	// 弹出式对话框，用于退出新增加场景界面时提示是否退出。。。。。
	private void showQuitDialog() {
		// Full-width confirm dialog: yes closes the screen, and no only dismisses it through the
		// default handling.
		SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
			@Override
			protected void onBuildDone(Dialog dialog) {
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);
				fragment.dismiss();
				finish();
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};

		builder.message(getResString(R.string.is_exit_set_scene)).title(getResString(R.string.hint))
				.positiveAction(getResString(R.string.yes)).negativeAction(getResString(R.string.no));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(getSupportFragmentManager(), "");
	}
	private void setPreviewLayout() {
		// In preview the bar turns orange and the button offers to exit; otherwise the title goes
		// back to add or modify, depending on isAdd.
		if (isInPreviewMode) {
			layout_bar.setBackgroundColor(getResources().getColor(R.color.bar_orange));
			tx_top_title.setText(getResString(R.string.scene_preview));
			btn_scene_preview.setText(getResString(R.string.exit_scene_preview));
		} else {
			btn_scene_preview.setText(getResString(R.string.scene_preview));
			layout_bar.setBackgroundColor(getResources().getColor(R.color.main_color_uncheck));
			if (isAdd) {
				tx_top_title.setText(getResString(R.string.add_scene_title_str));
			} else {
				tx_top_title.setText(getResString(R.string.modify_scene));
			}
		}
	}

	/**
	 * Kept as a field and rebuilt each time showExitPreviewDialog runs.
	 */
	AlertDialog.Builder builder;

	// 退出预览模式
	private void showExitPreviewDialog() {

		DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button, labelled cancel, closes the dialog and keeps the screen open
				// when preview is left later. The neutral button exits preview.
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE:
					isBackQuitPreview = false;
					dialog.dismiss();
					break;
				case AlertDialog.BUTTON_NEUTRAL:
					dialog.dismiss();
					showProgressDialog(getResString(R.string.exit));
					// isBackQuitPreview is still true here, so a successful exit from preview also
					// closes the screen.
					enterPreviewMode(3, false);
					break;
				default:
					break;
				}
			}
		};
		builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(getResString(R.string.hint));
		builder.setMessage(getResString(R.string.is_exit_set_scenepreview));
		// Only the positive (cancel) and neutral (exit) buttons are set, so the listener ignores
		// any other button.
		builder.setPositiveButton(getResString(R.string.cancel), dialogOnclicListener);
		builder.setNeutralButton(getResString(R.string.exit), dialogOnclicListener);

		builder.create().show();
	}

	//生成场景条目的JSON字符串
	private String getJsonAyStr() throws JSONException {
		JSONArray jaw = new JSONArray();
		// Each row becomes an object holding its own id and the four bound group ids, each null or
		// empty id sent as "0", and its level, which defaults to "00000000" when empty.
		for (int i = 0; i < allG.size(); i++) {
			SceneListDetails info = allG.get(i);
			JSONObject jItem = new JSONObject();
			jItem.put("Gear_Group", isCheck(new StringBuilder(String.valueOf(info.getGear_Group())).toString()));
			jItem.put("IsGear_Group", info.isIsGear_Group());
			jItem.put("Occupy_Group", isCheck(new StringBuilder(String.valueOf(info.getOccupy_Group())).toString()));
			jItem.put("Rotary_Group", isCheck(new StringBuilder(String.valueOf(info.getRotary_Group())).toString()));
			jItem.put("Switch_Group", isCheck(new StringBuilder(String.valueOf(info.getSwitch_Group())).toString()));
			jItem.put("Light_Group", isCheck(new StringBuilder(String.valueOf(info.getLight_Group())).toString()));
			if (TextUtils.isEmpty(info.getLevel())) {
				jItem.put("Level", "00000000");
			} else {
				jItem.put("Level", info.getLevel());
			}
			jaw.put(jItem);
		}
		return jaw.toString();
	}

	private void getScene( int sceneId) {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance().getAreaId()));
		data.add(new BasicNameValuePair("Id", new StringBuilder(String.valueOf(sceneId)).toString()));

		// A null reply sets the retry target to this request. Parsing handles the code, shows any
		// error and starts getData on success.
		HttpClientUtil.postForm(AddSceneActivity.this, URLConfig.GET_SCENE_BY_ID(), data, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				if (map != null) {
					try {
						// On success info is replaced by the parsed scene. Its Saved flag decides
						// whether save() runs after an upload.
						SceneInfo scene = parsingSceneData(map);
						// parsingSceneData has already set allD and started getData by now; info
						// is replaced only when the code is 0.
						if ((int) map.get("code") == 0) {
							info = scene;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setErrAndNodataLayoutVisable(4);
					}
				} else {
					http_err = HTTP_SCENE;
					setErrAndNodataLayoutVisable(1);
				}
			}

			@Override
			public void before() {
				setErrAndNodataLayoutVisable(0);
			}
		});
	}

	protected SceneInfo parsingSceneData(Map<String, Object> map) throws JSONException {
		SceneInfo info = new SceneInfo();
		// Besides returning the scene, code 0 stores its items in allD and starts the area
		// request. Any other code shows the retry layout for this request.
		int code = (int) map.get("code");
		String s = "";
		s = (String) map.get("msg");
		if (code == 0) {
			String data = (String) map.get("json");
			JSONObject json = new JSONObject(data);
			info.setSceneName(json.getString("SceneName"));
			info.setId(json.getInt("Id"));
			info.setSaved(json.getBoolean("Saved"));
			JSONArray jw = json.getJSONArray("SceneItems");
			List<SceneListDetails> sceneItem = new ArrayList<>();
			for (int j = 0; j < jw.length(); j++) {
				JSONObject jo = jw.getJSONObject(j);
				SceneListDetails dts = new SceneListDetails();
				// The Level text is read as it is; an empty value is later sent as "00000000" on
				// upload.
				dts.setLevel(jo.getString("Level"));
				dts.setGear_Group(Utils.getJsonString(jo.get("Gear_Group").toString()));
				dts.setSwitch_Group(Utils.getJsonString(jo.get("Switch_Group").toString()));
				dts.setRotary_Group(Utils.getJsonString(jo.get("Rotary_Group").toString()));
				dts.setOccupy_Group(Utils.getJsonString(jo.get("Occupy_Group").toString()));
				dts.setLight_Group(Utils.getJsonString(jo.get("Light_Group").toString()));
				dts.setIsGear_Group(jo.getBoolean("IsGear_Group"));
				String name = Utils.getJsonString(jo.getString("Gear_GroupName"));
				// A missing name, or the literal "null", becomes an empty string so the row shows
				// no name.
				if (TextUtils.isEmpty(name)||name.equals("null")) {
					dts.setGroupName("");
				} else {
					dts.setGroupName(name);
				}

				dts.setSwitchGroupName(Utils.getJsonString(jo.getString("Switch_GroupName")));
				dts.setRotaryGroupName(Utils.getJsonString(jo.getString("Rotary_GroupName")));
				dts.setOccupyGroupName(Utils.getJsonString(jo.getString("Occupy_GroupName")));
				dts.setLightGroupName(Utils.getJsonString(jo.getString("Light_GroupName")));
				// GType arrives as a hex string, the same as in the area gear list.
				dts.setGearType(Methods.hexStrToNumber(jo.getString("GType")));
				dts.setGearSN(Utils.getJsonString(jo.getString("GearSN")));
				sceneItem.add(dts);
			}
			info.setListDetails(sceneItem);
			allD = info.getListDetails();

			getData();
		} else {
			http_err = HTTP_SCENE;
			setErrAndNodataLayoutVisable(1);
		}
		return info;
	}
}

/*
 * Lets the user create a new group of lights or instances, or edit an existing one, and posts it
 * to the server. onCreate binds the views, wires the listeners, then init picks add or edit mode
 * from the "group" extra. In edit mode getData fetches the group, parsingData fills groupInfo and
 * the member lists, and initEdit shows them. Members picked in SelecteGroupActivity come back
 * through onNewIntent, which replaces the list and resets the work mode. The complete button runs
 * validate and then uploadData, which for a saved group being edited also calls submit before
 * closing.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.AddInstanceAdapter;
import com.rentefen.smartlight.adapter.AddLightAdapter;
import com.rentefen.smartlight.adapter.ColorAdapter;
import com.rentefen.smartlight.adapter.InstanceWorkModeAdapter;
import com.rentefen.smartlight.phoneinfo.ColorInfo;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.phoneinfo.InstanceWorkModeInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.UploadLcuUtils;
import com.rey.material.widget.Switch;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.HttpClientUtil.HttpCallBack;
import com.jalberen.postutil.URLConfig;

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
import org.jalberen.view.NoScrollGridViewLine;

/**
 * The layout is attached through addLayout, and helpers such as showTextToast, getResString and
 * the progress dialog calls are inherited from BaseMenuActivity.
 */
public class AddGroupActivity extends BaseMenuActivity {
	
	private TextView tx_no_data;
	private Button btn_neterr;
	private LinearLayout layout_internet_err, layout_no_data, layout_loading;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;

	/**
	 * Group members. Only the list matching isLight is validated, uploaded and shown, and
	 * onNewIntent replaces it with the list sent back by the picker.
	 */
	List<LightInfo> lightList;
	List<InstanceInfo> instanceList;

	// 是否是添加，true添加，false编辑
	boolean isAdd = true;
	// 是否是灯
	boolean isLight = true;
	/**
	 * Work mode options for the first instance's type. It is null for lights or for types without
	 * modes, and initWorkMode resets it whenever the selection changes.
	 */
	List<InstanceWorkModeInfo> allWorkMode;
	List<ColorInfo> allcolor;
	/**
	 * Id of the colour picked from allcolor. It is set by init and by the colour popup.
	 */
	int colorId;

	LinearLayout layout_work_mode;
	TextView tx_work_mode;
	LinearLayout layout_public;
	Switch switche;
	private EditText et_name;
	ImageButton btn_add;
	private NoScrollGridViewLine gridview;
	View view_color;

	HorizontalListView list;
	/**
	 * Built lazily on first use and then reused.
	 */
	private PopupWindow popselect;
	/**
	 * Built lazily by showWorkModePop. initWorkMode sets it to null so the next show rebuilds it
	 * from the new options.
	 */
	PopupWindow workModePop;
	/**
	 * Hex type string of the previous instance selection. initWorkMode compares it with the new
	 * selection to decide whether the chosen mode can be kept.
	 */
	private String instanceType;
	private InstanceWorkModeInfo selectWorkMode;

	/**
	 * In edit mode this starts as the object from the intent, and parsingData later replaces it
	 * with the server's copy.
	 */
	GroupInfo groupInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run before setListen and init, because both use the bound views, and init
		// also reads allcolor, which findView loads.
		View view = addLayout(R.layout.activity_add_lightgroup);
		findView(view);
		setListen();
		init();
	}

	private void init() {
		lightList = new ArrayList<LightInfo>();
		instanceList = new ArrayList<InstanceInfo>();

		Intent intent = getIntent();
		// A "group" extra means edit mode. groupInfo must be assigned before getData, which reads
		// its id.
		if (intent.hasExtra("group")) {
			isAdd = false;
			tx_top_title.setText(getResString(R.string.modify_group));
			groupInfo = (GroupInfo) intent.getSerializableExtra("group");
			getData();
		} else {
			isAdd = true;
			tx_top_title.setText(getResString(R.string.add_group));
			// This second setText replaces the text set on the line above, so the title shows
			// add_lightgroup_title_str.
			tx_top_title.setText(getResources().getText(R.string.add_lightgroup_title_str));
			// The default colour is the first entry of allcolor, so at least one colour must
			// exist.
			view_color.setBackgroundColor(Color.parseColor(allcolor.get(0).getRgb()));
			colorId = allcolor.get(0).getId();

			// The public switch and work mode row stay hidden until instances come back through
			// onNewIntent.
			layout_public.setVisibility(View.GONE);
			layout_work_mode.setVisibility(View.GONE);
		}
	}

	private void setListen() {
		// The error layout is shown only by getData and parsingData, so a retry arises only in
		// edit mode, where groupInfo is set.
		btn_neterr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
		tx_work_mode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showWorkModePop();
			}
		});
		view_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMachineType(view_color);
			}
		});

		layout_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_title_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					uploadData();
				}
			}
		});

		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the current mode, the group id when editing, and the current members so
				// the picker starts from them. The result arrives in onNewIntent.
				Intent intent = new Intent(AddGroupActivity.this, SelecteGroupActivity.class);
				intent.putExtra("isLight", isLight);
				intent.putExtra("isAdd", isAdd);
				if (!isAdd) {
					intent.putExtra("groupId", groupInfo.getId());
				}
				if (isLight) {
					intent.putExtra("list", (Serializable) lightList);
				} else {
					intent.putExtra("list", (Serializable) instanceList);
				}
				startActivity(intent);
			}
		});
	}

	protected void uploadData() {
		List<NameValuePair> list = new ArrayList<>();

		// A new group is sent with Id 0, and an edited group with its own id.
		list.add(new BasicNameValuePair("Id", String.valueOf(isAdd ? 0 : groupInfo.getId())));
		list.add(new BasicNameValuePair("GroupName", et_name.getText().toString()));
		list.add(new BasicNameValuePair("ObjectId", getObjectIds()));
		list.add(new BasicNameValuePair("AreaId", myApplication.getAreaId()));
		if (isLight) {
			// GType is "0" for light groups and "2" for instance groups.
			list.add(new BasicNameValuePair("GType", "0"));
			// DetialType comes from the first member's type only. validate has already ensured the
			// list is not empty.
			list.add(new BasicNameValuePair("DetialType", Methods.hexStrToNumber(lightList.get(0).getGType()) + ""));
		} else {
			list.add(new BasicNameValuePair("DetialType", Methods.hexStrToNumber(instanceList.get(0).getIType()) + ""));
			list.add(new BasicNameValuePair("GType", "2"));
			if (selectWorkMode != null) {
				list.add(new BasicNameValuePair("WorkMode", selectWorkMode.getId()));
			} else {
				// "FFFF" is sent when no work mode was chosen, which validate allows only for
				// instance types other than 1, 3 and 4.
				list.add(new BasicNameValuePair("WorkMode", "FFFF"));
			}
			// parsingData reads IsGlobal back as true only when it equals "0001".
			list.add(new BasicNameValuePair("IsGlobal", switche.isChecked() ? "0001" : "0000"));
		}

		HttpClientUtil.postForm(this, URLConfig.POST_GROUP_SAVE(), list, new HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				// A null map means the request itself failed.
				if (map != null) {
					// Assumes the result map always carries an Integer under "code".
					int code = (int) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						if (isAdd) {
							dissmissProgressDialog();
							showTextToast(getResString(R.string.upload_success));
							Intent intent = new Intent(AddGroupActivity.this, AddGroupListActivity.class);
							startActivity(intent);
							finish();
						} else {
							// When an edited group's Saved flag is set, submit runs next and
							// dismisses the dialog itself. Otherwise the dialog is dismissed here
							// and the screen closes.
							if(groupInfo.isSaved()){
								submit();
							}else{
								dissmissProgressDialog();
								showTextToast(getResString(R.string.upload_success));
								finish();
							}
						}

					} else {
						showTextToast(msg);
						dissmissProgressDialog();
					}
				} else {
					showTextToast(R.string.upload_fail);
					dissmissProgressDialog();
				}
			}

			@Override
			public void before() {
				showProgressDialog(getResString(R.string.running_submit));
			}
		});
	}

	/**
	 * Builds a JSON array with one {"Id": id} object per member. For example, lights with ids 5
	 * and 9 give [{"Id":5},{"Id":9}], and an empty list gives "[]".
	 */
	private String getObjectIds() {
		JSONArray jy = new JSONArray();
		try {
			if (isLight) {
				for (int i = 0; i < lightList.size(); i++) {
					JSONObject jo = new JSONObject();
					jo.put("Id", lightList.get(i).getId());
					jy.put(jo);
				}
			} else {
				for (int i = 0; i < instanceList.size(); i++) {
					JSONObject jo = new JSONObject();
					jo.put("Id", instanceList.get(i).getId());
					jy.put(jo);
				}
			}
		} catch (JSONException e) {
			// If a put fails, the array built so far is still returned.
			e.printStackTrace();
		}
		return jy.toString();
	}

	/**
	 * Rules are checked in order and only the first failure is shown: a non-empty name, at least
	 * one member of the current kind, and a work mode when the first instance's type is 1, 3 or 4.
	 */
	protected boolean validate() {
		boolean flag = false;
		String name = et_name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showTextToast(getResString(R.string.toast_no_name));
		} else {
			if (isLight) {
				if (lightList == null || lightList.size() == 0) {
					showTextToast(getResString(R.string.please_selecte_light));
				} else {
					flag = true;
				}
			} else {
				if (instanceList == null || instanceList.size() == 0) {
					showTextToast(getResString(R.string.please_selecte_instance));
				} else {
					// The type is read as hex with hexStrToNumber, as in the rest of the class.
					int type = Methods.hexStrToNumber(instanceList.get(0).getIType());
					if ((type == 1 || type == 3 || type == 4) && selectWorkMode == null) {
						showTextToast(getResString(R.string.please_selecte_mode));
					} else {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	private void findView(View view) {
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);

		// These lists are created again in init, so both hold fresh empty lists before any data
		// arrives.
		lightList = new ArrayList<LightInfo>();
		instanceList = new ArrayList<InstanceInfo>();

		layout_work_mode = (LinearLayout) view.findViewById(R.id.layout_work_mode);
		tx_work_mode = (TextView) view.findViewById(R.id.tx_work_mode);

		layout_public = (LinearLayout) view.findViewById(R.id.layout_public);
		switche = (Switch) view.findViewById(R.id.switche);

		et_name = (EditText) view.findViewById(R.id.et_name);
		btn_add = (ImageButton) view.findViewById(R.id.btn_add);
		view_color = view.findViewById(R.id.view_color);
		gridview = (NoScrollGridViewLine) view.findViewById(R.id.gridview);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view.findViewById(R.id.btn_title_right);

		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.complete));

		// init needs this list to pick the default colour.
		allcolor = MyApplication.getInstance().getAllColor();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If the extra is missing this defaults to false, which means instance mode.
		isLight = intent.getBooleanExtra("isLight", false);
		lightList.clear();
		instanceList.clear();
		if (isLight) {
			layout_public.setVisibility(View.GONE);
			layout_work_mode.setVisibility(View.GONE);
			// Drops a mode left from an earlier instance selection, so a later instance selection
			// starts from initWorkMode's default.
			selectWorkMode = null;
			lightList = (List<LightInfo>) intent.getSerializableExtra("list");
			AddLightAdapter adapter = new AddLightAdapter(lightList, this);
			gridview.setAdapter(adapter);
		} else {
			layout_public.setVisibility(View.VISIBLE);
			instanceList = (List<InstanceInfo>) intent.getSerializableExtra("list");
			// This must run before instanceType is updated below, so initWorkMode compares the new
			// type with the previous selection's type. The returned list must not be empty.
			initWorkMode(instanceList.get(0), true);
			AddInstanceAdapter adapter = new AddInstanceAdapter(instanceList, this);
			gridview.setAdapter(adapter);
			instanceType = instanceList.get(0).getIType();
		}
	}

	/**
	 * A full-width colour strip. Any touch on its content dismisses it and returns false, so the
	 * event is not consumed.
	 */
	private void initMachineTypePopWindow(final View anchor) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_color, null);
		list = (HorizontalListView) view.findViewById(R.id.list_color);
		ColorAdapter adapter = new ColorAdapter(allcolor, this);
		list.setAdapter(adapter);
		popselect = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		popselect.setOutsideTouchable(true);
		popselect.setAnimationStyle(R.style.PopupAnimation);
		popselect.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popselect.setFocusable(false);
				popselect.dismiss();
				return false;
			}
		});
	}

	/**
	 * Toggles the colour popup. When it opens, it is placed directly under the anchor in window
	 * coordinates, so an anchor at (40, 300) that is 50 high puts the popup at (40, 350).
	 */
	private void showMachineType(final View anchor) {
		if (popselect == null) {
			initMachineTypePopWindow(anchor);
		}
		if (popselect.isShowing()) {
			popselect.dismiss();
		} else {
			// The click listener is attached again on each show. Picking a colour updates both
			// colorId and the swatch.
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					popselect.dismiss();
					colorId = allcolor.get(position).getId();
					view_color.setBackgroundColor(Color.parseColor(allcolor.get(position).getRgb()));
				}
			});

			popselect.setFocusable(true);
			int[] xy = new int[2];
			anchor.getLocationInWindow(xy);
			popselect.showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0], xy[1] + anchor.getHeight());
		}
	}

	/**
	 * Runs only after a successful fetch. GType 0 means lights, and any other value means
	 * instances.
	 */
	private void initEdit() {
		et_name.setText(groupInfo.getGroupName());

		if (groupInfo.getGType() == 0) {
			isLight = true;
			AddLightAdapter adapter = new AddLightAdapter(lightList, this);
			gridview.setAdapter(adapter);
		} else {
			isLight = false;
			AddInstanceAdapter adapter = new AddInstanceAdapter(instanceList, this);
			gridview.setAdapter(adapter);
			// Storing the type lets a later pick of the same type keep the group's mode in
			// initWorkMode.
			instanceType = Methods.numberToHexStr(groupInfo.getDetialType());
		}

		if (isLight) {
			layout_work_mode.setVisibility(View.GONE);
			// The public row is hidden only when lights were loaded.
			if (lightList != null && lightList.size() > 0) {
				layout_public.setVisibility(View.GONE);
			}
		} else {
			// With isIntent false no default is chosen, so only the group's stored WorkMode can
			// preselect an option. This needs at least one loaded instance.
			initWorkMode(instanceList.get(0), false);
			layout_public.setVisibility(View.VISIBLE);
			switche.setChecked(groupInfo.isIsGlobal());
		}
	}

	/**
	 * 获取工作模式列表
	 */
	private List<InstanceWorkModeInfo> getWorkModeList() {
		// Returns null for lights, for an empty list, or for a first-instance type other than 1, 3
		// or 4. Types 1 and 3 get the same two options, and type 4 gets three.
		List<InstanceWorkModeInfo> list = null;
		if (!isLight) {
			if (instanceList != null && instanceList.size() > 0) {
				InstanceInfo info = instanceList.get(0);
				int type = Methods.hexStrToNumber(info.getIType());
				if (type == 1) {
					list = new ArrayList<InstanceWorkModeInfo>();
					list.add(new InstanceWorkModeInfo("0000", getResString(R.string.instance_mode_3_0000),
							getResString(R.string.instance_mode_3_0000_str)));
					list.add(new InstanceWorkModeInfo("0001", getResString(R.string.instance_mode_3_0001),
							getResString(R.string.instance_mode_3_0001_str)));
				} else if (type == 3) {
					list = new ArrayList<InstanceWorkModeInfo>();
					list.add(new InstanceWorkModeInfo("0000", getResString(R.string.instance_mode_3_0000),
							getResString(R.string.instance_mode_3_0000_str)));
					list.add(new InstanceWorkModeInfo("0001", getResString(R.string.instance_mode_3_0001),
							getResString(R.string.instance_mode_3_0001_str)));
				} else if (type == 4) {
					list = new ArrayList<InstanceWorkModeInfo>();
					list.add(new InstanceWorkModeInfo("0000", getResString(R.string.instance_mode_4_0000),
							getResString(R.string.instance_mode_4_0000_str)));
					list.add(new InstanceWorkModeInfo("0001", getResString(R.string.instance_mode_4_0001),
							getResString(R.string.instance_mode_4_0001_str)));
					list.add(new InstanceWorkModeInfo("0002", getResString(R.string.instance_mode_4_0002),
							getResString(R.string.instance_mode_4_0002_str)));
				}
			}
		}
		return list;
	}

	/**
	 * Does nothing when the current type has no modes. Otherwise it toggles the popup under
	 * tx_work_mode.
	 */
	private void showWorkModePop() {
		if (allWorkMode == null) {
			allWorkMode = getWorkModeList();
		}

		if (allWorkMode != null) {
			// The popup is built from the current list; initWorkMode drops it when the list changes.
			if (workModePop == null) {
				initWorkModePopWindow();
			}
			if (workModePop != null && workModePop.isShowing()) {
				workModePop.dismiss();
			} else {
				workModePop.setFocusable(true);
				int[] xy = new int[2];
				tx_work_mode.getLocationInWindow(xy);
				workModePop.showAtLocation(tx_work_mode, Gravity.NO_GRAVITY, xy[0], xy[1] + tx_work_mode.getHeight());
			}
		}

	}

	private void initWorkModePopWindow() {

		View view = LayoutInflater.from(this).inflate(R.layout.layout_popwindow, null);
		ListView list = (ListView) view.findViewById(R.id.amorpm);
		InstanceWorkModeAdapter adapter = new InstanceWorkModeAdapter(allWorkMode, this);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				workModePop.dismiss();
				tx_work_mode.setText(allWorkMode.get(position).getMsg());
				selectWorkMode = allWorkMode.get(position);
			}
		});

		// Width is taken from tx_work_mode's layout params, which can be a fixed size or a
		// MATCH_PARENT or WRAP_CONTENT constant.
		workModePop = new PopupWindow(view, tx_work_mode.getLayoutParams().width, LayoutParams.WRAP_CONTENT, false);
		workModePop.setOutsideTouchable(true);
		workModePop.setAnimationStyle(R.style.PopupAnimation);
		workModePop.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				workModePop.setFocusable(false);
				workModePop.dismiss();
				return false;
			}
		});
	}

	/**
	 * Resets the mode row, then shows it for types 1, 3 and 4. When called from onNewIntent, the
	 * current mode is kept only if the type matches instanceType and a mode is already selected.
	 * Otherwise the first option is chosen. The stored mode then overrides that choice.
	 */
	private void initWorkMode(InstanceInfo info, boolean isIntent) {
		allWorkMode = null;
		workModePop = null;
		layout_work_mode.setVisibility(View.GONE);
		tx_work_mode.setText(getResString(R.string.please_selecte));

		int type = Methods.hexStrToNumber(info.getIType());
		if (type == 1 || type == 3 || type == 4) {
			layout_work_mode.setVisibility(View.VISIBLE);
			allWorkMode = getWorkModeList();

			if (isIntent) {
				if (instanceType != null) {
					if (instanceType.equals(info.getIType())) {
						if (selectWorkMode != null) {
							tx_work_mode.setText(selectWorkMode.getMsg());
						} else {
							selectWorkMode = allWorkMode.get(0);
							tx_work_mode.setText(selectWorkMode.getMsg());
						}
					} else {
						selectWorkMode = allWorkMode.get(0);
						tx_work_mode.setText(selectWorkMode.getMsg());
					}
				} else {
					selectWorkMode = allWorkMode.get(0);
					tx_work_mode.setText(selectWorkMode.getMsg());
				}
			}

			for (int i = 0; i < allWorkMode.size(); i++) {
				String mode;
				// When editing, the group's stored mode is used. Otherwise the mode comes from the
				// instance passed in.
				if(groupInfo==null){
					mode=info.getWorkMode();			
				}else{
					mode=groupInfo.getWorkMode();
				}
				// An empty stored mode leaves the selection made above unchanged.
				if (!TextUtils.isEmpty(mode)) {
					if (mode.equals(allWorkMode.get(i).getId())) {
						selectWorkMode = allWorkMode.get(i);
						tx_work_mode.setText(allWorkMode.get(i).getMsg());
						break;
					}
				}

			}
		}
	}

	@Override
	public View addLayout(int layoutId) {
		return addView(layoutId);
	}

	// =========================================获取数据
	// start===========================================================
	private void getData() {
		// Fetches the group by id. before() shows the loading layout, and a null result shows the
		// error layout with its retry button.
		List<NameValuePair> list = new ArrayList<>();

		list.add(new BasicNameValuePair("Id", String.valueOf(groupInfo.getId())));

		HttpClientUtil.postForm(this, URLConfig.POST_GROUP_FIND_BY_ID(), list, new HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				if (map != null) {
					try {
						// initEdit runs only when parsingData showed neither an error nor an
						// empty layout.
						parsingData(map);
						if (layout_internet_err.getVisibility() == View.GONE
								&& layout_no_data.getVisibility() == View.GONE) {
							initEdit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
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
	 * 解析数据
	 * 
	 * @param map
	 * @throws JSONException
	 */
	protected void parsingData(Map<String, Object> map) throws JSONException {
		// A non-zero code shows the error layout. With code 0, the state layouts are hidden first,
		// and an empty or "null" payload then switches to the no-data layout.
		int code = (int) map.get("code");
		String message = (String) map.get("msg");

		if (code == 0) {
			setErrAndNodataLayoutVisable(3);
			String data = (String) map.get("json");
			if (TextUtils.isEmpty(data) || data.equals("null")) {
				setErrAndNodataLayoutVisable(2);
			} else {
				JSONObject jo = new JSONObject(data);

				// Replaces the group passed in the intent with the server's copy.
				groupInfo = new GroupInfo();
				groupInfo.setId(jo.getInt("Id"));
				groupInfo.setGroupName(jo.getString("GroupName"));
				groupInfo.setWorkMode(jo.getString("WorkMode"));
				groupInfo.setSaved(jo.getBoolean("Saved"));
				groupInfo.setIsGlobal(jo.getString("IsGlobal").equals("0001"));
				groupInfo.setDetialType(jo.getInt("DetialType"));
				groupInfo.setGType(jo.getInt("GType"));
				JSONArray jy = jo.getJSONArray("Items");
				for (int i = 0; i < jy.length(); i++) {
					JSONObject json = jy.getJSONObject(i);
					if (groupInfo.getGType() == 0) {
						LightInfo light = new LightInfo();
						light.setId(json.getInt("Id"));
						String name = json.getString("ItemName");
						// A literal "null" name is stored as an empty string.
						if (TextUtils.isEmpty(name) || name.equals("null")) {
							light.setGearName("");
						} else {
							light.setGearName(name);
						}
						// Every member gets the group's DetialType as a hex string, so they all
						// share one type.
						light.setGType(Methods.numberToHexStr(groupInfo.getDetialType()));
						// The SN string goes through hexStrToBigNumber and is stored as that
						// result's string form.
						light.setSN(Methods.hexStrToBigNumber(json.getString("SN")) + "");
						// Items are appended to the existing list, which is not cleared here.
						lightList.add(light);
					} else {
						InstanceInfo instance = new InstanceInfo();
						instance.setId(json.getInt("Id"));
						String name = json.getString("ItemName");
						if (TextUtils.isEmpty(name) || name.equals("null")) {
							instance.setInstanceName("");
						} else {
							instance.setInstanceName(name);
						}

						instance.setIType(Methods.numberToHexStr(groupInfo.getDetialType()));
						instance.setSN(Methods.hexStrToBigNumber(json.getString("SN")) + "");
						instanceList.add(instance);
					}
				}
			}
		} else {
			setErrAndNodataLayoutVisable(1);
		}
	}

	/**
	 * 设置无网络、无数据界面
	 * 
	 * @param state
	 */
	private void setErrAndNodataLayoutVisable(int state) {
		// States: 0 is loading, 1 is network error, 2 is no data, 3 is content shown with all
		// state layouts hidden, and 4 is the no-data layout with the data error text.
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
	// =========================================获取数据
	// end===========================================================
	
	private void submit() {
		List<NameValuePair> list = new ArrayList<>();

		list.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
		list.add(new BasicNameValuePair("OType", "1"));

		HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), list, new HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				dissmissProgressDialog();
				// a failed request delivers no result map
				if (map == null) {
					showTextToast(R.string.upload_fail);
					return;
				}
				int code = (int) map.get("code");
				String msg = (String) map.get("msg");
				// LCU_ERR_CODE follows the same path as success. The area's LCU data is saved and
				// LcuSaveToast reads the map to choose its message.
				if (code == 0||code == HttpClientUtil.LCU_ERR_CODE) {
					UploadLcuUtils.saveArea_Lcu(AddGroupActivity.this);
					LcuSaveToast.show(AddGroupActivity.this, map, R.string.upload_success);
					finish();
				} else {
					showTextToast(msg);
				}
			}

			@Override
			public void before() {
			}
		});

	}
}

/*
 * Android screen that creates a new lighting work mode or edits one passed in the launch intent as
 * a "pattern" extra. The user enters a name, picks a background image, chooses fixed mode (one
 * scene) or week mode (one schedule per day), and fills four switch slots from groups fetched from
 * the server. Scene and group lists load on the first click of their field; a successful reply
 * clears an update flag and calls the show method again, which then opens a popup over the cached
 * list. Completing validates the form and posts it to the work-mode endpoint. An edit of an
 * already saved mode is then followed by a second post to the LCU save endpoint.
 */
package com.rentefen.smartlight;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.AddPatternWeekAdapter;
import com.rentefen.smartlight.adapter.PopGroupAdapter;
import com.rentefen.smartlight.adapter.PopSceneAdapter;
import com.rentefen.smartlight.adapter.SelecteImagerAdapter;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.rentefen.smartlight.phoneinfo.PatternWeekItemInfo;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.SelectImageUtils;
import com.rey.material.widget.Button;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.HttpClientUtil.HttpCallBack;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.MaxGridViewForPop;
import org.jalberen.view.MaxListViewForPop;
import org.jalberen.view.NoScrollListView;

/**
 * 添加或编辑模式的界面
 * 
 */
public class AddPatternActivity extends BaseMenuActivity {
	/**
	 * 返回按钮
	 */
	private LinearLayout layout_back;
	/**
	 * 标题
	 */
	private TextView tx_top_title;
	private ImageView image_back;
	/**
	 * 完成按钮
	 */
	private Button btn_title_right;

	/** 显示星期日等等的列表 */
	private NoScrollListView list;
	/** 所有的周模式列表 */
	private List<PatternWeekItemInfo> all;
	/** 适配器 */
	private AddPatternWeekAdapter adapter;

	/** 固定模式下的场景选择区域 */
	private LinearLayout pattern_scene;
	/** 选择模式 */
	private RadioGroup rg;
	/**
	 * Labels for the four switch slots. Clicking one opens the group picker, and the chosen group
	 * is stored in selectSwitch under the slot number 1 to 4.
	 */
	private TextView tx_switch_1, tx_switch_2, tx_switch_3, tx_switch_4;
	/**
	 * Group picker popup, built once after the first successful group fetch and then reused; its
	 * adapter is bound to the showGroup list object, so refilling that list and notifying the
	 * adapter refreshes it.
	 */
	private PopupWindow popInstanceSelect;
	/** 选择联动实例的列表 */
	private MaxListViewForPop instanceList;

	/**
	 * Stays true until a group fetch succeeds; while true, a slot click starts a fetch instead of
	 * opening the popup.
	 */
	boolean isUpdateInstance = true;
	/** 选中的场景id */
	int selecteSceneId;

	/** 实例适配器 */
	private PopGroupAdapter popGroupAdapter;
	/** 来自所有的联动实例 */
	List<GroupInfo> allGroup;
	/** 来自联动实例显示在pop上的数据 */
	List<GroupInfo> showGroup;
	/** 存放所有的选择的开关数据 */
	Map<Integer, GroupInfo> selectSwitch;

	/**
	 * Scene picker popup, built lazily on the first show after the scenes arrive; its adapter
	 * keeps the allScene list that existed at that moment.
	 */
	private PopupWindow popselect;
	/** 选择场景 */
	private TextView tx_pop_scene;
	/** 选择背景图片的按钮 */
	private ImageButton btn_image;
	/** 可选图片列表 */
	List<Integer> allImage;
	/**
	 * Background image picker, created on first use and reused on later clicks.
	 */
	private PopupWindow popSelectImage;
	/** 存放所有的场景数据 */
	List<SceneInfo> allScene;
	/** 编辑模式一开始带过来的设置好的模式数据 */
	PatternInfo modifyInfo;
	private EditText et_name;
	/** 选择的背景图片位置 */
	int selecteImageId = 0;
	/**
	 * Set to false when the intent carries a "pattern" extra; it decides the Id sent (0 or the
	 * existing id) and which success path runs after saving.
	 */
	boolean isAdd = true;
	/**
	 * Set again from the radio group inside savePattern, so its value from initData only matters
	 * until the first save.
	 */
	boolean isWeekMode = false;
	/**
	 * True until a scene fetch returns code 0; while true, a scene click fetches instead of
	 * showing the popup.
	 */
	boolean isUpdateScene = true;

	/**
	 * Order matters: initView must find the views before setListen attaches listeners to them and
	 * before initData fills them from the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = this.addLayout(R.layout.activity_add_patternweek);
		initView(v);
		setListen();
		initData();
	}

	/**
	 * The scene label's listener is attached in initView, and the radio group has its own listener
	 * there.
	 */
	private void setListen() {
		layout_back.setOnClickListener(listen);
		btn_title_right.setOnClickListener(listen);
		tx_switch_1.setOnClickListener(listen);
		tx_switch_2.setOnClickListener(listen);
		tx_switch_3.setOnClickListener(listen);
		tx_switch_4.setOnClickListener(listen);
		btn_image.setOnClickListener(listen);
	}

	/** 显示场景选择框 */
	private void showMachineType() {

		// First click only fetches; dealSceneData clears the flag and calls back into this method,
		// so the popup appears once the reply arrives. Later clicks reuse the cached allScene.
		if (isUpdateScene) {
			// 更新场景数据
			requestSceneData(MyApplication.getInstance().getAreaId());
		} else {
			if (popselect == null) {
				initMachineTypePopWindow();
			}
			// A second click on the label while the popup is open closes it.
			if (popselect.isShowing()) {
				popselect.dismiss();
			} else {
				popselect.setFocusable(true);
				// getLocationInWindow gives the anchor's top-left corner; adding its height puts
				// the popup directly below it. For example, an anchor at (40, 300) that is 50 tall
				// places the popup at (40, 350).
				int[] xy = new int[2];
				tx_pop_scene.getLocationInWindow(xy);
				popselect.showAtLocation(tx_pop_scene, Gravity.NO_GRAVITY,
						xy[0], xy[1] + tx_pop_scene.getHeight());
			}
		}
	}

	/** 初始化选择场景的列表框 */
	private void initMachineTypePopWindow() {
		// Builds the scene list popup over allScene, so it must run only after dealSceneData has
		// filled that list.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_popwindow, null);
		MaxListViewForPop list = ((MaxListViewForPop) view
				.findViewById(R.id.amorpm));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 隐藏Pop窗体,就是关闭
				popselect.dismiss();
				// 记录选中的场景
				selecteSceneId = allScene.get(arg2).getId();
				tx_pop_scene.setText(allScene.get(arg2).getSceneName());
			}
		});
		PopSceneAdapter adapter = new PopSceneAdapter(allScene,
				AddPatternActivity.this);

		list.setAdapter(adapter);
		// Created non-focusable; showMachineType switches focus on just before showing, and the
		// touch listener below switches it off again on dismiss.
		popselect = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		/* 设置点击PopupWindow其他部分及Back键时PopupWindow会消失 */
		popselect.setOutsideTouchable(true);
		popselect.setAnimationStyle(R.style.PopupAnimation);
		// Any touch on the popup content closes it; returning false leaves the event unconsumed.
		popselect.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popselect.setFocusable(false);
				popselect.dismiss();
				return false;
			}
		});
	}

	private void requestSceneData(String areaId) {
		// The area id comes from the application singleton. Page 1 with size 10000 asks for the
		// whole scene list in one reply.
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance()
				.getAreaId()));
		data.add(new BasicNameValuePair("PageIndex", "1"));
		data.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(AddPatternActivity.this,
				URLConfig.GET_SCENELIST_BY_AREAID(), data,
				new HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// The progress dialog opened in before() is closed on both outcomes.
						dissmissProgressDialog();
						if (map != null) {
							dealSceneData(map);
						} else {
							showTextToast(getResString(R.string.addpattern_retry));
						}
					}

					@Override
					public void before() {
						showProgressDialog(getResString(R.string.loading));
					}
				});

	}

	/**
	 * Reads code, msg and json from the callback map; only code 0 is parsed, and any other code
	 * shows the network-retry toast.
	 */
	private void dealSceneData(Map map) {
		int code;
		try {
			code = (Integer) map.get("code");
			String s = (String) map.get("msg");
			if (code == 0) {
				// 代表成功
				isUpdateScene = false;
				String data = (String) map.get("json");
				// The literal text "null" is handled the same as an empty body.
				if (TextUtils.isEmpty(data) || data.equals("null")) {
					showTextToast(getResString(R.string.addpattern_scene_retry));
					return;
				}
				JSONArray jsw = new JSONArray(data);
				allScene = new ArrayList<SceneInfo>();
				for (int i = 0; i < jsw.length(); i++) {

					SceneInfo si = new SceneInfo();
					JSONObject json = (JSONObject) jsw.get(i);
					// 保存 的才显示
					if (json.getBoolean("Saved")) {
						si.setId(json.getInt("Id"));
						si.setSceneName(json.getString("SceneName"));
						allScene.add(si);
					}

				}
				// A non-empty list re-enters showMachineType, which now takes the popup branch
				// because isUpdateScene is false.
				if (allScene.size() == 0) {
					showTextToast(getResString(R.string.addpattern_scene_retry));
				} else {
					showMachineType();
				}
			} else if (code == -1) {
				showTextToast(getResString(R.string.network_anomaly_retry));
			} else {
				showTextToast(getResString(R.string.network_anomaly_retry));
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	/**
	 * 显示进度并提交模式数据
	 */
	protected void addToLcuAndWeb() {
		// The dialog opened here is closed in savePattern's callback, or in save()'s callback when
		// a follow-up save runs.
		showProgressDialog(getResString(R.string.running_submit));
		savePattern();
	}

	/**
	 * Second step, used only after a saved mode was edited: it posts the area id with OType 4 to
	 * the LCU save endpoint and finishes the screen when the code is 0 or
	 * HttpClientUtil.LCU_ERR_CODE; LcuSaveToast then shows its message from the returned map.
	 */
	private void save() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
		list.add(new BasicNameValuePair("OType", "4"));
		HttpClientUtil.postForm(this,
				URLConfig.POST_LCUINFO_SAVE(), list, new HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						// 停止进入等待dialog
						dissmissProgressDialog();
						// A null map means the request returned no result; the screen stays open
						// so the user can retry.
						if (map == null) {
							showTextToast(getResString(R.string.upload_fail));
							return;
						}
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
							finish();
							LcuSaveToast.show(AddPatternActivity.this, map,
									R.string.upload_success);
						} else {
							showTextToast(msg);
						}
					}

					@Override
					public void before() {
						showProgressDialog(getResString(R.string.running_submit));

					}
				});
	}

	/**
	 * Builds the work-mode form from the current widgets and posts it. The progress dialog is
	 * already open from addToLcuAndWeb, which is why before() is empty.
	 */
	protected void savePattern() {

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// BGColor carries the position chosen in the image grid as text; initData turns a stored
		// value back into a position through SelectImageUtils.getPosition.
		data.add(new BasicNameValuePair("BGColor", selecteImageId + ""));
		// The fixed radio sends CMode "0001" and the week radio sends "0002".
		if (rg.getCheckedRadioButtonId() == R.id.pattern_fixed) {
			isWeekMode = false;
			data.add(new BasicNameValuePair("CMode", "0001"));
		} else if (rg.getCheckedRadioButtonId() == R.id.pattern_week) {
			isWeekMode = true;
			data.add(new BasicNameValuePair("CMode", "0002"));
		}

		if (isAdd) {
			// Id 0 marks a new mode; an edit sends the id of the mode passed in.
			data.add(new BasicNameValuePair("Id", "0"));
		} else {
			data.add(new BasicNameValuePair("Id", modifyInfo.getId() + ""));
		}
		data.add(new BasicNameValuePair("WorkModeName", et_name.getText()
				.toString()));
		data.add(new BasicNameValuePair("AreaId", myApplication.getAreaId()));

		if (!isWeekMode) {
			// Fixed mode puts the chosen scene id in Sunday and "0" in the other six days. For
			// example, scene 12 gives Sunday=12 and Monday to Saturday=0.
			data.add(new BasicNameValuePair("Sunday", selecteSceneId + ""));
			data.add(new BasicNameValuePair("Monday", "0"));
			data.add(new BasicNameValuePair("Tuesday", "0"));
			data.add(new BasicNameValuePair("Wednesday", "0"));
			data.add(new BasicNameValuePair("Thursday", "0"));
			data.add(new BasicNameValuePair("Friday", "0"));
			data.add(new BasicNameValuePair("Saturday", "0"));
			// Slots with no selection are sent as "0" by getSelectSwitchId.
			data.add(new BasicNameValuePair("ModeSwitch1", getSelectSwitchId(1)));
			data.add(new BasicNameValuePair("ModeSwitch2", getSelectSwitchId(2)));
			data.add(new BasicNameValuePair("ModeSwitch3", getSelectSwitchId(3)));
			data.add(new BasicNameValuePair("ModeSwitch4", getSelectSwitchId(4)));
		} else {
			// Week mode reads each day's schedule from the week adapter's static getScheduleId,
			// indexed 0 for Sunday through 6 for Saturday, the same order the day rows are added
			// in initData.
			data.add(new BasicNameValuePair("Sunday", AddPatternWeekAdapter
					.getScheduleId(0)));
			data.add(new BasicNameValuePair("Monday", AddPatternWeekAdapter
					.getScheduleId(1)));
			data.add(new BasicNameValuePair("Tuesday", AddPatternWeekAdapter
					.getScheduleId(2)));
			data.add(new BasicNameValuePair("Wednesday", AddPatternWeekAdapter
					.getScheduleId(3)));
			data.add(new BasicNameValuePair("Thursday", AddPatternWeekAdapter
					.getScheduleId(4)));
			data.add(new BasicNameValuePair("Friday", AddPatternWeekAdapter
					.getScheduleId(5)));
			data.add(new BasicNameValuePair("Saturday", AddPatternWeekAdapter
					.getScheduleId(6)));
			data.add(new BasicNameValuePair("ModeSwitch1", getSelectSwitchId(1)));
			data.add(new BasicNameValuePair("ModeSwitch2", getSelectSwitchId(2)));
			data.add(new BasicNameValuePair("ModeSwitch3", getSelectSwitchId(3)));
			data.add(new BasicNameValuePair("ModeSwitch4", getSelectSwitchId(4)));
		}

		HttpClientUtil.postForm(AddPatternActivity.this,
				URLConfig.POST_ADD_WorkMode(), data, new HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// On code 0, a new mode opens the mode list screen and finishes. An edit
						// either chains into save(), which closes the dialog in its own callback,
						// or finishes directly when the original mode was not saved.
						if (map != null) {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								// 说明操作成功
								if (isAdd) {
									// 模式保存成功
									showTextToast(getResString(R.string.upload_success));
									dissmissProgressDialog();
									Intent intent = new Intent(
											AddPatternActivity.this,
											AddPatternListActivity.class);
									startActivity(intent);
									finish();
								} else {
									// 保存成功 查看一下以前的是否是保存过的如果保存过就提交给lcu了，如果没有保存过就不提交了
									if (modifyInfo.isSaved()) {
										save();
									} else {
										dissmissProgressDialog();
										showTextToast(getResString(R.string.upload_success));
										finish();
									}

								}
							} else {
								// A non-zero code closes the dialog and shows the server's msg;
								// the screen stays open.
								dissmissProgressDialog();
								showTextToast(msg);
							}
						} else {
							dissmissProgressDialog();
							showTextToast(getResString(R.string.upload_fail));
						}

					}

					@Override
					public void before() {

					}
				});

	}

	/** 获取所有开关的id如果没有了开关就返回0 */
	private String getSelectSwitchId(int id) {
		// Returns the id of the group stored for a slot, or "0" when none is stored. For example,
		// with {1 → group 5}, slot 1 gives "5" and slot 2 gives "0". Picking the "please select"
		// placeholder stores a group with id 0, so it also yields "0".
		String str = "0";
		if (selectSwitch != null && selectSwitch.containsKey(id)) {
			str = selectSwitch.get(id).getId() + "";
		}
		return str;
	}

	/** 验证数据是否是正确的 */
	private boolean validateData() {
		// Checks run in order and stop at the first failure: the name must not be empty, then the
		// checks for the selected radio. Any other radio id passes.
		String name = et_name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showTextToast(getResString(R.string.please_input_pattern_name));
			return false;
		}
		String scene = tx_pop_scene.getText().toString();
		switch (rg.getCheckedRadioButtonId()) {
		case R.id.pattern_week:
			// Week mode needs a non-empty schedule id on all seven day items.
			for (int i = 0; i < all.size(); i++) {
				if (TextUtils.isEmpty(all.get(i).getScheduleId())) {
					showTextToast(getResString(R.string.please_selecte_schedule));
					return false;
				}
			}
			break;
		case R.id.pattern_fixed:
			// Fixed mode fails while the scene label still reads the "please select" text, that
			// is, before a scene has been picked from the popup.
			if (scene.equals(getResString(R.string.please_selecte))) {
				showTextToast(getResString(R.string.please_selecte_scene));
				return false;
			}
			break;
		}

		return true;
	}

	/** 显示选择开关的界面 */
	private void showPopInstanceSelect(final TextView tx) {
		// First click fetches the groups; requestInstanceData builds the popup and calls this
		// method again, which then takes the cached branch.
		if (isUpdateInstance) {
			// 更新联动实例
			requestInstanceData(MyApplication.getInstance().getAreaId(), tx);
		} else {
			// Refills showGroup in place so that groups already taken by any slot are left out.
			showGroup = getShowGroupPopData();
			// When the popup already exists, it only needs notifyDataSetChanged, because its
			// adapter holds the same list object that was just refilled.
			if (popInstanceSelect == null && (showGroup != null)) {
				initPopInstanceSelectWindow(tx);
			} else {
				popGroupAdapter.notifyDataSetChanged();
			}
			if (popInstanceSelect.isShowing()) {
				popInstanceSelect.dismiss();
			} else {
				if (showGroup == null || showGroup.size() == 0) {
					showTextToast(getResString(R.string.nodata));
					return;
				}
				// The listener is set again on every show because the captured tx decides which
				// slot key receives the choice.
				instanceList
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The label shows the chosen group name, and the group is stored
								// under the slot number matching the label's view id.
								tx.setText(showGroup.get(position)
										.getGroupName());
								switch (tx.getId()) {
								case R.id.tx_switch_1:
									selectSwitch.put(1,
											showGroup.get(position));
									break;
								case R.id.tx_switch_2:
									selectSwitch.put(2,
											showGroup.get(position));
									break;
								case R.id.tx_switch_3:
									selectSwitch.put(3,
											showGroup.get(position));
									break;
								case R.id.tx_switch_4:
									selectSwitch.put(4,
											showGroup.get(position));
									break;

								default:
									break;
								}
								popInstanceSelect.dismiss();
							}
						});
				// Same placement as the scene popup: directly below the clicked slot label.
				popInstanceSelect.setFocusable(true);
				int[] xy = new int[2];
				tx.getLocationInWindow(xy);
				popInstanceSelect.showAtLocation(tx, Gravity.NO_GRAVITY, xy[0],
						xy[1] + tx.getHeight());

			}
		}

	}

	/** 初始化选择实例的列表框 */
	private void initPopInstanceSelectWindow(final TextView tx) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_popwindow, null);
		// The adapter is bound to the showGroup list object, which getShowGroupPopData keeps
		// refilling rather than replacing.
		instanceList = ((MaxListViewForPop) view.findViewById(R.id.amorpm));
		popGroupAdapter = new PopGroupAdapter(showGroup,
				AddPatternActivity.this);
		instanceList.setAdapter(popGroupAdapter);
		popInstanceSelect = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		/* 设置点击PopupWindow其他部分及Back键时PopupWindow会消失 */
		popInstanceSelect.setOutsideTouchable(true);
		popInstanceSelect.setAnimationStyle(R.style.PopupAnimation);
		// As with the other popups, any touch on the content closes it and clears focus.
		popInstanceSelect.getContentView().setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popInstanceSelect.setFocusable(false);
						popInstanceSelect.dismiss();
						return false;
					}
				});
	}

	/** 显示在Pop上面的实例数据为了不让选择重复需要去掉以及选择过的数据 */
	private List<GroupInfo> getShowGroupPopData() {
		// Rebuilds the list: a placeholder with id 0, then allGroup, then removes the first match
		// for each group already stored in any slot, skipping id 0. For example, allGroup ids [3,
		// 5, 7] with slot 1 holding 5 and slot 2 holding the placeholder give [placeholder, 3, 7].
		// The slot being opened also loses its own current group.
		showGroup.clear();
		GroupInfo info1 = new GroupInfo();
		info1.setId(0);
		info1.setGroupName(getResString(R.string.please_selecte));
		showGroup.add(info1);
		showGroup.addAll(allGroup);
		if (selectSwitch != null) {
			Set<Integer> key = selectSwitch.keySet();
			Iterator<Integer> its = key.iterator();
			while (its.hasNext()) {
				int next = its.next();
				GroupInfo info = selectSwitch.get(next);
				for (int i = 0; i < showGroup.size(); i++) {
					int id = showGroup.get(i).getId();
					if (id == info.getId() && info.getId() != 0) {
						showGroup.remove(i);
						break;
					}
				}
			}
			return showGroup;

		}
		return showGroup;

	}

	private void requestInstanceData(String areaId, final TextView tx) {
		// Asks for groups of GType 2 and DetialType 1 in the current area, with one page of size
		// 10000 to get them all.
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance()
				.getAreaId()));
		data.add(new BasicNameValuePair("GType", "2"));
		data.add(new BasicNameValuePair("DetialType", "1"));
		data.add(new BasicNameValuePair("PageIndex", "1"));
		data.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(this,
				URLConfig.FindByAreaIdAndType(), data, new HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						dissmissProgressDialog();
						if (map != null) {
							int code = (Integer) map.get("code");
							if (code == 0) {
								// Success clears the flag before parsing, so a later click uses
								// the cached allGroup instead of fetching again.
								isUpdateInstance = false;
								try {
									String data = (String) map.get("json");
									JSONArray ja = new JSONArray(data);
									for (int i = 0; i < ja.length(); i++) {
										JSONObject obj = ja.getJSONObject(i);
										GroupInfo g = new GroupInfo();
										g.setId(obj.getInt("Id"));
										g.setGroupName(obj
												.getString("GroupName"));
										g.setGType(obj.getInt("GType"));
										g.setDetialType(obj
												.getInt("DetialType"));
										// 如果是保存的才给添加上
										if (obj.getBoolean("Saved")) {
											// Only saved groups are added. allGroup is appended
											// to, not cleared, so it fills only through fetches
											// made while the flag is true.
											allGroup.add(g);
										}
									}
									// 初始化Pop选择框
									initPopInstanceSelectWindow(tx);
									// 显示控件
									showPopInstanceSelect(tx);

								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								showTextToast(getResString(R.string.network_anomaly_retry));
							}
						} else {
							showTextToast(getResString(R.string.network_anomaly_retry));
						}
					}

					@Override
					public void before() {
						showProgressDialog(getResString(R.string.loading));
					}
				});

	}

	/**
	 * Fresh collections are created first. The edit path may then replace selectSwitch with the
	 * map from the passed mode, and all with its week items.
	 */
	private void initData() {
		allGroup = new ArrayList<GroupInfo>();
		myApplication = MyApplication.getInstance();
		showGroup = new ArrayList<GroupInfo>();
		selectSwitch = new HashMap<Integer, GroupInfo>();
		all = new ArrayList<PatternWeekItemInfo>();

		Intent intent = getIntent();
		if (intent.hasExtra("pattern")) {
			isAdd = false;
			modifyInfo = (PatternInfo) intent
					.getSerializableExtra("pattern");
			// The stored BGColor gives both the grid position sent back on save and the drawable
			// shown on the image button.
			selecteImageId = SelectImageUtils.getPosition(modifyInfo
					.getBGColor());
			btn_image.setBackgroundResource(SelectImageUtils.getPatternImageId(
					modifyInfo.getBGColor(), true));
			et_name.setText(modifyInfo.getWorkModeName());
			// 显示模式开关的情况
			selectSwitch = modifyInfo.getSelectSwitch();
			Set<Integer> key = selectSwitch.keySet();
			Iterator<Integer> its = key.iterator();

			while (its.hasNext()) {
				int next = its.next();
				GroupInfo gf = selectSwitch.get(next);
				switch (next) {
				case 1:
					if (TextUtils.isEmpty(gf.getGroupName())) {
						tx_switch_1.setText(getResString(R.string.nothing));
					} else {
						tx_switch_1.setText(gf.getGroupName());
					}

					break;
				case 2:
					if (TextUtils.isEmpty(gf.getGroupName())) {
						tx_switch_2.setText(getResString(R.string.nothing));
					} else {
						tx_switch_2.setText(gf.getGroupName());
					}

					break;
				case 3:
					if (TextUtils.isEmpty(gf.getGroupName())) {
						tx_switch_3.setText(getResString(R.string.nothing));
					} else {
						tx_switch_3.setText(gf.getGroupName());
					}

					break;
				case 4:
					if (TextUtils.isEmpty(gf.getGroupName())) {
						tx_switch_4.setText(getResString(R.string.nothing));
					} else {
						tx_switch_4.setText(gf.getGroupName());
					}
					break;
				}

			}

			// A CMode value of 2 opens the week layout with the mode's own day items; 1 opens the
			// fixed layout with its scene id and name.
			if (Methods.hexStrToNumber(modifyInfo.getCMode()) == 2) {
				list.setVisibility(View.VISIBLE);
				pattern_scene.setVisibility(View.GONE);
				tx_top_title.setText(getResString(R.string.modify_weekmode));
				rg.check(R.id.pattern_week);
				isWeekMode = true;
				all = modifyInfo.getAllWeekItem();
			} else if (Methods.hexStrToNumber(modifyInfo.getCMode()) == 1) {
				list.setVisibility(View.GONE);
				pattern_scene.setVisibility(View.VISIBLE);
				rg.check(R.id.pattern_fixed);
				selecteSceneId = modifyInfo.getSceneId();
				tx_pop_scene.setText(modifyInfo.getSceneName());
				tx_top_title.setText(getResString(R.string.modify_fixmode));
				isWeekMode = false;
				// A fixed mode still gets seven blank day items, so switching to week mode shows
				// rows. Their empty schedule ids fail validation until each one is chosen.
				all.add(new PatternWeekItemInfo("", getResString(R.string.sunday),
						getResString(R.string.please_selecte_schedule_msg)));
				all.add(new PatternWeekItemInfo("", getResString(R.string.monday),
						getResString(R.string.please_selecte_schedule_msg)));
				all.add(new PatternWeekItemInfo("", getResString(R.string.tuesday),
						getResString(R.string.please_selecte_schedule_msg)));
				all.add(new PatternWeekItemInfo("", getResString(R.string.wednesday),
						getResString(R.string.please_selecte_schedule_msg)));
				all.add(new PatternWeekItemInfo("", getResString(R.string.thursday),
						getResString(R.string.please_selecte_schedule_msg)));
				all.add(new PatternWeekItemInfo("", getResString(R.string.friday),
						getResString(R.string.please_selecte_schedule_msg)));
				all.add(new PatternWeekItemInfo("", getResString(R.string.saturday),
						getResString(R.string.please_selecte_schedule_msg)));
			}

		} else {
			// A new mode starts with image position 0 and fixed mode, plus seven blank day items
			// like the fixed edit path.
			selecteImageId = 0;
			btn_image.setBackgroundResource(SelectImageUtils.getPatternImageId(
					"0", true));
			tx_top_title.setText(getResString(R.string.add_mode));
			isWeekMode = false;
			rg.check(R.id.pattern_fixed);
			rg.setVisibility(View.VISIBLE);
			isAdd = true;
			all.add(new PatternWeekItemInfo("", getResString(R.string.sunday),
					getResString(R.string.please_selecte_schedule_msg)));
			all.add(new PatternWeekItemInfo("", getResString(R.string.monday),
					getResString(R.string.please_selecte_schedule_msg)));
			all.add(new PatternWeekItemInfo("", getResString(R.string.tuesday),
					getResString(R.string.please_selecte_schedule_msg)));
			all.add(new PatternWeekItemInfo("", getResString(R.string.wednesday),
					getResString(R.string.please_selecte_schedule_msg)));
			all.add(new PatternWeekItemInfo("", getResString(R.string.thursday),
					getResString(R.string.please_selecte_schedule_msg)));
			all.add(new PatternWeekItemInfo("", getResString(R.string.friday),
					getResString(R.string.please_selecte_schedule_msg)));
			all.add(new PatternWeekItemInfo("", getResString(R.string.saturday),
					getResString(R.string.please_selecte_schedule_msg)));

		}
		// The week adapter is created over the final all list; savePattern later reads its
		// schedules through the adapter's static getScheduleId.
		adapter = new AddPatternWeekAdapter(all, this);
		list.setAdapter(adapter);

	}

	private void initView(View view) {
		list = (NoScrollListView) view.findViewById(R.id.list);
		pattern_scene = (LinearLayout) view.findViewById(R.id.pattern_scene);
		rg = (RadioGroup) view.findViewById(R.id.pattern_rg);
		tx_switch_1 = (TextView) view.findViewById(R.id.tx_switch_1);
		tx_switch_2 = (TextView) view.findViewById(R.id.tx_switch_2);
		tx_switch_3 = (TextView) view.findViewById(R.id.tx_switch_3);
		tx_switch_4 = (TextView) view.findViewById(R.id.tx_switch_4);
		tx_pop_scene = (TextView) view.findViewById(R.id.tx_pop_scene);
		btn_image = (ImageButton) view.findViewById(R.id.btn_image);
		et_name = (EditText) view.findViewById(R.id.et_name);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (Button) view.findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.complete));
		// Title placeholder; initData overwrites it with the add or modify title, except for an
		// edited mode whose CMode is neither 1 nor 2.
		tx_top_title.setText(getResources().getText(
				R.string.add_weekpattern_title_str));
		tx_pop_scene.setOnClickListener(listen);
		// Registered here, before initData runs, so rg.check in initData also fires this listener
		// and switches the visible area between the day list and the scene picker.
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pattern_week:
					list.setVisibility(View.VISIBLE);
					pattern_scene.setVisibility(View.GONE);
					break;
				case R.id.pattern_fixed:
					list.setVisibility(View.GONE);
					pattern_scene.setVisibility(View.VISIBLE);
					break;
				}

			}

		});
	}

	/**
	 * Delegates to the base activity's addView; onCreate passes the returned root to initView.
	 */
	@Override
	public View addLayout(int layoutId) {
		return this.addView(layoutId);
	}

	/**
	 * One shared listener for the back button, the Complete button, the image button, the scene
	 * label and the four slot labels, chosen by view id.
	 */
	private View.OnClickListener listen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_image:
				showSelecteImagePop(btn_image);
				break;
			case R.id.tx_pop_scene:
				showMachineType();
				break;
			case R.id.tx_switch_1:
				showPopInstanceSelect(tx_switch_1);
				break;
			case R.id.tx_switch_2:
				showPopInstanceSelect(tx_switch_2);
				break;
			case R.id.tx_switch_3:
				showPopInstanceSelect(tx_switch_3);
				break;
			case R.id.tx_switch_4:
				showPopInstanceSelect(tx_switch_4);
				break;
			case R.id.layout_back:
				finish();
				break;
			case R.id.btn_title_right:// 完成之后我们需要先做请求web的把模式信息发送给web，成功了再发送给lcu让lcu保存
				if (validateData()) {
					addToLcuAndWeb();
				}
				break;
			}
		}
	};

	private void initSelecteImagePop() {
		// The image list and the string-array labels passed to the adapter supply the grid's
		// cells.
		allImage = SelectImageUtils.getPatternImage();
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_selecte_image, null);
		MaxGridViewForPop grid = ((MaxGridViewForPop) view
				.findViewById(R.id.grid));
		SelecteImagerAdapter imageAdapter = new SelecteImagerAdapter(allImage,
				this, getResources().getStringArray(R.array.moshi_image_str));
		grid.setAdapter(imageAdapter);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position itself is stored and later sent as BGColor; the button shows
				// the matching drawable right away.
				selecteImageId = position;
				btn_image.setBackgroundResource(allImage.get(position));
				// 隐藏Pop窗体,就是关闭
				popSelectImage.dismiss();
			}
		});
		// Full width, unlike the two list popups, which wrap their content.
		popSelectImage = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		/* 设置点击PopupWindow其他部分及Back键时PopupWindow会消失 */
		popSelectImage.setOutsideTouchable(true);
		popSelectImage.setAnimationStyle(R.style.PopupAnimation);
		popSelectImage.getContentView().setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popSelectImage.setFocusable(false);
						popSelectImage.dismiss();
						return false;
					}
				});
	}

	/**
	 * Creates the image popup on first use, then toggles it: a click while it is open closes it,
	 * otherwise it opens focused just below the image button.
	 */
	private void showSelecteImagePop(View sp) {
		if (popSelectImage == null) {
			initSelecteImagePop();
		}
		if (popSelectImage.isShowing()) {
			popSelectImage.dismiss();
		} else {
			popSelectImage.setFocusable(true);
			int[] xy = new int[2];
			sp.getLocationInWindow(xy);
			popSelectImage.showAtLocation(sp, Gravity.NO_GRAVITY, xy[0],
					xy[1] + sp.getHeight());
		}
	}
}

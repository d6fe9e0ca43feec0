/*
 * Lets the user edit an existing schedule, received as a serialized ScheduleInfo extra, made of a
 * name and a list of timed scene items, then submit it to the server. onCreate binds the views,
 * loads the area's scenes over HTTP into allScene and shows the schedule's items. A bottom panel
 * adds or edits one item: the scene comes from a popup list and the time from a three-wheel
 * dialog, and item records whether a new entry is appended or an existing index is overwritten.
 * The title button validates, posts the whole schedule and, if the schedule is already saved,
 * sends a second save request before finishing.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.AddScheduleAdapter;
import com.rentefen.smartlight.adapter.PopSceneAdapter;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
import com.rentefen.smartlight.phoneinfo.ScheduleInfo;
import com.rentefen.smartlight.phoneinfo.ScheduleItemInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.MyTime;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.wheel.StrericWheelAdapter;
import com.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalberen.view.MaxListViewForPop;

public class ModifyScheduleActivity extends BaseMenuActivity {
	private com.rey.material.widget.Button btn_title_right;
	private TextView tx_top_title;
	private ImageView image_back;
	private LinearLayout layout_back;
	private LinearLayout layout_internet_err;
	private LinearLayout layout_loading;
	private LinearLayout layout_no_data;
	private ImageButton btn_add;
	private ListView listView;
	private EditText et_name;

	/**
	 * Index into all of the item being edited in the bottom panel, or -1 for a new item; set by
	 * showAddWindow and read by showTimeDialog and saveClockScene.
	 */
	private int item = -1;
	/**
	 * True while the bottom panel is visible, so repeated open or close calls do nothing.
	 */
	boolean isShowing = false;
	RelativeLayout main;
	LinearLayout layout_pop;
	LinearLayout layout_add_schedule_pop;
	private Animation alphaIn, alphaOut;
	Animation bottom_pop_in, bottom_pop_out;
	Button btn_pop_selecte_time;
	private Button btn_neterr;
	com.rey.material.widget.Button btn_win_save, btn_win_close;
	TextView tx_pop_scene, tx_pop_time;
	private TextView tx_no_data;

	PopupWindow pop;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private WheelView secondWheel;
	/**
	 * Time wheel labels filled by initTimeDialogData; each index equals the value it shows, so a
	 * wheel position is also the numeric hour, minute or second.
	 */
	public static String[] hourContent = null;
	public static String[] minuteContent = null;
	public static String[] secondContent = null;
	private PopupWindow popselect;
	/**
	 * Scene id picked in the popup or copied from the item being edited; stored into the item on
	 * save.
	 */
	private int sceneID;
	List<SceneInfo> allScene;
	List<ScheduleItemInfo> all;
	AddScheduleAdapter adapter;
	private ScheduleInfo scheduleInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must be found before listeners are attached, and init fills
		// views found here.
		View view = addLayout(R.layout.activity_add_schedule);
		findView(view);
		setListen();
		init();
		initAddwindow();
	}

	private void init() {
		// The schedule being modified; its id is sent on upload and isSaved() decides whether a
		// second save request follows.
		scheduleInfo = (ScheduleInfo) getIntent().getSerializableExtra("ScheduleInfo");
		initTimeDialogData();
		requestSceneData(myApplication.getAreaId());
		et_name.setText(scheduleInfo.getScheduleName());
		all = scheduleInfo.getAllItem();
		// The adapter is built on the schedule's own item list, which saveClockScene later appends
		// to, changes and sorts.
		adapter = new AddScheduleAdapter(all, this, false);
		listView.setAdapter(adapter);

	}

	private void setListen() {
		btn_title_right.setOnClickListener(listen);
		btn_add.setOnClickListener(listen);
		btn_neterr.setOnClickListener(listen);
		layout_back.setOnClickListener(listen);

	}

	private void findView(View view) {
		layout_pop = (LinearLayout) view.findViewById(R.id.layout_pop);
		layout_pop.setVisibility(View.GONE);
		btn_add = (ImageButton) view.findViewById(R.id.btn_add);
		listView = (ListView) view.findViewById(R.id.list);
		et_name = (EditText) view.findViewById(R.id.et_name);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);

		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);

		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view
				.findViewById(R.id.btn_title_right);

		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.complete));
		tx_top_title.setText(getResources().getText(
				R.string.modify_schedule_title_str));

		alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);

		main = (RelativeLayout) view.findViewById(R.id.main);
		layout_pop = (LinearLayout) view.findViewById(R.id.layout_pop);

		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		layout_internet_err = (LinearLayout) view.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		// Starts with all status layouts hidden until a scene request begins.
		setErrAndNodataLayoutVisable(3);
	}

	/**
	 * 设置错误布局的显示
	 * 
	 * @param type
	 *            0为加载中，1为网络出错，2为没有数据，3为正常显示数据，4为服务器返回的其他错误
	 */
	private void setErrAndNodataLayoutVisable(int type) {
		switch (type) {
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
	protected void onStop() {
		super.onStop();
		closeAddWindow();
	}

	/**
	 * One listener for every clickable view, both the page's and the bottom panel's, dispatching
	 * on view id.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add:
				showAddWindow(-1);
				break;

			case R.id.tx_pop_scene:
				showMachineType();
				break;

			case R.id.btn_win_close:
				closeAddWindow();
				break;

			case R.id.btn_win_save:
				saveClockScene();
				break;
			case R.id.layout_back:
				finish();
				break;
			case R.id.btn_title_right:
				// Submission only starts when the name is present and every item is set; validate
				// shows the toast otherwise.
				if (validate()) {
					addToLcuAndWeb();
				}
				break;
			case R.id.btn_neterr:
				// Retries the scene request after a network error.
				requestSceneData(myApplication.getAreaId());
				break;
			case R.id.btn_pop_selecte_time:
				showTimeDialog();
				break;
			default:
				break;
			}
		}
	};

	private void initAddwindow() {

		// These views are looked up through the activity rather than the inflated page view, after
		// addLayout has attached the layout.
		layout_add_schedule_pop = (LinearLayout) findViewById(R.id.layout_add_schedule_pop);

		tx_pop_scene = (TextView) findViewById(R.id.tx_pop_scene);
		tx_pop_time = (TextView) findViewById(R.id.tx_pop_time);
		btn_pop_selecte_time = (Button) findViewById(R.id.btn_pop_selecte_time);
		btn_win_save = (com.rey.material.widget.Button) findViewById(R.id.btn_win_save);
		btn_win_close = (com.rey.material.widget.Button) findViewById(R.id.btn_win_close);

		bottom_pop_in = AnimationUtils.loadAnimation(this, R.anim.bottom_pop_in);
		bottom_pop_out = AnimationUtils.loadAnimation(this, R.anim.bottom_pop_out);

		layout_add_schedule_pop.setVisibility(View.GONE);
		btn_win_close.setOnClickListener(listen);
		btn_win_save.setOnClickListener(listen);
		btn_pop_selecte_time.setOnClickListener(listen);
		tx_pop_scene.setOnClickListener(listen);

	}

	private void showMachineType() {
		// 弹出popupWindow界面
		if (popselect == null || !popselect.isShowing()) {
			initMachineTypePopWindow();
		}
		if (popselect.isShowing()) {
			popselect.dismiss();
		} else {
			int[] xy = new int[2];
			tx_pop_scene.getLocationInWindow(xy);
			popselect.setFocusable(true);
			// Shows the list just below the scene text by adding the view's height to its window y
			// position.
			popselect.showAtLocation(tx_pop_scene, Gravity.NO_GRAVITY, xy[0],
					xy[1] + tx_pop_scene.getHeight());
		}
	}

	private void initMachineTypePopWindow() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_popwindow, null);
		MaxListViewForPop list = (MaxListViewForPop) view
				.findViewById(R.id.amorpm);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				popselect.dismiss();

				// The clicked position indexes allScene directly, since the popup adapter is built
				// on that same list.
				SceneInfo info = allScene.get(arg2);
				tx_pop_scene.setText(info.getSceneName());
				sceneID = info.getId();
			}
		});

		PopSceneAdapter adapter = new PopSceneAdapter(allScene, this);
		list.setAdapter(adapter);

		popselect = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);

		popselect.setOutsideTouchable(true);
		popselect.setAnimationStyle(R.style.PopupAnimation);

		// Any touch on the popup content makes it lose focus and close; returning false lets the
		// touch still reach the list, so item clicks still arrive.
		popselect.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popselect.setFocusable(false);
				popselect.dismiss();
				return false;
			}
		});

	}

	public void initTimeDialogData() {
		// 初始化时
		hourContent = new String[24];
		for (int i = 0; i < 24; ++i) {
			hourContent[i] = String.valueOf(i);
			// Pads single digits with a leading zero, e.g. 7 becomes "07", so every label has two
			// characters.
			if (hourContent[i].length() < 2) {
				hourContent[i] = "0" + hourContent[i];
			}
		}
		// 初始化分
		minuteContent = new String[60];
		for (int i = 0; i < 60; ++i) {
			minuteContent[i] = String.valueOf(i);
			if (minuteContent[i].length() < 2) {
				minuteContent[i] = "0" + minuteContent[i];
			}
		}
		// 初始化秒
		secondContent = new String[60];
		for (int i = 0; i < 60; ++i) {
			secondContent[i] = String.valueOf(i);
			if (secondContent[i].length() < 2) {
				secondContent[i] = "0" + secondContent[i];
			}
		}
	}

	public void showTimeDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 调用系统服务
		View view = inflater.inflate(R.layout.time_picker, null);
		Calendar calendar = Calendar.getInstance();// 取得现在的时间
		int curHour;
		int curMinute;
		int curSecond;
		// A new item starts the wheels at the current time of day; an existing item starts from
		// its stored clock, split into hour, minute and second.
		if (item == -1) {
			curHour = calendar.get(Calendar.HOUR_OF_DAY);
			curMinute = calendar.get(Calendar.MINUTE);
			curSecond = calendar.get(Calendar.SECOND);
		} else {
			int[] time = MyTime.secTointTime(all.get(item).getClock());
			curHour = time[0];
			curMinute = time[1];
			curSecond = time[2];
		}

		// 时分秒的轮子
		hourWheel = (WheelView) view.findViewById(R.id.hourwheel);
		minuteWheel = (WheelView) view.findViewById(R.id.minutewheel);
		secondWheel = (WheelView) view.findViewById(R.id.secondwheel);
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(view);

		// 初始化时
		hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
		hourWheel.setCurrentItem(curHour);
		hourWheel.setCyclic(true);
		hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

		// 初始化分钟
		minuteWheel.setAdapter(new StrericWheelAdapter(minuteContent));
		minuteWheel.setCurrentItem(curMinute);
		minuteWheel.setCyclic(true);
		minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

		// 初始化秒钟
		secondWheel.setAdapter(new StrericWheelAdapter(secondContent));
		secondWheel.setCurrentItem(curSecond);
		secondWheel.setCyclic(true);
		secondWheel.setInterpolator(new AnticipateOvershootInterpolator());

		builder.setTitle(getResString(R.string.selete_time));
		builder.setPositiveButton(getResString(R.string.confirm_time),
				new DialogInterface.OnClickListener() {

					// Joins the three wheel values with colons into the HH:MM:SS text that
					// saveClockScene later splits and parses.
					public void onClick(DialogInterface dialog, int whichButton) {
						StringBuffer sb = new StringBuffer();
						sb.append(hourWheel.getCurrentItemValue()).append(":")
								.append(minuteWheel.getCurrentItemValue())
								.append(":")
								.append(secondWheel.getCurrentItemValue());
						tx_pop_time.setText(sb);
						dialog.cancel();
					}
				});

		builder.show();
	}

	/**
	 * 获取情景数据
	 */
	private void requestSceneData(String areaId) {
		List<NameValuePair> value = new ArrayList<NameValuePair>();
		// The area id is read again from the application, and PageSize 10000 asks for every scene
		// in one page.
		value.add(new BasicNameValuePair("AreaId", myApplication.getAreaId()));
		value.add(new BasicNameValuePair("PageIndex", "1"));
		value.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(this,
				URLConfig.POST_FIND_SCENE_BY_ID(), value,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						// A null response map calls neither branch, so the loading layout set in
						// before() stays on screen.
						if (map != null) {
							dealSceneData(map);
						}
					}

					@Override
					public void before() {
						setErrAndNodataLayoutVisable(0);
					}
				});

	}

	private void dealSceneData(Map map) {
		try {
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0) {
				String data = (String) map.get("json");
				// The server may return the literal text "null" instead of an array, which is
				// treated like an empty result.
				if (!TextUtils.isEmpty(data) && !data.equals("null")) {
					JSONArray jsw = new JSONArray(data);
					// The layout is chosen from the raw array length before unsaved scenes are
					// filtered out, so a list of only unsaved scenes shows the normal layout with
					// an empty picker.
					if (jsw.length() == 0) {
						setErrAndNodataLayoutVisable(2);
					} else {
						setErrAndNodataLayoutVisable(3);
					}
					// allScene is replaced only on a successful parse; on other codes or a
					// JSONException it keeps its previous value.
					allScene = new ArrayList<SceneInfo>();
					for (int i = 0; i < jsw.length(); i++) {
						SceneInfo si = new SceneInfo();
						JSONObject json = (JSONObject) jsw.get(i);
						// Only scenes whose Saved flag is true can be picked.
						if (!json.getBoolean("Saved"))
							continue;
						si.setId(json.getInt("Id"));
						si.setSceneName(json.getString("SceneName"));
						allScene.add(si);
					}
				} else {
					setErrAndNodataLayoutVisable(2);
				}
			} else if (code == -1) {
				setErrAndNodataLayoutVisable(1);
			} else {
				showTextToast(msg);
				setErrAndNodataLayoutVisable(4);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showAddWindow(int item) {
		if (!isShowing) {
			this.item = item;
			if (item == -1) {
				// A new item shows the placeholder text that saveClockScene checks to reject an
				// unchosen scene.
				tx_pop_scene.setText(getResString(R.string.choice));
				tx_pop_time.setText("00:00:00");
			} else {
				ScheduleItemInfo info = all.get(item);
				tx_pop_scene.setText(info.getSceneName());
				sceneID = info.getSceneId();
				int t = info.getClock();
				// The stored clock is seconds from midnight, turned back into display text for the
				// panel.
				tx_pop_time.setText(MyTime.secToTime(t));
			}

			layout_pop.setVisibility(View.VISIBLE);
			layout_pop.startAnimation(alphaIn);
			layout_add_schedule_pop.setVisibility(View.VISIBLE);
			layout_add_schedule_pop.startAnimation(bottom_pop_in);
			isShowing = true;
		}
	}

	private void closeAddWindow() {
		if (isShowing) {
			// Each animation is started before the view is set GONE, so the panel animates out as
			// it hides.
			layout_pop.startAnimation(alphaOut);
			layout_pop.setVisibility(View.GONE);
			layout_add_schedule_pop.startAnimation(bottom_pop_out);
			layout_add_schedule_pop.setVisibility(View.GONE);
			isShowing = false;
		}
	}

	private boolean validate() {
		boolean z = false;
		String name = et_name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showTextToast(R.string.qingshururichengmingcheng);
		} else {
			// An empty schedule is rejected with its own toast before the items are checked.
			if (all.size() == 0) {
				showTextToast(R.string.qingtianjiachangjing);
			} else {
				for (int i = 0; i < all.size(); i++) {
					ScheduleItemInfo info = all.get(i);
					if (info == null) {
						showTextToast(R.string.qingxuanzechangjing);
						break;
					} else if (i == all.size() - 1) {
						z = true;
					}
				}
			}
		}

		return z;
	}

	private void uploadData() {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("AreaId", myApplication.getAreaId()));
			// The schedule's own id is sent so that this existing schedule is the one changed.
			list.add(new BasicNameValuePair("Id", scheduleInfo.getId() + ""));
			list.add(new BasicNameValuePair("ScheduleName", et_name.getText()
					.toString()));
			JSONArray jaw = new JSONArray();
			for (int i = 0; i < all.size(); i++) {
				ScheduleItemInfo info = all.get(i);
				JSONObject jItem = new JSONObject();
				// Within each item, "Id" carries the scene id, not the item's id.
				jItem.put("Id", info.getSceneId());
				// The local clock seconds go through Utils.LocalTimeToUTCTime and are then written
				// as eight uppercase hex digits; e.g. a result of 3600 is sent as "00000E10".
				String clock = Methods.numberToStrWithFormat(
						Utils.LocalTimeToUTCTime(info.getClock()), "%08X");
				jItem.put("Clock", clock);
				jaw.put(jItem);
			}
			list.add(new BasicNameValuePair("ScheduleItems", jaw.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClientUtil.postForm(this,
				URLConfig.POST_ADD_SCHEDULE(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						if (map != null) {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								// For a saved schedule the progress dialog stays up across the
								// second request, which dismisses it itself.
								if (scheduleInfo.isSaved()) {
									save();
								} else {
									dissmissProgressDialog();
									showTextToast(R.string.upload_success);
									finish();
								}
							} else {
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

	private void save() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The area id is sent under the name Id, together with operation type 3.
		list.add(new BasicNameValuePair("Id", myApplication.getAreaId()));
		list.add(new BasicNameValuePair("OType", "3"));
		HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), list, new HttpClientUtil.HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				// The progress dialog from addToLcuAndWeb is dismissed first, on every outcome of
				// this request.
				dissmissProgressDialog();
				if (map == null) {
					showTextToast(R.string.upload_fail);
					return;
				}
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				// HttpClientUtil.LCU_ERR_CODE also finishes the screen, and LcuSaveToast reads the
				// response map to pick the message.
				if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
					finish();
					LcuSaveToast.show(ModifyScheduleActivity.this, map, R.string.upload_success);
				} else {
					showTextToast(msg);
				}
			}

			@Override
			public void before() {
			}
		});
	}

	private void saveClockScene() {
		String scene = tx_pop_scene.getText().toString();
		// The placeholder text means no scene was chosen yet, so the item is not saved.
		if (scene.equals(getResString(R.string.choice))) {
			showTextToast(R.string.qingxuanzechangjing);
		} else {
			String[] str = tx_pop_time.getText().toString().split(":");
			// Parses the HH:MM:SS text into seconds from midnight; e.g. "07:30:15" gives 7*3600 +
			// 30*60 + 15 = 27015.
			int t = Integer.parseInt(str[0]) * 60 * 60
					+ Integer.parseInt(str[1]) * 60 + Integer.parseInt(str[2]);
			Methods.numberToStrWithFormat(t, "%08X");
			if (this.item == -1) {
				ScheduleItemInfo item = new ScheduleItemInfo();
				item.setClock(t);
				item.setSceneId(sceneID);
				item.setSceneName(scene);
				all.add(item);
			} else {
				ScheduleItemInfo info = all.get(this.item);
				info.setClock(t);
				info.setSceneId(sceneID);
				info.setSceneName(scene);
			}
			// Reorders the items by ScheduleItemInfo's own ordering, so an item's index can change
			// after each save.
			Collections.sort(all);// 排序

			// Refreshes the list after the item list has changed, then hides the panel.
			adapter.notifyDataSetChanged();
			closeAddWindow();
		}
	}

	@Override
	public View addLayout(int layoutId) {
		// The page layout is attached through the base class's addView, and the returned view is
		// used for the lookups in findView.
		return addView(layoutId);
	}

	protected void addToLcuAndWeb() {
		// The progress dialog shown here is dismissed only inside the upload or save callbacks.
		showProgressDialog(R.string.running_submit);
		uploadData();
	}
}

/*
 * Builds a named schedule of timed scene triggers for the current area and submits it. On start,
 * the view setup runs first, then the scene list for the area is requested, then the bottom panel
 * is prepared. The panel adds an entry or edits one, pairing a scene from a popup menu with a time
 * from a three-wheel dialog. The wheel dialog writes "HH:mm:ss" into tx_pop_time, and
 * saveClockScene parses that text back into seconds. Entries are kept in the shared list `all`,
 * which the adapter displays, and the whole list is posted when the title button is pressed.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.rentefen.smartlight.phoneinfo.ScheduleItemInfo;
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

public class AddScheduleActivity extends BaseMenuActivity {
	private com.rey.material.widget.Button btn_title_right;
	private LinearLayout layout_loading, layout_internet_err, layout_no_data;
	private ImageView image_back;
	private Button btn_neterr;
	private TextView tx_no_data;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private EditText et_name;
	private ImageButton btn_add;
	private ListView listView;
	AddScheduleAdapter adapter;
	/**
	 * Schedule entries shown by the list adapter. It is re-sorted after every save, so positions
	 * stored in `item` are only meaningful while the panel is open.
	 */
	List<ScheduleItemInfo> all;
	/**
	 * Replaced with a new list each time the scene list loads successfully, and stays null until
	 * then.
	 */
	List<SceneInfo> allScene;
	LinearLayout layout_pop;
	RelativeLayout main;
	private PopupWindow popselect;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private WheelView secondWheel;
	/**
	 * Zero-padded labels for the wheels, filled by initTimeDialogData. Each index equals its
	 * value, so setCurrentItem(7) selects "07".
	 */
	public static String hourContent[] = null;
	public static String minuteContent[] = null;
	public static String secondContent[] = null;
	private Animation alphaIn;
	private Animation alphaOut;
	TextView tx_pop_scene;
	TextView tx_pop_time;
	Button btn_pop_selecte_time;
	com.rey.material.widget.Button btn_win_save;
	com.rey.material.widget.Button btn_win_close;
	LinearLayout layout_add_schedule_pop;
	Animation bottom_pop_in, bottom_pop_out;
	PopupWindow pop;

	/**
	 * Index into `all` of the entry being edited, or -1 when adding. Set by showAddWindow and read
	 * by showTimeDialog and saveClockScene.
	 */
	private int item = -1;
	/**
	 * Scene id stored with the next saved entry. It is set from the scene menu or from the entry
	 * being edited.
	 */
	int selecteSceneID = -1;
	/**
	 * Guards opening and closing of the panel, so repeated taps neither restart the animations nor
	 * overwrite `item` while the panel is up.
	 */
	boolean isShowing = false;

	/**
	 * A single listener handles every clickable view in the screen, dispatching on the view id.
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
				// The progress dialog and the upload run only after the name and entry checks
				// pass.
				if (validate()) {
					showProgressDialog(R.string.running_submit);
					upLoad();
				}
				break;
			case R.id.btn_neterr:
				// Retry button on the network-error layout, which reloads the scene list.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run before init and initAddwindow, because both use the views it looks up.
		View view = addLayout(R.layout.activity_add_schedule);
		findView(view);
		setListen();
		init();
		initAddwindow();
	}

	/**
	 * The label arrays are filled before any dialog can open. The scene request is asynchronous.
	 * The adapter holds the same `all` instance that saveClockScene changes in place, so
	 * notifyDataSetChanged is enough to refresh it.
	 */
	private void init() {
		initTimeDialogData();
		requestSceneData(myApplication.getAreaId());
		all = new ArrayList<ScheduleItemInfo>();
		adapter = new AddScheduleAdapter(all, this, true);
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
		// This dimming layer is shown and hidden together with the add panel.
		layout_pop.setVisibility(View.GONE);
		btn_add = (ImageButton) view.findViewById(R.id.btn_add);
		listView = (ListView) view.findViewById(R.id.list);
		et_name = (EditText) view.findViewById(R.id.et_name);

		// 初始化标题栏
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
		image_back = (ImageView) view.findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) view
				.findViewById(R.id.btn_title_right);

		/* 初始化标题 */
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText(getResString(R.string.complete));
		tx_top_title.setText(getResources().getText(
				R.string.add_schedule_title_str));

		alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);

		main = (RelativeLayout) view.findViewById(R.id.main);
		layout_pop = (LinearLayout) view.findViewById(R.id.layout_pop);
		btn_neterr = (Button) view.findViewById(R.id.btn_neterr);
		tx_no_data = (TextView) view.findViewById(R.id.tx_no_data);
		layout_internet_err = (LinearLayout) view
				.findViewById(R.id.layout_internet_err);
		layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		// Starts in the normal state, with all three status layouts hidden.
		setErrAndNodataLayoutVisable(3);
	}

	/*
	 * layoutState =0 : 正在加载数据 =1:网络异常 =2:无数据 =3:正常 =4：返回数据错误
	 */
	private void setErrAndNodataLayoutVisable(int layoutState) {
		// Only the loading, network-error and no-data layouts are toggled. States 2 and 4 share
		// the no-data layout and differ only in its text. Any other value leaves visibility
		// unchanged.
		switch (layoutState) {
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
		// Hides the panel when the screen stops. It does nothing if the panel is not showing.
		closeAddWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void initAddwindow() {
		// These views are looked up from the activity window rather than from the inflated layout.
		// The panel starts hidden until showAddWindow.
		layout_add_schedule_pop = (LinearLayout) findViewById(R.id.layout_add_schedule_pop);
		tx_pop_scene = (TextView) findViewById(R.id.tx_pop_scene);
		tx_pop_time = (TextView) findViewById(R.id.tx_pop_time);
		btn_pop_selecte_time = (Button) findViewById(R.id.btn_pop_selecte_time);
		btn_win_save = (com.rey.material.widget.Button) findViewById(R.id.btn_win_save);
		btn_win_close = (com.rey.material.widget.Button) findViewById(R.id.btn_win_close);
		bottom_pop_in = AnimationUtils.loadAnimation(this,
				R.anim.bottom_pop_in);
		bottom_pop_out = AnimationUtils.loadAnimation(this,
				R.anim.bottom_pop_out);
		layout_add_schedule_pop.setVisibility(View.GONE);

		btn_win_close.setOnClickListener(listen);
		btn_win_save.setOnClickListener(listen);
		btn_pop_selecte_time.setOnClickListener(listen);
		tx_pop_scene.setOnClickListener(listen);
	}

	/**
	 * 显示场景选项
	 */
	private void showMachineType() {
		// The menu is built lazily. It is also rebuilt after a successful reload, because
		// dealSceneData drops the old one.
		if (popselect == null) {
			initMachineTypePopWindow();
		}
		if (popselect.isShowing()) {
			popselect.dismiss();
		} else {
			popselect.setFocusable(true);
			int[] xy = new int[2];
			tx_pop_scene.getLocationInWindow(xy);
			// Places the menu just under the scene text in window coordinates. For example, text
			// at y=400 that is 60 px tall puts the menu top at 460.
			popselect.showAtLocation(tx_pop_scene, Gravity.NO_GRAVITY, xy[0],
					xy[1] + tx_pop_scene.getHeight());
		}
	}

	/**
	 * 初始化场景选项弹出菜单
	 */
	private void initMachineTypePopWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_popwindow, null);
		MaxListViewForPop list = (MaxListViewForPop) view
				.findViewById(R.id.amorpm);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popselect.dismiss();
				// The clicked position indexes allScene directly, because the adapter was built on
				// that same list.
				selecteSceneID = allScene.get(position).getId();
				tx_pop_scene.setText(allScene.get(position).getSceneName());
			}
		});

		// The adapter is given the allScene instance that exists when the menu is first opened;
		// a reload drops the popup, so the next opening builds it on the new list.
		PopSceneAdapter adapter = new PopSceneAdapter(allScene, this);
		list.setAdapter(adapter);

		popselect = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popselect.setOutsideTouchable(true);
		popselect.setAnimationStyle(R.style.PopupAnimation);
		// A touch that reaches the content view itself closes the menu. Returning false leaves the
		// event unconsumed.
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
		// Values under 10 get a leading zero, so 7 becomes "07". Hours run 00–23; minutes and
		// seconds run 00–59.
		hourContent = new String[24];
		for (int i = 0; i < 24; i++) {
			hourContent[i] = String.valueOf(i);
			if (hourContent[i].length() < 2)
				hourContent[i] = "0" + hourContent[i];
		}
		minuteContent = new String[60];
		for (int i = 0; i < 60; i++) {
			minuteContent[i] = String.valueOf(i);
			if (minuteContent[i].length() < 2)
				minuteContent[i] = "0" + minuteContent[i];
		}
		secondContent = new String[60];
		for (int i = 0; i < 60; i++) {
			secondContent[i] = String.valueOf(i);
			if (secondContent[i].length() < 2)
				secondContent[i] = "0" + secondContent[i];
		}
	}

	/**
	 * 选择具体时间
	 */
	public void showTimeDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_picker, null);
		Calendar nowDate = Calendar.getInstance();

		int curHour;
		int curMinute;
		int curSecond;

		// A new entry starts the wheels at the current time. An edited entry starts from its
		// stored clock, which MyTime.secTointTime splits into hour, minute and second.
		if (item == -1) {
			curHour = nowDate.get(Calendar.HOUR_OF_DAY);
			curMinute = nowDate.get(Calendar.MINUTE);
			curSecond = nowDate.get(Calendar.SECOND);
		} else {
			int time[] = MyTime.secTointTime(all.get(item).getClock());
			curHour = time[0];
			curMinute = time[1];
			curSecond = time[2];
		}

		hourWheel = (WheelView) view.findViewById(R.id.hourwheel);
		minuteWheel = (WheelView) view.findViewById(R.id.minutewheel);
		secondWheel = (WheelView) view.findViewById(R.id.secondwheel);
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(view);
		hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
		hourWheel.setCurrentItem(curHour);
		// Cyclic wheels wrap around, so scrolling past 23 returns to 00.
		hourWheel.setCyclic(true);
		hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

		minuteWheel.setAdapter(new StrericWheelAdapter(minuteContent));
		minuteWheel.setCurrentItem(curMinute);
		minuteWheel.setCyclic(true);
		minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

		secondWheel.setAdapter(new StrericWheelAdapter(secondContent));
		secondWheel.setCurrentItem(curSecond);
		secondWheel.setCyclic(true);
		secondWheel.setInterpolator(new AnticipateOvershootInterpolator());

		builder.setTitle(getResString(R.string.selete_time));
		builder.setPositiveButton(getResString(R.string.confirm_time),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// The padded labels produce text like "08:05:30", which is the exact form
						// that saveClockScene splits on ":".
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

	// 拉取所有场景信息
	private void requestSceneData(String areaId) {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The request uses the area id from the application instance, page 1 and a page size of
		// 10000, so the whole scene list comes back in one page.
		data.add(new BasicNameValuePair("AreaId", MyApplication.getInstance()
				.getAreaId()));
		data.add(new BasicNameValuePair("PageIndex", "1"));
		data.add(new BasicNameValuePair("PageSize", "10000"));

		HttpClientUtil.postForm(this, URLConfig.GET_SCENELIST_BY_AREAID(),
				data, new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// Only a non-null result is passed on for parsing.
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

	/**
	 * Code 0 means success, code -1 shows the network-error layout, and any other code shows the
	 * server message plus the data-error layout. An empty or "null" JSON string counts as no data.
	 * A JSON parse failure also shows the data-error layout.
	 */
	private void dealSceneData(Map map) {
		try {
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0) {
				String data = (String) map.get("json");
				if (!TextUtils.isEmpty(data) && !data.equals("null")) {
					JSONArray jsw = new JSONArray(data);
					// The status is chosen from the raw array length before filtering. For
					// example, an array of three unsaved scenes shows the normal state but an
					// empty menu.
					if (jsw.length() <= 0) {
						setErrAndNodataLayoutVisable(2);
					} else {
						setErrAndNodataLayoutVisable(3);
					}
					if (popselect != null) {
						popselect.dismiss();
						popselect = null;
					}
					allScene = new ArrayList<SceneInfo>();
					for (int i = 0; i < jsw.length(); i++) {
						SceneInfo si = new SceneInfo();
						JSONObject json = (JSONObject) jsw.get(i);
						// Only scenes whose Saved flag is true are added to the menu list.
						if (json.getBoolean("Saved")) {
							si.setId(json.getInt("Id"));
							si.setSceneName(json.getString("SceneName"));
							allScene.add(si);
						}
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
			setErrAndNodataLayoutVisable(4);
		}
	}

	/**
	 * 显示新增或者修改的窗口
	 */
	public void showAddWindow(int item) {
		// Pass -1 to add an entry, or an index in `all` to edit one. Calls made while the panel is
		// already showing are ignored.
		if (!isShowing) {
			this.item = item;
			if (item == -1) {
				tx_pop_scene.setText(getResString(R.string.please_selecte));
				tx_pop_time.setText("00:00:00");
			} else {
				ScheduleItemInfo info = all.get(item);
				selecteSceneID = info.getSceneId();
				tx_pop_scene.setText(info.getSceneName());
				int t = info.getClock();
				// The stored clock is in seconds and is formatted for display by MyTime.secToTime.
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
			// The exit animation starts before the view is set to GONE.
			layout_pop.startAnimation(alphaOut);
			layout_pop.setVisibility(View.GONE);

			layout_add_schedule_pop.startAnimation(bottom_pop_out);
			layout_add_schedule_pop.setVisibility(View.GONE);
			isShowing = false;
		}
	}

	private boolean validate() {
		// Requires a non-empty schedule name and at least one entry. A toast names only the first
		// check that fails.
		boolean isTrue = false;
		String name = et_name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showTextToast(R.string.qingshururichengmingcheng);
		} else if (all.size() == 0) {
			showTextToast(R.string.qingtianjiachangjing);
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	private void saveClockScene() {
		String scene = tx_pop_scene.getText().toString();
		// A missing scene is detected by comparing the shown text with the placeholder string.
		if (scene.equals(getResString(R.string.please_selecte))) {
			showTextToast(R.string.qingxuanzechangjing);
			return;
		}
		// Converts "HH:mm:ss" to seconds since midnight. For example, "08:05:30" gives 8*3600 +
		// 5*60 + 30 = 29130.
		String[] str = tx_pop_time.getText().toString().split(":");
		int t = Integer.parseInt(str[0]) * 60 * 60 + Integer.parseInt(str[1])
				* 60 + Integer.parseInt(str[2]);

		for (int i = 0; i < all.size(); i++) {
			if (t - 25 < all.get(i).getClock()) {
				all.get(i).getClock();
			}
		}
		// Adds a new entry, or updates the edited one in place at its index.
		if (this.item == -1) {
			ScheduleItemInfo item = new ScheduleItemInfo();
			item.setClock(t);
			item.setSceneId(selecteSceneID);
			item.setSceneName(scene);
			all.add(item);
		} else {
			ScheduleItemInfo info = all.get(this.item);
			info.setClock(t);
			info.setSceneId(selecteSceneID);
			info.setSceneName(scene);
		}
		// The sort uses ScheduleItemInfo's natural ordering, so an edited entry may move to a new
		// position.
		Collections.sort(all);
		adapter.notifyDataSetChanged();
		closeAddWindow();
	}

	/**
	 * 上传数据
	 */
	private void upLoad() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("Id", 0 + ""));
		data.add(new BasicNameValuePair("ScheduleName", et_name.getText()
				.toString()));
		data.add(new BasicNameValuePair("AreaId", myApplication.getAreaId()));
		// Each entry becomes an object with Id set to its scene id and Clock set to its local
		// seconds. The seconds are converted by Utils.LocalTimeToUTCTime and then formatted with
		// "%08X", which gives eight zero-padded upper-case hex digits. For example, a converted
		// 29130 becomes "000071CA".
		JSONArray jaw = new JSONArray();

		try {
			for (int i = 0; i < all.size(); i++) {
				ScheduleItemInfo info = all.get(i);
				JSONObject jItem = new JSONObject();
				jItem.put("Id", info.getSceneId());
				String clock = Methods.numberToStrWithFormat(
						Utils.LocalTimeToUTCTime(info.getClock()), "%08X");
				jItem.put("Clock", clock);
				jaw.put(jItem);
			}
		} catch (Exception e) {
		}
		// The entries travel as one JSON array string inside a form field.
		data.add(new BasicNameValuePair("ScheduleItems", jaw.toString()));

		HttpClientUtil.postForm(this, URLConfig.POST_ADD_SCHEDULE(), data,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// On a result, the progress dialog is dismissed. Code 0 shows a success
						// toast, opens the schedule list and finishes this screen, so Back does
						// not return here. Other codes show the server message and stay on this
						// screen.
						if (map != null) {
							dissmissProgressDialog();
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								showTextToast(R.string.upload_success);
								Intent intent = new Intent(
										AddScheduleActivity.this,
										AddScheduleListActivity.class);
								startActivity(intent);
								finish();
							} else {
								showTextToast(msg);
							}
						} else {
							// A null result shows the network-error layout.
							setErrAndNodataLayoutVisable(1);
						}
					}

					@Override
					public void before() {
						showProgressDialog(R.string.running_submit);
					}
				});
	}

	@Override
	public View addLayout(int layoutId) {
		// Delegates to addView from the base activity, which returns the inflated content that
		// onCreate passes to findView.
		return addView(layoutId);
	}
}

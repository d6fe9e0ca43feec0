/*
 * Runs the sign-in screen: it restores saved credentials, checks the typed name and password,
 * posts them to the login URL and, on success, stores the account details and fetches all
 * buildings with their floors before choosing the next screen. The two server calls chain through
 * callbacks: the login callback calls getFloorData, whose callback parses the body into BuildInfo
 * lists that spikFloor scans to pick a first floor and to choose between ShortCutAndAreaActivity,
 * BuildMainActivity and an exit dialog. The name "administrator" is special throughout: it is kept
 * from remember and auto-login, and it may sign in on a device that is not audited. A popup under
 * the server row switches between automatic discovery, a cached URL and manual entry, clearing
 * saved credentials for the choices it accepts.
 */
package com.rentefen.smartlight;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.PopUrlAdapter;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.widget.CheckBox;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.HttpClientUtil.HttpCallBack;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	EditText et_psw;
	EditText et_name;
	Dialog exitDialog, reshFloorDialog, dialog;
	Button btn_login, btn_regist;
	CheckBox cb_autologin, cb_rememberpsw;
	List<BuildInfo> all;
	public Sharepf sharePF;
	/**
	 * Building id and floor id of the first building that has floors, set by spikFloor and used
	 * only when no floor was chosen before. The floor id stays a string until spikFloorActivity
	 * parses it.
	 */
	int firstBuildId;
	String firstFloorId;
	TextView tx_change_url;
	PopupWindow popWindow;
	RelativeLayout layout_url;
	/**
	 * Width of the server row, read after the first layout pass and used as the popup width. It is
	 * 0 until that pass has run.
	 */
	private int layoutWidth;// 获取布局的宽度
	/**
	 * Type codes for spikFloorActivity: NOBULIDER when the account sees no floor at all,
	 * HASBULIDER when at least one floor exists.
	 */
	private static final int NOBULIDER = -1;
	private static final int HASBULIDER = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findView();
		setListen();
		// init runs after findView and setListen. Its "loginName" and "loginPwd" values therefore
		// overwrite what findView put in the fields, and the name watcher already reacts to them.
		init();
	}

	/**
	 * 初始化赋值
	 */
	private void init() {
		// 自动登陆处理 用户记住密码
		Map<String, Object> user = sharePF.readUser();
		boolean loginIsAuto = (Boolean) user.get("loginIsAuto");
		boolean loginIsRemember = (Boolean) user.get("loginIsRemember");
		String name = (String) user.get("loginName");
		String psw = (String) user.get("loginPwd");
		// An administrator name is never prefilled: both boxes are unchecked and both fields
		// cleared, whatever was stored.
		if (name.equals("administrator")) {
			cb_autologin.setChecked(false);
			cb_rememberpsw.setChecked(false);
			et_name.setText("");
			et_psw.setText("");
		} else {
			et_name.setText(name);
			// The password is restored only when remember was stored as true. Auto-login is
			// restored here only as the checkbox state; this method starts no login.
			if (loginIsRemember) {
				et_psw.setText(psw);
			}
			cb_autologin.setChecked(loginIsAuto);
			cb_rememberpsw.setChecked(loginIsRemember);
		}
	}

	private void setListen() {
		layout_url.setOnClickListener(listen);
		cb_autologin.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_rememberpsw.setOnCheckedChangeListener(onCheckedChangeListener);
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 如果输入的账号不是管理员账号，直接返回
				if (!(et_name.getText().toString().trim().replace(" ", ""))
						.equals("administrator")) {
					return;
				}
				// 管理员账号，设置为不记住密码和不自动登录
				cb_autologin.setChecked(false);
				cb_rememberpsw.setChecked(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Both fields refuse a single typed space, as described at setEditTextInhibitInputSpace.
		setEditTextInhibitInputSpace(et_name);
		setEditTextInhibitInputSpace(et_psw);
		btn_login.setOnClickListener(listen);
		btn_regist.setOnClickListener(listen);
		cb_autologin.setOnClickListener(listen);
	}

	private void findView() {
		sharePF = new Sharepf(this);
		cb_autologin = (CheckBox) findViewById(R.id.cb_autologin);
		cb_rememberpsw = (CheckBox) findViewById(R.id.cb_rememberpsw);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_name = (EditText) findViewById(R.id.et_name);
		tx_change_url = (TextView) findViewById(R.id.tx_change_url);
		layout_url = (RelativeLayout) findViewById(R.id.layout_url);
		// Prefills from the "name" and "password" entries of the stored map; init later replaces
		// these with the login entries.
		Map<String, Object> map = sharePF.readUser();
		et_name.setText((String) map.get("name"));
		et_psw.setText((String) map.get("password"));
		ViewTreeObserver vto2 = layout_url.getViewTreeObserver();
		// getWidth is 0 before layout, so the width is read in the first global layout callback.
		// The listener removes itself so later layouts do not rewrite the value.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				layout_url.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				layoutWidth = layout_url.getWidth();// 获取宽度
			}
		});
	}

	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_url:
				showPopWindow();
				break;
			case R.id.cb_autologin:
				// Checking auto-login also checks remember. Unchecking auto-login leaves remember
				// as it is.
				if (cb_autologin.isChecked()) {
					cb_rememberpsw.setChecked(true);
				}
				break;
			// 注册账户
			case R.id.btn_regist:
				// Registration opens only when the application reports the device as audited;
				// otherwise a toast explains why.
				if (myApplication.isDeviceAudit()) {
					Intent intent = new Intent(LoginActivity.this,
							RegistActivity.class);
					startActivity(intent);
				} else {
					showTextToast(getResString(R.string.not_regist_user));
				}
				break;
			case R.id.btn_login:
				// 执行请求
				login();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Time of the last back press that showed the exit hint; 0 means no such press yet.
	 */
	private long exitTime = 0;

	public void onBackPressed() {
		ExitApp();
	}

	/**
	 * 双击退出系统
	 */
	public void ExitApp() {
		// A back press within 3000 ms of the last hinted press exits. Example: presses at 10000
		// and 12000 ms exit. Presses at 10000 and 14000 ms only show the hint again and restart
		// the window. The first press always hints, because exitTime starts at 0.
		if ((System.currentTimeMillis() - exitTime) > 3000) {
			showTextToast(R.string.double_exit);
			exitTime = System.currentTimeMillis();
		} else {
			exit();
		}
	}

	/**
	 * 退出应用
	 */
	private void exit() {
		// Ends the app in steps: an application-level exit, bring the home screen forward, finish
		// this activity, then kill the process.
		myApplication.exit();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 验证数据
	 * 
	 * @return
	 */
	private boolean validate() {
		String name = et_name.getText().toString();
		String psw = et_psw.getText().toString();
		// Spaces are removed before any check. login and spikActivity strip them the same way, so
		// all three see the same values.
		name = name.replace(" ", "");
		psw = psw.replace(" ", "");
		// The checks run in order: empty name, invalid characters, empty password, device audit.
		// The first one that fails shows its toast and returns false.
		if (TextUtils.isEmpty(name)) {
			showTextToast(R.string.qingshuruzhanghao);
			return false;
		}
		if (!Utils.isNoSpecialData(name)) {
			showTextToast(R.string.zhanghao_err);
			return false;
		}
		if (TextUtils.isEmpty(psw)) {
			showTextToast(R.string.input_password);
			return false;
		}
		// An unaudited device may still sign in, but only as "administrator".
		if (!myApplication.isDeviceAudit()
				&& !name.equals("administrator")) {
			showTextToast(getResString(R.string.not_login));
			return false;
		}
		return true;
	}

	/**
	 * 登陆
	 */
	private void login() {
		if (!validate()) {
			return;
		}
		String name = et_name.getText().toString();
		String psw = et_psw.getText().toString();
		name = name.replace(" ", "");
		psw = psw.replace(" ", "");
		String device_code = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String urlPath = URLConfig.login();
		List<NameValuePair> nData = new ArrayList<NameValuePair>();
		nData.add(new BasicNameValuePair("UserName", name));
		nData.add(new BasicNameValuePair("Pwd", psw));
		// before opens the progress dialog. A null result ends the flow here; any other result
		// goes to spikActivity.
		HttpClientUtil.post(this, urlPath, nData, new HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> result) {
				if (result != null) {
					spikActivity(result);
				}
			}

			@Override
			public void before() {
				showProgressDialog(R.string.zhengzaidenglu);
			}
		});

	}

	@SuppressLint("NewApi")
	protected void spikActivity(Map<String, Object> result) {
		String name = et_name.getText().toString();
		String psw = et_psw.getText().toString();
		name = name.replace(" ", "");
		psw = psw.replace(" ", "");
		try {
			// The callback map carries an integer "code", where 0 means success, a "msg" text, and
			// the response body as a "json" string.
			int code = (Integer) result.get("code");
			String msg = (String) result.get("msg");
			if (code == 0) {// 写入账户信息
				// Credentials and both checkbox states are saved only after the server accepts
				// them, so a rejected attempt leaves the stored user unchanged.
				sharePF.writeUser(name, psw, cb_rememberpsw.isChecked(),
						cb_autologin.isChecked());
				JSONObject json = new JSONObject((String) result.get("json"));
				// String.valueOf accepts the Id whether the body sends it as a number or as a
				// string.
				String userId = String.valueOf(json.get("Id"));
				String mobilephone = "";
				// Mobilephone is optional and defaults to an empty string. NickName, Remark and
				// IsSystem are read with getters that throw JSONException when the key is missing,
				// which ends in the catch below.
				if (json.has("Mobilephone")) {
					mobilephone = json.getString("Mobilephone");
				}
				String nickName = json.getString("NickName");
				String remark = json.getString("Remark");
				sharePF.writeIsSysUser(json.getBoolean("IsSystem"));
				sharePF.writeUserDetail(userId, et_name.getText().toString(),
						nickName, mobilephone, remark);
				JSONArray arry = json.getJSONArray("PermissionsList");
				// The progress dialog stays open here; the getFloorData callback dismisses it.
				getFloorData();
			} else {
				// 登录失败，显示错误信息
				dissmissProgressDialog();
				// On a rejected login the server's own msg is shown.
				showTextToast(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取楼层信息
	 */
	private void getFloorData() {
		List<NameValuePair> nData = new ArrayList<NameValuePair>();
		// An empty keyword with page 1 and size 10000 requests all buildings in one page.
		nData.add(new BasicNameValuePair("KeyWords", ""));
		nData.add(new BasicNameValuePair("PageIndex", "1"));
		nData.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(this, URLConfig.GetAllBuildingAndFloor(), nData,
				new HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> result) {
						// Dismisses the dialog opened by login or by a retry before any branch,
						// including the one that offers another retry.
						dissmissProgressDialog();
						if (result == null) {
							showReshFloorDialog();
						} else {
							int code = (Integer) result.get("code");
							String s = (String) result.get("msg");
							if (code == 0) {
								try {

									// Concatenating with "" turns a null body into the text
									// "null". That text is therefore handled like an empty body
									// and leads to the no-building path.
									String jstr = "" + result.get("json");
									if (TextUtils.isEmpty(jstr)
											|| jstr.equals("null")) {
										spikFloorActivity(NOBULIDER);// 没有大楼
									} else {
										parsingFloorData(jstr);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// A missing response and a non-zero code both offer a retry
								// instead of showing msg.
								showReshFloorDialog();
							}
						}
					}

					@Override
					public void before() {// 执行之前
					}
				});
	}

	/**
	 * 解析楼层数据
	 * 
	 * @param jstr
	 */
	protected void parsingFloorData(String jstr) {
		try {
			// all is rebuilt on every parse, so a retry replaces the earlier list instead of
			// adding to it.
			all = new ArrayList<BuildInfo>();
			JSONArray jsw = new JSONArray(jstr);
			for (int i = 0; i < jsw.length(); i++) {
				BuildInfo info = new BuildInfo();
				JSONObject jo = (JSONObject) jsw.get(i);
				info.setId(jo.getInt("Id"));
				info.setName(jo.getString("BuildingName"));
				List<FloorInfo> floors = new ArrayList<FloorInfo>();
				JSONArray jy = jo.getJSONArray("Floors");
				for (int j = 0; j < jy.length(); j++) {
					JSONObject jItem = jy.getJSONObject(j);
					// Each floor keeps its name and its numeric Id converted to a string.
					floors.add(new FloorInfo(jItem.getString("FloorName"),
							jItem.getInt("Id") + ""));
				}
				info.setFloors(floors);
				all.add(info);
			}

			// The list is stored in the application before navigation. A JSONException skips both
			// this step and the navigation.
			myApplication.setAllBuilder(all);

			spikFloor();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示退出dialog
	 * 
	 * @param msg
	 */
	private void showExitDialog(String msg) {
		// The dialog is built once and reused. Its message is the msg of the first call, and later
		// calls only show it again if it is hidden.
		if (exitDialog != null) {
			if (!exitDialog.isShowing()) {
				exitDialog.show();
			}
		} else {
			exitDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(msg)
					.setPositiveButton(getResString(R.string.close),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Closing the hint ends the whole app through exit().
									exit();
								}
							}).create();
			exitDialog.show();
		}
	}

	/**
	 * 跳转
	 * 
	 * @param type
	 *            -1 无楼层，0 有楼层数据
	 */
	private void spikFloorActivity(int type) {
		Intent intent = new Intent();
		if (type == NOBULIDER) {
			// With no floors, only a system user continues, to BuildMainActivity. Anyone else gets
			// the exit dialog, and this activity stays open.
			if (sharePF.readSysUser()) {// 管理员用户
				intent.setClass(this, BuildMainActivity.class);
			} else {
				showExitDialog(getResString(R.string.no_build));
				return;
			}

		} else {// 跳转存在楼层数据
			int floorId = myApplication.getFloorId();
			// A floor id of -1 means no floor has been chosen yet, so the first floor found by
			// spikFloor becomes the current one. firstFloorId is set whenever this branch runs,
			// because spikFloor passes HASBULIDER only after counting at least one floor.
			if (floorId == -1) {// 第一次登陆设置为第一个楼层数据
				myApplication.setFloorId(Integer.parseInt(firstFloorId));
				myApplication.setBuildId(firstBuildId);
			}
			intent.setClass(this, ShortCutAndAreaActivity.class);
		}
		startActivity(intent);
		this.finish();
	}

	private void showReshFloorDialog() {
		// Built once and reused. Yes reopens the progress dialog and calls getFloorData again. No
		// only closes the dialog and leaves the user on this screen.
		if (reshFloorDialog != null) {
			if (!reshFloorDialog.isShowing()) {
				reshFloorDialog.show();
			}
		} else {
			reshFloorDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(getResString(R.string.build_load_err))
					.setPositiveButton(getResString(R.string.yes),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									showProgressDialog(R.string.get_data_running);
									getFloorData();
								}
							})
					.setNegativeButton(getResString(R.string.no),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			reshFloorDialog.show();
		}
	}

	/**
	 * 判断楼层是否有数据
	 */
	private void spikFloor() {
		// A null or empty building list goes straight to the no-building path.
		if (all == null || all.size() <= 0) {
			spikFloorActivity(NOBULIDER);// 无楼层
			return;
		}
		int num = 0;
		// Counts floors across all buildings and records the first building that has any. Example:
		// building 5 with no floors and building 7 with floors 21 and 22 give firstBuildId 7,
		// firstFloorId "21" and num 2, so HASBULIDER. If every building is empty, num stays 0 and
		// the result is NOBULIDER.
		for (int i = 0; i < all.size(); i++) {
			List<FloorInfo> allF = all.get(i).getFloors();
			if (allF == null || allF.size() <= 0) {
				continue;
			} else {
				// num is 0 only until the first building with floors is reached, so later
				// buildings never replace the first choice.
				if (num == 0) {
					firstFloorId = allF.get(0).getId();
					firstBuildId = all.get(i).getId();
				}
				num += allF.size();
			}
		}
		if (num <= 0) {
			// 没有楼层
			spikFloorActivity(NOBULIDER);// 无楼层
			return;
		}

		// 进入智能控制界面
		spikFloorActivity(HASBULIDER);
	}

	/**
	 * 弹出url对话框
	 */
	private void showChangeUrl() {
		if (dialog == null || !dialog.isShowing()) {// 显示确定取消
			dialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(getResString(R.string.please_selecte_url_type))
					.setNegativeButton(getResString(R.string.get_auto_url),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									sharePF.writeAutoConn(true);
									sharePF.writeServiceUrl("");
									Intent intent = new Intent(
											LoginActivity.this,
											InitActicity.class);
									startActivity(intent);
									LoginActivity.this.finish();

								}
							})
					.setPositiveButton(getResString(R.string.get_hand_url),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intentInit = new Intent(
											LoginActivity.this,
											ChangeServerActivity.class);
									intentInit.putExtra("isInit", false);
									startActivity(intentInit);
								}
							}).create();
			dialog.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 设置文本内容
		if (sharePF.isAutoConn()) {
			tx_change_url.setText(getResString(R.string.auto));
		} else {
			tx_change_url.setText(sharePF.readServiceUrl());
		}
	}

	/**
	 * 初始化底部popwindow
	 */
	private void showPopWindow() {
		// Tapping the server row toggles the popup. Each opening builds a new one, so the cached
		// URL list is read again.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			initPopWindow();
			popWindow.setFocusable(true);
			int[] xy = new int[2];
			// The row's window position plus its height puts the popup's top edge at the row's
			// bottom edge.
			layout_url.getLocationInWindow(xy);
			popWindow.showAtLocation(layout_url, Gravity.NO_GRAVITY, xy[0],
					xy[1] + layout_url.getHeight());
		}
	}

	private void initPopWindow() {
		// 读取缓存的urls
		String str = sharePF.readServiceCacheUrl();
		String[] urlAll = null;
		// Cached URLs are stored as one comma-separated string; an empty string adds no entries.
		if (!TextUtils.isEmpty(str)) {
			urlAll = str.split(",");
		}
		final List<String> allPop = new ArrayList<String>();
		// The entries are the auto label, each cached URL, then the manual label. Example: a cache
		// of "a,b" gives positions 0 auto, 1 "a", 2 "b" and 3 manual.
		allPop.add(getResString(R.string.auto));
		if (urlAll != null && urlAll.length > 0) {
			for (int i = 0; i < urlAll.length; i++) {
				allPop.add(urlAll[i]);
			}
		}
		allPop.add(getResString(R.string.shoudongshezhi));
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_popwindow_url, null);
		ListView list = (ListView) view.findViewById(R.id.amorpm);
		PopUrlAdapter adapter = new PopUrlAdapter(allPop, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				popWindow.dismiss();
				// Saved credentials are cleared for every choice except auto without wifi, the one
				// case that changes nothing.
				if (arg2 != 0 || wifiConnect(LoginActivity.this)) {
					cancel();
				}
				// Automatic discovery needs wifi. With wifi it stores auto mode with an empty URL
				// and restarts InitActicity with CLEAR_TOP.
				if (arg2 == 0) {// 自动获取
					if (!wifiConnect(LoginActivity.this)) {
						showTextToast(getResString(R.string.no_wifi_conn));
					} else {
						sharePF.writeAutoConn(true);
						sharePF.writeServiceUrl("");
						Intent intent = new Intent(LoginActivity.this,
								InitActicity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						LoginActivity.this.finish();

					}
				} else if (arg2 == allPop.size() - 1) { // 手动设置
					Intent intentInit = new Intent(LoginActivity.this,
							ChangeServerActivity.class);
					intentInit.putExtra("isInit", false);
					startActivity(intentInit);
				} else {
					// A cached URL turns auto mode off, stores that URL and restarts
					// initialisation the same way as the auto case.
					sharePF.writeAutoConn(false);
					sharePF.writeServiceUrl(allPop.get(arg2));
					Intent intent = new Intent(LoginActivity.this,
							InitActicity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					LoginActivity.this.finish();
				}
			}
		});
		// Created without focus; showPopWindow makes it focusable just before showing it.
		popWindow = new PopupWindow(view, layoutWidth,
				LayoutParams.WRAP_CONTENT, false);
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(R.style.PopupAnimation);
		// Any touch on the content removes focus and dismisses the popup. Returning false leaves
		// the touch unconsumed by this listener.
		popWindow.getContentView().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popWindow.setFocusable(false);
				popWindow.dismiss();
				return false;
			}
		});
	}

	/**
	 * Blanks the stored user entries and details through a new Sharepf instance, writing false for
	 * both remember and auto-login.
	 */
	private void cancel() {
		Sharepf shar = new Sharepf(this);
		shar.writeUser("", "", false, false);
		shar.writeUserDetail("", "", "", "", "");
	}

	/**
	 * 判断wifi连接
	 * 
	 * @param context
	 * @return
	 */
	private boolean wifiConnect(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Checks only the wifi network type, so a connection over mobile data counts as not
		// connected.
		return mWifi.isConnected();
	}

	/**
	 * The filter drops input whose source is exactly one space and keeps everything else, so
	 * pasted text such as "a b" still passes, which is why validate and login also strip spaces.
	 * setFilters replaces the field's whole filter array, so any filters set earlier are lost.
	 */
	public static void setEditTextInhibitInputSpace(EditText user_name) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if (source.equals(" ")) {
					return "";
				} else {
					return null;
				}
			}
		};
		user_name.setFilters(new InputFilter[] { filter });
	}

	/**
	 * 记住密码和自动登录
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only a change to checked is examined. For the administrator name the box is set back
			// to unchecked, which calls this listener again with false, and it returns at once.
			if (!isChecked) {
				return;
			}
			if (et_name.getText().toString().trim().replace(" ", "")
					.equals("administrator")) {
				buttonView.setChecked(false);
				showTextToast(getResString(R.string.admin_not_auto));
			}
		}
	};
}

/*
 * Startup screen that decides where the app goes once the device, server and user are verified.
 * After the overlay permission is granted (API 23+), it starts a background service, plays a
 * loading animation and, if a server URL is stored, posts the device's Android ID for approval;
 * while the activity is started, a UDP request can also trigger that check through the
 * "UDP_SERVICR_IP" broadcast. An approved device leads to auto-login when the saved user allows
 * it, then a building/floor download that picks a starting floor and opens the next screen. The
 * isSkip and isrun flags gate the asynchronous callbacks, and dialogs let the user retry, choose a
 * server address or exit the process.
 */
package com.rentefen.smartlight;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentefen.smartlight.adapter.PopUrlAdapter;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.service.DeleteService;
import com.rentefen.smartlight.socket.ServerUdp;
import com.rentefen.smartlight.utils.ErrorCode;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.Utils;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActicity extends BaseActivity {
	/**
	 * Set just before leaving for ChangeServerActivity; the three HTTP callbacks and
	 * isIntoLoginActivity check it, so replies arriving later open no screens.
	 */
	boolean isSkip = false;
	/**
	 * True while a device check is pending; ReceiveBroadCast starts applyPermission only when it
	 * is false, and the retry paths clear it.
	 */
	boolean isrun = false;
	/**
	 * Outcome of the last auto-login; spikFloorActivity sends the user to LoginActivity when it is
	 * false.
	 */
	boolean isLoginSuccess = false;
	private ServerUdp serverUdp;
	private ReceiveBroadCast receiveBroadCast;
	private TextView text;
	private ImageView image;
	private Sharepf sharePF;
	private AnimationDrawable animationDrawable;
	Button btn_change_service;

	/**
	 * Type codes passed to spikFloorActivity: no usable floor versus at least one floor.
	 */
	private static final int NOBULIDER = -1;
	private static final int HASBULIDER = 0;
	/**
	 * Floor and building of the first building that has floors, filled by spikFloor and used when
	 * no floor has been chosen yet.
	 */
	String firstFloorId;
	int firstBuildId;

	List<BuildInfo> all;
	/**
	 * exitDialog and reshFloorDialog are built once and reused, while upDialog and noWifiDialog
	 * are rebuilt unless already showing.
	 */
	Dialog exitDialog;
	Dialog noWifiDialog;
	Dialog reshFloorDialog;
	Dialog upDialog;
	/**
	 * Request code for the overlay-permission settings screen, matched in onActivityResult.
	 */
	private int REQUEST_CODE = 20;
	/**
	 * Converted to bytes by Methods.hexStringToBytes and sent by ServerUdp in startUdpServer.
	 */
	private final String UDP_REQ_ADDR_COMMAND = "5A5A5A5AFFFE000000000000000000000000FFFF0000000000000000A5A5A5A5";
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		// Without the overlay permission, the settings page is opened and setup is deferred to
		// onActivityResult, which runs the same four steps.
		if (Build.VERSION.SDK_INT >= 23) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"
								+ getPackageName()));
				startActivityForResult(intent, REQUEST_CODE);
				Toast.makeText(this, "请打开权限！", Toast.LENGTH_LONG).show();
				return;
			}
			// findView must come first: it creates sharePF and looks up the views that setListen
			// and init dereference.
			startUpLoadService();
			findView();
			setListen();
			init();
		} else {
			startUpLoadService();
			findView();
			setListen();
			init();
		}
		
	}

	private void setListen() {
		btn_change_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				urlDialog();
			}
		});
	}

	/**
	 * Clearing both flags lets a re-run after a new address is chosen start the device check
	 * afresh; each call posts another 15 second timer.
	 */
	private void init() {
		isSkip = false;
		isrun = false;
		// 超时15秒显示切换按钮
		showChangeService();

		image.setImageResource(R.anim.frameview);
		animationDrawable = (AnimationDrawable) image.getDrawable();
		animationDrawable.start();

		// With neither Wi-Fi nor mobile data connected, the only way out of this dialog is exit.
		if (!isConnect()) {
			showDialog(getResString(R.string.no_conn), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					exit();
				}
			});

		} else {
			// Auto-connect mode requires Wi-Fi; without it the address picker is shown instead of
			// any request.
			if (sharePF.isAutoConn()) {
				if (!wifiConnect(InitActicity.this)) {
					urlDialog();
					showTextToast(R.string.no_wifi_auto_err);
					return;
				}
			}

			// The check starts here only when a URL is stored; otherwise it waits for the UDP
			// broadcast or for a choice in the address picker.
			String url = sharePF.readServiceUrl();
			if (!TextUtils.isEmpty(url)) {
				applyPermission(true);
			}
		}
	}

	private void findView() {
		sharePF = new Sharepf(this);
		text = (TextView) findViewById(R.id.text);
		image = (ImageView) findViewById(R.id.image);
		btn_change_service = (Button) findViewById(R.id.btn_change_service);
		btn_change_service.setVisibility(View.GONE);
	}

	/**
	 * The receiver and the UDP request exist only between onStart and onStop, so broadcasts arrive
	 * only while the activity is started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("UDP_SERVICR_IP");
		registerReceiver(receiveBroadCast, filter);
		startUdpServer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiveBroadCast);
		stopUdpServer();
	}

	/**
	 * The flag is handed to validateDeviceData: true (from init) lets a failure in auto-connect
	 * mode stay silent, while false (from the broadcast or a retry) shows the retry dialog.
	 */
	private void applyPermission(final boolean flag) {
		isrun = true;
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		String url = URLConfig.APPLY_PERMISSION_DEVICE();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("DeviceId", androidId));
		HttpClientUtil.post(this, url, list, new HttpClientUtil.HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				// A null map or a skipped activity ends the flow here.
				if (map == null || isSkip) {
					return;
				}
				validateDeviceData(map, flag);

			}

			@Override
			public void before() {
				text.setText(getResString(R.string.verifying_device));
			}
		});
	}

	/**
	 * Branches on the server code. 0 clears auto-connect, marks the device audited, stores json Id
	 * (e.g. {"Id":12} writes 12) and goes on to login. Not-exist opens the apply screen.
	 * Not-audited asks whether to continue to LoginActivity or exit. Any other code is silent only
	 * for an init call in auto mode. Casting or JSON errors are printed and leave the screen
	 * unchanged.
	 */
	@SuppressLint("NewApi")
	protected void validateDeviceData(Map<String, Object> map, boolean isflag) {
		try {
			int code = (Integer) map.get("code");
			String msg = (String) map.get("msg");
			if (code == 0) {

				sharePF.writeAutoConn(false);
				myApplication.setDeviceAudit(true);

				JSONObject json = new JSONObject((String) map.get("json"));
				int id = json.getInt("Id");
				Sharepf shar = new Sharepf(this);
				shar.writeDeviceId(id);

				isIntoLoginActivity();
			} else if (code == ErrorCode.EquipmentCode.DeviceInfoNotExist) {
				sharePF.writeAutoConn(false);
				showTextToast(msg);
				Intent intent = new Intent(this, ApplyDevicePermissionActivity.class);
				startActivity(intent);
			} else if (code == ErrorCode.EquipmentCode.DeviceInfoNotAudited) {
				sharePF.writeAutoConn(false);
				showDialog(getResString(R.string.device_no_audit), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent(InitActicity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exit();
					}
				});

				
			} else {
				// Clearing isrun here lets the next UDP broadcast retry the check without a
				// dialog.
				if (isflag && sharePF.isAutoConn()) {
					isrun = false;
				} else {
					showReshUpDialog(msg);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Auto-login runs only when the saved flag is set and the name is not "administrator"; every
	 * other case opens LoginActivity for manual entry.
	 */
	protected void isIntoLoginActivity() {
		if (!isSkip) {
			Map<String, Object> user = sharePF.readUser();
			boolean loginIsAuto = (Boolean) user.get("loginIsAuto");
			String name = (String) user.get("loginName");
			String psw = (String) user.get("loginPwd");
			if (loginIsAuto && !name.equals("administrator")) {
				login(name, psw);
			} else {
				Intent intent = new Intent(InitActicity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Posts UserName and Pwd and stores the returned Id, NickName, optional Mobilephone, Remark
	 * and IsSystem in preferences.
	 */
	private void login(final String name, String psw) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("UserName", name));
		list.add(new BasicNameValuePair("Pwd", psw));
		String str = URLConfig.login();

		HttpClientUtil.post(this, str, list, new HttpClientUtil.HttpCallBack() {

			@Override
			public void callBack(Map<String, Object> map) {
				if (map != null &&!isSkip) {
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					if (code == 0) {
						String mobilephone = "";
						try {
							JSONObject json = new JSONObject((String) map.get("json"));
							userId = String.valueOf(json.get("Id"));
							if (json.has("Mobilephone")) {
								mobilephone = json.getString("Mobilephone");
							}
							String nickName = json.getString("NickName");
							String remark = json.getString("Remark");
							
							sharePF.writeIsSysUser(json.getBoolean("IsSystem"));
							sharePF.writeUserDetail(userId, name, nickName, mobilephone, remark);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Set after the try block, so a JSON error while reading the user details
						// still counts as success here.
						isLoginSuccess = true;

					} else {
						isLoginSuccess = false;
					}
				} else {
					isLoginSuccess = false;
				}
				// Building data is fetched whatever the login result; spikFloorActivity later uses
				// isLoginSuccess to choose the screen.
				if (!isSkip) {
					getFloorData();
				}
			}

			@Override
			public void before() {
				text.setText(getResString(R.string.zhengzaidenglu));
			}
		});
	}

	/**
	 * Sends the user to the home screen, finishes, then kills the process so nothing of the app
	 * keeps running.
	 */
	private void exit() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Yes retries getFloorData; No exits the app.
	 */
	private void showReshFloorDialog() {
		if (reshFloorDialog != null) {
			if (!reshFloorDialog.isShowing()) {
				reshFloorDialog.show();
			}
		} else {
			reshFloorDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
			.setTitle("提示")
			.setMessage(getResString(R.string.build_load_err))
			.setPositiveButton(getResString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							getFloorData();
						}
					})
					.setNegativeButton(getResString(R.string.no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									exit();
								}
							}).create();
			reshFloorDialog.show();
		}
	}

	/**
	 * Starts DeleteService only when Utils reports no running service with that class name, so
	 * repeated setup runs start it once.
	 */
	private void startUpLoadService() {
		 boolean isRun =
		 Utils.isServiceRunning(this,"com.rentefen.smartlight.service.DeleteService");
		 if (!isRun) {
		 Intent intent=new
		 Intent(this,DeleteService.class);
		 startService(intent);
		 }
	}

	/**
	 * Message wraps the server's msg between two resource strings. Refresh clears isrun and
	 * re-checks directly only when auto-connect is off; in auto mode the next broadcast does it.
	 * Cancel reveals the change-server button.
	 */
	private void showReshUpDialog(String msg) {

		if (upDialog == null || !upDialog.isShowing()) {
			AlertDialog.Builder bu = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
			.setTitle("提示")
			.setMessage(
					getResString(R.string.initactivity_str_0) + msg
							+ getResString(R.string.initactivity_str_2))
					.setPositiveButton(getResString(R.string.refresh),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									isrun = false;
									if (!sharePF.isAutoConn()) {
										applyPermission(false);
									}
								}
							})
					.setNegativeButton(getResString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									btn_change_service.setVisibility(View.VISIBLE);
								}
							});
			// The neutral option, offered only when auto-connect is off, needs Wi-Fi. It clears
			// the saved user, clears isrun and turns auto-connect on, so the next UDP broadcast
			// restarts the check.
			if (!sharePF.isAutoConn()) {
				bu.setNeutralButton(getResString(R.string.get_auto_url),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (!sharePF.isAutoConn()) {
									if (!wifiConnect(InitActicity.this)) {
										showAutoNoWifiDialog();
										return;
									}
								}
								cancel();
								isrun = false;
								sharePF.writeAutoConn(true);
							}
						});
			}
			upDialog = bu.create();
			// Not cancelable, so one of the buttons must be pressed.
			upDialog.setCanceledOnTouchOutside(false);
			upDialog.setCancelable(false);
			upDialog.show();
		}
	}

	/**
	 * Nothing is sent when the stored address does not resolve.
	 */
	private void startUdpServer() {
		InetAddress addr = getUdpAddr();
		if (addr != null) {
			byte[] data = Methods.hexStringToBytes(UDP_REQ_ADDR_COMMAND);
			// Port (3033 by default) with a fixed request frame; the reply arrives as the "UDP_SERVICR_IP"
			// broadcast handled by ReceiveBroadCast.
			serverUdp = new ServerUdp(addr, new Sharepf(this).readUdpPort(), data);
			serverUdp.startService();
		}
	}

	private void stopUdpServer() {
		if (null != serverUdp) {
			serverUdp.stopService();
		}
	}

	/**
	 * Returns null when the host is unknown; startUdpServer then skips the request.
	 */
	private InetAddress getUdpAddr() {
		String ipAddr = new Sharepf(this).readUdpAddr();
		InetAddress serverAddress = null;
		try {
			serverAddress = InetAddress.getByName(ipAddr);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return serverAddress;
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
				+ (0);
	}

	/**
	 * Empty KeyWords with page 1 and size 10000 asks for everything in one page. A null map or a
	 * non-zero code shows the retry dialog.
	 */
	private void getFloorData() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("KeyWords", ""));
		list.add(new BasicNameValuePair("PageIndex", "1"));
		list.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(this, URLConfig.GetAllBuildingAndFloor(), list, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				if (!isSkip) {
					if (map == null) {
						showReshFloorDialog();
						return;
					}
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					if (code == 0) {
						try {
							// Concatenation turns a missing json into the text "null", hence the
							// equals check, which routes to the no-building case.
							String jstr = "" + map.get("json");
							if (TextUtils.isEmpty(jstr) || jstr.equals("null")) {
								spikFloorActivity(NOBULIDER);
								return;
							}
							parsingFloorData(jstr);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showReshFloorDialog();
					}
				}
			}

			@Override
			public void before() {
				text.setText(getResString(R.string.verifying_build));
			}
		});
	}

	/**
	 * Builds one BuildInfo per array element with FloorInfo(name, id as text), stores the list in
	 * the application, then picks a floor. A JSONException stops parsing with no navigation.
	 */
	protected void parsingFloorData(String jstr) {
		try {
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
					floors.add(new FloorInfo(jItem.getString("FloorName"), jItem
							.getInt("Id") + ""));
				}

				info.setFloors(floors);
				all.add(info);

			}

			myApplication.setAllBuilder(all);
			/**
			 * 进入第一栋 ，第一层
			 */
			spikFloor();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Without a successful login, LoginActivity is always shown. Otherwise floors lead to
	 * ShortCutAndAreaActivity, and no floors lead to BuildMainActivity for system users or to an
	 * exit dialog for others.
	 */
	private void spikFloorActivity(int type) {
		if (!isLoginSuccess) {
			Intent intent = new Intent(InitActicity.this, LoginActivity.class);
			startActivity(intent);
		} else {
			 int floorId = myApplication.getFloorId();
		
			switch (type) {
			case HASBULIDER:
				// A floor id of -1 means none was chosen, so the first floor found by spikFloor
				// becomes the start.
				if (floorId == -1) {
					myApplication.setFloorId(Integer.parseInt(firstFloorId));
					myApplication.setBuildId(firstBuildId);
				}
				Intent intent = new Intent(InitActicity.this,
						ShortCutAndAreaActivity.class);
				startActivity(intent);
				break;
			case NOBULIDER:

				if (sharePF.readSysUser()) {
					Intent intent1 = new Intent(InitActicity.this,
							BuildMainActivity.class);
					startActivity(intent1);
				} else {
					showExitDialog(getResString(R.string.no_build));
				}
				break;
			}
		}
	}

	private boolean wifiConnect(Context context) {
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network state counts here; mobile data does not satisfy auto-connect.
		NetworkInfo mWifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) {
			return true;
		}
		return false;
	}

	private boolean isConnect() {
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

		// Mobile info can be null (e.g. on Wi-Fi-only devices), which counts as not connected.
		NetworkInfo info = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean internet = false;
		if (info == null) {
			internet = false;
		} else {
			internet = info.isConnected();
		}
		if (wifi || internet) {
			return true;
		}
		return false;
	}

	private void showExitDialog(String msg) {
		if (exitDialog != null) {
			if (!exitDialog.isShowing()) {
				exitDialog.show();
			}
		} else {
			exitDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
			.setTitle(getResString(R.string.hint))
			.setMessage(msg)
					.setPositiveButton(getResString(R.string.close),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									exit();
								}
							}).create();
			exitDialog.show();
		}
	}

	/**
	 * Reacts to the UDP reply by starting the device check unless one is already running.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("UDP_SERVICR_IP")) {
				if (!isrun) {
					applyPermission(false);

				}
			}
		}
	}

	/**
	 * Picks the first building with at least one floor and counts floors across all buildings. For
	 * example, A with no floors, B with floors "7" and "8", and C with one floor gives B's id,
	 * floor "7" and a count of 3, so HASBULIDER. A null or empty list, or one where no building
	 * has floors, gives NOBULIDER.
	 */
	private void spikFloor() {
		if (all != null && all.size() > 0) {
			int num = 0;
			for (int i = 0; i < all.size(); i++) {
				List<FloorInfo> allF = all.get(i).getFloors();
				if (allF != null && allF.size() > 0) {
					if (num == 0) {
						firstBuildId = all.get(i).getId();
						firstFloorId = allF.get(0).getId();
					}
					num += allF.size();
				}
			}

			if (num <= 0) {
				spikFloorActivity(NOBULIDER);
			} else {
				spikFloorActivity(HASBULIDER);
			}

		} else {
			spikFloorActivity(NOBULIDER);
		}
	}

	private void showChangeService() {
		// The Handler posts to the thread running init, which is the UI thread here, so the button
		// can be changed directly after 15000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				btn_change_service.setVisibility(View.VISIBLE);
			}
		}, 15000);
	}

	/**
	 * 自动获取服务地址No wifi
	 */
	private void showAutoNoWifiDialog() {

		// Yes leaves for ChangeServerActivity with isInit set and isSkip raised so pending
		// callbacks stay idle; No exits.
		if (noWifiDialog == null || !noWifiDialog.isShowing()) {
			noWifiDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
			.setTitle(getResString(R.string.hint))
			.setMessage(getResString(R.string.auto_no_wifi_msg))
					.setNegativeButton(getResString(R.string.no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									exit();
								}
							})
					.setPositiveButton(getResString(R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									isSkip = true;
									Intent intent = new Intent(InitActicity.this,
											ChangeServerActivity.class);
									intent.putExtra("isInit", true);
									startActivity(intent);
									finish();
								}
							}).create();
			noWifiDialog.show();
		}
	}
	/**
	 * Rows are "auto", then the cached URLs split on commas, then manual entry; e.g. cache "a,b"
	 * gives [auto, a, b, manual], with manual at position 3.
	 */
	private void urlDialog() {
		String str = sharePF.readServiceCacheUrl();
		String[] urlAll = null;

		if (!TextUtils.isEmpty(str)) {
			urlAll = str.split(",");
		}
		final List<String> allPop = new ArrayList<String>();
		allPop.add(getResString(R.string.auto));
		if (urlAll != null && urlAll.length > 0) {
			for (int i = 0; i < urlAll.length; i++) {
				allPop.add(urlAll[i]);
			}
		}

		allPop.add(getResString(R.string.shoudongshezhi));

		View view = LayoutInflater.from(this).inflate(R.layout.layout_popwindow_url, null);
		final ListView list = (ListView) view.findViewById(R.id.amorpm);
		PopUrlAdapter adapter = new PopUrlAdapter(allPop, this);
		list.setAdapter(adapter);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getResString(R.string.xuanzedizhi)).setView(view)
				.setNegativeButton(getResString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		final AlertDialog d = dialog.create();
		d.setCanceledOnTouchOutside(false);
		d.show();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any row but "auto" clears the saved user at once; "auto" does so only after
				// Wi-Fi is confirmed.
				if (position > 0) {
					d.cancel();
					cancel();
				}
				if (position == 0) {
					if (!wifiConnect(InitActicity.this)) {
						showTextToast(getResString(R.string.no_wifi_conn));
						return;
					}
					d.cancel();
					cancel();
					// Auto mode stores an empty URL, so init sends no request and waits for the
					// UDP broadcast.
					sharePF.writeAutoConn(true);
					sharePF.writeServiceUrl("");
					init();
				} else if (position == allPop.size() - 1) {
					isSkip = true;
					Intent intent = new Intent(InitActicity.this, ChangeServerActivity.class);
					intent.putExtra("isInit", true);
					startActivity(intent);
					finish();
				} else {
					// A cached address turns auto-connect off and becomes the stored URL before
					// init restarts the check.
					sharePF.writeAutoConn(false);
					sharePF.writeServiceUrl(allPop.get(position));
					init();
				}
			}
		});
	}
	/**
	 * Wipes the saved login and user details, so isIntoLoginActivity finds loginIsAuto false and
	 * cannot auto-login the previous account against the new address.
	 */
	private void cancel() {
		Sharepf shar = new Sharepf(this);
		shar.writeUser("", "", false, false);
		shar.writeUserDetail("", "", "", "", "");
	}
	/**
	 * Reached only from the API 23+ branch of onCreate; if the permission is still missing, the
	 * app exits.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (Settings.canDrawOverlays(this)) {
				startUpLoadService();
				findView();
				setListen();
				init();
			} else {
				exit();
			}
		}
	}

}

/*
 * Gathers the UI and data helpers used across the app: one reused toast and one progress dialog
 * kept in static fields, conversions between UTC and local seconds within a day, input checks, row
 * labels, type icons, and two form posts to the permission service. The dialog is shown on a
 * page's context and hidden through dissmissProgressDialog, which also drops the static reference.
 * The two network methods return at once and act only inside their callbacks, either by showing a
 * toast or by saving the permission list.
 */
package com.rentefen.smartlight.utils;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.command.type.DeviceType;
import com.rentefen.smartlight.command.type.InstanceType;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by activities, fragments and adapters. The toast and the progress dialog
 * are global: one of each, held in static fields, so any caller can hide the dialog without a
 * Context.
 */
public class Utils {

	/**
	 * Built with the application context on first use, so the static field does not hold on to a
	 * page; later calls only change its text.
	 */
	private static Toast toast;
	/**
	 * Set by showProgressDialog and cleared to null by dissmissProgressDialog.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * 显示提示，新的文字替换正在显示的提示而不排队
	 */
	public static void showTextToast(String msg, Context context) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public static void showTextToast(int msg, Context context) {
		showTextToast(getValueString(context, msg), context);
	}

	/**
	 * 显示提示框。The dialog belongs to the page passed in, so each call hides the one before and
	 * builds a new one on this page.
	 */
	public static void showProgressDialog(String msg, Context context) {
		// Hides any dialog still up, possibly on another page, before the field is overwritten;
		// otherwise that dialog would stay on screen with no reference left to dismiss it.
		dissmissProgressDialog();
		// The given context owns the dialog, so it has to be a page's context rather than the
		// application's, because a dialog needs that page's window.
		progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		// Not cancelable: back does not close it, so every show needs a matching
		// dissmissProgressDialog call.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public static void showProgressDialog(int msg, Context context) {
		showProgressDialog(getValueString(context, msg), context);
	}

	/**
	 * 隐藏提示框
	 */
	public static void dissmissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 所属页面已关闭，窗口已随页面移除
				e.printStackTrace();
			}
		}
		// Cleared even when the dialog was not showing or the dismiss failed, so a closed page's
		// dialog is not kept alive by this field.
		progressDialog = null;
	}

	public static String getValueString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * 当前登录用户ID，未登录时为 ""
	 */
	public static String getUserId(Context context) {
		return new Sharepf(context).readUserDetail().get("UserId");
	}

	/**
	 * 列表“最后刷新”时间，如 2024-01-31 08:05:09
	 */
	public static String getCurrentTime() {
		// Formats the device's current time in the default locale and time zone; a new formatter
		// on each call means no instance is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	/**
	 * UTC 一天内的秒数转成本地时间的秒数，结果在 0..86399。With UTC+8, 3600 (01:00 UTC) becomes
	 * 32400 (09:00), and 86000 becomes 28400 of the next day.
	 */
	public static int UTCTimeToLocalTime(int utcTime) {
		// The sum is a long because getOffsetSeconds returns one; once wrapped into a single day
		// it fits in an int.
		return (int) daySeconds(utcTime + getOffsetSeconds());
	}

	/**
	 * 本地时间一天内的秒数转成 UTC 的秒数，结果在 0..86399。With UTC+8, 3600 (01:00) becomes 61200
	 * (17:00 UTC of the day before).
	 */
	public static long LocalTimeToUTCTime(int localTime) {
		// Subtracting can go below zero, for example 3600 - 28800 = -25200, which daySeconds wraps
		// to 61200.
		return daySeconds((long) localTime - getOffsetSeconds());
	}

	/**
	 * The default time zone's offset from UTC now, daylight saving included, in seconds.
	 */
	private static long getOffsetSeconds() {
		// Reads the offset at the current instant, so the same stored time converted in summer and
		// in winter can differ by the daylight-saving hour.
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	private static long daySeconds(long seconds) {
		// Wraps any value, negative ones included, into 0..86399: Java's % keeps the sign, so
		// -3600 % 86400 is -3600, adding 86400 gives 82800, and the final % leaves positive values
		// below 86400 unchanged.
		return ((seconds % 86400) + 86400) % 86400;
	}

	/**
	 * JSON 取值的文字：null 及 JSON 的 null（"null"）为 ""，其余原样返回
	 */
	public static String getJsonString(String str) {
		if (str == null || str.equals("null")) {
			return "";
		}
		return str;
	}

	/**
	 * 是否不含特殊字符：只允许字母、数字、下划线和汉字
	 */
	public static boolean isNoSpecialData(String str) {
		// The star lets an empty string match, so "" passes, and a null str throws. The Chinese
		// range is the basic CJK ideograph block, so "a_1" and "灯1" pass while "a b" fails.
		return str.matches("[a-zA-Z0-9_\u4e00-\u9fa5]*");
	}

	/**
	 * 是否全是数字，"" 不算
	 */
	public static boolean isNumeric(String str) {
		// Only ASCII digits count, so "-1" and "1.5" fail, and a null str throws.
		return str.matches("[0-9]+");
	}

	/**
	 * 数字转成 4 位十六进制，与实例参数中每个时长所占的 4 个字符一致，如 255 为 "00FF"
	 */
	public static String getHex(int number) {
		return Methods.numberToHexStr(number);
	}

	/**
	 * 服务是否在运行
	 * @param className 服务类的完整类名
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the system will report, and each one is
		// compared by its exact full class name.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示 名称(SN)，没有 SN 时只显示名称
	 */
	public static void setTextSN(String name, String sn, TextView text) {
		text.setText(nameWith(name, sn));
	}

	/**
	 * 显示 LCU名称(MAC)
	 */
	public static void setText(String name, String mac, TextView text) {
		text.setText(nameWith(name, mac));
	}

	/**
	 * 显示 (SN)，没有 SN 时为空
	 */
	public static void setItemNumSN(TextView text, String sn) {
		text.setText(nameWith("", sn));
	}

	/**
	 * Shared by the three label setters. A null name becomes "", and the SN is added in brackets
	 * only when it is non-empty, so ("Lamp", "A1") gives "Lamp(A1)", ("Lamp", null) gives "Lamp"
	 * and ("", "A1") gives "(A1)".
	 */
	private static String nameWith(String name, String sn) {
		String text = name == null ? "" : name;
		if (!StringUtil.isEmpty(sn)) {
			text += "(" + sn + ")";
		}
		return text;
	}

	/**
	 * 按灯具类型（十六进制 GType，如 "06"）显示图标
	 */
	public static void setLightDraw(String gType, ImageView image) {
		// A null or empty gType skips the hex parse and maps to UNKNOW, which falls to the generic
		// icon like every type without its own case below.
		DeviceType type = StringUtil.isEmpty(gType) ? DeviceType.UNKNOW
				: DeviceType.valueOf(Methods.hexStrToNumber(gType));
		switch (type) {
			case LED:
				image.setImageResource(R.drawable.icon_light_led);
				break;
			case SWITCH:
				image.setImageResource(R.drawable.icon_light_switch);
				break;
			case COLOR_TEMPERATURE:
				image.setImageResource(R.drawable.icon_light_color_temp);
				break;
			case RGBW:
				image.setImageResource(R.drawable.icon_light_rgbw);
				break;
			default:
				image.setImageResource(R.drawable.icon_light_other);
				break;
		}
	}

	/**
	 * 灯组成员的图标，与单个灯具相同
	 */
	public static void setGroupLightDraw(String gType, ImageView image) {
		setLightDraw(gType, image);
	}

	/**
	 * 按实例类型（十六进制 IType）显示图标
	 */
	public static void setInstanceDraw(String iType, ImageView image) {
		// Same scheme as setLightDraw: an empty iType means UNKNOW, and any type not listed gets
		// the generic instance icon.
		InstanceType type = StringUtil.isEmpty(iType) ? InstanceType.UNKNOW
				: InstanceType.valueOf(Methods.hexStrToNumber(iType));
		switch (type) {
			case BUTTON_SWITCH:
				image.setImageResource(R.drawable.icon_instance_button);
				break;
			case ROTARY_SWITCH:
				image.setImageResource(R.drawable.icon_instance_rotary);
				break;
			case DETECTOR:
				image.setImageResource(R.drawable.icon_instance_detector);
				break;
			case LIGHTSENSOR:
				image.setImageResource(R.drawable.icon_instance_light_sensor);
				break;
			case TEMPERATURESENSOR:
				image.setImageResource(R.drawable.icon_instance_temperature);
				break;
			case HUMIDITYSENSOR:
				image.setImageResource(R.drawable.icon_instance_humidity);
				break;
			default:
				image.setImageResource(R.drawable.icon_instance_other);
				break;
		}
	}

	/**
	 * 新建区域后，给当前用户该区域的查看、编辑、删除权限
	 */
	public static void addAreaPermission(int areaId, final Context context) {
		// Builds a one-item DataItems array that grants view, edit and delete on the new area,
		// with the area id sent as a string inside JSON that travels as one form field.
		JSONArray items = new JSONArray();
		try {
			JSONObject jo = new JSONObject();
			jo.put("DataId", String.valueOf(areaId));
			jo.put("DType", "1003");
			jo.put("IsEdit", true);
			jo.put("IsView", true);
			jo.put("IsDelete", true);
			items.put(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("DataItems", items.toString()));
		param.add(new BasicNameValuePair("UserId", getUserId(context)));
		// The reply comes later through the callback. Success is silent, and a non-zero code shows
		// the server's msg as a toast through the captured context.
		HttpClientUtil.postForm(context, URLConfig.POST_SET_PERMISSION_LIST(), param,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void before() {
					}

					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						if (code != 0) {
							showTextToast((String) map.get("msg"), context);
						}
					}
				});
	}

	/**
	 * 获取当前用户在当前楼层的权限列表，保存到 PermissionAreaJson。On failure the saved list
	 * is kept.
	 */
	public static void getPermissionArea(final Context context) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// Sends the floor that MyApplication holds at call time; PageIndex 1 with PageSize 10000
		// asks for the whole list in a single page.
		param.add(new BasicNameValuePair("FloorId",
				String.valueOf(MyApplication.getInstance().getFloorId())));
		param.add(new BasicNameValuePair("UserId", getUserId(context)));
		param.add(new BasicNameValuePair("PageIndex", "1"));
		param.add(new BasicNameValuePair("PageSize", "10000"));
		HttpClientUtil.postForm(context, URLConfig.GET_PERMISSION_LIST_FINDALL(), param,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void before() {
					}

					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						if (code == 0) {
							// Stores the reply's json text exactly as received, without parsing
							// it, and replaces the earlier list.
							new Sharepf(context).writePermissionAreaJson((String) map.get("json"));
						}
					}
				});
	}

}

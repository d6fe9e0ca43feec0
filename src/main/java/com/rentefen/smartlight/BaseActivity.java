/*
 * Common base for the app's screens. On create it passes itself to MyApplication.addActivity and
 * calls PreferenceUtil.init, and on destroy it calls finishActivity, so subclasses must call super
 * in both. It keeps one progress dialog and one toast per activity and reuses them across calls.
 * It also builds hint dialogs with a confirm button and an optional cancel button, and switches
 * the app language, saving the choice in preferences.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.rentefen.smartlight.utils.PreferenceUtil;

import java.util.Locale;

/**
 * 页面基类：BaseMenuActivity 去掉侧滑菜单后的公共部分（提示框、Toast、资源字符串、语言切换）
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Assigned in onCreate, so it is null until super.onCreate has run in a subclass.
	 */
	public MyApplication myApplication;
	/**
	 * One Toast per activity: a new message replaces the text of the current toast instead of
	 * queueing another one.
	 */
	private Toast toast = null;
	/**
	 * Created on the first showProgressDialog call and reused afterwards, so at most one progress
	 * dialog exists per activity.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);
		// Runs before any subclass onCreate body, because subclasses call super first, so
		// PreferenceUtil is initialised before switchLanguage or a subclass uses it.
		PreferenceUtil.init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		myApplication.finishActivity(this);
	}

	/**
	 * 显示提示框
	 */
	public void showProgressDialog(int id) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		// Not cancelable by back or outside touch, so every caller must call
		// dissmissProgressDialog on every outcome of its work.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResString(id));
		progressDialog.show();
	}

	/**
	 * 隐藏提示框
	 */
	public void dissmissProgressDialog() {
		// Does nothing if showProgressDialog was never called.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showTextToast(String msg) {
		if (toast == null) {
			// Built with the application context and LENGTH_LONG; later calls change only the
			// text, so the duration stays long.
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public void showTextToast(int msg) {
		showTextToast(getResString(msg));
	}

	public String getResString(int id) {
		return getResources().getString(id);
	}

	/**
	 * 确认框，只有确定按钮
	 */
	public void showDialog(String msg, DialogInterface.OnClickListener ok) {
		showDialog(msg, ok, null);
	}

	/**
	 * 确认框，cancel 为空时不显示取消按钮
	 */
	public void showDialog(String msg, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		// setCancelable(false) means the dialog closes only through its buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getResString(R.string.hint)).setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getResString(R.string.confirm), ok);
		// With a null cancel listener only the confirm button appears, which is how the
		// two-argument overload gets a single-button dialog.
		if (cancel != null) {
			builder.setNegativeButton(getResString(R.string.cancel), cancel);
		}
		builder.show();
	}

	/**
	 * 切换系统语言
	 * **/
	protected void switchLanguage(String language) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Only "en" selects English; any other string, such as "zh", falls through to
		// Locale.SIMPLIFIED_CHINESE.
		if (language.equals("en")) {
			config.locale = Locale.ENGLISH;
		} else {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		// Applies the locale to these Resources, so strings read after this call come from the
		// chosen language.
		resources.updateConfiguration(config, dm);
		// Saves the choice under the key "language".
		PreferenceUtil.commitString("language", language);
	}
}

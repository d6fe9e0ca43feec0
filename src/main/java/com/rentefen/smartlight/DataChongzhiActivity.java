/*
 * Asks only for the user's password and confirms with a yes/no dialog. It then logs in again as
 * the stored login name and, on code 0, posts an empty form to POST_DBSETTING_RESET. A code 0
 * reply shows a one-button dialog whose confirm ends the whole app through exit(); other codes
 * show the server's msg. The progress dialog opened in login's before() is closed either on login
 * failure or at the start of dataChongzhi. Both dialogs are created on first use and kept in
 * fields.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataChongzhiActivity extends BaseActivity {
	private Button btn;
	private Button btn_close;
	private EditText et_psw;

	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	/**
	 * Null until first needed; afterwards the same instances are shown again rather than rebuilt.
	 */
	Dialog hintDialog, hintQuitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_chongzhi);
		findView();
		setListen();
	}

	private void setListen() {
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty password is rejected here, since this screen has no name field;
				// the password itself is checked by the server during login.
				String psw = et_psw.getText().toString();
				if (TextUtils.isEmpty(psw)) {
					showTextToast(R.string.please_input_password);
				} else {
					showHintDialog();
				}
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findView() {
		et_psw = (EditText) findViewById(R.id.et_psw);
		btn = (Button) findViewById(R.id.btn);
		btn_close = (Button) findViewById(R.id.btn_close);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.data_chongzhi));
		tx_top_title.setVisibility(View.VISIBLE);
	}

	private void showHintDialog() {
		// The dialog is built once and reused on later taps.
		if (hintDialog != null) {
			if (!hintDialog.isShowing()) {
				hintDialog.show();
			}
		} else {
			hintDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(getResString(R.string.if_chongzhi_data))
					.setPositiveButton(getResString(R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									upload();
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
			hintDialog.show();
		}
	}

	private void upload() {
		// upload only starts the login; the reset request is sent from login's success callback.
		login();
	}

	private void login() {
		Sharepf shar = new Sharepf(this);
		// The account comes from the saved "loginName" and the password from the field, so the
		// reset requires the current user's password.
		String userName = (String) shar.readUser().get("loginName");
		String url = URLConfig.login();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserName", userName));
		params.add(new BasicNameValuePair("Pwd", et_psw.getText().toString()));
		HttpClientUtil.post(this, url, params, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				// The cast and unboxing require map to hold an Integer under "code". Zero
				// continues to dataChongzhi; any other value closes the progress dialog and shows
				// msg.
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0) {
					dataChongzhi();
				} else {
					dissmissProgressDialog();
					showTextToast(msg);
				}
			}

			@Override
			public void before() {
				showProgressDialog(R.string.running_submit);
			}

		});
	}

	private void dataChongzhi() {
		// Closed here because the reset request's before() is empty and shows no progress.
		dissmissProgressDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The params list is empty. The quit dialog is shown only when the reset response has
		// code 0; any other code shows the server's msg.
		HttpClientUtil.postForm(this, URLConfig.POST_DBSETTING_RESET(),
				params, new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						int code = (Integer) map.get("code");
						if (code == 0) {
							showQuitHintDialog();
						} else {
							showTextToast((String) map.get("msg"));
						}
					}

					@Override
					public void before() {
					}

				});
	}

	/**
	 * Only a confirm button is set, so the dialog's one choice leads to exit().
	 */
	private void showQuitHintDialog() {
		if (hintQuitDialog != null) {
			if (!hintQuitDialog.isShowing()) {
				hintQuitDialog.show();
			}
		} else {
			hintQuitDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(getResString(R.string.chongzhi_dialog_msg))
					.setPositiveButton(getResString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									exit();
								}

							}).create();
			hintQuitDialog.show();
		}
	}

	private void exit() {
		// myApplication.exit() runs first, then the home screen is started as a new task, this
		// activity finishes, the process is killed and System.exit(0) ends the VM.
		myApplication.exit();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}

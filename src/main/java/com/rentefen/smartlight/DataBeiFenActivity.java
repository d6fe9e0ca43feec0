/*
 * Takes a name and the user's password and asks for confirmation. It then checks the password by
 * logging in again as the stored login name and, on code 0, posts the name as BKTitle to the
 * POST_DBSETTING_BACKUP address. A success reply brings up a one-button dialog whose confirm
 * closes the whole app. The progress dialog opened in login's before() is dismissed either when
 * login fails or at the start of dataBeiFen, so the second request runs without it.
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

public class DataBeiFenActivity extends BaseActivity {
	private Button btn;
	private Button btn_close;
	private EditText et_psw;
	private EditText et_name;

	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	Dialog hintDialog, hintQuitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_beifen);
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
				// Nothing is sent unless both fields are non-empty; validate shows the toast for
				// the first empty field.
				if (validate()) {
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
		et_name = (EditText) findViewById(R.id.et_name);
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
		tx_top_title.setText(getResString(R.string.data_copy));
		tx_top_title.setVisibility(View.VISIBLE);
	}

	private void showHintDialog() {
		if (hintDialog != null) {
			if (!hintDialog.isShowing()) {
				hintDialog.show();
			}
		} else {
			// The dialog is built once and reused, and the isShowing check keeps a repeated tap
			// from showing it twice.
			hintDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(getResString(R.string.if_data_copy))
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
		// upload only starts the login check; the request in dataBeiFen is sent from login's
		// success callback.
		login();
	}

	private boolean validate() {
		// The password is checked before the name, so with both fields empty only
		// please_input_password is shown and false is returned.
		boolean flag = false;
		String psw = et_psw.getText().toString();
		if (TextUtils.isEmpty(psw)) {
			showTextToast(R.string.please_input_password);
		} else {
			String name = et_name.getText().toString();
			if (TextUtils.isEmpty(name)) {
				showTextToast(R.string.please_input_name);
			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void login() {
		Sharepf shar = new Sharepf(this);
		// The user name comes from the saved login data under "loginName", while the password is
		// the one typed here, so the server confirms the current account's password.
		String userName = (String) shar.readUser().get("loginName");
		String url = URLConfig.login();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserName", userName));
		params.add(new BasicNameValuePair("Pwd", et_psw.getText().toString()));
		HttpClientUtil.post(this, url, params, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				// The cast and unboxing require map to hold an Integer under "code". Zero moves on
				// to dataBeiFen; any other code closes the progress dialog and shows the server's
				// msg.
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0) {
					dataBeiFen();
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

	private void dataBeiFen() {
		// Dismissed here because the backup request's own before() is empty and shows no progress.
		dissmissProgressDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("BKTitle", et_name.getText()
				.toString()));
		// The quit dialog is shown only when the backup response has code 0; any other code
		// shows the server's msg.
		HttpClientUtil.postForm(this, URLConfig.POST_DBSETTING_BACKUP(),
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
	 * Unlike the confirmation dialog, this one has only a confirm button, so its single action
	 * leads to exit().
	 */
	private void showQuitHintDialog() {
		if (hintQuitDialog != null) {
			if (!hintQuitDialog.isShowing()) {
				hintQuitDialog.show();
			}
		} else {
			hintQuitDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(getResString(R.string.beifen_dialog_msg))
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
		// myApplication.exit() runs first, then the home screen is started with a new-task intent,
		// and finally this activity finishes, the process is killed and System.exit(0) ends the
		// VM.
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

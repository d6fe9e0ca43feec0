/*
 * Edits the BackInfo record passed in the "BackInfo" extra: it shows its BKDateTime and pre-fills
 * the name with its BKTitle. After validation and a yes/no dialog, it logs in again with the
 * stored login name and the typed password. On login code 0 it posts the unchanged BKFile with the
 * edited BKTitle to POST_DBSETTING_EDIT, then toasts upload_success and finishes. The progress
 * dialog opened before login stays up across both requests and closes only in the edit callback.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.phoneinfo.BackInfo;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataBeiFenActivityEdit extends BaseActivity {
	private Button btn;
	private Button btn_close;
	private EditText et_psw;
	private EditText et_name;
	private TextView tx_time;
	/**
	 * Set in init from the intent extra and read again in dataEditBeiFen for BKFile.
	 */
	BackInfo backInfo;

	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	Dialog hintDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_beifen_edit);
		findView();
		setListen();
		// init must follow findView because it writes into tx_time and et_name. It also requires
		// the "BackInfo" extra, since backInfo's getters are called directly.
		init();
	}

	private void init() {
		backInfo = (BackInfo) getIntent().getSerializableExtra("BackInfo");
		tx_time.setText(backInfo.getBKDateTime());
		et_name.setText(backInfo.getBKTitle());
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
		tx_time = (TextView) findViewById(R.id.tx_time);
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
		tx_top_title.setText(getResString(R.string.xiugaibeifen));
		tx_top_title.setVisibility(View.VISIBLE);
	}

	private void showHintDialog() {
		if (hintDialog != null) {
			if (!hintDialog.isShowing()) {
				hintDialog.show();
			}
		} else {
			// The dialog is created once and shown again on later taps.
			hintDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(getResString(R.string.if_xiugaibeifen))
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
		login();
	}

	private void login() {
		Sharepf shar = new Sharepf(this);
		// Only the password is typed here; the name is the saved "loginName", so login re-confirms
		// the current account.
		String userName = (String) shar.readUser().get("loginName");
		String url = URLConfig.login();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserName", userName));
		params.add(new BasicNameValuePair("Pwd", et_psw.getText().toString()));
		HttpClientUtil.post(this, url, params, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				// Code 0 chains straight into dataEditBeiFen with the progress dialog still
				// showing; otherwise the dialog is closed and the server's msg is shown.
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0) {
					dataEditBeiFen();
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

	private void dataEditBeiFen() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// BKFile identifies the record and is sent as received; only BKTitle carries the user's
		// edit.
		params.add(new BasicNameValuePair("BKFile", backInfo.getBKFile()));
		params.add(new BasicNameValuePair("BKTitle", et_name.getText()
				.toString()));
		HttpClientUtil.postForm(this, URLConfig.POST_DBSETTING_EDIT(), params,
				new HttpClientUtil.HttpCallBack() {
					@Override
					public void callBack(Map<String, Object> map) {
						// The progress dialog from login's before() is closed here whatever the
						// result.
						dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							showTextToast(R.string.upload_success);
							// The screen closes only on success; on failure it stays open with the
							// fields intact for another try.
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

	private boolean validate() {
		boolean flag = false;
		// The password is checked before the name; the first empty one is reported and false is
		// returned.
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
}

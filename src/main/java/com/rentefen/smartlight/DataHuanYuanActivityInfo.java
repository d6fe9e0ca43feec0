/*
 * Shows one backup entry passed in the intent, asks for the account password and, after
 * confirmation, checks it against the login endpoint before asking the server to restore that
 * backup's file. Control runs from the button click through a non-empty check and the confirmation
 * dialog to upload, then login, then dataHuanYuan, and on success to the quit dialog and exit,
 * which ends the process. The progress dialog opened in login's before() is closed either on login
 * failure or at the start of dataHuanYuan. backInfo is read once in init and later supplies the
 * file name for the restore request.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import org.json.JSONException;
import org.json.JSONObject;

public class DataHuanYuanActivityInfo extends BaseActivity{

	private TextView tx_time, tx_name;
	private Button btn, btn_close;
	private EditText et_psw;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	Dialog hintDialog;
	/**
	 * Filled from the "BackInfo" extra in init; its BKFile is the only field the restore request
	 * sends.
	 */
	BackInfo backInfo;
	Dialog hintQuitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_huanyuan_info);
		findView();
		setListen();
		init();
	}

	private void init() {
		// Assumes the caller put a BackInfo under "BackInfo", as DataHuanYuanActivityList does;
		// without that extra the cast yields null and the next line throws.
		backInfo = (BackInfo) getIntent()
				.getSerializableExtra("BackInfo");
		tx_time.setText(backInfo.getBKDateTime());
		tx_name.setText(backInfo.getBKTitle());
	}

	private void setListen() {
		layout_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String psw = et_psw.getText().toString();
				// An empty field only shows a toast; the text is read again in login, so what the
				// field holds when the dialog's positive button is pressed is what gets sent.
				if(TextUtils.isEmpty(psw)){
					showTextToast(R.string.please_input_password);
				}else{
					showHintDialog();
				}
				
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void findView() {
		tx_time = (TextView) findViewById(R.id.tx_time);
		tx_name = (TextView) findViewById(R.id.tx_name);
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
		tx_top_title.setText(getResString(R.string.shujuhuanyuan));
		tx_top_title.setVisibility(View.VISIBLE);
	}
	
	private void showHintDialog() {
		// The dialog is built once and reused; later clicks only re-show it when it is not already
		// showing.
		if(hintDialog != null){
			if(!hintDialog.isShowing()) hintDialog.show();
		}else{
			hintDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
			.setTitle(getResString(R.string.hint))
			.setMessage(
					getResString(R.string.if_huanyuan))
			.setPositiveButton(getResString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
							// Only the positive button starts the login-then-restore chain; the
							// negative button just dismisses.
							upload();
						}
					})
			.setNegativeButton(getResString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
						}
					}).create();
			hintDialog.show();
		}
	}

	private void upload() {
		// Restoring starts inside login's success callback, so this call only re-authenticates
		// first.
		login();
	}
	
	private void login() {
		Sharepf shar = new Sharepf(this);
		// The login name comes from the user saved by Sharepf and is paired with the typed
		// password to verify the account before restoring.
		String loginName = (String) shar.readUser().get("loginName");
		String url = URLConfig.login();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair(
				"UserName", loginName));
		list.add(new BasicNameValuePair(
				"Pwd", et_psw.getText().toString()));
		HttpClientUtil.post(this, url, list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// Unboxing assumes HttpClientUtil always puts an Integer under "code".
						// Code 0 means the password was accepted and the restore request follows;
						// any other code closes the progress dialog shown in before() and shows
						// the server's message.
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							dataHuanYuan();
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

	private void dataHuanYuan() {
		dissmissProgressDialog();//先关闭登录的dialog 然后再开启还原的dialog
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The request carries only the backup's file name, and before() is empty, so no progress
		// dialog is shown while it runs.
		list.add(new BasicNameValuePair(
				"BKFile", backInfo.getBKFile()));
		HttpClientUtil.postForm(this, URLConfig.POST_DBSETTING_RESTORE(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// The quit dialog opens only when the restore request returns code 0.
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							showQuitHintDialog();
						} else {
							showTextToast(msg);
						}
						
					}

					@Override
					public void before() {
					}
				});	
		
	}
	
	private void checkStatu() {
		// Polls the status endpoint and acts on the "Status" field of the returned JSON string: 0
		// closes the progress dialog, finishes and shows success; 1 and 2 call checkStatu again to
		// schedule another poll; -1 closes the progress dialog and shows failure; any other value
		// or a JSON parse error schedules no further poll.
		Handler handler = new Handler();
		handler.postAtTime(new Runnable() {
			
			@Override
			public void run() {
				HttpClientUtil.postForm(DataHuanYuanActivityInfo.this,
						URLConfig.POST_DBSETTING_STATUS(), new ArrayList<NameValuePair>(),
						new HttpClientUtil.HttpCallBack() {
							@Override
							public void callBack(Map<String, Object> map) {
								int code = (Integer) map.get("code");
								String msg = (String) map.get("msg");
								if (code == 0) {
									try {
										JSONObject json = new JSONObject((String) map.get("json"));
										int status = json.getInt("Status");
										switch (status) {
										case 0:
											//完成
											dissmissProgressDialog();
											finish();
											showTextToast(getResString(R.string.upload_success));
											break;
										case 1:
											// Statuses 1 and 2 are handled the same way, each
											// creating a new Handler for the next poll.
											checkStatu();
											break;
										case 2:
											checkStatu();
											break;
										case -1:
											//失败
											dissmissProgressDialog();
											showTextToast(getResString(R.string.upload_fail));
											break;
										default:
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									dissmissProgressDialog();
									showTextToast(msg);
								}
							}
		
							@Override
							public void before() {
							}
						});
				
			}
		}, 5000);
	}
	

	private void showQuitHintDialog() {
		// Same build-once pattern as showHintDialog; this dialog has only a confirm button, which
		// calls exit.
		if (hintQuitDialog != null) {
			if (!hintQuitDialog.isShowing())
				hintQuitDialog.show();
		} else {
			hintQuitDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResString(R.string.hint))
					.setMessage(getResString(R.string.huanyuan_dialog_msg))
					.setPositiveButton(
							getResString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									exit();
								}
							}).create();
			hintQuitDialog.show();
		}
	}
	
	private void exit() {
		// Runs in this order: myApplication.exit(), launch the home screen in a new task, finish
		// this activity, then kill the process and call System.exit.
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

/*
 * Collects a server address and a port, checks them, and after a yes/no dialog stores the joined
 * address through Sharepf and CacheUrlUtil. It then turns automatic connection off and reopens
 * InitActicity. onCreate binds the views, then attaches listeners, then reads the isInit extra and
 * creates shar; the listeners touch shar and isInit only when clicked, so both are set by then.
 * isInit decides whether the back control opens InitActicity before this screen closes.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.utils.CacheUrlUtil;
import com.rey.material.widget.Button;
import com.jalberen.sharepfs.Sharepf;

/**
 * 修改服务器界面
 */
public class ChangeServerActivity extends BaseActivity{
	/**
	 * True only when the screen was started with the "isInit" extra set; it defaults to false when
	 * the extra is absent.
	 */
	boolean isInit;
	Sharepf shar;
	EditText et_url;
	EditText et_port;
	Button btn_connect;
	Dialog dialog;
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	public Button btn_title_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_serivce);
		findView();
		setListen();
		init();
	}
	
	private void init() {
		isInit = getIntent().getBooleanExtra("isInit", false);
		shar = new Sharepf(this);
	}
	
	private void setListen() {
		btn_connect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change();
			}
		});
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When launched from the init flow, going back starts InitActicity before
				// finishing, instead of only returning to whatever opened this screen.
				if (isInit) {
					Intent intent = new Intent();
					intent.setClass(ChangeServerActivity.this, InitActicity.class);
					startActivity(intent);
				}
				finish();
			}
		});
		
	}
	
	private void findView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.add_sevice_title));
		tx_top_title.setVisibility(View.VISIBLE);
		et_url = (EditText) findViewById(R.id.et_url);
		et_port = (EditText) findViewById(R.id.et_port);
		btn_connect = (Button) findViewById(R.id.btn_connect);
	}
	
	private void change() {
		final String url = et_url.getText().toString();
		final String port = et_port.getText().toString();
		// Checks run in order and only the first failure is shown: empty address, then empty port,
		// then a port that is not exactly four characters long. For example "8080" passes, while
		// "80" or "65535" gets port_err.
		if (TextUtils.isEmpty(url)) {
			showTextToast(getResString(R.string.please_input_url));
		}else if (TextUtils.isEmpty(port)) {
			showTextToast(getResString(R.string.please_input_port));
		}else if (port.length() != 4) {
			showTextToast(R.string.port_err);
		}else{
			showDialog(url,port);
		}
	}
	
	private void showDialog(final String url,final String port){
		dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle(getResString(R.string.hint)).
		setMessage(getString(R.string.is_change_url)).setNegativeButton(getResString(R.string.no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(getResString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String urlNZ = url.substring(url.length() - 1, url.length());
				if (urlNZ.equals(":")) {
					shar.writeServiceUrl(url+port);
				} else {
					shar.writeServiceUrl(url+":"+port);
				}
				// The cache is written with the value read back from shar, which is the joined
				// address just stored.
				CacheUrlUtil.write(shar.readServiceUrl(), ChangeServerActivity.this);
				shar.writeAutoConn(false);
				Intent intent = new Intent(ChangeServerActivity.this,InitActicity.class);
				// CLEAR_TOP removes any activities above an existing InitActicity in the task, and
				// this screen also finishes itself.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				ChangeServerActivity.this.finish();
			}
		}).create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}

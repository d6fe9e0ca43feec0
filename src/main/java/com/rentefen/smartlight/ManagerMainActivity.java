/*
 * Management menu screen. findView shows the shared title bar with the back area visible, the
 * right button hidden and the manager title set. setListen puts one click listener on the back
 * area and the six buttons. The listener maps the clicked view's id to the management, backup,
 * restore or reset screen it opens, and any other id closes this screen.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 管理页面：系统用户从侧滑菜单的管理按钮进入，打开用户、设备、楼栋楼层管理和数据备份、还原、重置页面
 */
public class ManagerMainActivity extends BaseActivity {
	private LinearLayout layout_back;
	private TextView tx_top_title;
	private ImageView image_back;
	private com.rey.material.widget.Button btn_title_right;
	private Button btn_user, btn_device, btn_build, btn_beifen, btn_huanyuan, btn_chongzhi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_main);
		findView();
		setListen();
	}

	private void findView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		btn_title_right = (com.rey.material.widget.Button) findViewById(R.id.btn_title_right);
		btn_user = (Button) findViewById(R.id.btn_user);
		btn_device = (Button) findViewById(R.id.btn_device);
		btn_build = (Button) findViewById(R.id.btn_build);
		btn_beifen = (Button) findViewById(R.id.btn_beifen);
		btn_huanyuan = (Button) findViewById(R.id.btn_huanyuan);
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		// The title bar is a shared layout, so its back area, icon, right button and title are set
		// up for this screen here.
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
		tx_top_title.setText(getResString(R.string.manager_title));
	}

	private void setListen() {
		layout_back.setOnClickListener(listen);
		btn_user.setOnClickListener(listen);
		btn_device.setOnClickListener(listen);
		btn_build.setOnClickListener(listen);
		btn_beifen.setOnClickListener(listen);
		btn_huanyuan.setOnClickListener(listen);
		btn_chongzhi.setOnClickListener(listen);
	}

	/**
	 * One listener serves all seven views; intent stays null only on the default path.
	 */
	View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btn_user:
				intent = new Intent(ManagerMainActivity.this, UserManagementActivity.class);
				break;
			case R.id.btn_device:
				intent = new Intent(ManagerMainActivity.this, DeviceManagementActivity.class);
				break;
			case R.id.btn_build:
				// 从主界面进入楼栋管理，BuildMainActivity 只看是否有 "main"
				intent = new Intent(ManagerMainActivity.this, BuildMainActivity.class);
				// Only the building button passes an extra; the other targets start with a bare
				// intent.
				intent.putExtra("main", true);
				break;
			case R.id.btn_beifen:
				intent = new Intent(ManagerMainActivity.this, DataBeiFenActivity.class);
				break;
			case R.id.btn_huanyuan:
				intent = new Intent(ManagerMainActivity.this, DataHuanYuanActivityList.class);
				break;
			case R.id.btn_chongzhi:
				intent = new Intent(ManagerMainActivity.this, DataChongzhiActivity.class);
				break;
			// layout_back is the only registered view without a case, so tapping it ends here and
			// closes the screen.
			default:
				finish();
				break;
			}
			// Skips starting when the default branch has already finished the activity.
			if (intent != null) {
				startActivity(intent);
			}
		}
	};
}

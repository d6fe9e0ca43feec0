/*
 * Shows the same scene rows as SceneAdapter in a flat list, without per-scene details. Each row
 * carries the scene name with edit and delete buttons. Delete confirms in a dialog and posts the
 * scene id through deleteFromServer; for a saved scene it then calls submit to post the area id
 * with OType 2, and the owning SceneFragment2 reloads through getData. Edit opens AddSceneActivity
 * with the scene under the key "scene", and a saved scene cannot be edited or deleted while any
 * scene in the list is unsaved.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rentefen.smartlight.AddSceneActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.fragment.SceneFragment2;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SceneAdapter2 extends BaseAdapter {

	/**
	 * Kept as the caller's reference, so getCount and the click handlers read its current
	 * contents.
	 */
	private ArrayList<SceneInfo> all;
	private Context con;
	private SceneFragment2 sceneFragment;

	public SceneAdapter2(ArrayList<SceneInfo> all, Context con,
			SceneFragment2 sceneFragment) {
		this.all = all;
		this.con = con;
		this.sceneFragment = sceneFragment;
	}

	class ViewHolderGroup {
		TextView tx_sn;
		TextView tx_group_name;
		ImageButton item_group_edit;
		ImageButton item_group_delete;
	}

	/*
	 * 删除确认Dialog
	 */
	private void deleteDialog(final int position, final boolean flag) {
		Dialog.Builder builder = null;
		builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
			@Override
			protected void onBuildDone(Dialog dialog) {
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				        ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// Dismisses before the request starts; flag carries whether the scene was saved, which
			// decides whether submit runs after deletion.
			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				fragment.dismiss();
				deleteFromServer(position, flag);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};

		((SimpleDialog.Builder) builder).message(
				Utils.getValueString(con, R.string.delete_hint))
				.title(Utils.getValueString(con, R.string.hint)).positiveAction(
						Utils.getValueString(con, R.string.yes)).negativeAction(
						Utils.getValueString(con, R.string.no));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		// The Context must be a FragmentActivity for this cast to succeed.
		fragment.show(((FragmentActivity) con).getSupportFragmentManager(), "");
	}

	private void deleteFromServer(int position, final boolean flag) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// 添加数据
		list.add(new BasicNameValuePair("Id", String.valueOf(all.get(position)
		        .getId())));

		HttpClientUtil.postForm(con, URLConfig.POST_DELETE_SECENE(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// The progress dialog is closed on every outcome, here or in submit's
						// callback when flag is true; a null map shows upload_fail and a nonzero
						// code shows the server's msg.
						if (map != null) {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) { // 成功
								if (flag) {
									// 同步并刷新主界面数据
									submit();
								} else {
									Utils.showTextToast(
											R.string.upload_success, con);
									// 刷新主界面数据
									sceneFragment.getData();
									Utils.dissmissProgressDialog();
								}
							} else {
								Utils.dissmissProgressDialog();
								Utils.showTextToast(msg, con);
							}
						} else {
							Utils.dissmissProgressDialog();
							Utils.showTextToast(R.string.upload_fail, con);
						}
					}

					@Override
					public void before() {
					}
				});
	}

	@Override
	public int getCount() {

		return all.size();
	}

	@Override
	public Object getItem(int position) {

		return all.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Positions double as ids, so an id changes when scenes above it are removed.
		return position;
	}

	@Override
	public View getView(final int groupPosition, View convertView,
	        ViewGroup parent) {

		ViewHolderGroup holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(
					R.layout.item_scene_group, null);
			holder = new ViewHolderGroup();

			holder.item_group_edit = (ImageButton) convertView
					.findViewById(R.id.item_group_edit);

			holder.item_group_delete = (ImageButton) convertView
					.findViewById(R.id.item_group_delete);

			holder.tx_group_name = (TextView) convertView
			        .findViewById(R.id.tx_group_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}

		holder.tx_group_name.setText(all.get(groupPosition).getSceneName());

		// Listeners are set on each bind because a recycled row may show another position.
		holder.item_group_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with scene A saved and scene B unsaved, tapping delete on A shows the
				// must-save hint, while tapping delete on B opens the dialog with flag false, so
				// no area sync follows.
				if (all.get(groupPosition).isSaved()) {
					boolean f = false;
					for (int i = 0; i < all.size(); i++) {
						SceneInfo p = all.get(i);
						if (!p.isSaved()) {
							f = true;
							break;
						}
					}
					if (f) {
						Utils.showTextToast(R.string.must_save_data_hint, con);
					} else {
						deleteDialog(groupPosition, true);
					}
				} else {
					deleteDialog(groupPosition, false);
				}
			}
		});

		holder.item_group_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard as delete; every allowed case opens AddSceneActivity with the tapped
				// scene.
				if (all.get(groupPosition).isSaved()) {
					boolean f = false;
					for (int i = 0; i < all.size(); i++) {
						SceneInfo p = all.get(i);
						if (!p.isSaved()) {
							f = true;
							break;
						}
					}
					if (f) {
						Utils.showTextToast(R.string.must_save_data_hint, con);
					} else {
						Intent intent = new Intent(con, AddSceneActivity.class);
						intent.putExtra("scene", (Serializable) all
						        .get(groupPosition));
						con.startActivity(intent);

					}
				} else {
					Intent intent = new Intent(con, AddSceneActivity.class);
					intent.putExtra("scene", (Serializable) all
					        .get(groupPosition));
					con.startActivity(intent);

				}
			}
		});

		return convertView;
	}

	/**
	 * 1.同步到服务器
	 * 
	 * 2.刷新界面
	 */
	private void submit() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// 添加区域ID
		list.add(new BasicNameValuePair("Id", MyApplication.getInstance()
		        .getAreaId()));
		// 添加OTYPE
		list.add(new BasicNameValuePair("OType", "2"));

		HttpClientUtil.postForm(con, URLConfig.POST_LCUINFO_SAVE(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// Closed first because deleteFromServer skips the dismiss when flag is
						// true; code 0 and LCU_ERR_CODE both count as success.
						Utils.dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String s = (String) map.get("msg");
						if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) { // 成功
							LcuSaveToast.show(con, map, R.string.upload_success);
						} else { // 失败
							Utils.showTextToast(R.string.set_success_please_save, con);
						}
						// 刷新主界面数据
						sceneFragment.getData();
					}

					@Override
					public void before() {
					}

				});
	}
}

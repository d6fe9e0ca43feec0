/*
 * Binds a list of scenes to an expandable list: each group row shows a scene name with edit and
 * delete buttons, and each child row summarises one SceneListDetails entry of that scene. Delete
 * goes through a confirm dialog, and then deleteFromServer posts the scene id. When the deleted
 * scene was saved, submit follows with a second post for the current area, and the owning
 * SceneFragment then reloads through getData. Edit opens AddSceneActivity with the scene as a
 * serialized extra. Both buttons refuse to act on a saved scene while any scene in the list is
 * still unsaved.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.AddSceneActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.fragment.SceneFragment;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
import com.rentefen.smartlight.phoneinfo.SceneListDetails;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.Methods;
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

public class SceneAdapter extends BaseExpandableListAdapter {

	/**
	 * Stored as passed, so group and child counts follow whatever the caller keeps in this list.
	 */
	private ArrayList<SceneInfo> all;
	/**
	 * Used to inflate rows, read strings, start activities and host the dialog, so it must be a
	 * FragmentActivity for deleteDialog to work.
	 */
	private Context con;
	/**
	 * Receives getData after a successful delete so the scene list is reloaded.
	 */
	private SceneFragment sceneFragment;

	public SceneAdapter(ArrayList<SceneInfo> all, Context con,
			SceneFragment sceneFragment) {
		this.all = all;
		this.con = con;
		this.sceneFragment = sceneFragment;
	}

	@Override
    public int getGroupCount() {
	    return all.size();
    }

	@Override
    public int getChildrenCount(int groupPosition) {
	    // Each scene's detail list supplies its children, so a scene whose list is empty shows as
	    // a group with no rows.
	    return all.get(groupPosition).getListDetails().size();
    }

	@Override
    public Object getGroup(int groupPosition) {
	    return all.get(groupPosition);
    }

	@Override
    public Object getChild(int groupPosition, int childPosition) {
	    return all.get(groupPosition).getListDetails().get(childPosition);
    }

	@Override
    public long getGroupId(int groupPosition) {
	    // Ids are plain positions and hasStableIds is false, so an id changes when scenes above it
	    // are removed.
	    return groupPosition;
    }

	@Override
    public long getChildId(int groupPosition, int childPosition) {
	    return childPosition;
    }

	@Override
    public boolean hasStableIds() {
	    return false;
    }

	@Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

		ViewHolderGroup holder;
		// Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
		// stored in the tag.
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

		// Listeners are reattached on every bind because a recycled row may now show a different
		// groupPosition.
		holder.item_group_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A saved scene can only be deleted when no scene in the list is unsaved, and the
				// boolean passed on tells deleteFromServer whether to run submit afterwards.
				// Example: deleting a saved scene while another scene is unsaved shows the
				// must-save hint and opens no dialog.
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
				// Editing follows the same guard as delete, but both allowed branches start the
				// same activity; only a saved scene blocked by an unsaved sibling is refused.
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
						// The cast needs SceneInfo to be Serializable; the activity receives it
						// under the key "scene".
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

	@Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
			        R.layout.item_scene_child, null);

			holder.tx_occupy_group = (TextView) convertView
					.findViewById(R.id.tx_occupy_group);
			holder.tx_level = (TextView) convertView
					.findViewById(R.id.tx_level);
			holder.tx_light_group = (TextView) convertView
					.findViewById(R.id.tx_light_group);
			holder.tx_rotary_group = (TextView) convertView
					.findViewById(R.id.tx_rotary_group);
			holder.tx_switch_group = (TextView) convertView
					.findViewById(R.id.tx_switch_group);
			holder.tx_group_name = (TextView) convertView
			        .findViewById(R.id.tx_group_name);
			holder.tx_color = (TextView) convertView
			        .findViewById(R.id.tx_color);
			holder.layout_color = (LinearLayout) convertView
			        .findViewById(R.id.layout_color);
			holder.tx_sw = (TextView) convertView.findViewById(R.id.tx_sw);
			
			holder.image = (ImageView) convertView
			        .findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置场景详情
		SceneListDetails deails = all.get(groupPosition)
		        .getListDetails().get(childPosition);

		// Group entries always show their name; single entries fall back to the gear serial
		// converted by Methods.hexStrToBigNumber when the name is empty.
		if (deails.isIsGear_Group()) {
			holder.tx_group_name.setText(deails.getGroupName());
			holder.image.setImageResource(R.drawable.icon_dengzu);
		} else {
			holder.image.setImageResource(R.drawable.icon_dengzu_qing);
			if (TextUtils.isEmpty(deails.getGroupName())) {
				holder.tx_group_name.setText(String.valueOf(Methods
				        .hexStrToBigNumber(deails.getGearSN())));
			} else {
				holder.tx_group_name.setText(deails.getGroupName());
			}
		}

		// 彩灯：显示颜色
		if (deails.getGearType() == 83) {

			// Level is expected as eight characters whose first six form an RGB hex color, so
			// "FF8000AA" becomes "#FF8000". An empty value or any other length paints white
			// instead, so Color.parseColor only sees the six-character form.
			String lev = deails.getLevel();
			if (TextUtils.isEmpty(lev) || lev.length() != 8) {
				holder.tx_color
				        .setBackgroundColor(con.getResources().getColor(
				                R.color.white));
			} else {
				lev = "#" + lev.substring(0, 6);
				holder.tx_color.setBackgroundColor(Color.parseColor(lev));
			}
			// Visibility is set on every branch because a recycled row may have left another
			// branch's views showing.
			holder.layout_color.setVisibility(View.VISIBLE);
			holder.tx_level.setVisibility(View.GONE);
			holder.tx_sw.setVisibility(View.GONE);
			
		} else if (deails.getGearType() == 81) {// 色温和亮度
			holder.layout_color.setVisibility(View.GONE);
			holder.tx_level.setVisibility(View.VISIBLE);
			holder.tx_sw.setVisibility(View.VISIBLE);

			// Level must hold at least eight characters here, or substring throws. Characters 0 to
			// 3 give the value shown after the sewen label, and characters 4 to 7 give the value
			// after the power or light label.
			String level = deails.getLevel();

			int sw = Methods.hexStrToNumber(level.substring(0, 4));
			int le = Methods.hexStrToNumber(level.substring(4, 8));
			holder.tx_sw.setText(new StringBuilder().append(
					Utils.getValueString(con, R.string.sewen))
					.append(sw).toString());
			// The label depends only on whether a light-group name is set, not on the level
			// itself.
			if (TextUtils.isEmpty(deails.getLightGroupName())) {
				holder.tx_level.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.scene_power)).append(le).toString());
			} else {
				holder.tx_level.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.scene_light)).append(le).toString());
			}

		} else {
			holder.layout_color.setVisibility(View.GONE);
			holder.tx_level.setVisibility(View.VISIBLE);
			holder.tx_sw.setVisibility(View.GONE);

			String leStr;
			// getLevel must not be null here, since isEmpty is called on it directly; an empty
			// level shows the nothing string.
			if (deails.getLevel().isEmpty()) {
				leStr = Utils.getValueString(con, R.string.nothing);
			} else {
				leStr = new StringBuilder().append(
				        Methods.hexStrToBigNumber(deails.getLevel()))
				        .toString();
			}

			if (TextUtils.isEmpty(deails.getLightGroupName())) {

				holder.tx_level.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.scene_power)).append(leStr).toString());
				
			} else {
				holder.tx_level.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.scene_light)).append(leStr).toString());
			}
		}

		// Each sensor and switch line shows only whether a group name is present, using ids 1, 3,
		// 4 and 5 in setTextShow.
		String og = deails.getOccupyGroupName();
		setTextShow(holder.tx_occupy_group, 1, og);

		String lg = deails.getLightGroupName();

		setTextShow(holder.tx_light_group, 3, lg);

		String rg = deails.getRotaryGroupName();
		setTextShow(holder.tx_rotary_group, 4, rg);

		String sg = deails.getSwitchGroupName();
		setTextShow(holder.tx_switch_group, 5, sg);

		return convertView;
	}

	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
	    // Child rows only display data and cannot be selected.
	    return false;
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

			// Dismissing before the request closes the dialog before the callback refreshes the
			// list.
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
		// The cast assumes con is a FragmentActivity; any other Context throws ClassCastException
		// here.
		fragment.show(((FragmentActivity) con).getSupportFragmentManager(), "");
	}

	/**
	 * Builds one line from a localized label plus either the has or the nothing string, chosen by
	 * whether str is empty. Case 2 instead appends the number from Methods.hexStrToBigNumber and "
	 * lux". An id outside 1 to 5 sets no text, so a recycled row keeps its old text.
	 */
	private void setTextShow(TextView tx, int id, String str) {
		String has = Utils.getValueString(con, R.string.has);
		String nothing = Utils.getValueString(con, R.string.nothing);

		switch (id) {
		case 1:
			if (TextUtils.isEmpty(str)) {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.cunzaichuanganqi)).append(nothing).toString());
			} else {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.cunzaichuanganqi)).append(has).toString());
			}
			break;
		case 2:
			if (TextUtils.isEmpty(str)) {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.light_power)).append(nothing).toString());
			} else {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.light_power)).append(Methods
								.hexStrToBigNumber(str)).append(" lux").toString());
			}
			break;
		case 3:
			if (TextUtils.isEmpty(str)) {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.guangxianchuanganqi)).append(nothing).toString());
			} else {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.guangxianchuanganqi)).append(has).toString());
			}
			break;
		case 4:
			if (TextUtils.isEmpty(str)) {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.xuanzhuankaiguan)).append(nothing).toString());
			} else {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.xuanzhuankaiguan)).append(has).toString());
			}
			break;
		case 5:
			if (TextUtils.isEmpty(str)) {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.anniukaiguan)).append(nothing).toString());
			} else {
				tx.setText(new StringBuilder().append(
						Utils.getValueString(con, R.string.anniukaiguan)).append(has).toString());
			}
			break;
		}
	}

	/**
	 * Posts the scene id for deletion; position is read when the dialog is confirmed, so it must
	 * still index the same scene.
	 */
	private void deleteFromServer(int position, final boolean flag) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// 添加数据
		list.add(new BasicNameValuePair("Id", String.valueOf(all.get(position)
		        .getId())));

		HttpClientUtil.postForm(con, URLConfig.POST_DELETE_SECENE(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// The progress dialog is dismissed on every outcome, either here or inside
						// submit's callback when flag is true. A null map shows upload_fail, and a
						// nonzero code shows the server's msg.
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

	/**
	 * Holds the group row's views found once at inflation.
	 */
	class ViewHolderGroup {
		TextView tx_sn;
		TextView tx_group_name;
		ImageButton item_group_edit;
		ImageButton item_group_delete;
	}
	
	/**
	 * Holds the child row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tx_occupy_group;
		TextView tx_level;
		TextView tx_light_group;
		TextView tx_rotary_group;
		TextView tx_switch_group;
		TextView tx_group_name;
		LinearLayout layout_color;
		TextView tx_color;
		TextView tx_sw;
		ImageView image;
	}
	
	
	/**
	 * 1.同步到服务器
	 * 
	 * 2.刷新界面
	 */
	private void submit() {
		// Sends the current area id with OType 2 after a saved scene is deleted; success and
		// failure both end with getData, so the list reloads either way.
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
						// Dismissed first because deleteFromServer leaves the dialog open on this
						// path. Code 0 and HttpClientUtil.LCU_ERR_CODE both count as success, and
						// the whole map is passed to LcuSaveToast.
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

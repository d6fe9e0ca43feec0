/*
 * Shows a list of groups and lets the user edit or delete each one. Each row shows a localized
 * name label followed by the group name. The edit button opens AddGroupActivity and passes the
 * group as an extra. The delete button opens a confirm dialog, and confirming posts the group's Id
 * to the server. On a success code the group is removed from the same list object the caller
 * passed in, and the rows are refreshed. The Context must be a FragmentActivity because the dialog
 * is shown through its support fragment manager.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.AddGroupActivity;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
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

public class AddGroupListAdapter extends BaseAdapter {

	/**
	 * Stored by reference, not copied, so a successful delete also shrinks the caller's list.
	 */
	private List<GroupInfo> all;
	private Context context;

	private LayoutInflater mLayoutInflater;

	public AddGroupListAdapter(List<GroupInfo> all, Context con) {
		this.all = all;
		this.context = con;
		mLayoutInflater = LayoutInflater.from(con);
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
		// The row id is just the position, so ids shift after a removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as a tag, so the lookups by id happen only
		// when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_common, null);
			holder.name = (TextView) convertView.findViewById(R.id.common_name);
			holder.pattern = (TextView) convertView
					.findViewById(R.id.common_pattern);
			holder.delete = (ImageButton) convertView
					.findViewById(R.id.item_group_delete);
			holder.edit = (ImageButton) convertView
					.findViewById(R.id.item_group_edit);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupInfo info = all.get(position);

		// Listeners are set again on every bind because a recycled row may now stand for a
		// different position.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog(position);
			}
		});

		holder.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, AddGroupActivity.class);
				// The cast needs GroupInfo to be Serializable at runtime, or a ClassCastException
				// is thrown on tap.
				in.putExtra("group", (Serializable) all.get(position));
				context.startActivity(in);
			}
		});

		// The text is the localized "name" string joined directly to the group name, with no
		// separator added here.
		holder.name.setText(Utils.getValueString(context, R.string.name)
				+ info.getGroupName());

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView pattern;
		ImageButton delete;
		ImageButton edit;
	}

	/**
	 * Only the positive button leads to deleteFromServer; the negative button just lets the base
	 * builder close the dialog.
	 */
	private void deleteDialog(final int position) {
		Dialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {
			@Override
			protected void onBuildDone(Dialog dialog) {
				// Stretches the dialog to the full width and sizes its height to its content.
				dialog.layoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);
				deleteFromServer(position);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};
		((SimpleDialog.Builder) builder).message(
				Utils.getValueString(context, R.string.delete_hint))
				.title(Utils.getValueString(context, R.string.hint))
				.positiveAction(Utils.getValueString(context, R.string.yes))
				.negativeAction(Utils.getValueString(context, R.string.no));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		// The cast throws if the adapter was built with a Context that is not a FragmentActivity.
		fragment.show(((FragmentActivity) context).getSupportFragmentManager(),
				"");
	}

	private void deleteFromServer(final int position) {

		// The form sends a single field, "Id", holding the group's numeric id as text.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BasicNameValuePair p;
		p = new BasicNameValuePair("Id", String.valueOf(all.get(position)
				.getId()));
		list.add(p);

		HttpClientUtil.postForm(context, URLConfig.POST_DELETE_GROUP(), list,
				new HttpClientUtil.HttpCallBack() {

					@Override
					public void callBack(Map<String, Object> map) {
						// The progress dialog opened in before() is closed first, whatever the
						// outcome.
						Utils.dissmissProgressDialog();
						if (map != null) {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							// Code 0 means success; any other code shows the server's msg text
							// instead.
							if (code == 0) {
								Utils.showTextToast(R.string.upload_success,
										context);
								// Removes by the position captured when the row was bound, then
								// redraws the list.
								all.remove(position);
								notifyDataSetChanged();
							} else {
								Utils.showTextToast(msg, context);
							}
						} else {
							// A null map means no usable response, so nothing is removed.
							Utils.showTextToast(R.string.upload_fail, context);
						}

					}

					@Override
					public void before() {
						Utils.showProgressDialog(R.string.running_submit,
								context);

					}
				});
	}
}

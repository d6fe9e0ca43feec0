/*
 * Shows a flat list of schedules, each row with its name and delete and edit buttons. Edit opens
 * ModifyScheduleActivity with the ScheduleInfo as an extra, with no saved-state check. Delete asks
 * for confirmation, posts the Id to the delete endpoint and, on success, removes the row from the
 * local list and refreshes; it does not reload from the server. The Context must be a
 * FragmentActivity for the dialog.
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

import com.rentefen.smartlight.ModifyScheduleActivity;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.ScheduleInfo;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScheduleListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Held by reference and shrunk in place by deleteFromServer, so the caller's list loses the
	 * deleted schedule too.
	 */
	private List<ScheduleInfo> data;

	public ScheduleListAdapter(Context context, List<ScheduleInfo> data)
	{
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
				R.layout.item_common, null);
			holder.name = (TextView) convertView
				.findViewById(R.id.common_name);
			holder.pattern = (TextView) convertView
				.findViewById(R.id.common_pattern);
			holder.delete = (ImageButton) convertView
				.findViewById(R.id.item_group_delete);
			holder.edit = (ImageButton) convertView
				.findViewById(R.id.item_group_edit);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// This local shadows the data field, which is reached through this.data.
		ScheduleInfo data = this.data.get(position);
		holder.name.setText(data.getScheduleName());
		// Re-set on every bind so that the captured position matches the recycled row.
		holder.delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				deleteDialog(position);
			}
		});

		holder.edit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				edit(position);
			}
		});
		return convertView;
	}

	private void edit(int position)
	{
		Intent intent = new Intent();
		intent.setClass(context, ModifyScheduleActivity.class);
		intent.putExtra("ScheduleInfo", data.get(position));
		context.startActivity(intent);
	}

	/**
	 * The positive button passes the row position on to deleteFromServer; the negative button only
	 * dismisses.
	 */
	private void deleteDialog(final int id)
	{
		Dialog.Builder builder = null;
		builder = new SimpleDialog.Builder(R.style.SimpleDialogLight)
		{
			@Override
			protected void onBuildDone(Dialog dialog)
			{
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment)
			{
				super.onPositiveActionClicked(fragment);
				deleteFromServer(id);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment)
			{
				super.onNegativeActionClicked(fragment);
			}
		};

		((SimpleDialog.Builder) builder).message(
			Utils.getValueString(context, R.string.delete_hint)).title(
			Utils.getValueString(context, R.string.hint)).positiveAction(
			Utils.getValueString(context, R.string.yes)).negativeAction(
			Utils.getValueString(context, R.string.no));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment
			.show(((FragmentActivity) context).getSupportFragmentManager(), "");
	}

	private void deleteFromServer(final int position)
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", data.get(position).getId() + ""));
		HttpClientUtil.postForm(context, URLConfig.POST_DELETE_SCHEDULES(),
			list, new HttpClientUtil.HttpCallBack()
			{

				@Override
				public void callBack(Map<String, Object> map)
				{
					// The progress dialog from before() is dismissed first, whatever the outcome.
					Utils.dissmissProgressDialog();
					if (map != null)
					{
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0)
						{
							Utils.showTextToast(R.string.upload_success,
								ScheduleListAdapter.this.context);
							// Removing by index shifts the later rows down; for example, deleting
							// 1 from [A, B, C] leaves [A, C] with C at 1. notifyDataSetChanged
							// rebinds the rows, so their listeners capture the new positions.
							ScheduleListAdapter.this.data.remove(position);
							ScheduleListAdapter.this.notifyDataSetChanged();
						}
						else
						{
							Utils.showTextToast(msg,
								ScheduleListAdapter.this.context);
						}
					}
					else
					{
						Utils.showTextToast(R.string.upload_fail,
							ScheduleListAdapter.this.context);
					}

				}

				@Override
				public void before()
				{
					Utils.showProgressDialog(R.string.running_submit,
						ScheduleListAdapter.this.context);
				}

			});
	}

	class ViewHolder
	{
		ImageButton delete;
		ImageButton edit;
		TextView name;
		TextView pattern;
	}
}

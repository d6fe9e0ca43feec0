/*
 * Backs an expandable list in which each group is one ScheduleInfo, whose row shows its name and
 * SN, and each child is one of its ScheduleItemInfo entries, showing a scene name and a clock
 * time. The group rows carry edit and delete buttons. Both are refused with a hint when the tapped
 * schedule is saved but some schedule in the list is not. Delete runs a chain: a confirmation
 * dialog, then deleteFromServer, then, for a saved schedule only, submit, which posts a save
 * request and then asks the fragment to reload. The progress dialog opened at the start of that
 * chain is closed by whichever callback ends it.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rentefen.smartlight.ModifyScheduleActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.fragment.ScheduleFragment;
import com.rentefen.smartlight.phoneinfo.ScheduleInfo;
import com.rentefen.smartlight.phoneinfo.ScheduleItemInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.MyTime;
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

public class ScheduleAdapter extends BaseExpandableListAdapter
{

	/**
	 * The schedules, one per group, held by reference; the adapter reads it and never adds or
	 * removes entries itself.
	 */
	private ArrayList<ScheduleInfo> child;
	private Context con;
	/**
	 * Asked to reload its data at the end of a successful delete chain.
	 */
	ScheduleFragment scheduleFragment;

	public ScheduleAdapter(ArrayList<ScheduleInfo> child, Context con,
		ScheduleFragment scheduleFragment)
	{
		this.child = child;
		this.con = con;
		this.scheduleFragment = scheduleFragment;
	}

	@Override
	public int getGroupCount()
	{
		return child.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return child.get(groupPosition).getAllItem().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// The group object is only the name string, not the ScheduleInfo.
		return child.get(groupPosition).getScheduleName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return child.get(groupPosition).getAllItem().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Ids are plain positions, and hasStableIds reports false, so the list does not rely on
		// them across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
		View convertView, ViewGroup parent)
	{
		ViewHolderGroup ss;
		// Only new rows are inflated, and their view lookups are cached in a holder on the tag;
		// recycled rows take the holder back from the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(con).inflate(
				R.layout.item_schedule_group, null);
			ss = new ViewHolderGroup();
			ss.item_group_edit = (ImageButton) convertView
				.findViewById(R.id.item_group_edit);
			ss.item_group_delete = (ImageButton) convertView
				.findViewById(R.id.item_group_delete);
			ss.tx_group_name = (TextView) convertView
				.findViewById(R.id.tx_group_name);
			ss.tx_sn = (TextView)convertView.findViewById(R.id.tx_sn);
			convertView.setTag(ss);
		}
		else
		{
			ss = (ViewHolderGroup) convertView.getTag();
		}
		Utils.setItemNumSN(ss.tx_sn, child.get(groupPosition).getScheduleSN());
		ss.tx_group_name.setText(child.get(groupPosition).getScheduleName());

		// The listeners are set again on every bind so that the captured groupPosition always
		// matches the row's current content, even when the row view is recycled.
		ss.item_group_delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A saved schedule may be deleted only when every schedule in the list is saved.
				// For example, with [saved A, unsaved B], deleting A shows must_save_data_hint,
				// while deleting B goes straight to the dialog with isSave false.
				if (child.get(groupPosition).isSaved())
				{
					boolean f = false;
					for (int i = 0; i < child.size(); i++)
					{
						ScheduleInfo p = child.get(i);
						if (!p.isSaved())
						{
							f = true;
							break;
						}
					}
					if (f)
					{
						Utils.showTextToast(R.string.must_save_data_hint, con);
					}
					else
					{
						// With isSave true, a successful server delete is followed by submit.
						deleteDialog(groupPosition, true);
					}
				}
				else
				{
					deleteDialog(groupPosition, false);
				}
			}
		});

		ss.item_group_edit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same gate as delete: editing a saved schedule is refused while any schedule is
				// unsaved, and an unsaved one can always be edited.
				if (child.get(groupPosition).isSaved())
				{
					boolean f = false;
					for (int i = 0; i < child.size(); i++)
					{
						ScheduleInfo p = child.get(i);
						if (!p.isSaved())
						{
							f = true;
							break;
						}
					}
					if (f)
					{
						Utils.showTextToast(R.string.must_save_data_hint, con);
					}
					else
					{
						Intent intent = new Intent(con,
							ModifyScheduleActivity.class);
						// putExtra needs ScheduleInfo to be Serializable or Parcelable; the
						// activity receives it under the key "ScheduleInfo".
						intent.putExtra("ScheduleInfo",
							child.get(groupPosition));
						con.startActivity(intent);
					}
				}
				else
				{
					Intent intent = new Intent(con,
						ModifyScheduleActivity.class);
					intent.putExtra("ScheduleInfo", child.get(groupPosition));
					con.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
		boolean isLastChild, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
				R.layout.item_schedule_child, null);
			holder.tx_schedule_name = (TextView) convertView
				.findViewById(R.id.tx_schedule_name);
			holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ScheduleItemInfo info = child.get(groupPosition).getAllItem()
			.get(childPosition);
		// The clock value is treated as seconds and formatted by MyTime.secToTime.
		int t = info.getClock();
		holder.tx_time.setText(MyTime.secToTime(t));
		holder.tx_schedule_name.setText(info.getSceneName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	class ViewHolderGroup
	{
		TextView tx_group_name;
		TextView tx_sn;
		ImageButton item_group_delete;
		ImageButton item_group_edit;
	}

	class ViewHolder
	{
		TextView tx_schedule_name;
		TextView tx_time;
	}

	/**
	 * Asks for confirmation. Only the positive button calls deleteFromServer, passing the same
	 * position and saved flag; the negative button just dismisses. con must be a FragmentActivity,
	 * because the dialog is shown through its support fragment manager.
	 */
	private void deleteDialog(final int id, final boolean isSave)
	{
		Dialog.Builder builder = null;
		builder = new SimpleDialog.Builder(R.style.SimpleDialogLight)
		{
			@Override
			protected void onBuildDone(Dialog dialog)
			{
				// Stretches the dialog to the full width and wraps its height.
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment)
			{
				super.onPositiveActionClicked(fragment);
				deleteFromServer(id, isSave);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment)
			{
				super.onNegativeActionClicked(fragment);
				// To dismiss the dialog
			}
		};

		((SimpleDialog.Builder) builder).message(
			Utils.getValueString(con, R.string.delete_hint)).title(
			Utils.getValueString(con, R.string.hint)).positiveAction(
			Utils.getValueString(con, R.string.yes)).negativeAction(
			Utils.getValueString(con, R.string.no));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(((FragmentActivity) con).getSupportFragmentManager(), "");
	}

	/**
	 * Posts the schedule's Id to the delete endpoint, and before() shows the progress dialog
	 * first. Code 0 either continues to submit when flag is set or finishes here with a toast and
	 * a reload. A non-zero code shows the server's msg, and a null map is shown as upload_fail.
	 */
	private void deleteFromServer(int position, final boolean flag)
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", child.get(position).getId() + ""));
		HttpClientUtil.postForm(con, URLConfig.POST_DELETE_SCHEDULES(), list,
			new HttpClientUtil.HttpCallBack()
			{

				@Override
				public void callBack(Map<String, Object> map)
				{
					if (map != null)
					{
						// The response is read as an Integer code, where 0 means success, and a
						// String msg.
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0)
						{
							if (flag)
							{
								// The progress dialog stays open here; submit's callback dismisses
								// it.
								submit();
							}
							else
							{
								Utils.showTextToast(R.string.upload_success,
									con);
								Utils.dissmissProgressDialog();
								scheduleFragment.requestNetworkData();
							}
						}
						else
						{
							Utils.dissmissProgressDialog();
							Utils.showTextToast(msg, con);
						}
					}
					else
					{
						Utils.dissmissProgressDialog();
						Utils.showTextToast(R.string.upload_fail, con);
					}

				}

				@Override
				public void before()
				{
					Utils.showProgressDialog(R.string.running_submit, con);
				}

			});
	}

	/**
	 * Posts the current area id with OType "3" to the save endpoint. before() is empty because the
	 * progress dialog from deleteFromServer is still showing, and callBack closes it before
	 * looking at the response.
	 */
	private void submit()
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", MyApplication.getInstance()
			.getAreaId()));
		list.add(new BasicNameValuePair("OType", "3"));
		HttpClientUtil.postForm(con, URLConfig.POST_LCUINFO_SAVE(), list,
			new HttpClientUtil.HttpCallBack()
			{

				@Override
				public void before()
				{

				}

				@Override
				public void callBack(Map<String, Object> map)
				{
					Utils.dissmissProgressDialog();
					if (map == null)
					{
						Utils.showTextToast(R.string.upload_fail, con);
						return;
					}
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");

					// Both 0 and LCU_ERR_CODE pass the whole response map to LcuSaveToast; any
					// other code shows set_success_please_save instead.
					if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE)
					{
						LcuSaveToast.show(con, map, R.string.upload_success);
					}
					else
					{
						Utils.showTextToast(R.string.set_success_please_save,
							con);
					}
					// The reload runs for every non-null response, whatever its code.
					scheduleFragment.requestNetworkData();
				}

			});
	}
}

/*
 * Shows groups in an expandable list whose child rows are the group's instances, one row per
 * instance, each showing its name with SN and an IType icon. Group rows show the name, an expand
 * arrow and edit/delete buttons that act on the shared list `all` by position. Deleting follows
 * the order delete, deleteDialog, deleteFromServer and, for saved groups, submit, which posts the
 * area to the LCU save endpoint. A successful chain reloads the list through
 * groupFragment2.getGroupData(). The progress dialog opened before the delete request is dismissed
 * in the callback that ends the chain.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.AddGroupActivity;
import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.fragment.GroupFragment;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rentefen.smartlight.utils.UploadLcuUtils;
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

public class GroupMainInstanceAdapter extends BaseExpandableListAdapter
{
	boolean isAll;
	/**
	 * Holds the caller's list by reference, so positions index the caller's current contents.
	 */
	List<GroupInfo> all;
	private Context context;
	/**
	 * Fixed at construction: when true, edit is refused and saved groups cannot be deleted.
	 */
	private boolean hasNotSaveGroup;
	/**
	 * Its getGroupData() is called to reload the groups after a successful delete.
	 */
	private GroupFragment groupFragment2;

	public GroupMainInstanceAdapter(List<GroupInfo> all, Context context,
			boolean hasNotSaveGroup,GroupFragment groupFragment2)
	{
		super();
		this.all = all;
		this.context = context;
		this.hasNotSaveGroup = hasNotSaveGroup;
		this.groupFragment2=groupFragment2;
	}

	@Override
	public int getGroupCount()
	{
		return all.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// One child row per instance, so a group with an empty instance list has no child rows.
		return all.get(groupPosition).getAllInstance().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return all.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return all.get(groupPosition).getAllInstance().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Positions stand in for ids, so hasStableIds reports false.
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
		// Reuses the holder stored in the view's tag so recycled rows skip the findViewById
		// lookups.
		ViewGroupHolder holder;
		if (convertView == null)
		{
			holder = new ViewGroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_light_pitem, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.item_group_delete = (ImageButton) convertView
					.findViewById(R.id.item_group_delete);
			holder.item_group_edit = (ImageButton) convertView
					.findViewById(R.id.item_group_edit);
			holder.layout_edit=(LinearLayout) convertView.findViewById(R.id.layout_edit);
			holder.tx_group_name = (TextView) convertView
					.findViewById(R.id.tx_group_name);
			holder.image_left=(ImageView) convertView.findViewById(R.id.image_left);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewGroupHolder) convertView.getTag();
		}
		
		GroupInfo info = all.get(groupPosition);
		holder.tx_group_name.setText(info.getGroupName());
		if(isExpanded)
		{
			holder.image_left.setImageResource(R.drawable.bottom);
		}
		else
		{
			holder.image_left.setImageResource(R.drawable.right);
		}
		// Groups with id 0 or below have the edit/delete container hidden.
		if(info.getId()<=0)
			holder.layout_edit.setVisibility(View.GONE);		
		else
			holder.layout_edit.setVisibility(View.VISIBLE);
		// Listeners are set again on each bind so a recycled row acts on its current
		// groupPosition.
		holder.item_group_delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				delete(groupPosition);
			}
		});
		holder.item_group_edit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				edit(groupPosition);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		ViewChildHolder holder;
		if (convertView == null)
		{
			holder = new ViewChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_light_citem, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewChildHolder) convertView.getTag();
		}
		// Reads the instance fresh from the group on each bind; childPosition must be below
		// getChildrenCount for this group.
		InstanceInfo info = all.get(groupPosition)
				.getAllInstance().get(childPosition);
		Utils.setTextSN(info.getInstanceName(), info.getSN(), holder.tx_name);
		Utils.setInstanceDraw(info.getIType(), holder.image);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Instance rows take no clicks.
		return false;
	}
	
	//编辑事件
	private void edit(int position)
	{
		// For id 0 nothing happens; otherwise AddGroupActivity opens with the group as the "group"
		// extra, unless hasNotSaveGroup shows the must-save hint instead.
		GroupInfo selectInfo = all.get(position);
		if (selectInfo.getId() != 0)
		{
			if (hasNotSaveGroup)
			{
				Utils.showTextToast(R.string.must_save_data_hint, context);
			} else
			{
				Intent intent = new Intent(context, AddGroupActivity.class);
				intent.putExtra("group", selectInfo);
				context.startActivity(intent);
			}
		}
	}
	
	//删除事件
	private void delete(int position)
	{
		// Decision by state: id 0 does nothing; an unsaved group goes straight to confirmation; a
		// saved group is blocked by hasNotSaveGroup and otherwise confirmed.
		GroupInfo info = all.get(position);
		if (info.getId() != 0)
		{
			if (!info.isSaved())
			{
				deleteDialog(position);
			} else
			{
				if (hasNotSaveGroup)
					Utils.showTextToast(R.string.must_save_data_hint, context);
				else
				{
					deleteDialog(position);
				}
			}
		}
	}
	//删除确认对话框
		private void deleteDialog(final int position)
		{
			SimpleDialog.Builder builder = new SimpleDialog.Builder(
					R.style.SimpleDialogLight)
			{
				@Override
				protected void onBuildDone(final Dialog dialog)
				{
					// Stretches the dialog to the full screen width.
					dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}

				@Override
				public void onPositiveActionClicked(DialogFragment fragment)
				{
					// Closes the dialog before the delete request starts.
					fragment.dismiss();
					deleteFromServer(position);
				}

				@Override
				public void onNegativeActionClicked(DialogFragment fragment)
				{
					super.onNegativeActionClicked(fragment);
				}
			};
			builder.message(Utils.getValueString(context, R.string.delete_hint))
					.title(Utils.getValueString(context, R.string.hint))
					.positiveAction(Utils.getValueString(context, R.string.yes))
					.negativeAction(Utils.getValueString(context, R.string.no));
			DialogFragment fragment = DialogFragment.newInstance(builder);
			// The adapter's context must be a FragmentActivity, because the dialog is shown
			// through its support fragment manager.
			fragment.show(((FragmentActivity) context).getSupportFragmentManager(),
					"");
		}

		// 从服务器删除分组
		private void deleteFromServer(final int position)
		{
			// The GroupInfo is captured as final so the callback checks isSaved() on the object
			// actually deleted.
			final GroupInfo info = all.get(position);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));
			HttpClientUtil.postForm(context, URLConfig.POST_DELETE_GROUP(), list,
					new HttpClientUtil.HttpCallBack()
					{

						@Override
						public void before()
						{
							// Opens the progress dialog; callBack dismisses it directly or leaves
							// it to submit's callback.
							Utils.showProgressDialog(R.string.running_submit,
									context);

						}

						@Override
						public void callBack(Map<String, Object> map)
						{
							if (map != null)
							{
								int code = (Integer) map.get("code");
								String msg = (String) map.get("msg");
								if (code == 0)
								{
									// Saved groups also need the LCU save before reloading;
									// unsaved groups reload straight away.
									if (info.isSaved())
									{
										submit();
									} else
									{
										Utils.dissmissProgressDialog();
										Utils.showTextToast(
												R.string.delete_success_refreshing,
												context);
										groupFragment2.getGroupData();
									}
								} else
								{
									Utils.dissmissProgressDialog();
									Utils.showTextToast(msg, context);
								}
							} else
							{
								// A null map counts as a failed request.
								Utils.dissmissProgressDialog();
								Utils.showTextToast(R.string.upload_fail, context);
							}

						}
					});
		}

		// 上传到lcu
		private void submit()
		{
			// Posts the current area id with OType "1" to the LCU save endpoint.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("Id", MyApplication.getInstance()
					.getAreaId()));
			list.add(new BasicNameValuePair("OType", "1"));
			HttpClientUtil.postForm(context, URLConfig.POST_LCUINFO_SAVE(), list,
					new HttpClientUtil.HttpCallBack()
					{

						@Override
						public void before()
						{
						}

						@Override
						public void callBack(Map<String, Object> map)
						{
							// Dismisses the progress dialog left open by deleteFromServer.
							Utils.dissmissProgressDialog();
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							// Codes 0 and HttpClientUtil.LCU_ERR_CODE both count as success; the
							// list is reloaded only on this path, while any other code just shows
							// msg.
							if ((code == 0) || (code == HttpClientUtil.LCU_ERR_CODE))
							{
								UploadLcuUtils.saveArea_Lcu(context);
								LcuSaveToast.show(context, map,
										R.string.upload_success_refreshing);
								groupFragment2.getGroupData();
							} 
							else
							{
								Utils.showTextToast(msg, context);
							}
							
						}
					});
		}

	/**
	 * Holds the views of one instance row.
	 */
	class ViewChildHolder
	{

		ImageView image;
		TextView tx_name;
	}

	/**
	 * Holds the views of one group row.
	 */
	class ViewGroupHolder
	{
		ImageView image;
		TextView tx_group_name;
		ImageButton item_group_edit;
		ImageButton item_group_delete;
		LinearLayout layout_edit;
		ImageView image_left;
	}

}

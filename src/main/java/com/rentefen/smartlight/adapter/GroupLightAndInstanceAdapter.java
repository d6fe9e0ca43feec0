/*
 * Shows groups in an expandable list where each group has exactly one child row, and that row
 * holds a NoScrollListView listing either the group's lights (GType 0) or its instances (any other
 * GType). Group rows carry edit and delete buttons that act on the shared list `all` by position.
 * A delete runs in a fixed order: delete checks state, deleteDialog asks for confirmation,
 * deleteFromServer posts the group id, and for saved groups submit then posts the area to the LCU
 * save endpoint. The delete paths end by calling groupFragment2.getGroupData() to reload. The
 * progress dialog opened before the delete request stays open across the chained submit call and
 * is dismissed in whichever callback ends the chain.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.rentefen.smartlight.phoneinfo.LightInfo;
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
import org.jalberen.view.NoScrollListView;

public class GroupLightAndInstanceAdapter extends BaseExpandableListAdapter
{
	/**
	 * Holds the caller's list by reference, so every position used here indexes the caller's
	 * current contents.
	 */
	List<GroupInfo> all;
	private Context context;
	/**
	 * Fixed at construction: when true, edit is refused and saved groups cannot be deleted, but
	 * unsaved groups can still be deleted.
	 */
	private boolean hasNotSaveGroup;
	/**
	 * Its getGroupData() is called to reload the groups once a delete finishes.
	 */
	private GroupFragment groupFragment2;

	public GroupLightAndInstanceAdapter(List<GroupInfo> all, Context context,
			boolean hasNotSaveGroup,GroupFragment groupFragment2)
	{
		super();
		this.all=all;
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
		// Every group has one child row that hosts the whole member list, so getChild returns the
		// GroupInfo itself rather than a single light or instance.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return all.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return all.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Always 0 here, since each group has a single child.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, which shift when the list changes, so they are not declared
		// stable.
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
		// GType 0 gets one icon and any other value gets the other; getChildView uses the same
		// test to choose between the light and instance child adapters.
		if(info.getGType()==0)
		{
			holder.image.setBackgroundResource(R.drawable.icon_dengzu);
		}
		else
		{
			holder.image.setBackgroundResource(R.drawable.icon_shilizu);
		}
		holder.tx_group_name.setText(info.getGroupName());
		// Groups with id 0 or below have their edit/delete container hidden; edit and delete also
		// do nothing for id 0.
		if(info.getId()<=0)
			holder.layout_edit.setVisibility(View.GONE);		
		else
			holder.layout_edit.setVisibility(View.VISIBLE);
		if(isExpanded)
		{
			holder.image_left.setImageResource(R.drawable.bottom);
		}
		else
		{
			holder.image_left.setImageResource(R.drawable.right);
		}
		// Listeners are set again on each bind so a recycled row acts on its current groupPosition
		// rather than the one it was first inflated for.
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
					R.layout.item_lightgroup_child_list, null);
			holder.list = (NoScrollListView) convertView
					.findViewById(R.id.list);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewChildHolder) convertView.getTag();
		}
		// A new child adapter is built on every bind from the group's current member list; GType 0
		// lists LightInfo, anything else lists InstanceInfo.
		GroupInfo info = all.get(groupPosition);
		
		//绑定adapter
		if(info.getGType()==0)
		{
			ChildListLightAdapter adapter=new ChildListLightAdapter(info.getAllLight());
			holder.list.setAdapter(adapter);
		}
		else
		{
			ChildListInstanceAdapter adapter=new ChildListInstanceAdapter(info.getAllInstance());
			holder.list.setAdapter(adapter);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Child rows take no clicks; only the group row buttons act.
		return false;
	}
	
	//编辑事件
	private void edit(int position)
	{
		// For id 0 nothing happens; otherwise editing opens AddGroupActivity with the group as the
		// "group" extra, unless hasNotSaveGroup is set, in which case only a hint is shown.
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
		// saved group shows the must-save hint when hasNotSaveGroup is true and otherwise goes to
		// confirmation.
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
				// Stretches the dialog to the full width of the screen.
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment)
			{
				// The dialog is closed before the request starts, so the progress dialog from
				// deleteFromServer is what the user sees next.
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
		// The cast requires the adapter's context to be a FragmentActivity, because the dialog is
		// shown through its support fragment manager.
		fragment.show(((FragmentActivity) context).getSupportFragmentManager(),
				"");
	}

	// 从服务器删除分组
	private void deleteFromServer(final int position)
	{
		// The GroupInfo is captured as final, so the callback reads isSaved() from the same object
		// that was deleted, even if positions change meanwhile.
		final GroupInfo info = all.get(position);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));
		HttpClientUtil.postForm(context, URLConfig.POST_DELETE_GROUP(), list,
				new HttpClientUtil.HttpCallBack()
				{

					@Override
					public void before()
					{
						// Opens the progress dialog; every branch of callBack below either
						// dismisses it or hands off to submit, whose callback dismisses it.
						Utils.showProgressDialog(R.string.running_submit,
								context);

					}

					@Override
					public void callBack(Map<String, Object> map)
					{
						// A null map is treated as a failed request and reported with the
						// upload_fail message.
						if (map != null)
						{
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0)
							{
								// Only groups already saved need the follow-up LCU save; for an
								// unsaved group a successful delete is enough, and the list is
								// simply reloaded.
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
								// A non-zero code shows the server's msg text and leaves the list
								// unreloaded.
								Utils.dissmissProgressDialog();
								Utils.showTextToast(msg, context);
							}
						} else
						{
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
						// Closes the progress dialog that deleteFromServer left open for this
						// chained request.
						Utils.dissmissProgressDialog();
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						// Both 0 and HttpClientUtil.LCU_ERR_CODE take the success path;
						// LcuSaveToast receives the whole map to build its message.
						if ((code == 0) || (code == HttpClientUtil.LCU_ERR_CODE))
						{
							LcuSaveToast.show(context, map,
									R.string.upload_success_refreshing);
							UploadLcuUtils.saveArea_Lcu(context);
						} 
						else
						{
							Utils.showTextToast(msg, context);
						}
						// The list is reloaded whatever the result, because the server delete
						// already succeeded before this request.
						groupFragment2.getGroupData();
					}
				});
	}

	/**
	 * Shared by the group child row (list only) and by both inner adapters (image and tx_name
	 * only).
	 */
	class ViewChildHolder
	{
		NoScrollListView list;
		ImageView image;
		TextView tx_name;
	}

	class ViewGroupHolder
	{
		ImageView image;
		TextView tx_group_name;
		ImageButton item_group_edit;
		ImageButton item_group_delete;
		LinearLayout layout_edit;
		ImageView image_left;
	}
	
	/**
	 * Lists a light group's lights inside the single child row.
	 */
	class ChildListLightAdapter extends BaseAdapter
	{
		private List<LightInfo> all;
		
		

		public ChildListLightAdapter(List<LightInfo> all)
		{
			super();
			this.all = all;
		}

		@Override
		public int getCount()
		{
			return all.size();
		}

		@Override
		public Object getItem(int position)
		{
			return all.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewChildHolder holder;
			if(convertView==null)
			{
				holder=new ViewChildHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.group_light_citem, null);
				holder.image=(ImageView) convertView.findViewById(R.id.image);
				holder.tx_name=(TextView) convertView.findViewById(R.id.tx_name);
				convertView.setTag(holder);
			}
			else
			{
				holder=(ViewChildHolder) convertView.getTag();
			}
			LightInfo info=all.get(position);
			// Utils.setTextSN receives the light's gear name and SN and fills tx_name.
			Utils.setTextSN(info.getGearName(), info.getSN(), holder.tx_name);
			// The icon comes from the light's own GType.
			Utils.setGroupLightDraw(info.getGType(), holder.image);
			return convertView;
		}
		
	}
	
	/**
	 * Lists an instance group's instances inside the single child row.
	 */
	class ChildListInstanceAdapter extends BaseAdapter
	{
		private List<InstanceInfo> all;
		
		

		public ChildListInstanceAdapter(List<InstanceInfo> all)
		{
			super();
			this.all = all;
		}

		@Override
		public int getCount()
		{
			return all.size();
		}

		@Override
		public Object getItem(int position)
		{
			return all.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewChildHolder holder;
			if(convertView==null)
			{
				holder=new ViewChildHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.group_light_citem, null);
				holder.image=(ImageView) convertView.findViewById(R.id.image);
				holder.tx_name=(TextView) convertView.findViewById(R.id.tx_name);
				convertView.setTag(holder);
			}
			else
			{
				holder=(ViewChildHolder) convertView.getTag();
			}
			InstanceInfo info=all.get(position);
			Utils.setTextSN(info.getInstanceName(), info.getSN(), holder.tx_name);
			// The icon comes from the instance's IType.
			Utils.setInstanceDraw(info.getIType(), holder.image);
			return convertView;
		}
		
	}
	

}

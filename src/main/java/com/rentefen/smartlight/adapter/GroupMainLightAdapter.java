/*
 * Supplies an expandable list of light groups: each group row shows the group name, an expand
 * arrow and edit/delete buttons, and its child rows show the group's lights. Edit opens
 * AddGroupActivity with the chosen group. Delete asks for confirmation, then posts the group id to
 * the server. For a saved group it then posts the area structure as a second request, and after
 * success the owning GroupFragment reloads its data. The hasNotSaveGroup flag, fixed at
 * construction, blocks editing any group and blocks deleting an unsaved group.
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

public class GroupMainLightAdapter extends BaseExpandableListAdapter
{
	/**
	 * Fragment whose getGroupData() is called after a successful delete or upload, so the list is
	 * rebuilt from fresh data.
	 */
	private GroupFragment groupFragment2;
	List<GroupInfo> all;
	/**
	 * Captured once in the constructor and never changed here, so the adapter must be recreated
	 * for a new value to take effect.
	 */
	private boolean hasNotSaveGroup;
	private Context context;

	public GroupMainLightAdapter(List<GroupInfo> all, Context context, boolean hasNotSaveGroup,
			GroupFragment groupFragment2)
	{
		super();
		this.all = all;
		this.context = context;
		this.hasNotSaveGroup = hasNotSaveGroup;
		this.groupFragment2 = groupFragment2;
	}

	@Override
	public int getGroupCount()
	{
		return all.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Child rows come straight from the group's getAllLight() list, so child positions index
		// into that list.
		return all.get(groupPosition).getAllLight().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return all.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return all.get(groupPosition).getAllLight().get(childPosition);
	}

	/**
	 * Ids are just positions; together with hasStableIds returning false, the list cannot track a
	 * group across reordering.
	 */
	@Override
	public long getGroupId(int groupPosition)
	{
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent)
	{
		// Recycled rows carry their ViewGroupHolder in the view tag, so findViewById runs only
		// when a row is first inflated.
		ViewGroupHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewGroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_light_pitem, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.item_group_delete = (ImageButton) convertView
					.findViewById(R.id.item_group_delete);
			holder.item_group_edit = (ImageButton) convertView.findViewById(R.id.item_group_edit);
			holder.layout_edit = (LinearLayout) convertView.findViewById(R.id.layout_edit);
			holder.tx_group_name = (TextView) convertView.findViewById(R.id.tx_group_name);
			holder.image_left = (ImageView) convertView.findViewById(R.id.image_left);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewGroupHolder) convertView.getTag();
		}
		GroupInfo info = all.get(groupPosition);
		holder.tx_group_name.setText(info.getGroupName());

		// Groups with an id of zero or below hide the edit/delete area entirely.
		if (info.getId() <= 0)
		{
			holder.layout_edit.setVisibility(View.GONE);
		}
		else
		{
			holder.layout_edit.setVisibility(View.VISIBLE);
		}

		// The arrow shows the bottom image when the group is expanded and the right image when it
		// is collapsed.
		if (isExpanded)
		{
			holder.image_left.setImageResource(R.drawable.bottom);
		}
		else
		{
			holder.image_left.setImageResource(R.drawable.right);
		}
		// Listeners are reassigned on every bind, so a recycled row acts on the current
		// groupPosition rather than the one it was built for.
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
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		ViewChildHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_light_citem, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);

			convertView.setTag(holder);
		}

		else
		{
			holder = (ViewChildHolder) convertView.getTag();
		}
		// The child is looked up by both indices on each bind; the name text combines gear name
		// and SN.
		LightInfo info = this.all.get(groupPosition).getAllLight().get(childPosition);
		Utils.setTextSN(info.getGearName(), info.getSN(), holder.tx_name);
		Utils.setGroupLightDraw(info.getGType(), holder.image);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	/**
	 * 点击编辑
	 */
	private void edit(int position)
	{
		// Group id 0 is ignored. Any unsaved group in the list stops editing with a toast asking
		// the user to save first.
		GroupInfo selectInfo = this.all.get(position);
		if (selectInfo.getId() == 0)
		{
			return;
		}
		if (hasNotSaveGroup)
		{
			Utils.showTextToast(R.string.must_save_data_hint, context);
			return;
		}
		Intent intent = new Intent(context, AddGroupActivity.class);
		// The whole GroupInfo travels in the Intent, which requires it to be Serializable or
		// Parcelable.
		intent.putExtra("group", selectInfo);
		context.startActivity(intent);
	}

	/**
	 * 点击删除
	 */
	private void delete(int position)
	{
		final GroupInfo info = this.all.get(position);
		if (info.getId() == 0)
		{
			return;
		}
		// A saved group always gets the confirmation dialog. An unsaved one gets it only when no
		// unsaved data is pending; otherwise the user sees the save-first toast.
		if (info.isSaved())
		{
			deleteDialog(position);
		}
		else
		{
			if (hasNotSaveGroup)
			{
				Utils.showTextToast(R.string.must_save_data_hint, context);
			}
			else
			{
				deleteDialog(position);
			}
		}
	}

	/**
	 * Builds a yes/no SimpleDialog. Only the positive action leads to deleteFromServer, with the
	 * same position.
	 */
	private void deleteDialog(final int position)
	{
		Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight)
		{
			@Override
			protected void onBuildDone(Dialog dialog)
			{
				// Stretches the dialog to full width and sizes its height to its content.
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment)
			{
				fragment.dismiss();
				// The dialog is dismissed before the request starts. The position captured when
				// the dialog was built is used again to look up the group.
				deleteFromServer(position);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment)
			{
				super.onNegativeActionClicked(fragment);
			}
		};
		((SimpleDialog.Builder) builder).message(Utils.getValueString(context, R.string.delete_hint))
				.title(Utils.getValueString(context, R.string.hint))
				.positiveAction(Utils.getValueString(context, R.string.yes))
				.negativeAction(Utils.getValueString(context, R.string.no));
		DialogFragment fragment = DialogFragment.newInstance(builder);
		// Casts context to FragmentActivity, so the adapter must be built with such an activity or
		// this throws ClassCastException.
		fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
	}

	/**
	 * 删除组
	 */
	private void deleteFromServer(int position)
	{
		// The GroupInfo is held in a final local so the async callback can still check isSaved()
		// on the same object.
		final GroupInfo info = this.all.get(position);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The form carries only the group id.
		list.add(new BasicNameValuePair("Id", String.valueOf(info.getId())));

		HttpClientUtil.postForm(context, URLConfig.POST_DELETE_GROUP(), list,
				new HttpClientUtil.HttpCallBack()
				{
					@Override
					public void callBack(Map<String, Object> map)
					{
						// A null response map is treated as an upload failure.
						if (map != null)
						{
							// The code is cast to Integer and unboxed, so the response must
							// contain an integer code; 0 means success.
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0)
							{
								// For a saved group, the progress dialog opened in before() is
								// left up and dismissed by submit's callback. The two requests
								// therefore appear as one operation.
								if (info.isSaved())
								{
									submit();
								}
								else
								{
									// For an unsaved group, no area upload follows: the dialog is
									// closed, a toast shows and the fragment reloads.
									Utils.dissmissProgressDialog();
									Utils.showTextToast(R.string.delete_success_refreshing, context);
									groupFragment2.getGroupData();
								}
							}
							else
							{
								Utils.dissmissProgressDialog();
								Utils.showTextToast(msg, context);
							}
						}
						else
						{
							Utils.dissmissProgressDialog();
							Utils.showTextToast(R.string.upload_fail, context);
						}
					}

					@Override
					public void before()
					{
						// Opens the progress dialog before the first request; every path in
						// callBack, or in submit's callback, closes it.
						Utils.showProgressDialog(R.string.running_submit, context);
					}

				});
	}

	/*
	 * 将area_lcu完整结构传递给服务器
	 */
	private void submit()
	{
		// Re-sends the current area's structure, using the area id from MyApplication and OType 1,
		// after a saved group was deleted.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", MyApplication.getInstance().getAreaId()));
		list.add(new BasicNameValuePair("OType", "1"));

		HttpClientUtil.postForm(context, URLConfig.POST_LCUINFO_SAVE(), list,
				new HttpClientUtil.HttpCallBack()
				{
					@Override
					public void callBack(Map<String, Object> map)
					{
						// Closes the progress dialog opened by deleteFromServer before any outcome
						// is handled.
						Utils.dissmissProgressDialog();
						if (map == null)
						{
							Utils.showTextToast(R.string.upload_fail, context);
							return;
						}
						int code = (int) map.get("code");
						String msg = (String) map.get("msg");
						// LCU_ERR_CODE follows the success path too. LcuSaveToast gets the whole
						// map so it can show a message for either code.
						if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE)
						{
							// The area is stored locally first, then the toast shows and the
							// fragment reloads.
							UploadLcuUtils.saveArea_Lcu(context);
							LcuSaveToast.show(context, map,R.string.upload_success_refreshing);
							groupFragment2.getGroupData();
						}
						else
						{
							Utils.showTextToast(msg, context);
						}
					}

					// Left empty because the progress dialog is already showing from the delete
					// request.
					@Override
					public void before()
					{

					}

				});
	}

	/**
	 * Caches the group row's child views in the row's tag for reuse.
	 */
	class ViewGroupHolder
	{
		ImageView image;
		TextView tx_group_name;
		ImageButton item_group_delete;
		ImageButton item_group_edit;
		LinearLayout layout_edit;
		ImageView image_left;
	}

	/**
	 * Caches the light row's icon and name views.
	 */
	class ViewChildHolder
	{
		ImageView image;
		TextView tx_name;
	}
}

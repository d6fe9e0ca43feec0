/*
 * Shared row adapter for lists of items that can be edited or deleted, with subclasses supplying
 * the name, the editor intent, the id and the delete URL. getView binds an item_common row whose
 * label is the "name" string followed by getName. The edit button starts getEditIntent, and the
 * delete button opens a yes/no SimpleDialog. On yes, deleteFromServer posts the id; only a reply
 * with code 0 removes the item from the list and refreshes the view. The context must be a
 * FragmentActivity, because the dialog is shown through its support fragment manager.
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

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.jalberen.postutil.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Rows of unsaved items (item_common): name, edit (the item's editor) and delete after
 * confirmation. The row goes only after the server accepts the delete.
 */
public abstract class CommonRowAdapter<T> extends BaseAdapter {

	/**
	 * The caller's list, not a copy: a successful delete removes the item from it, so the caller's
	 * data shrinks too.
	 */
	private List<T> all;
	private Context context;

	public CommonRowAdapter(List<T> all, Context context) {
		this.all = all;
		this.context = context;
	}

	protected abstract String getName(T item);

	/** The editor screen, with the item as its extra. */
	protected abstract Intent getEditIntent(Context context, T item);

	/**
	 * Returned as a String because it goes straight into the "Id" form value.
	 */
	protected abstract String getId(T item);

	protected abstract String getDeleteUrl();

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common, null);
			holder.name = (TextView) convertView.findViewById(R.id.common_name);
			holder.delete = (ImageButton) convertView.findViewById(R.id.item_group_delete);
			holder.edit = (ImageButton) convertView.findViewById(R.id.item_group_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners are set again on each bind so they capture this row's current position.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog(position);
			}
		});
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(getEditIntent(context, all.get(position)));
			}
		});
		// The label is the resource string followed directly by the item name, with nothing added
		// between them.
		holder.name.setText(Utils.getValueString(context, R.string.name) + getName(all.get(position)));
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageButton delete;
		ImageButton edit;
	}

	private void deleteDialog(final int position) {
		Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
			@Override
			protected void onBuildDone(Dialog dialog) {
				// Widens the dialog to the full screen width, with height wrapping its content.
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);
				// The delete request is sent only after the user confirms with yes; no does
				// nothing.
				deleteFromServer(position);
			}
		};
		((SimpleDialog.Builder) builder).message(Utils.getValueString(context, R.string.delete_hint))
				.title(Utils.getValueString(context, R.string.hint))
				.positiveAction(Utils.getValueString(context, R.string.yes))
				.negativeAction(Utils.getValueString(context, R.string.no));
		// Casts the context to FragmentActivity; any other context throws ClassCastException here.
		DialogFragment.newInstance(builder).show(((FragmentActivity) context).getSupportFragmentManager(), "");
	}

	private void deleteFromServer(final int position) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Id", getId(all.get(position))));
		HttpClientUtil.postForm(context, getDeleteUrl(), list, new HttpClientUtil.HttpCallBack() {
			@Override
			public void callBack(Map<String, Object> map) {
				// Closes the progress dialog shown in before() first, whatever the outcome.
				Utils.dissmissProgressDialog();
				if (map == null) {
					Utils.showTextToast(R.string.upload_fail, context);
				} else if ((Integer) map.get("code") == 0) {
					Utils.showTextToast(R.string.upload_success, context);
					// Removes the item at the position captured at bind time. Example: with [A, B,
					// C], deleting row 1 removes B, C moves to index 1, and notifyDataSetChanged
					// rebinds so C's buttons use position 1.
					all.remove(position);
					notifyDataSetChanged();
				} else {
					// Any other code shows the server's msg and leaves the row in place.
					Utils.showTextToast((String) map.get("msg"), context);
				}
			}

			@Override
			public void before() {
				Utils.showProgressDialog(R.string.running_submit, context);
			}
		});
	}
}

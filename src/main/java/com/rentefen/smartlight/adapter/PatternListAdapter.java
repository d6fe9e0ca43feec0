/*
 * Shows each PatternInfo as a row with its name, a mode label and edit and delete buttons. The
 * label comes from the parsed CMode: 1 shows the fixed-mode string, 2 the weekly string. Edit
 * opens AddPatternActivity with the pattern as an extra; delete asks for confirmation in a dialog
 * and, on yes, removes the item from the list held here and redraws.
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

import com.rentefen.smartlight.AddPatternActivity;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.PatternInfo;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.List;

public class PatternListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so a removal here also changes the caller's list.
	 */
	private List<PatternInfo> data;
	/**
	 * Overwritten on every getView, so it holds the mode of the row bound most recently.
	 */
	private String cMode;

	public PatternListAdapter(Context context, List<PatternInfo> dataList) {
		this.context = context;
		this.data = dataList;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_common, null);
			vh.name = (TextView) convertView.findViewById(R.id.common_name);
			vh.pattern = (TextView) convertView
					.findViewById(R.id.common_pattern);
			vh.delete = (ImageButton) convertView
					.findViewById(R.id.item_group_delete);
			vh.edit = (ImageButton) convertView
					.findViewById(R.id.item_group_edit);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		PatternInfo info = data.get(position);
		cMode = info.getCMode();

		vh.name.setText(info.getWorkModeName());

		int i = Methods.hexStrToNumber(info.getCMode());

		// Values other than 1 or 2 set no text here.
		if (i == 1) {
			vh.pattern.setText(getResString(R.string.model_fixed));
		} else if (i == 2) {
			vh.pattern.setText(getResString(R.string.model_week));
		}

		vh.pattern.setVisibility(View.VISIBLE);

		vh.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog(position);
			}
		});

		vh.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edit(position);
			}
		});

		return convertView;

	}

	private void edit(int position) {
		Intent intent = new Intent();
		intent.setClass(context, AddPatternActivity.class);
		// Passing PatternInfo as an extra requires it to be Serializable or Parcelable.
		intent.putExtra("pattern", data.get(position));
		context.startActivity(intent);
	}

	/**
	 * Position is captured when the dialog is built; the cast below requires the context to be a
	 * FragmentActivity, or it throws ClassCastException.
	 */
	private void deleteDialog(final int position) {
		SimpleDialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {

			@Override
			protected void onBuildDone(Dialog dialog) {
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);
				// After removal the list shrinks and notifyDataSetChanged redraws it; deleting
				// position 1 of 3 leaves two rows, with the old position 2 now at 1.
				data.remove(position);
				notifyDataSetChanged();
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};

		builder.message(getResString(R.string.delete_hint))
				.title(getResString(R.string.hint))
				.positiveAction(getResString(R.string.yes))
				.negativeAction(getResString(R.string.no));
		// The dialog content comes from the builder; it is shown under an empty tag.
		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(((FragmentActivity) context).getSupportFragmentManager(),
				"");
	}

	/**
	 * Resolves the string through Utils with this adapter's context.
	 */
	private String getResString(int id) {
		return Utils.getValueString(context, id);
	}

	class ViewHolder {

		TextView name;
		TextView pattern;
		ImageButton delete, edit;

	}
}

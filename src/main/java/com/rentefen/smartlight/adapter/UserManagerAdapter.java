/*
 * Lists UserInfo records in a ListView, showing each user's account and nickname behind localized
 * prefixes. Each row also has a reset-password button and a permissions button. getView hides both
 * but still wires them to the row's current user. Reset opens a confirm dialog, and only the
 * positive action posts the user id to the reset endpoint, with a progress dialog and a result
 * toast. The permissions button starts BuilderFloorPermissionsActivity with the UserInfo under
 * "userInfo". The Context must be a FragmentActivity because the dialog is shown through its
 * support fragment manager.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rentefen.smartlight.BuilderFloorPermissionsActivity;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.UserInfo;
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

public class UserManagerAdapter extends BaseAdapter {
    LayoutInflater mLayout;
    Context context;
    /**
     * Held by reference; getCount and getItem read it live, so callers change it and then call
     * notifyDataSetChanged.
     */
    List<UserInfo> all;
    public UserManagerAdapter(List<UserInfo> all, Context context ) {
        this.all = all;
        this.context = context;
        this.mLayout = LayoutInflater.from(context);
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
        // The row id is the list position, not the user's id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            // Inflated with a null parent, so the root's layout_* attributes from
            // item_user_manager are not applied.
            convertView=mLayout.inflate(R.layout.item_user_manager, null);
            holder.tx_name= (TextView) convertView.findViewById(R.id.tx_name);
            holder.tx_user= (TextView) convertView.findViewById(R.id.tx_user);
            holder.btn_set= (Button) convertView.findViewById(R.id.btn_set);
            holder.btn_repsw= (Button) convertView.findViewById(R.id.btn_repsw);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        final UserInfo user=all.get(position);
        // Each label is a string resource prefix followed by the value.
        holder.tx_user.setText(getResString(R.string.yonghu_title)+user.getUserName());
        holder.tx_name.setText(getResString(R.string.nicheng_title)+user.getNickName());
        // Both buttons start hidden on every bind, so visibility cannot carry over from a recycled
        // row.
        holder.btn_set.setVisibility(View.GONE);
        holder.btn_repsw.setVisibility(View.GONE);
        // Listeners are replaced on each bind and capture the final user, so a recycled row acts
        // on the user now at its position.
        holder.btn_repsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id=user.getId();
                isResetPswDialog(id);
            }
        });
        holder.btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,BuilderFloorPermissionsActivity.class);
                // putExtra with a UserInfo needs UserInfo to be Serializable or Parcelable.
                intent.putExtra("userInfo",user);
                context.startActivity(intent);
            }
        });


        return convertView;
    }
    /**
     * Only the positive action reaches resetPsw; the negative action just runs the default
     * dismissal.
     */
    private void isResetPswDialog(final int id) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            protected void onBuildDone(Dialog dialog) {
                // Stretches the dialog to full width and wraps its height.
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                resetPsw(id);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

        };
        builder.message(Utils.getValueString(context,R.string.is_reset_psw)).title(Utils.getValueString(context,R.string.hint)).positiveAction(Utils.getValueString(context,R.string.yes)).negativeAction(Utils.getValueString(context,R.string.no));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        // Casting context throws ClassCastException unless the adapter was built with a
        // FragmentActivity.
        fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "");
    }

    /**
     * Posts a form with one field, UserId, as a decimal string; for example id 42 is sent as "42".
     */
    private void resetPsw(int id) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("UserId", id+""));
        HttpClientUtil.postForm(context, URLConfig.POST_RESET_PSW(), list, new HttpClientUtil.HttpCallBack() {
            @Override
            public void callBack(Map<String, Object> map) {
                // Dismisses the progress dialog from before() first, whatever the outcome.
                Utils.dissmissProgressDialog();
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                // Code 0 means success and shows the upload_success toast; any other code shows
                // the server's msg text.
                if (code == 0) {
                    Utils.showTextToast(R.string.upload_success, context);
                } else {
                    Utils.showTextToast(msg, context);
                }
            }

            @Override
            public void before() {
                Utils.showProgressDialog(R.string.running_submit, context);
            }
        });
    }
    /**
     * Resolves a string resource through Utils with this adapter's context.
     */
    private String getResString(int id){
        return Utils.getValueString(context,id);
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class ViewHolder{
    TextView tx_user;
        TextView tx_name;
        Button   btn_set;
        Button btn_repsw;
    }
}

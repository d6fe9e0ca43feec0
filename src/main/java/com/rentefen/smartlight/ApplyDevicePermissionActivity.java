/*
 * Lets the device request access by sending its Android ID, a user remark and the OS release to
 * the register-device endpoint. init reads the ID once and fills the remark with the device model,
 * so onCreate must run it before the register button can be used. A successful request shows the
 * server's message in a dialog whose only button closes the app. The back key needs two presses
 * within three seconds to exit, and exit brings up the home screen before ending the process.
 */
package com.rentefen.smartlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApplyDevicePermissionActivity extends BaseActivity {

    private TextView tx_deviceid;
    private EditText et_remark;
    Button btn_close;
    Button btn_reg;
    Dialog qqDialog;
    String androidId;
    /**
     * Holds the time of the last back press that showed the hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_permission);
        findView();
        setListen();
        init();
    }

    private void init() {
        // Read once here and reused by applyPermission as the DeviceId.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        tx_deviceid.setText(androidId);
        // The model name is only a prefill that the user may change.
        et_remark.setText(Build.MODEL);
    }

    private void setListen() {
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPermission();
            }
        });
    }

    private void findView() {
        tx_deviceid = (TextView) findViewById(R.id.tx_deviceid);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_reg = (Button) findViewById(R.id.btn_reg);
    }


    private void applyPermission(){
        String remark=et_remark.getText().toString().trim();
        // The remark is trimmed first, so a remark of only spaces is rejected with a toast and
        // nothing is sent.
        if(TextUtils.isEmpty(remark)){
            showTextToast(R.string.input_remark);
        }else {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // Id and RegType are always sent as the fixed strings "0" and "1"; RegOS carries the
            // Android release string.
            list.add(new BasicNameValuePair("Id","0"));
            list.add(new BasicNameValuePair("DeviceId", androidId));
            list.add(new BasicNameValuePair("Remark", remark));
            list.add(new BasicNameValuePair("RegOS",android.os.Build.VERSION.RELEASE));
            list.add(new BasicNameValuePair("RegType", "1"));
            HttpClientUtil.post(ApplyDevicePermissionActivity.this, URLConfig.POST_REGISTER_DEVICE(),list, new HttpClientUtil.HttpCallBack() {
                @Override
                public void callBack(Map<String, Object> map) {
                    // Dismissed before the null check, so the progress dialog also closes when no
                    // response arrives.
                    dissmissProgressDialog();
                    // no response, e.g. network error
                    if (map == null) {
                        return;
                    }
                    int code = (int) map.get("code");
                    String msg = (String) map.get("msg");
                    // A code of 0 shows msg in a modal dialog; any other code shows msg as a toast
                    // and keeps the screen open for another try.
                    if (code == 0) {
                        showDialog(msg);
                    } else {
                        showTextToast(msg);
                    }
                }

                @Override
                public void before() {
                    showProgressDialog(R.string.running_submit);
                }
            });

        }
    }

    private void showDialog(String message){
        qqDialog = new AlertDialog.Builder(ApplyDevicePermissionActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getResString(R.string.hint))
                .setMessage(message)
                .setPositiveButton(getResString(R.string.close),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing the success dialog exits the whole app rather than just this
                        // screen.
                        exit();
                    }
                }).create();
        qqDialog.show();
    }

    @Override
    public void onBackPressed() {
        ExitApp();
    }

    /**
     * 双击退出应用
     */
    public void ExitApp() {
        // For example, with a hint press at time t, a second press at t+2000 is within 3000 ms and
        // exits, while a press at t+3500 shows the hint again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 3000) {
            showTextToast(R.string.double_exit);
            exitTime = System.currentTimeMillis();
        } else {
            exit();
        }
    }

    private void exit() {
        myApplication.exit();
        // Starting the home screen with FLAG_ACTIVITY_NEW_TASK brings the launcher to the front
        // before the activity finishes and the process is killed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}

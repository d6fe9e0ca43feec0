/*
 * Shows the LCU reconnect prompt and checks LCU connection state through the MyApplication
 * singleton. showLcuConnErrDialog wraps showTCPConntionErrDialog: choosing yes shows a progress
 * dialog and hands a TcpConnectListener to connectionLcu. That listener's callbacks close the
 * progress dialog, show a toast and, on connection, notify the caller's LcuConnectionSuccess. The
 * constructor's context is used for dialogs and toasts and must be a FragmentActivity for the
 * prompt to show.
 */
package com.rentefen.smartlight.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.command.TcpConnectListener;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

public class LcuConnectionDialogUtils {

    private Context context;
    MyApplication myApplication;


    /**
     * Captures the application singleton once, and both isTcpConnection overloads read from it.
     */
    public LcuConnectionDialogUtils(Context context) {
        this.context = context;
        myApplication = MyApplication.getInstance();
    }

    /**
     * tcp 连接出错 ，是否重连？
     * @param listen
     */
    public void showTCPConntionErrDialog(TCPConntionErrDialogListen listen) {
        // Copied to a final local so the anonymous builder subclass can refer to it.
        final TCPConntionErrDialogListen finalListen = listen;
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            protected void onBuildDone(Dialog dialog) {
                // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, giving a full-width
                // dialog whose height fits its content.
                dialog.layoutParams(-1, -2);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // Dismisses explicitly before notifying the listener. The negative handler below
                // calls only the superclass and then the listener.
                fragment.dismiss();
                finalListen.onPositive();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                finalListen.onNegative();
            }
        };

        builder.message("LCU连接异常，是否要重连？")
                .title("提示")
                .positiveAction("是")
                .negativeAction("否");
        DialogFragment fragment = DialogFragment.newInstance(builder);
        // The cast throws ClassCastException when the constructor was given a Context that is not
        // a FragmentActivity.
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    public boolean isTcpConnection (LcuInfo info){
        return myApplication.isLcuConnected(info);
    }

    /**
     * Checks whichever LcuInfo MyApplication currently holds, rather than a caller-supplied one.
     */
    public boolean isTcpConnection (){
        return myApplication.isLcuConnected(myApplication.getLcuInfo());
    }

    public void connectionLcu(final TcpConnectListener tcpConnectListener) {
    }

    public void connectionLcu(final TcpConnectListener tcpConnectListener, LcuInfo lcuInfo) {
    }

    /**
     * tcp 连接出错 ，是否重连？
     * @param listen
     */
    public void showLcuConnErrDialog(final LcuConnectionSuccess listen) {
        // On yes, a progress dialog appears before connectionLcu is called. Both failure callbacks
        // dismiss it and show the same failure toast, and only onConnected calls
        // listen.lcuConnectionSuccess. Choosing no does nothing.
        showTCPConntionErrDialog(new TCPConntionErrDialogListen() {
            @Override
            public void onPositive() {
                Utils.showProgressDialog("正在重连Lcu...", context);
                connectionLcu(new TcpConnectListener() {
                    @Override
                    public void sendNullError() {
                        Utils.dissmissProgressDialog();
                        Utils.showTextToast("连接失败！", context);
                    }

                    @Override
                    public void onConnected() {
                        Utils.dissmissProgressDialog();
                        Utils.showTextToast("LCU连接成功！", context);
                        listen.lcuConnectionSuccess();
                    }

                    @Override
                    public void onConnectError() {
                        Utils.dissmissProgressDialog();
                        Utils.showTextToast("连接失败！", context);
                    }
                });

            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * tcp 连接出错 ，是否重连？
     * @param listen
     */
    public void showLcuConnErrDialog(final LcuConnectionSuccess listen, final LcuInfo lcuInfo) {
        // Same flow as the overload above, except that the given LcuInfo is passed on to the
        // two-argument connectionLcu.
        showTCPConntionErrDialog(new TCPConntionErrDialogListen() {
            @Override
            public void onPositive() {
                Utils.showProgressDialog("正在重连Lcu...", context);
                connectionLcu(new TcpConnectListener() {
                    @Override
                    public void sendNullError() {
                        Utils.dissmissProgressDialog();
                        Utils.showTextToast("连接失败！", context);
                    }

                    @Override
                    public void onConnected() {
                        Utils.dissmissProgressDialog();
                        Utils.showTextToast("LCU连接成功！", context);
                        listen.lcuConnectionSuccess();
                    }

                    @Override
                    public void onConnectError() {
                        Utils.dissmissProgressDialog();
                        Utils.showTextToast("连接失败！", context);
                    }
                }, lcuInfo);

            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Answers from the reconnect prompt. onPositive runs after the dialog is dismissed, and
     * onNegative runs after the superclass negative handler.
     */
    public interface TCPConntionErrDialogListen {
        void onPositive();

        void onNegative();

    }

    /**
     * Called only from an onConnected callback, never on failure.
     */
    public interface LcuConnectionSuccess {
        void lcuConnectionSuccess();
    }


}

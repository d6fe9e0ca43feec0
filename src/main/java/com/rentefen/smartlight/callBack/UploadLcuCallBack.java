/*
 * One-method listener with no data, signalling an LCU upload succeeded.
 */
package com.rentefen.smartlight.callBack;

public interface UploadLcuCallBack {

    /**
     * 上传LCU到服务器成功回调
     */
    public void success();

}

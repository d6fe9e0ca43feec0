/*
 * Posts an Id/OType form to the LCU-info save endpoint through HttpClientUtil.postForm, which
 * authenticates with the device's ANDROID_ID. save_Lcu forwards the before and result callbacks to
 * the caller's LcuSaveCall. saveArea_Lcu sends the current floor id with OType "0" and offers the
 * caller no callback.
 */
package com.rentefen.smartlight.utils;

import android.content.Context;

import com.rentefen.smartlight.MyApplication;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadLcuUtils {
    /**
     * before() runs on the UI thread ahead of the request; after() receives the code/msg/json map
     * from HttpClientUtil.getResult.
     */
    public interface LcuSaveCall{
        void before();
        void after(Map<String, Object> result);
    }
    public static void save_Lcu(Context context,String oType,String Ids,final LcuSaveCall lcuSaveCall){
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("Id", Ids));
        list.add(new BasicNameValuePair("OType", oType));

        HttpClientUtil.postForm(context, URLConfig.POST_LCUINFO_SAVE(), list, new HttpClientUtil.HttpCallBack() {
            public void before() {
                lcuSaveCall.before();
            }

            public void callBack(Map<String, Object> result) {
                lcuSaveCall.after(result);
            }
        });
    }

    public static void saveArea_Lcu(Context context) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("Id", String.valueOf(MyApplication.getInstance().getFloorId())));
        list.add(new BasicNameValuePair("OType", "0"));

        HttpClientUtil.postForm(context, URLConfig.POST_LCUINFO_SAVE(), list, new HttpClientUtil.HttpCallBack() {
            public void before() {

            }

            public void callBack(Map<String, Object> result) {
                // The cast holds because getResult always stores an int under "code".
                int code = (Integer) result.get("code");
                String msg = (String) result.get("msg");
            }
        });
    }
}

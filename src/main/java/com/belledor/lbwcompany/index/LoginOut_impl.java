/*
 * Sends a logout request for this device and passes the outcome to an IHttpURLs listener. The
 * constructor creates and starts the HttpConnection to LOGOUT. loginout then supplies the device
 * id and the session hash saved at sign-in, and the connection answers through handleError or
 * decode.
 */
package com.belledor.lbwcompany.index;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.SystemUtil;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginOut_impl implements URLs, IHttpListener {
    private String TAG = getClass().getSimpleName() + "返回：";
    private HttpConnection conn;
    private IHttpURLs listener;
    Context context;

    public LoginOut_impl(IHttpURLs listener, Context context) {
        this.listener = listener;
        this.context = context;
        if (conn == null) {
            conn = new HttpConnection(LOGOUT, this, context);
            conn.start();
        }
    }

    /**
     * The device id is built as in Login.getMessage: IMEI, else UUID, with hyphens removed. The
     * UUID fallback casts context to Activity, so it needs an Activity context whenever no IMEI is
     * available.
     */
    public void loginout() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String imei = SystemUtil.getIMEI(this.context);
        if (imei == null || imei.length() < 1) imei = SystemUtil.getUUID((Activity) this.context);
        imei = imei.replace("-", "");
        params.add(new BasicNameValuePair("deviceId", imei));
        // Sends the hash Login_impl saved on sign-in, or an empty string when none was stored.
        params.add(new BasicNameValuePair("hash"
                , this.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "")));
        conn.setParams(params);
    }

    @Override
    public void handleError(String err) throws IOException {
        listener.handleErrorInfo(err);
    }

    @Override
    public void decode(String in) throws IOException {
        unmashal(in);
    }

    /**
     * Code 0 hands the server's msg to despatch and any other code hands it to handleErrorInfo; a
     * body that fails to parse yields a fixed format error instead.
     */
    private void unmashal(String returnStr) {

        try {
            System.out.println(TAG + returnStr);
            JSONObject json = JSON.parseObject(returnStr);
            int code = json.getIntValue("code");
            String msg = json.getString("msg");
            if (code == 0) {
                listener.despatch(msg);
            } else {
                listener.handleErrorInfo(msg);
            }
        } catch (Exception e) {
            listener.handleErrorInfo("数据格式不正确");
            e.printStackTrace();
        }
    }

}

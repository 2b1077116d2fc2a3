/*
 * Performs the sign-in request and, on success, stores the session in the "data" preferences. The
 * constructor starts an HttpConnection to LOGIN, and log supplies the form fields. The
 * connection's handleError or decode callbacks close the progress dialog, then notify the
 * listener.
 */
package com.belledor.lbwcompany.index;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.Comm_ProgressActivity;
import common.MyPage;
import common.MySharedPreferences;
import common.SystemUtil;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import entity.Company;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Login_impl implements URLs, IHttpListener {
    private HttpConnection conn;
    private IHttpURLs listener;
    MyPage myPage;
    Context context;
    /**
     * Kept by log so that the reply, handled later, can stamp the account name onto the Company.
     */
    private String username = "";

    public Login_impl(IHttpURLs listener, Context context) {
        this.listener = listener;
        this.context = context;
        if (conn == null) {
            conn = new HttpConnection(LOGIN, this, context);
            conn.start();
        }
    }

    /**
     * The password is sent as its MD5 digest; version, clientType and userType are fixed values.
     * An empty device id is replaced by the current time in ms as a string.
     */
    public void log(String username, String password, String imei, String phoneType) {
        this.username = username;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userName", username));
        params.add(new BasicNameValuePair("password", SystemUtil.getMD5(password)));
        params.add(new BasicNameValuePair("phoneType", phoneType));
        if (imei == null || imei.length() < 1) {
            System.out.println("获取不到imei----------------------");
            imei = System.currentTimeMillis() + "";
        }
        params.add(new BasicNameValuePair("deviceId", imei));
        params.add(new BasicNameValuePair("version", "1.0"));
        params.add(new BasicNameValuePair("clientType", "android"));
        params.add(new BasicNameValuePair("userType", "1"));
        conn.setParams(params);
    }

    @Override
    public void handleError(String err) throws IOException {
        Comm_ProgressActivity.close();
        listener.handleErrorInfo(err);
    }

    @Override
    public void decode(String in) throws IOException {
        Comm_ProgressActivity.close();
        unmashal(in);
    }

    private void unmashal(String returnStr) {
        try {
            // the response carries the session hash, so it is not logged
            JSONObject json = JSON.parseObject(returnStr);
            // fastjson's getIntValue gives 0 when code is absent, so success also depends on a
            // company object being present in the reply.
            int code = json.getIntValue("code");
            System.out.println(code + "--------------------------------");
            String hash = json.getString("hash");
            String msg = json.getString("msg");
            Company company = JSON.parseObject(json.getString("company"), Company.class);

            // On success the hash, the full company JSON and the username are saved: Login.init
            // reads company back to prefill the fields, and LoginOut_impl reads hash.
            if (code == 0 && company != null) {
                company.setHash(hash);
                company.setUsername(username);
                MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "hash", hash);
                MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "company", JSONObject.toJSON(company).toString());
                MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "username", username);
                listener.despatch(company);
            } else {
                listener.handleErrorInfo(msg);
            }
        } catch (Exception e) {
            // Any parse failure, including a malformed company object, is reported as a fixed
            // format error rather than the server's msg.
            listener.handleErrorInfo("数据格式不正确");
            System.out.println("-----------------------登录失败");
            e.printStackTrace();
        }
    }
}

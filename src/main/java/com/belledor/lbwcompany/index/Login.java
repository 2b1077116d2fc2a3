/*
 * Drives a combined sign-in and sign-up screen. One account field and one password field serve
 * both, while two panels (ll_login, ll_register) swap visibility to show the matching button. Each
 * button checks the input, opens a progress dialog and hands the request to a *_impl helper. That
 * helper's callbacks post negative what codes to the shared handler, which closes the dialog and
 * reacts on the main thread. Sign-up is a chain: email check, then registration, then an automatic
 * sign-in with the same fields. A successful sign-in sets the push tag and alias, marks the user
 * as logged in and opens IndexTab.
 */
package com.belledor.lbwcompany.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.MessageBox;
import common.MySharedPreferences;
import common.MyUtil;
import common.SystemUtil;
import common.data.IHttpURLs;

import entity.Company;

import java.io.Serializable;

import jpush.InitJpush;

/**
 * description：用户登录页面
 */
public class Login extends Activity {

    TextView login;
    LinearLayout ll_login;
    LinearLayout ll_register;
    AutoCompleteTextView atvloginName;
    EditText password;
    Activity activity;
    Context context;
    SharedPreferences sp;
    Company companyInfo;
    /**
     * Set by getMessage and read again in the handler's success branch as the push alias; imei is
     * likewise kept from getMessage and becomes the push tag.
     */
    String usename;
    String imei;

    /**
     * Codes come in pairs per request: -1/-2 for sign-in, -3/-4 for the email check, -5/-6 for
     * registration, the lower number of each pair being success.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every reply, success or error, ends the progress dialog that the request method
            // opened.
            Comm_ProgressActivity.close();
            switch (msg.what) {
                case -1://///////////////登录成功
                    // Tag and alias come from the fields getMessage filled before sending, so they
                    // match the account and device that just signed in.
                    InitJpush initJpush = new InitJpush(Login.this, getApplicationContext());
                    initJpush.setTag(imei);
                    initJpush.setAlias(usename);
                    ExitApplication.getInstance().exit();
                    MessageBox.paintToast(activity, "登录成功");
                    MySharedPreferences.isLogin(getSharedPreferences("data", MODE_PRIVATE), true);
                    Intent intent = new Intent(context, IndexTab.class);
                    startActivity(intent);
                    finish();
                    break;
                case -2:
                    MessageBox.paintToast(activity, msg.getData().getString("err"));
                    break;
                // A passed email check goes straight on to registration, which reads the fields as
                // they are now, not as they were when the check began.
                case -3://///////////////验证邮箱成功
                    getRegister();
                    break;
                case -4:
                    MessageBox.paintToast(activity, msg.getData().getString("err"));
                    break;
                case -5:////////////////注册成功
                    // After sign-up the screen returns to the login panel with the password
                    // masked, then getMessage signs in with the still-filled fields, so a good
                    // registration ends in the -1 branch.
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    animation(true, login);
                    ll_login.setVisibility(View.VISIBLE);
                    ll_register.setVisibility(View.GONE);

                    MySharedPreferences.loadUser(getSharedPreferences("data", MODE_PRIVATE), new Company());
                    getMessage();
                    break;
                case -6:
                    MessageBox.paintToast(activity, msg.getData().getString("err"));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Time in ms of the last back press that only warned; starting at 0 means the first press
     * always just warns.
     */
    Long lastTime = 0L;

    public void onCreate(Bundle savedInstanceState) {
        // exit is called before addActivity, so this screen is registered after the exit call and
        // is not covered by it.
        ExitApplication.getInstance().exit();
        MyUtil.setFullScreen(this);
        ExitApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        iniTop();
    }

    private void iniTop() {
        context = this;
        activity = this;
        init();
    }

    private void init() {
        try {
            sp = getSharedPreferences("data", MODE_PRIVATE);
            // The company JSON read here is the one Login_impl saves after a successful sign-in;
            // with nothing stored, the "{}" default yields an empty Company, and unreadable JSON
            // falls back to a new one.
            companyInfo = JSON.parseObject(sp.getString("company", "{}"), Company.class);
        } catch (Exception e) {
            companyInfo = new Company();
            e.printStackTrace();
        }

        password = (EditText) findViewById(R.id.password);
        atvloginName = (AutoCompleteTextView) findViewById(R.id.atvloginName);
        atvloginName.setText(companyInfo.getUsername());
        password.setText(companyInfo.getPassword());

        final AutoCompleteAdapter adapter = new AutoCompleteAdapter(this);
        atvloginName.setAdapter(adapter);
        atvloginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                adapter.mList.clear();
                if (input.endsWith("@")) {
                    if (input.length() > 0) {
                        for (int i = 0; i < adapter.mailArray.length; i++) {
                            adapter.mList.add(input + adapter.mailArray[i]);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    atvloginName.showDropDown();
                }
            }
        });
        // Ordinary filtering starts after three typed characters; the @ case above forces the list
        // open with showDropDown regardless.
        atvloginName.setThreshold(3);
        if (atvloginName.getText().toString().trim().length() < 1) {/////判断账号有数据，就输入密码，没有账号数据就获取账号数据的焦点
            MyUtil.showSoftInputMethod(atvloginName, context, true);
        } else {
            password.setFocusable(true);
            password.setFocusableInTouchMode(true);
            password.requestFocus();
            // The keyboard is raised for the password only when it is empty; a restored password
            // just gets focus.
            if (password.getText().toString().trim().length() < 1) {
                MyUtil.showSoftInputMethod(password, context, true);
            }
        }
        //////////////////////////////////////////////////////////关闭键盘//////////////////////////
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyUtil.collapseSoftInputMethod(activity, context);
            }
        });
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        login = (TextView) findViewById(R.id.login);
        TextView tv_link_login = (TextView) findViewById(R.id.tv_link_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {/////登录按钮
                getMessage();
            }
        });
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        final TextView register = (TextView) findViewById(R.id.register);
        TextView tv_link_register = (TextView) findViewById(R.id.tv_link_register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {/////注册按钮
                // Registration always starts with the email check; getRegister runs only from the
                // handler's -3 branch.
                getExist();
            }
        });
        final TextView tv_showPassword = (TextView) findViewById(R.id.tv_showPassword);
        tv_showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示或者隐藏密码
                if (tv_showPassword.getText().toString().equals("显示密码")) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tv_showPassword.setText("隐藏密码");
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tv_showPassword.setText("显示密码");
                }

                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                CharSequence text = password.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });
        tv_link_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {/////////////////没有账号就点这个按钮切换到注册
                // The register panel always opens masked, with the label reset to match.
                tv_showPassword.setText("显示密码");
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                animation(true, register);
                ll_register.setVisibility(View.VISIBLE);
                ll_login.setVisibility(View.GONE);
            }
        });
        tv_link_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {///////////////已经有了账号就点这个按钮切换到登录

                password.setTransformationMethod(PasswordTransformationMethod.getInstance());

                animation(true, login);
                ll_login.setVisibility(View.VISIBLE);
                ll_register.setVisibility(View.GONE);
            }
        });
        TextView tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FindPassword.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Slides the view in from one screen width away to its place over 500 ms. On a 1080-px-wide
     * display, leftToRight true starts it 1080 px to the right; false starts it 1080 px to the
     * left.
     */
    private void animation(boolean leftToRight, View view) {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        if (leftToRight) {
            TranslateAnimation slide = new TranslateAnimation(width, 0, 0, 0);
            slide = (TranslateAnimation) MyUtil.toSoftReference(slide);
            slide.setDuration(500);
            view.startAnimation(slide);
        } else {
            TranslateAnimation slide = new TranslateAnimation(-width, 0, 0, 0);
            slide = (TranslateAnimation) MyUtil.toSoftReference(slide);
            slide.setDuration(500);
            view.startAnimation(slide);
        }
    }

    /**
     * Checks the input and starts the sign-in request; the result arrives later as -1 or -2 on
     * handler.
     */
    private void getMessage() {
        usename = atvloginName.getText().toString().trim();
        String pw = password.getText().toString().trim();
        if (usename == null || usename.length() < 1 || pw == null || pw.length() < 1) {
            MessageBox.paintToast(activity, "请输入帐号和密码");
            return;
        }
        // Accounts are email addresses; a name that fails isEmail is never sent.
        if (!MyUtil.isEmail(usename)) {
            MessageBox.paintToast(activity, "帐号必须是邮箱");
            return;
        }
        Comm_ProgressActivity.loadingActivity(activity, "正在登录", false, true);
        // The callbacks only post messages, leaving all screen work to handler.
        Login_impl impl = new Login_impl(new IHttpURLs() {
            @Override
            public void handleErrorInfo(String err) {
                Message msg = new Message();
                msg.what = -2;
                msg.getData().putString("err", err);
                handler.sendMessage(msg);
            }

            @Override
            public void despatch(Object value) {
                Message msg = new Message();
                msg.what = -1;
                msg.getData().putSerializable("value", (Serializable) value);
                handler.sendMessage(msg);
            }

            @Override
            public void despatch(Object parmas1, Object parmas2) {
            }
        }, this);
        // When no IMEI is available the device id falls back to a UUID, and hyphens are stripped,
        // so "ab-12-cd" is sent as "ab12cd"; the result also stays in imei for the push tag.
        imei = SystemUtil.getIMEI(this);
        if (imei == null || imei.length() < 1)
            imei = SystemUtil.getUUID(this);
        imei = imei.replace("-", "");
        impl.log(usename //用户帐号
                , pw//用户密码
                , imei  //设备号
                , SystemUtil.GetPhoneModel()//手机类型
        );
    }

    /**
     * Only the email is sent, but a password is still required because the registration that
     * follows on -3 needs it.
     */
    private void getExist() {
        String usename = atvloginName.getText().toString().trim();
        String pw = password.getText().toString().trim();
        if (usename == null || usename.length() < 1) {
            MessageBox.paintToast(activity, "请输入正确的邮箱");
            return;
        }
        if (!MyUtil.isEmail(usename)) {
            MessageBox.paintToast(activity, "请输入正确的邮箱");
            return;
        }
        if (pw == null || pw.length() < 1) {
            MessageBox.paintToast(activity, "请输入密码");
            return;
        }
        Comm_ProgressActivity.loadingActivity(activity, "正在验证邮箱", false, true);
        Exist_impl impl = new Exist_impl(new IHttpURLs() {
            @Override
            public void handleErrorInfo(String err) {
                Message msg = new Message();
                msg.what = -4;
                msg.getData().putString("err", err);
                handler.sendMessage(msg);
            }

            @Override
            public void despatch(Object value) {
                Message msg = new Message();
                msg.what = -3;
                msg.getData().putSerializable("value", (Serializable) value);
                handler.sendMessage(msg);
            }

            @Override
            public void despatch(Object parmas1, Object parmas2) {
            }
        }, this);
        impl.exist(usename//用户帐号
                );
    }

    /**
     * Runs after the email check, so it repeats only the emptiness test and leaves the email
     * format to getExist.
     */
    private void getRegister() {
        String usename = atvloginName.getText().toString().trim();
        String pw = password.getText().toString().trim();

        if (usename == null || usename.length() < 1 || pw == null || pw.length() < 1) {
            MessageBox.paintToast(activity, "请输入帐号和密码");
            return;
        }
        Comm_ProgressActivity.loadingActivity(activity, "正在注册", false, true);
        Register_impl impl = new Register_impl(new IHttpURLs() {
            @Override
            public void handleErrorInfo(String err) {
                Message msg = new Message();
                msg.what = -6;
                msg.getData().putString("err", err);
                handler.sendMessage(msg);
            }

            @Override
            public void despatch(Object value) {
                Message msg = new Message();
                msg.what = -5;
                msg.getData().putSerializable("value", (Serializable) value);
                handler.sendMessage(msg);
            }

            @Override
            public void despatch(Object parmas1, Object parmas2) {
            }
        }, this);

        // Gender is always sent as the same fixed value.
        impl.register(usename//用户帐号
                , pw//用户密码
                , "男" //性别
        );
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms of the last warning calls exit and finishes.
        // Otherwise the time is stored and a hint is shown: presses at 0 and 1500 ms exit, but
        // presses at 0 and 2500 ms only warn again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 按下的如果是BACK,同时没有重复
            if (System.currentTimeMillis() - lastTime < 2000) {
                ExitApplication.getInstance().exit();
                finish();
            } else {
                lastTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
        }
        // Returns false in every case, so the key event is never reported as handled.
        return false;
    }
}

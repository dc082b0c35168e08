/*
 * Runs login as a chain of requests whose results arrive through a BusinessEventListener
 * registered with EventManager for the activity's lifetime. A click on login checks that both
 * fields are filled, shows the spinner and sends the phone, the password passed through
 * PassWordUtils.encrypt and the Util.getMacid value through JLHttpManager. An accepted login sends
 * a user-info request. Only a successful reply to it stores the user, sets the push alias to the
 * user id and opens the home screen. With the NEEDUPDATE extra set, the update dialog opens at
 * once with the CODEBEAN extra.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meldero.basecode.utils.Util;
import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.obj.VersionCodeBean;
import com.talrarex.monitor.result.GetUserInfoResult;
import com.talrarex.monitor.result.LoginResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.MonitorUpdateManager;
import com.talrarex.monitor.utils.PassWordUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Login with phone and password. After the backend accepts them the user is loaded, as the splash
 * does for a kept session, and the home screen opens. Started with NEEDUPDATE it first offers the
 * new version. It also leads to registration and to resetting a forgotten password.
 */
public class ULoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_pwd;
    /** Set once the login is accepted, so only the user info asked for here is taken. */
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loadTitleBar("登录", 0, 0);
        et_phone = (EditText) findViewById(R.id.login_et_phone);
        et_pwd = (EditText) findViewById(R.id.login_et_pwd);
        findViewById(R.id.login_btn_login).setOnClickListener(this);
        findViewById(R.id.login_tv_register).setOnClickListener(this);
        findViewById(R.id.login_tv_forget).setOnClickListener(this);
        // Registered before any request can be sent, so no result is missed; it is paired with
        // removeListener in onDestroy.
        EventManager.getInstance().addListener(listener);
        if (getIntent().getBooleanExtra("NEEDUPDATE", false)) {
            // The cast expects CODEBEAN to hold a VersionCodeBean whenever NEEDUPDATE is set.
            new MonitorUpdateManager(this).showUpLoadDialog((VersionCodeBean) getIntent().getSerializableExtra("CODEBEAN"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_btn_login:
            String phone = et_phone.getText().toString().trim();
            // Both values are trimmed, so input made only of spaces counts as empty.
            String pwd = et_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                CustomToast.INSTANCE.showToast(this, "请输入账号和密码");
                break;
            }
            // The spinner stays up across both requests and closes only when login fails or when
            // the user-info reply arrives.
            showCircleProgress();
            JLHttpManager.getInstance().login(phone, PassWordUtils.encrypt(pwd), Util.getMacid(this));
            break;
        case R.id.login_tv_register:
            startActivity(new Intent(this, URegisterActivity.class));
            break;
        case R.id.login_tv_forget:
            Intent intent = new Intent(this, UForgetPwdActivity.class);
            // Passes the typed phone number, possibly empty, as the "tel" extra.
            intent.putExtra("tel", et_phone.getText().toString().trim());
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void login(LoginResult result) {
            super.login(result);
            if (result.isRequestSuccess()) {
                // Set before user info is requested, so its reply is recognised as belonging to
                // this screen.
                loggedIn = true;
                JLHttpManager.getInstance().getUserInfo();
            } else {
                closeCircleProgress();
                CustomToast.INSTANCE.showToast(ULoginActivity.this, result.getErrorString());
            }
        }

        @Override
        public void getUserInfo(GetUserInfoResult result) {
            super.getUserInfo(result);
            // User-info results that arrive before a login succeeds here are ignored and leave the
            // spinner alone.
            if (!loggedIn) {
                return;
            }
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                UserInfoManager.getInstance().setUserInfoFrom(result.getUserInfoFrom());
                JPushInterface.setAlias(getApplicationContext(), 0, result.getUserInfoFrom().getUserId());
                startActivity(new Intent(ULoginActivity.this, UMainActivity.class));
                finish();
            } else {
                // Reset so that later user-info events are ignored until the next accepted login.
                loggedIn = false;
                CustomToast.INSTANCE.showToast(ULoginActivity.this, result.getErrorString());
            }
        }
    };
}

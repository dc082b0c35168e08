/*
 * Changes the signed-in user's password using an SMS code sent to the phone number on record.
 * Tapping get code requests a code and, on success, starts a 60-second countdown that keeps the
 * button disabled. The OK button is enabled only while the code and both password fields are
 * non-empty. Submitting validates the passwords locally before calling updatePassword. Results
 * arrive through a listener registered in onCreate and removed in onDestroy, and all toasts are
 * posted through MyHandler.
 */
package com.talrarex.monitor.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.result.GetCodeResult;
import com.talrarex.monitor.result.UpdatePasswordResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.MatchesUtils;
import com.talrarex.monitor.utils.StringUtil;

/**
 * 修改密码
 */
public class UUpdatePwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher{
    TextView telTv,getCode;
    EditText pwdEt,pwdEt2,codeEt;
    Button okBtn;

    MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        EventManager.getInstance().addListener(listener);
        // The handler is created in onCreate on the main thread, so the toasts it shows run on
        // that thread's looper.
        mHandler = new MyHandler();
        initView();
    }

    void initView(){
        loadTitleBar("修改密码",R.drawable.back_btn,0);
        telTv = (TextView) findViewById(R.id.tel_tv);
        codeEt = (EditText) findViewById(R.id.code_et);
        getCode = (TextView) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        pwdEt = (EditText) findViewById(R.id.pwd_et);
        pwdEt2 = (EditText) findViewById(R.id.pwd_et2);
        okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        okBtn.setEnabled(false);
        codeEt.addTextChangedListener(this);
        pwdEt.addTextChangedListener(this);
        pwdEt2.addTextChangedListener(this);
        pwdEt2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pwdEt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's done key submits only when the OK button would be enabled;
                // returning false leaves the default done handling in place.
                if (i == EditorInfo.IME_ACTION_DONE && okBtn.isEnabled())
                    submit();
                return false;
            }
        });

        // The phone number shown here is also the one sent with both the code request and the
        // password update.
        telTv.setText(UserInfoManager.getInstance().getUserInfoFrom().getPhone());
    }

    void submit(){
        if (checkInfo()) {
            showCircleProgress();
            JLHttpManager.getInstance().updatePassword(telTv.getText().toString().trim(), codeEt.getText().toString().trim(),
                    pwdEt.getText().toString().trim());
        }
    }

    /**
     * The two passwords must match before the rule is checked; for example, a matching "abc12"
     * still fails because its length of 5 is under 6, and a mismatch shows only the first message.
     */
    boolean checkInfo() {
        if (!pwdEt.getText().toString().trim().equals(pwdEt2.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(getApplicationContext(), "两次输入的密码不一致");
        } else if (!MatchesUtils.passwordMatches(pwdEt.getText().toString().trim()) || pwdEt.getText().toString().trim().length() < 6) {
            CustomToast.INSTANCE.showToast(getApplicationContext(), "密码不符合规则");
        } else {
            return true;

        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Called after an edit in any of the three fields, it recomputes the OK state from all
        // three trimmed values.
        if (StringUtil.isNull(codeEt.getText().toString().trim()) || TextUtils.isEmpty(pwdEt.getText().toString().trim())
                || TextUtils.isEmpty(pwdEt2.getText().toString().trim())){
            okBtn.setEnabled(false);
        }else{
            okBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_code:
                // The button is disabled at once to block repeated taps; it is enabled again when
                // the request fails or the countdown ends.
                getCode.setEnabled(false);
                showCircleProgress();
                JLHttpManager.getInstance().getCode(telTv.getText().toString().trim());
                break;
            case R.id.ok_btn:
                submit();
                break;
        }
    }

    /**
     * The timer runs for 60 s and ticks once a second; the label shows the whole seconds left, for
     * example 45500 ms remaining displays 45s.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText("重新发送"+ millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            getCode.setEnabled(true);
            getCode.setText("重新发送");
        }
    };

    private BusinessEventListener listener = new BusinessEventListener(){
        @Override
        public void getCode(GetCodeResult result) {
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                // The countdown starts only after the code has been sent, and it keeps the button
                // disabled on every tick.
                timer.start();
                mHandler.obtainMessage(0,"验证码已发送到您的手机，请注意查收。").sendToTarget();
            } else {
                getCode.setEnabled(true);
                mHandler.obtainMessage(0,"验证码获取失败，请重新点击申请。").sendToTarget();
            }
        }

        @Override
        public void upadtePassword(UpdatePasswordResult result) {
            super.upadtePassword(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                // On success the screen simply closes; on failure the server's error text is
                // shown.
                finish();
            } else {
                mHandler.obtainMessage(0,result.getErrorString()).sendToTarget();
            }
        }
    };

    /**
     * Only what 0 is handled, showing msg.obj as a toast; other codes are ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 显示提示
                    CustomToast.INSTANCE.showToast(getApplicationContext(),String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
        // Cancelling the timer stops its ticks from updating the button after the screen has been
        // destroyed.
        timer.cancel();
    }
}

/*
 * Registers a new user account from a phone number, an SMS verification code and a password
 * entered twice. Typing in any field runs afterTextChanged, which enables the get-code button and
 * the register button only when the fields hold enough input. Both requests go through
 * JLHttpManager, and their results come back to the listener registered with EventManager. Result
 * toasts are posted through MyHandler, and a 60-second countdown blocks repeated code requests
 * after a successful send.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.result.GetCodeResult;
import com.talrarex.monitor.result.RegisterResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.MatchesUtils;
import com.talrarex.monitor.utils.RegexUtils;
import com.talrarex.monitor.utils.StringUtil;

public class URegisterActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    RadioGroup userTypeRg;
    EditText telEt,codeEt,pwdEt,pwdEt2;
    TextView getCode;
    Button registerBtn;

    MyHandler mHandler;
    /**
     * Registered in onCreate and removed in onDestroy. Its toasts go through mHandler rather than
     * being shown directly.
     */
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void getCode(GetCodeResult result) {
            closeCircleProgress();
            if(result.isRequestSuccess()) {
                // The countdown starts only after the server confirms the send. The button stays
                // disabled through onTick until onFinish.
                timer.start();
                mHandler.obtainMessage(0, "验证码已发送到您的手机，请注意查收。").sendToTarget();
            } else {
                // onClick disabled the button before sending the request, so a failed request must
                // re-enable it or the user cannot retry.
                getCode.setEnabled(true);
                mHandler.obtainMessage(0, "验证码获取失败，请重新点击申请。").sendToTarget();

            }
        }

        @Override
        public void register(RegisterResult result) {
            super.register(result);
            closeCircleProgress();
            if(result.isRequestSuccess()) {
                finish();
            } else {
                mHandler.obtainMessage(0, result.getErrorString()).sendToTarget();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        EventManager.getInstance().addListener(listener);
        mHandler=new MyHandler();
        initView();
    }

    void initView(){
        loadTitleBar("新用户注册", R.drawable.back_btn,0);
        userTypeRg=(RadioGroup)findViewById(R.id.user_type_rg);
        userTypeRg.check(R.id.person_rb);
        telEt=(EditText)findViewById(R.id.tel_et);
        codeEt=(EditText)findViewById(R.id.code_et);
        getCode=(TextView)findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        // Starts disabled until afterTextChanged sees an 11-character phone number.
        getCode.setEnabled(false);

        pwdEt=(EditText)findViewById(R.id.pwd_et);
        pwdEt2=(EditText)findViewById(R.id.pwd_et2);

        registerBtn=(Button)findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
        registerBtn.setEnabled(false);

        telEt.addTextChangedListener(this);
        codeEt.addTextChangedListener(this);
        pwdEt.addTextChangedListener(this);
        pwdEt2.addTextChangedListener(this);
        // Pressing Done on the second password field submits the form, but only when the register
        // button is enabled.
        pwdEt2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pwdEt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(actionId==EditorInfo.IME_ACTION_DONE){
                    if(registerBtn.isEnabled()){
                        register();
                    }
                }
                // Returning false lets the keyboard go on with its default handling of the action.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
        // Stops onTick from touching the views after the activity is gone.
        timer.cancel();
    }

    /**
     * Sends the request only after checkInfo passes. The user type is "0" when the person radio
     * button is checked and "1" for any other choice. Each field is trimmed before it is sent.
     */
    void register(){
        if (checkInfo()){
            showCircleProgress();
            if(userTypeRg.getCheckedRadioButtonId()==R.id.person_rb) {//个人
                JLHttpManager.getInstance().register("0",telEt.getText().toString().trim(),codeEt.getText().toString().trim(),pwdEt.getText().toString().trim());
            }else {

                JLHttpManager.getInstance().register("1",telEt.getText().toString().trim(),codeEt.getText().toString().trim(),pwdEt.getText().toString().trim());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_code:
                getCode.setEnabled(false);
                showCircleProgress();
                JLHttpManager.getInstance().getCode(telEt.getText().toString().trim());
                break;
            case R.id.register_btn:
                register();
                break;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is toasted. For example, a valid
     * number with passwords "abc123" and "abc124" stops at the mismatch, and the password rule is
     * never checked.
     */
    boolean checkInfo(){

        if(!RegexUtils.isMobileExact(telEt.getText().toString().trim())){
            CustomToast.INSTANCE.showToast(getApplicationContext(),"手机号码输入不正确");
            return false;
        }else if(!pwdEt.getText().toString().trim().equals(pwdEt2.getText().toString().trim())){
            CustomToast.INSTANCE.showToast(getApplicationContext(),"两次输入的密码不一致");
            return false;
        }else if(!MatchesUtils.passwordMatches(pwdEt.getText().toString().trim())||pwdEt.getText().toString().trim().length()<6){
            CustomToast.INSTANCE.showToast(getApplicationContext(),"密码不符合规则");
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The get-code state is updated only while the phone field has focus, so edits to other
        // fields leave it alone.
        if(telEt.hasFocus()){
            if(!TextUtils.isEmpty(telEt.getText().toString().trim())&&telEt.getText().toString().trim().length()==11){
                // While the countdown runs, the label ends in "s", for example "…42s", so the
                // button stays disabled even for a valid number.
                if(getCode.getText().toString().trim().contains("s")){
                    getCode.setEnabled(false);
                }else{
                    getCode.setEnabled(true);
                }
            }else{
                getCode.setEnabled(false);
            }

        }
        // The register button needs an 11-character phone number and non-empty code and password
        // fields. Format and matching checks happen later, in checkInfo.
        if(TextUtils.isEmpty(telEt.getText().toString().trim())||telEt.getText().toString().trim().length()!=11||
                StringUtil.isNull(codeEt.getText().toString().trim())||TextUtils.isEmpty(pwdEt.getText().toString().trim())||TextUtils.isEmpty(pwdEt2.getText().toString().trim())) {
            registerBtn.setEnabled(false);
        }else{
            registerBtn.setEnabled(true);
        }
    }

    /**
     * Created in onCreate on the main thread, so its no-argument constructor ties it to that
     * thread's looper and toasts run on the UI thread. Only what == 0 is handled, and it toasts
     * msg.obj as text.
     */
    private class MyHandler extends Handler {
        public MyHandler() {
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CustomToast.INSTANCE.showToast(URegisterActivity.this.getApplicationContext(), String.valueOf(msg.obj));
                    break;
            }
        }
    }


    /**
     * Counts down 60 seconds with 1-second ticks. A tick with 42500 ms remaining shows "…42s",
     * because integer division drops the remainder.
     */
    private CountDownTimer timer = new CountDownTimer(60*1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText("重新发送"+millisUntilFinished/1000+"s");
        }

        @Override
        public void onFinish() {
            // Restores the plain resend label without the "s" suffix, so afterTextChanged can
            // enable the button again.
            getCode.setEnabled(true);
            getCode.setText("重新发送");
        }
    };
}

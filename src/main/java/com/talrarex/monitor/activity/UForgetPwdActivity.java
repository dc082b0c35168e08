/*
 * Resets a password for a phone number in three steps: request a verification code, enter it with
 * the new password twice, and submit. The phone field is prefilled from the "tel" intent extra,
 * and the code button is enabled only while that field holds 11 characters and no countdown is
 * running. Results for both network requests come back through the listener registered with
 * EventManager. On success the listener starts a 60-second resend countdown or finishes the
 * activity; on failure it shows a message, which goes through MyHandler to a toast. The listener
 * is removed and the timer cancelled in onDestroy.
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
import com.talrarex.monitor.result.GetCodeResult;
import com.talrarex.monitor.result.UpdatePasswordResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.MatchesUtils;
import com.talrarex.monitor.utils.RegexUtils;
import com.talrarex.monitor.utils.StringUtil;

public class UForgetPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	EditText telEt, codeEt, pwdEt,pwdEt2;
	TextView getCode;
	Button okBtn;
	MyHandler mHandler;
	
	/**
	 * Each callback first closes the progress circle that was shown before its request. mHandler
	 * is created on the main thread in onCreate, so the messages it receives are shown as toasts
	 * on that thread.
	 */
	private BusinessEventListener listener = new BusinessEventListener() {

		@Override
		public void getCode(GetCodeResult result) {
			closeCircleProgress();
			if (result.isRequestSuccess()) {
				// No re-enable is needed here, because the countdown keeps getCode disabled on
				// every tick. On failure the button must be re-enabled, since onClick disabled it
				// before sending the request.
				timer.start();
				mHandler.obtainMessage(0, "验证码已发送到您的手机，请注意查收。").sendToTarget();
			} else {
				getCode.setEnabled(true);
				mHandler.obtainMessage(0, "验证码获取失败，请重新点击申请。").sendToTarget();
			}
		}

		@Override
		public void upadtePassword(UpdatePasswordResult result) {
			super.upadtePassword(result);
			closeCircleProgress();
			if (result.isRequestSuccess()) {
				finish();
			} else {
				mHandler.obtainMessage(0, result.getErrorString()).sendToTarget();
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		EventManager.getInstance().addListener(listener);
		mHandler = new MyHandler();
		initView();
	}
	
	void initView() {
		loadTitleBar("找回密码", R.drawable.back_btn, 0);
		telEt = (EditText) findViewById(R.id.tel_et);
		codeEt = (EditText) findViewById(R.id.code_et);
		getCode = (TextView) findViewById(R.id.get_code);
		getCode.setOnClickListener(this);
		// The button starts disabled. It is enabled by the 11-character check at the end of
		// initView, or later by afterTextChanged.
		getCode.setEnabled(false);
		pwdEt = (EditText) findViewById(R.id.pwd_et);
		pwdEt2 = (EditText) findViewById(R.id.pwd_et2);
		okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(this);
		okBtn.setEnabled(false);
		
		telEt.addTextChangedListener(this);
		codeEt.addTextChangedListener(this);
		pwdEt.addTextChangedListener(this);
		pwdEt2.addTextChangedListener(this);
		pwdEt2.setImeOptions(EditorInfo.IME_ACTION_DONE);
		pwdEt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (okBtn.isEnabled()) {
						submit();
					}
				}
				// Returning false lets the editor's default handling of the Done action continue
				// after submit.
				return false;
			}
		});
		// afterTextChanged fires here, but it only updates getCode while telEt has focus. The
		// explicit length check below therefore enables the button no matter which field has
		// focus.
		telEt.setText(getIntent().getStringExtra("tel"));
		telEt.setSelection(telEt.getText().length());
		if (telEt.getText().toString().trim().length() == 11) {
			getCode.setEnabled(true);
		}
	}
	
	void submit(){
		if (checkInfo()) {
			showCircleProgress();
			JLHttpManager.getInstance().updatePassword(telEt.getText().toString().trim(), codeEt.getText().toString().trim(), pwdEt.getText().toString().trim());
		}
	}
	
	/**
	 * The rules are checked in order and only the first failure is toasted. For example, a valid
	 * phone with both passwords "12345" passes the match check but fails the length-6 rule. The
	 * code itself is not validated here; okBtn only requires it to be non-empty.
	 */
	boolean checkInfo() {
		boolean can = false;
		if (!RegexUtils.isMobileExact(telEt.getText().toString().trim())) {
			CustomToast.INSTANCE.showToast(getApplicationContext(), "手机号码输入不正确");
		} else if (!pwdEt.getText().toString().trim().equals(pwdEt2.getText().toString().trim())) {
			CustomToast.INSTANCE.showToast(getApplicationContext(), "两次输入的密码不一致");
		} else if (!MatchesUtils.passwordMatches(pwdEt.getText().toString().trim()) || pwdEt.getText().toString().trim().length() < 6) {
			CustomToast.INSTANCE.showToast(getApplicationContext(), "密码不符合规则");
		} else {
			can = true;
		}
		return can;
	}
	
	/**
	 * The countdown runs 60 seconds with 1-second ticks. With 45000 ms left, the label reads the
	 * resend text plus "45s". afterTextChanged relies on that trailing "s" to keep the button
	 * disabled mid-countdown. The final label in onFinish has no "s".
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		public void onTick(long millisUntilFinished) {
			getCode.setEnabled(false);
			getCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
		}

		public void onFinish() {
			getCode.setEnabled(true);
			getCode.setText("重新发送");
		}
	};
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The code button rule runs only while the phone field is focused. The contains("s") test
		// stops typing in that field from re-enabling the button during a countdown.
		if (telEt.hasFocus()) {
			if (TextUtils.isEmpty(telEt.getText().toString().trim()) || telEt.getText().toString().trim().length() != 11 || getCode.getText().toString().trim().contains("s")) {
				getCode.setEnabled(false);
			} else {
				getCode.setEnabled(true);
			}
		}
		// okBtn needs an 11-character phone and three non-empty fields. Format and password checks
		// are left to checkInfo at submit time.
		if (TextUtils.isEmpty(telEt.getText().toString().trim()) || telEt.getText().toString().trim().length() != 11 || StringUtil.isNull(codeEt.getText().toString().trim())
				|| TextUtils.isEmpty(pwdEt.getText().toString().trim()) || TextUtils.isEmpty(pwdEt2.getText().toString().trim())) {
			okBtn.setEnabled(false);
		} else {
			okBtn.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			// The button is disabled before the request to block repeat taps. It comes back on
			// through the listener's failure branch or the timer's onFinish.
			getCode.setEnabled(false);
			showCircleProgress();
			JLHttpManager.getInstance().getCode(telEt.getText().toString().trim());
			break;
		case R.id.ok_btn:
			submit();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventManager.getInstance().removeListener(listener);
		// Cancelling stops any pending ticks from updating getCode after the activity is
		// destroyed.
		timer.cancel();
	}
	
	/**
	 * Only what == 0 is handled. obj goes through String.valueOf, so a null error string is shown
	 * as "null".
	 */
	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				CustomToast.INSTANCE.showToast(getApplicationContext(), String.valueOf(msg.obj));
				break;
			}
		}
	}

}

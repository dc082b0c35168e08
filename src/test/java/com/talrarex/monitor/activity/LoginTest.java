package com.talrarex.monitor.activity;

import android.widget.EditText;

import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J5: logging in. */
public class LoginTest extends AppTestCase {

    private ULoginActivity logIn(String phone, String password) {
        ULoginActivity login = Robolectric.buildActivity(ULoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    @Test
    public void theRightPasswordOpensHomeForThatUser() {
        logIn("13800000000", PASSWORD);
        next(UMainActivity.class);
        assertEquals("0", UserInfoManager.getInstance().getUserInfoFrom().getUserType());
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        ULoginActivity login = logIn("13800000000", "654321");
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}

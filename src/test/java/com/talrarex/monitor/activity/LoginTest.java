/*
 * Checks login: the right password for a phone number reaches home and loads that user's info,
 * whose type is "0" for this account, while a wrong one stays on the login screen, toasts the
 * backend's error text and starts no activity.
 */
package com.talrarex.monitor.activity;

import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.obj.UserInfoManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Logging in. */
public class LoginTest extends AppTestCase {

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

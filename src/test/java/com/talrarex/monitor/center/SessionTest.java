/*
 * Calls the HTTP manager's login and user-info requests directly and checks their results and the
 * session cookie kept in shared data. The results arrive on a BusinessEventListener registered
 * before each test.
 */
package com.talrarex.monitor.center;

import com.meldero.basecode.utils.Util;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.result.GetUserInfoResult;
import com.talrarex.monitor.result.LoginResult;
import com.talrarex.monitor.utils.ConstantsUtil;
import com.talrarex.monitor.utils.PassWordUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SessionTest extends AppTestCase {

    private final List<LoginResult> logins = new ArrayList<>();
    private final List<GetUserInfoResult> userInfos = new ArrayList<>();

    /**
     * Registered before each test so results of requests made in it are captured; each list
     * collects its event type in arrival order.
     */
    @Before
    public void listen() {
        EventManager.getInstance().addListener(new BusinessEventListener() {
            @Override
            public void login(LoginResult result) {
                logins.add(result);
            }

            @Override
            public void getUserInfo(GetUserInfoResult result) {
                userInfos.add(result);
            }
        });
    }

    @Test
    public void loginKeepsTheSessionAndUserInfoGivesTheUsersType() {
        JLHttpManager.getInstance().login("13800000001", PassWordUtils.encrypt(PASSWORD), "device-1");
        waitFor(() -> !logins.isEmpty());

        assertTrue(logins.get(0).isRequestSuccess());
        // A successful login stores the session cookie as name=value followed by a semicolon, e.g.
        // "jeesite.session.id=abc123;".
        assertTrue(Util.getStringShareData(ConstantsUtil.COOKIES, "").matches("jeesite\\.session\\.id=\\w+;"));

        // User info is asked for after login within the same session and gives type 1 for this
        // phone.
        JLHttpManager.getInstance().getUserInfo();
        waitFor(() -> !userInfos.isEmpty());
        assertTrue(userInfos.get(0).isRequestSuccess());
        assertEquals("1", userInfos.get(0).getUserInfoFrom().getUserType());
    }

    @Test
    public void wrongPasswordFailsWithTheBackendsReason() {
        JLHttpManager.getInstance().login("13800000001", PassWordUtils.encrypt("wrong"), "device-1");
        waitFor(() -> !logins.isEmpty());

        assertFalse(logins.get(0).isRequestSuccess());
        assertEquals("用户名或密码错误", logins.get(0).getErrorString());
        // Passing "x" as the default shows the key was written with an empty value rather than
        // left unset.
        assertEquals("", Util.getStringShareData(ConstantsUtil.COOKIES, "x"));
    }
}

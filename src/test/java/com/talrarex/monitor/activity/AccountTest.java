/*
 * Drives the account screens end to end against the test backend. Each test fills a form through
 * its views and clicks the button. It then checks the outcome by a toast, by the screen finishing,
 * or by logging in again with the new credentials. A password change counts as proven only when a
 * later login with it reaches the main screen. The update test edits the backend's stored app
 * package so the launch sees a newer version, then follows the offered download to an install
 * intent and compares the saved file with the served package.
 */
package com.talrarex.monitor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, forgotten password, change password, update. */
public class AccountTest extends AppTestCase {

    /**
     * A phone number not among the seeded users, used to register a fresh account.
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void aNewAccountCanLogIn() {
        register(NEW_PHONE, R.id.person_rb, "abc123");
        logIn(NEW_PHONE, "abc123");
        next(UMainActivity.class);
        // A registration made with the person radio button is expected to be stored with user type
        // "0".
        assertEquals("0", UserInfoManager.getInstance().getUserInfoFrom().getUserType());
    }

    @Test
    public void registeringRefusesPasswordsThatDiffer() {
        URegisterActivity register = open(URegisterActivity.class);
        type(register, R.id.tel_et, NEW_PHONE);
        // The two passwords differ only in the last character, so the form must compare them and
        // not just check that both are filled.
        fillPasswordForm(register, NEW_PHONE, "abc123", "abc124");
        register.findViewById(R.id.register_btn).performClick();

        assertEquals("两次输入的密码不一致", lastToast());
        // The screen staying open shows that the refusal happens before anything finishes it.
        assertFalse(register.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsReplaced() {
        ULoginActivity login = open(ULoginActivity.class);
        type(login, R.id.login_et_phone, "13800000001");
        // The phone typed on the login screen is expected to be carried into the
        // forgotten-password form.
        login.findViewById(R.id.login_tv_forget).performClick();
        UForgetPwdActivity forget = next(UForgetPwdActivity.class);
        assertEquals("13800000001", ((TextView) forget.findViewById(R.id.tel_et)).getText().toString());
        fillPasswordForm(forget, "13800000001", "new456", "new456");
        forget.findViewById(R.id.ok_btn).performClick();
        // The form finishing is the sign that the backend accepted the new password; the login
        // below confirms it.
        waitFor(forget::isFinishing);

        logIn("13800000001", "new456");
        next(UMainActivity.class);
    }

    @Test
    public void theLoggedInUserChangesThePassword() {
        logIn("13800000003", PASSWORD);
        UMainActivity main = next(UMainActivity.class);
        main.findViewById(R.id.main_update_pwd).performClick();
        UUpdatePwdActivity update = next(UUpdatePwdActivity.class);
        assertEquals("13800000003", ((TextView) update.findViewById(R.id.tel_tv)).getText().toString());
        fillPasswordForm(update, "13800000003", "chg789", "chg789");
        update.findViewById(R.id.ok_btn).performClick();
        waitFor(update::isFinishing);

        logIn("13800000003", "chg789");
        next(UMainActivity.class);
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        seenGuide();
        backend.store().add("adverts", new JsonArray());
        // Raising the stored appCode to 1.0.1 makes the served version newer, and the offer dialog
        // shows it as "V1.0.1".
        backend.store().getAsJsonObject("appPackage").addProperty("appCode", "1.0.1");
        startApp();
        next(ULoginActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("V1.0.1", ((TextView) offer.findViewById(R.id.tv_version)).getText().toString());

        offer.findViewById(R.id.btn_sure).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(ConstantsUtil.LOADAPKURL, ConstantsUtil.LOADAPKNAME);
        // The file saved at the app's configured folder and name must match the backend's stub
        // package byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/backend/files/monitor.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }
}

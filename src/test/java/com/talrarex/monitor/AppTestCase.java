package com.talrarex.monitor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.basecode.App;
import com.meldero.basecode.utils.Util;
import com.squareup.picasso.Picasso;
import com.talrarex.monitor.activity.ULeadingActivity;
import com.talrarex.monitor.activity.ULoginActivity;
import com.talrarex.monitor.activity.UMainActivity;
import com.talrarex.monitor.activity.URegisterActivity;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.utils.ConstantsUtil;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.PassWordUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend on the address the app's setting names, and moves from
 * screen to screen the way the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String PASSWORD = "123456";

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The app's storage paths are constants made once per run; keep external storage there.
        File storage = new File(ConstantsUtil.LOADAPKURL).getParentFile().getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = new BackendServer(Uri.parse(App.getInstance().getString(R.string.server_url)).getPort(),
                Uri.parse(App.getInstance().getString(R.string.mqtt_broker)).getPort());
        backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // Each test has its own application, but these singletons outlive it.
        field(Picasso.class, "singleton").set(null, null);
        ((List<?>) field(EventManager.class, "actionListeners").get(EventManager.getInstance())).clear();
        CustomToast.INSTANCE.cancelToast();
        UserInfoManager.instance = null;
        screens.clear();
    }

    protected static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper until the condition holds, letting the app's clock follow real time;
     * fails after ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Marks the guide of this version as seen, so the splash goes past it. */
    protected static void seenGuide() {
        Util.setIntShareData(ConstantsUtil.VERSIONCODELAST, App.getInstance().getVersionCode());
    }

    /** Logs in through the app's HTTP layer, which keeps the session cookie. */
    protected static void loggedInAs(String phone) {
        JLHttpManager.getInstance().login(phone, PassWordUtils.encrypt(PASSWORD), "test-device");
        waitFor(() -> !Util.getStringShareData(ConstantsUtil.COOKIES, "").isEmpty());
    }

    /** Starts the app from the launcher. */
    protected static ULeadingActivity startApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(ULeadingActivity.class, intent).setup().get();
    }

    /** Types into a text field of the screen. */
    protected static void type(Activity screen, int fieldId, String text) {
        EditText field = screen.findViewById(fieldId);
        field.requestFocus();
        field.setText(text);
    }

    /** Hands what a picker screen chose back to the screen that opened it, once it has finished. */
    protected static void returnResult(Activity caller, Activity picker) {
        waitFor(picker::isFinishing);
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits for a list to show its rows, then taps the row at that position. */
    protected static void tapRow(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens a screen directly, for a job that starts there. */
    protected static <T extends Activity> T open(Class<T> screen) {
        return keep(Robolectric.buildActivity(screen).setup());
    }

    /** Logs in on the login screen with that phone and password. */
    protected static ULoginActivity logIn(String phone, String password) {
        ULoginActivity login = open(ULoginActivity.class);
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_pwd, password);
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    /** Marks the feature tour as seen, so the home screen does not start it. */
    protected static void seenTour() {
        Util.setBooleanShareData(ConstantsUtil.FIRSTPROMPT, true);
    }

    /** Logs in and waits for the home screen, with the tour already seen. */
    protected static UMainActivity home(String phone) {
        seenTour();
        logIn(phone, PASSWORD);
        return next(UMainActivity.class);
    }

    /**
     * Taps a photo slot, picks "from the gallery" in the popup and answers the gallery with a
     * photo file, as a user allowing storage access would.
     */
    protected static void pickPhoto(Activity host, View slot) throws Exception {
        allowPhotos();
        slot.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pickPhotoBtn).performClick();
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("picked", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        writePhoto(picked);
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** Grants camera and storage access, as a user does when asked. */
    protected static void allowPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a small JPEG photo to the file. */
    protected static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Fills the code and both passwords of a password form, asking for the code first. */
    protected void fillPasswordForm(Activity form, String phone, String password, String again) {
        form.findViewById(R.id.get_code).performClick();
        type(form, R.id.code_et, smsCode(phone));
        type(form, R.id.pwd_et, password);
        type(form, R.id.pwd_et2, again);
    }

    /** Registers an account of the type (R.id.person_rb or R.id.company_rb) from the login screen. */
    protected void register(String phone, int typeButton, String password) {
        open(ULoginActivity.class).findViewById(R.id.login_tv_register).performClick();
        URegisterActivity register = next(URegisterActivity.class);
        ((RadioGroup) register.findViewById(R.id.user_type_rg)).check(typeButton);
        type(register, R.id.tel_et, phone);
        fillPasswordForm(register, phone, password, password);
        register.findViewById(R.id.register_btn).performClick();
        waitFor(register::isFinishing);
    }

    /** The SMS code the backend made for the phone. */
    protected String smsCode(String phone) {
        waitFor(() -> backend.store().has("codes") && backend.store().getAsJsonObject("codes").has(phone));
        return backend.store().getAsJsonObject("codes").get(phone).getAsString();
    }

    /** Waits for the next screen the app starts, checks it is of the type and opens it. */
    protected static <T extends Activity> T next(Class<T> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // As the system does, screens that finished are destroyed once the next one starts.
        for (ActivityController<?> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
        return keep(Robolectric.buildActivity(type, intent).setup());
    }

    /** The screens the test opened that are not destroyed yet. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private static <T extends Activity> T keep(ActivityController<T> screen) {
        screens.add(screen);
        return screen.get();
    }

    /** The text of the toast shown last, the app's own toast view included. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tvCustomToast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Loads more from the list's 20th row while the backend is down and waits for the failure,
     * then scrolls back to the top and loads more again with the backend up.
     */
    protected void loadMoreAfterAFailure(ListView list) throws Exception {
        backend.stop();
        list.setSelection(19);
        waitFor(() -> lastToast() != null);

        backend.start();
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        list.setSelection(19);
    }

    /** The list of the fragment the screen shows. */
    protected static ListView shownList(FragmentActivity screen) {
        waitFor(() -> shown(screen) != null && shown(screen).getView() != null);
        return shown(screen).getView().findViewById(R.id.listview);
    }

    /** The fragment the screen shows. */
    protected static Fragment shown(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** What each of the list's rows of that bean type gives, in order. */
    protected static <T> List<String> rows(ListView list, Class<T> bean, Function<T, String> value) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (bean.isInstance(list.getAdapter().getItem(i))) {
                rows.add(value.apply(bean.cast(list.getAdapter().getItem(i))));
            }
        }
        return rows;
    }
}

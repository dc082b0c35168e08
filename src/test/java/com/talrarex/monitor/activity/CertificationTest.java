/*
 * Exercises certification: the first-visit tour that ends on the certification screen, the
 * read-only status view for users who already submitted, and the personal and enterprise forms
 * with photo uploads. Before pressing submit, each form test waits for the upload progress views
 * to clear. It then reads the backend's user record to check the stored certification and that
 * realNameStatus moved to 0. The enterprise test stops and restarts the backend to force one
 * failed upload and its retry. The private helpers only locate views and records and share no
 * state.
 */
package com.talrarex.monitor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tour, certification progress, personal and enterprise certification. */
public class CertificationTest extends AppTestCase {

    /**
     * Opens the certification screen from the given user's home screen and returns it once it has
     * started.
     */
    private UShowCircleActivity openCertification(String phone) {
        home(phone).findViewById(R.id.main_certification).performClick();
        return next(UShowCircleActivity.class);
    }

    /**
     * Reads the user record straight from the backend's in-memory store, so the assertions see
     * what the app actually submitted.
     */
    private JsonObject user(String userId) {
        return BackendServer.find(backend.store().getAsJsonArray("users"), "userId", userId);
    }

    /**
     * Sets text on a field inside the form container returned by form, not on the activity.
     */
    private static void type(View screen, int fieldId, String text) {
        ((EditText) screen.findViewById(fieldId)).setText(text);
    }

    /**
     * The form is inflated into choose_layout after the host starts, so this waits until that
     * layout exists before returning it.
     */
    private static View form(UShowCircleActivity host) {
        waitFor(() -> host.findViewById(R.id.choose_layout) != null);
        return host.findViewById(R.id.choose_layout);
    }

    @Test
    public void theFirstVisitTourEndsAtCertification() {
        logIn("13800000001", PASSWORD);
        UMainActivity main = next(UMainActivity.class);
        UPromptActivity tour = next(UPromptActivity.class);
        // The tour receives the certification button's height under the extra "HEIGHT"; -1 would
        // mean the extra was never set.
        assertEquals(main.findViewById(R.id.main_certification).getHeight(), tour.getIntent().getIntExtra("HEIGHT", -1));
        tour.findViewById(R.id.prompt_ll_bg_monitor).performClick();
        tour.findViewById(R.id.prompt_ll_bg_approve).performClick();
        tour.findViewById(R.id.prompt_ll_bg_other).performClick();
        tour.findViewById(R.id.prompt_btn_id).performClick();
        next(UShowCircleActivity.class);

        // Recreating the main screen after the tour must start no activity, which shows the tour
        // appears only on the first visit.
        main.recreate();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aPendingUserSeesTheSubmittedDetails() {
        UShowCircleActivity host = openCertification("13800000002");
        // tv_describe belongs to the status view, so waiting for it shows the submitted details
        // have loaded.
        waitFor(() -> host.findViewById(R.id.tv_describe) != null);
        assertEquals("个人信息认证中", ((TextView) host.findViewById(R.id.type)).getText().toString());
        assertEquals("刘飞手", ((TextView) host.findViewById(R.id.name)).getText().toString());
        assertEquals("110101199003078478", ((TextView) host.findViewById(R.id.number)).getText().toString());
        assertEquals("超视距驾驶员", ((TextView) host.findViewById(R.id.unit_cer)).getText().toString());
    }

    @Test
    public void aCertifiedCompanySeesItsPassedStatus() {
        UShowCircleActivity host = openCertification("13800000001");
        waitFor(() -> host.findViewById(R.id.tv_describe) != null);
        assertEquals("企业信息认证通过", ((TextView) host.findViewById(R.id.type)).getText().toString());
        assertEquals("示范航空公司", ((TextView) host.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aNewPersonalUserSubmitsTheFormWithPhotos() throws Exception {
        register("13900000001", R.id.person_rb, PASSWORD);
        UShowCircleActivity host = openCertification("13900000001");
        View form = form(host);
        type(form, R.id.name_et, "张飞手");
        type(form, R.id.sfz_et, "110101199003078478");
        pickPhoto(host, form.findViewById(R.id.card_right));
        pickPhoto(host, form.findViewById(R.id.card_return));
        // Two photos were picked, so both uploads must reach the backend and both progress layouts
        // must hide before submitting.
        waitFor(() -> backend.uploads().size() == 2);
        waitFor(() -> form.findViewById(R.id.progress_layout_b).getVisibility() == View.GONE
                && form.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        form.findViewById(R.id.right_btn).performClick();

        waitFor(host::isFinishing);
        JsonObject user = user("u13900000001");
        assertEquals(0, user.get("realNameStatus").getAsInt());
        assertEquals("张飞手", user.getAsJsonObject("certification").get("realName").getAsString());
        // The stored back-of-card picture key must be one of the uploads the backend received.
        assertTrue(backend.uploads().containsKey(user.getAsJsonObject("certification").get("picNegative").getAsString()));
    }

    @Test
    public void thePersonalFormRefusesMissingIdPhotos() {
        UShowCircleActivity host = openCertification("13800000000");
        View form = form(host);
        type(form, R.id.name_et, "张飞手");
        type(form, R.id.sfz_et, "110101199003078478");
        form.findViewById(R.id.right_btn).performClick();

        assertEquals("请上传身份证正面图片", lastToast());
        // User u0 starts with realNameStatus -1, and it staying -1 shows the refused form
        // submitted nothing.
        assertEquals(-1, user("u0").get("realNameStatus").getAsInt());
    }

    @Test
    public void aNewEnterprisePicksItsCityRetriesAFailedUploadAndSubmitsTheForm() throws Exception {
        register("13900000002", R.id.company_rb, PASSWORD);
        UShowCircleActivity host = openCertification("13900000002");
        View form = form(host);
        type(form, R.id.name_et, "新航空公司");
        type(form, R.id.account_et, "91330100MA2AAAAA0X");
        form.findViewById(R.id.rl_location).performClick();
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.province_wv) != null);
        View cities = popup().getContentView();
        tap((ViewGroup) cities.findViewById(R.id.province_wv), "浙江省");
        tap((ViewGroup) cities.findViewById(R.id.city_wv), "宁波市");
        cities.findViewById(R.id.agree_btn).performClick();
        assertEquals("浙江省宁波市", ((TextView) form.findViewById(R.id.location_et)).getText().toString());
        type(form, R.id.location_detial_et, "江北区1号");
        // Stopping the backend makes the photo upload fail so that the warning group shows. After
        // the restart, tapping the warning retries the upload, which the single upload confirms.
        backend.stop();
        pickPhoto(host, form.findViewById(R.id.operator_pic));
        waitFor(() -> form.findViewById(R.id.warn_group).getVisibility() == View.VISIBLE);
        backend.start();
        form.findViewById(R.id.warn_group).performClick();
        waitFor(() -> backend.uploads().size() == 1);
        waitFor(() -> form.findViewById(R.id.warn_group).getVisibility() == View.GONE);
        waitFor(() -> form.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        form.findViewById(R.id.right_btn).performClick();

        waitFor(host::isFinishing);
        JsonObject submitted = user("u13900000002").getAsJsonObject("certification");
        // Choosing the province and city on the wheels is expected to store area id 330200.
        assertEquals("330200", submitted.get("areaId").getAsString());
        assertEquals("新航空公司", submitted.get("enterpriseName").getAsString());
        assertEquals(0, user("u13900000002").get("realNameStatus").getAsInt());
    }

    /**
     * The most recently shown popup window, which is where the city picker appears.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the wheel's item with that text. */
    private static void tap(ViewGroup wheel, String text) {
        // Scans only the wheel's direct children that are text views and clicks the first whose
        // text equals the wanted one; if none matches, the test fails with an AssertionError.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View item = wheel.getChildAt(i);
            if (item instanceof TextView && text.contentEquals(((TextView) item).getText())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on the wheel");
    }
}

/*
 * Drives the flight plan form. Every picker is filled through its own screen or dialog, the
 * airspace is drawn on the map fragment, and the contact fields are typed before submitting. The
 * submitted plan is then found in the backend's flightPlans by its contact phone and checked field
 * by field, including a pending approval status and a two-hour span. A second test submits an
 * empty form and checks that it is refused and that no plan is stored.
 */
package com.talrarex.monitor.activity;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.fragment.UChooseFlyPlaceGDMapFragment;
import com.talrarex.monitor.view.wheelview.views.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Declaring a flight plan. */
public class FlightPlanDeclareTest extends AppTestCase {

    private UFlightPlanApprovalActivity openForm() {
        home("13800000001").findViewById(R.id.main_declare).performClick();
        return next(UFlightPlanApprovalActivity.class);
    }

    /** Opens a pick list from the form, taps its first row and hands the choice back. */
    private <T extends BaseActivity> void pickFirst(UFlightPlanApprovalActivity form, int rowId, Class<T> picker, int listId) {
        form.findViewById(rowId).performClick();
        T list = next(picker);
        tapRow((ListView) list.findViewById(listId), 0);
        returnResult(form, list);
    }

    /** Scrolls a wheel until the item with that text is the chosen one. */
    private static void choose(WheelView wheel, String text) {
        // Tries positions 0 to 199 and treats the wheel's middle child as the chosen item. A text
        // not found in that range fails the test.
        for (int i = 0; i < 200; i++) {
            wheel.setCurrentItem(i);
            if (text.contentEquals(((TextView) ((ViewGroup) wheel).getChildAt(wheel.getChildCount() / 2)).getText())) {
                return;
            }
        }
        throw new AssertionError("no " + text + " on the wheel");
    }

    /** Picks the date and time on the form's date dialog. */
    private static void pickDate(UFlightPlanApprovalActivity form, int rowId, Calendar when) {
        form.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Calendar months count from 0, so one is added to match the month wheel's labels. Each
        // wheel is matched by its number plus its unit suffix.
        choose((WheelView) dialog.findViewById(R.id.date_year), when.get(Calendar.YEAR) + "年");
        choose((WheelView) dialog.findViewById(R.id.date_month), (when.get(Calendar.MONTH) + 1) + "月");
        choose((WheelView) dialog.findViewById(R.id.date_day), when.get(Calendar.DAY_OF_MONTH) + "日");
        choose((WheelView) dialog.findViewById(R.id.date_hour), when.get(Calendar.HOUR_OF_DAY) + "时");
        choose((WheelView) dialog.findViewById(R.id.date_minute), when.get(Calendar.MINUTE) + "分");
        // Confirming applies the picked date to the row that opened the dialog.
        dialog.findViewById(R.id.date_sure).performClick();
    }

    @Test
    public void aPlanWithEveryPickerFilledIsHeldAsPending() {
        UFlightPlanApprovalActivity form = openForm();
        pickFirst(form, R.id.rl_driver, UFlightDriverActivity.class, R.id.driver_lv_data);
        pickFirst(form, R.id.rl_uav, UUavActivity.class, R.id.uav_lv_data_normal);
        pickFirst(form, R.id.rl_plan_nature, UFlightPlanNatureActivity.class, R.id.listview);
        pickFirst(form, R.id.rl_approval_type, UApprovalTpyeActivity.class, R.id.listview);
        pickFirst(form, R.id.rl_approval_unit, UApprovalUnitActivity.class, R.id.listview);

        // Three days ahead at 09:30 keeps the start in the future. The end is the same day at
        // 11:00 + 0:30 = 11:30, two hours later.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 30);
        pickDate(form, R.id.rl_start_time, start);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 11);
        pickDate(form, R.id.rl_end_time, end);

        form.findViewById(R.id.choose_airspace_tv).performClick();
        UChooseFlyPlaceActivity place = next(UChooseFlyPlaceActivity.class);
        // The map fragment is added after the screen starts, so the test waits for it before
        // taking the first fragment.
        waitFor(() -> !place.getSupportFragmentManager().getFragments().isEmpty());
        UChooseFlyPlaceGDMapFragment map = (UChooseFlyPlaceGDMapFragment) place.getSupportFragmentManager().getFragments().get(0);
        // These three clicks are the area's corners, which become the three points stored in
        // flightAreaPoints.
        map.onMapClick(new LatLng(30.26, 120.13));
        map.onMapClick(new LatLng(30.26, 120.15));
        map.onMapClick(new LatLng(30.28, 120.14));
        // After ll_start is tapped, the next map click sets the take-off point; after ll_stop, it
        // sets the landing point.
        place.findViewById(R.id.ll_start).performClick();
        map.onMapClick(new LatLng(30.265, 120.14));
        place.findViewById(R.id.ll_stop).performClick();
        map.onMapClick(new LatLng(30.27, 120.14));
        place.findViewById(R.id.choose_place_btn_complete).performClick();
        returnResult(form, place);

        ((EditText) form.findViewById(R.id.backups_contact_et)).setText("赵敏");
        ((EditText) form.findViewById(R.id.contact_phone_number_et)).setText("13700000003");
        ((EditText) form.findViewById(R.id.max_height_et)).setText("120");
        form.findViewById(R.id.commit_btn).performClick();

        waitFor(form::isFinishing);
        JsonObject plan = null;
        // The plan is matched by its contact phone. Plans without that field are skipped, so
        // getAsString is never called on a missing field.
        for (JsonElement element : backend.store().getAsJsonArray("flightPlans")) {
            if ("13700000003".equals(element.getAsJsonObject().has("contactorMobileNum")
                    ? element.getAsJsonObject().get("contactorMobileNum").getAsString() : null)) {
                plan = element.getAsJsonObject();
            }
        }
        assertNotNull(plan);
        // The new plan must be stored with approval status "0", and its driver, drone and feature
        // ids must come from the first row of each picker.
        assertEquals("0", plan.get("approvalStatus").getAsString());
        assertEquals("u1", plan.get("userId").getAsString());
        assertEquals("u14", plan.get("driverId").getAsString());
        assertEquals("uav1", plan.get("uavId").getAsString());
        assertEquals("1", plan.get("planFeature").getAsString());
        assertEquals(3, plan.get("flightAreaPoints").getAsString().split("\\|").length);
        // 11:30 minus 09:30 is 2 × 3600 × 1000 = 7,200,000 milliseconds.
        assertEquals(2 * 3600 * 1000L, plan.get("endDate").getAsLong() - plan.get("startDate").getAsLong());
    }

    @Test
    public void theFormRefusesAMissingDriver() {
        UFlightPlanApprovalActivity form = openForm();
        // The count taken before submitting lets the test show that the refused form stored no
        // plan.
        int plans = backend.store().getAsJsonArray("flightPlans").size();
        form.findViewById(R.id.commit_btn).performClick();

        assertEquals("驾驶员姓名不能为空", lastToast());
        assertFalse(form.isFinishing());
        assertEquals(plans, backend.store().getAsJsonArray("flightPlans").size());
    }
}

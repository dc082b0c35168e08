/*
 * Opens the statistics screen from home as a user or a supervisor and checks the counters each tab
 * shows, first for the year and then for a custom date range. It also checks the supervisor's user
 * tab, the monitor shortcut and logout. Tests add backend records dated now so the year and range
 * counts differ, then poll with showsCounts until the shown fragment's counters match. Logout is
 * proved last by a user-info request that fails afterwards.
 */
package com.talrarex.monitor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.fragment.UDeclareFragment;
import com.talrarex.monitor.fragment.UDriverFragment;
import com.talrarex.monitor.fragment.UFlyFragment;
import com.talrarex.monitor.fragment.UIllegalFragment;
import com.talrarex.monitor.fragment.UPlaneFragment;
import com.talrarex.monitor.fragment.UUserFragment;
import com.talrarex.monitor.result.GetUserInfoResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Business statistics and a supervisor's logout. */
public class StatisticsTest extends AppTestCase {

    /**
     * Counter ids in the order showsCounts compares them; a tab asked for fewer counts, like the
     * driver tab's single one, is read only through the first ids.
     */
    private static final int[] COUNTERS = {R.id.declare_count_tv, R.id.pass_count_tv, R.id.refuse_count_tv};

    /**
     * Opens home as the user with that phone and taps the statistics entry.
     */
    private UStatisticsActivity openStatistics(String phone) {
        home(phone).findViewById(R.id.main_statistics).performClick();
        return next(UStatisticsActivity.class);
    }

    /**
     * Waits until the screen shows that tab, its request is answered (its progress circle is
     * gone) and its counters read those numbers.
     */
    private static void showsCounts(UStatisticsActivity screen, Class<? extends Fragment> tab, String... counts) {
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            // A tab counts as answered only when the expected fragment is shown and the latest
            // dialog is hidden. Until then nothing is read, the empty list cannot match, and
            // waitFor keeps polling.
            boolean answered = tab.isInstance(shown(screen)) && !ShadowDialog.getLatestDialog().isShowing();
            // Reads just as many counters as were asked for, and none while the fragment has no
            // view yet.
            for (int i = 0; answered && shown(screen).getView() != null && i < counts.length; i++) {
                shown.add(((TextView) shown(screen).getView().findViewById(COUNTERS[i])).getText().toString());
            }
            // Compares in order, so a tab showing 1, 1, 0 matches "1", "1", "0" but not "1", "0",
            // "1".
            return shown.equals(Arrays.asList(counts));
        });
    }

    /** A copy of the first stored record of the list, under a new id and dated now. */
    private JsonObject today(String list, String dateKey, long now) {
        JsonArray records = backend.store().getAsJsonArray(list);
        JsonObject record = records.get(0).getAsJsonObject().deepCopy();
        record.addProperty("id", "today");
        record.addProperty(dateKey, now);
        // The copy joins the backend's stored list, so later requests count it. The returned
        // object is that same element, so properties the caller adds also reach the store.
        records.add(record);
        return record;
    }

    /**
     * Sets the start and end text and confirms with OK; the screen takes the range from these two
     * text views.
     */
    private static void range(UStatisticsActivity screen, String start, String end) {
        ((TextView) screen.findViewById(R.id.start_time_tv)).setText(start);
        ((TextView) screen.findViewById(R.id.end_time_tv)).setText(end);
        screen.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void eachTabShowsTheYearsNumbersAndACustomRangeChangesThem() {
        // Records are dated now so they fall in the current year; violations keep startDate in
        // seconds and the others in milliseconds, hence now / 1000.
        long now = System.currentTimeMillis();
        today("flightPlans", "createDate", now).addProperty("approvalStatus", "3");
        today("violations", "startDate", now / 1000).addProperty("uavId", "uav1");
        // A one-hour flight: endTime is startTime plus 3600 * 1000 ms.
        today("flights", "startTime", now).addProperty("endTime", now + 3600 * 1000L);
        UStatisticsActivity statistics = openStatistics("13800000001");

        showsCounts(statistics, UDeclareFragment.class, "1", "1", "0");
        statistics.findViewById(R.id.illegal_ll).performClick();
        showsCounts(statistics, UIllegalFragment.class, "1", "0", "1");
        statistics.findViewById(R.id.fly_ll).performClick();
        showsCounts(statistics, UFlyFragment.class, "2", "1", "1");
        statistics.findViewById(R.id.plane_ll).performClick();
        showsCounts(statistics, UPlaneFragment.class, "2", "2", "1");
        statistics.findViewById(R.id.driver_ll).performClick();
        showsCounts(statistics, UDriverFragment.class, "4");

        statistics.findViewById(R.id.declare_ll).performClick();
        showsCounts(statistics, UDeclareFragment.class, "1", "1", "0");
        // A custom range asks again and changes the declare counts from 1, 1, 0 to 2, 1, 1.
        range(statistics, "2025-01-01", "2025-12-31");
        showsCounts(statistics, UDeclareFragment.class, "2", "1", "1");
        statistics.findViewById(R.id.fly_ll).performClick();
        showsCounts(statistics, UFlyFragment.class, "2", "1", "1");
        // The range is entered again after switching tab, because the fly tab first shows its year
        // counts 2, 1, 1.
        range(statistics, "2025-01-01", "2025-12-31");
        showsCounts(statistics, UFlyFragment.class, "3", "0", "3");
    }

    @Test
    public void aRangeEndingBeforeItStartsIsRefused() {
        UStatisticsActivity statistics = openStatistics("13800000001");
        // No records are added here, so every year count is zero.
        showsCounts(statistics, UDeclareFragment.class, "0", "0", "0");
        range(statistics, "2025-12-31", "2025-01-01");
        assertEquals("开始时间应该小于结束时间", lastToast());
        // The refused range leaves the year option checked, so the range was not applied.
        assertEquals(R.id.year_rb, ((RadioGroup) statistics.findViewById(R.id.stage_rg)).getCheckedRadioButtonId());
    }

    @Test
    public void aSupervisorSeesTheUsersOpensTheMonitorAndLogsOut() {
        UStatisticsActivity statistics = openStatistics("13800000003");
        // For this supervisor the driver tab is hidden and a user tab is offered, which has no
        // time selector.
        assertEquals(View.GONE, statistics.findViewById(R.id.driver_ll).getVisibility());
        statistics.findViewById(R.id.user_ll).performClick();
        showsCounts(statistics, UUserFragment.class, "2", "4", "2");
        assertEquals(View.GONE, statistics.findViewById(R.id.time_select_ll).getVisibility());

        // Both location permissions are granted first, so the monitor tap is made with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        statistics.findViewById(R.id.ssjk_iv).performClick();
        next(UMonitorActivity.class);

        // The exit tap is made on the statistics screen, and the confirm dialog's positive button
        // logs out.
        statistics.findViewById(R.id.exit_tv).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(ULoginActivity.class);

        // After logout a fresh user-info request, caught by a listener added only now, reports
        // failure, so the kept session no longer works.
        List<GetUserInfoResult> infos = new ArrayList<>();
        EventManager.getInstance().addListener(new BusinessEventListener() {
            @Override
            public void getUserInfo(GetUserInfoResult result) {
                infos.add(result);
            }
        });
        JLHttpManager.getInstance().getUserInfo();
        waitFor(() -> !infos.isEmpty());
        assertFalse(infos.get(0).isRequestSuccess());
    }
}

/*
 * Drives the flight plan screens through their views: each test logs in, taps into the plan list
 * and polls with waitFor until the shown list's plan ids match what the backend's stored plans
 * should give. openPlans, ids and showsTab chain these steps, so most checks read as a tab click
 * followed by an expected id order. morePlans edits the backend store in place and must run before
 * openPlans, because the list's first page is requested as the activity opens. Ids are compared as
 * Lists, so both the order and the content of the rows are checked.
 */
package com.talrarex.monitor.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.fragment.UChooseFlyPlaceGDMapFragment;
import com.talrarex.monitor.fragment.UFlightPlanApprovalPendingFragment;
import com.talrarex.monitor.obj.FlightPlanBean;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse flight plans by status and open one, browse past plans. */
public class FlightPlanListTest extends AppTestCase {

    /**
     * Logs in with that phone number, taps the home screen's plans entry and returns the plan list
     * activity that tap started.
     */
    private UFlightPlainActivity openPlans() {
        home("13800000001").findViewById(R.id.main_plans).performClick();
        return next(UFlightPlainActivity.class);
    }

    /**
     * Reads each row's FlightPlanBean and keeps only its id, in list order.
     */
    private static List<String> ids(ListView list) {
        return rows(list, FlightPlanBean.class, FlightPlanBean::getId);
    }

    /**
     * The click reloads the list asynchronously, so the check polls until the shown ids equal the
     * expected list exactly, in order.
     */
    private static void showsTab(UFlightPlainActivity plans, int tabId, List<String> expected) {
        plans.findViewById(tabId).performClick();
        waitFor(() -> ids(shownList(plans)).equals(expected));
    }

    @Test
    public void eachTabListsJustItsPlans() {
        UFlightPlainActivity plans = openPlans();
        // Before any tab is chosen the list holds all five stored plans, p5 down to p1; each tab
        // then keeps only its own status, and refused_group is the one tab with two plans.
        waitFor(() -> ids(shownList(plans)).equals(List.of("p5", "p4", "p3", "p2", "p1")));
        showsTab(plans, R.id.authstr_group, List.of("p2"));
        showsTab(plans, R.id.approval_pending_group, List.of("p3"));
        showsTab(plans, R.id.approvaled_pending_group, List.of("p1"));
        showsTab(plans, R.id.refused_group, List.of("p5", "p4"));
    }

    @Test
    public void aTabOpenedOfflineLoadsFromTheRefreshButton() {
        UMainActivity main = home("13800000001");
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // The device is made offline before the plan list opens, so the tab's first load cannot
        // fetch; the live NetworkInfo is kept so it can be restored.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.findViewById(R.id.main_plans).performClick();
        UFlightPlainActivity plans = next(UFlightPlainActivity.class);
        plans.findViewById(R.id.approval_pending_group).performClick();
        waitFor(() -> shown(plans) instanceof UFlightPlanApprovalPendingFragment);
        // The refresh button is found inside the shown list's view.
        View refresh = shownList(plans).findViewById(R.id.refresh_btn);

        // Connectivity comes back before the click, so the refresh's request succeeds and the tab
        // fills with p3.
        shadowOf(manager).setActiveNetworkInfo(online);
        refresh.performClick();
        waitFor(() -> ids(shownList(plans)).equals(List.of("p3")));
    }

    /** Stores 25 more plans, so the list holds 30 in two pages. */
    private void morePlans() {
        JsonArray stored = backend.store().getAsJsonArray("flightPlans");
        for (int i = 0; i < 25; i++) {
            // deepCopy gives a separate record each time; otherwise addProperty would rewrite the
            // one first plan again and again. The copies get ids extra0 to extra24 and createDate
            // 1000 to 1024.
            JsonObject plan = stored.get(0).getAsJsonObject().deepCopy();
            plan.addProperty("id", "extra" + i);
            plan.addProperty("createDate", 1000L + i);
            stored.add(plan);
        }
    }

    @Test
    public void loadingMoreStopsAtTheLastPage() {
        morePlans();
        UFlightPlainActivity plans = openPlans();
        ListView list = shownList(plans);
        // Pages hold 20 plans, so 30 stored plans load as 20 and then 10; selecting row 19, the
        // last of page one, triggers the next load.
        waitFor(() -> ids(list).size() == 20);
        list.setSelection(19);
        waitFor(() -> ids(list).size() == 30);
        list.setSelection(29);
        // Rows take positions 0 to 29, so position 30 is the footer; waiting for it brings the
        // footer on screen.
        waitFor(() -> list.getLastVisiblePosition() >= 30);
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        waitFor(() -> "没有更多数据了".contentEquals(footer.getText()));
        // The list stays at 30, so reaching the last page did not append anything further.
        assertEquals(30, ids(list).size());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        morePlans();
        UFlightPlainActivity plans = openPlans();
        ListView list = shownList(plans);
        waitFor(() -> ids(list).size() == 20);
        // Ending at exactly 30 means the retry after the failure fetched page two's 10 plans once,
        // neither skipping nor repeating that page.
        loadMoreAfterAFailure(list);
        waitFor(() -> ids(list).size() == 30);
    }

    @Test
    public void aPlanOpensItsDetailWithItsAreaOnTheMap() {
        UFlightPlainActivity plans = openPlans();
        ListView list = shownList(plans);
        waitFor(() -> !ids(list).isEmpty());
        // The last row is p1, given the p5-to-p1 order of the unfiltered list.
        tapRow(list, ids(list).size() - 1);
        UFlightPlanApprovalDetialActivity detail = next(UFlightPlanApprovalDetialActivity.class);
        waitFor(() -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // startsWith, because the field may carry a time after the date.
        assertTrue(((TextView) detail.findViewById(R.id.start_time_et)).getText().toString().startsWith("2099-01-10"));
        assertEquals("王强", ((TextView) detail.findViewById(R.id.driver_et)).getText().toString());
        assertEquals("地质测绘", ((TextView) detail.findViewById(R.id.plan_nature_et)).getText().toString());

        detail.findViewById(R.id.choose_airspace_tv).performClick();
        UChooseFlyPlaceActivity area = next(UChooseFlyPlaceActivity.class);
        // The area screen opened from a plan's detail hides its complete button.
        assertEquals(View.GONE, area.findViewById(R.id.choose_place_btn_complete).getVisibility());
        waitFor(() -> !area.getSupportFragmentManager().getFragments().isEmpty());
        UChooseFlyPlaceGDMapFragment map = (UChooseFlyPlaceGDMapFragment) area.getSupportFragmentManager().getFragments().get(0);
        // Calling onMapLoaded directly runs the fragment's map-ready handling, after which the
        // plan's four points and start point can be read.
        map.onMapLoaded();
        assertEquals(4, map.getAllPoint().size());
        assertEquals(30.26, map.getStartPoint().latitude, 0.001);
    }

    @Test
    public void theHistoryListsPastPlansAndOpensOne() {
        UFlightPlainActivity plans = openPlans();
        // The right-hand icon of the plan list opens the history of past plans.
        plans.findViewById(R.id.right_img_new).performClick();
        UFlightPlanHistoryActivity history = next(UFlightPlanHistoryActivity.class);
        ListView list = shownList(history);
        // The history holds p7 and p6, neither of which appears in the current list; row 1 is p6.
        waitFor(() -> ids(list).equals(List.of("p7", "p6")));
        tapRow(list, 1);
        UFlightPlanApprovalDetialActivity detail = next(UFlightPlanApprovalDetialActivity.class);
        waitFor(() -> "农林植保".contentEquals(((TextView) detail.findViewById(R.id.plan_nature_et)).getText()));
    }
}

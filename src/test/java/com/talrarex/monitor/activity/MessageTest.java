/*
 * Tests the message inbox and the handling of push notifications, reading results both from the
 * screens and from the backend's stored records. push builds the broadcast the push SDK would
 * send, resolves its receivers through the package manager from the manifest, calls onReceive on
 * each one directly, then idles the main looper so posted work runs. confirmPush presses OK on the
 * dialog a received push shows. stored and isRead check what the app wrote back to the backend,
 * and trackSize reads the violation map's drawn polyline by reflection.
 */
package com.talrarex.monitor.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.fragment.UIllegalGDMapFragment;
import com.talrarex.monitor.obj.MessageBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message inbox and push notifications. */
public class MessageTest extends AppTestCase {

    private UMessageActivity openInbox(UMainActivity home) {
        home.findViewById(R.id.main_messages).performClick();
        return next(UMessageActivity.class);
    }

    private static List<String> ids(ListView list) {
        return rows(list, MessageBean.class, MessageBean::getId);
    }

    /** The stored record of that table with that id. */
    private JsonObject stored(String table, String id) {
        // The test changes v2 through the returned record and expects the backend to serve that
        // change, so this is the store's own object.
        return BackendServer.find(backend.store().getAsJsonArray(table), "id", id);
    }

    private String isRead(String messageId) {
        // Read messages carry "1" here.
        return stored("messages", messageId).get("isRead").getAsString();
    }

    /** How many points the track drawn on the violation screen's map holds. */
    private static int trackSize(UIllegalAlarmDetialsActivity screen) {
        try {
            // illegalPolyline is private to the fragment shown on the violation screen; before a
            // track is drawn it is null, which counts as 0 points.
            Polyline track = (Polyline) field(UIllegalGDMapFragment.class, "illegalPolyline").get(shown(screen));
            return track == null ? 0 : track.getPoints().size();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the helper can be called inside
            // waitFor lambdas that allow no checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Delivers the push SDK's broadcast of a notification with that action, text and extras to
     * each receiver the manifest declares for it, as the system would.
     */
    private static void push(String action, String alert, String id, String type, String messageId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The category and package limit resolution to this app's own receivers.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.ALERT", alert);
        // In the extras, id names the target record, messageType chooses the screen that opens,
        // and messageId names the inbox message to mark as read.
        intent.putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"id\":\"" + id + "\",\"messageType\":\"" + type + "\",\"messageId\":\"" + messageId + "\"}");
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match, so a missing or doubled manifest entry fails here.
        assertEquals(1, receivers.size());
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        // Runs whatever onReceive posted to the main thread, such as the dialog or the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the in-app push dialog showing that text and lets its closing animation end. */
    private static void confirmPush(String alert) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(alert, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        // 1100 ms of looper time lets the dialog's closing animation finish before the next screen
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void theInboxListsTheMessagesAndATapMarksOneReadAndOpensItsTarget() {
        UMainActivity home = home("13800000001");
        // The home entry's label counts the three unread messages.
        waitFor(() -> "消息 (3)".contentEquals(((TextView) home.findViewById(R.id.main_messages)).getText()));
        ListView list = shownList(openInbox(home));
        waitFor(() -> ids(list).equals(List.of("m4", "m3", "m2", "m1")));

        // Row 2 is m2, which targets violation v1; opening it must set m2 to read and hide that
        // row's unread marker.
        tapRow(list, 2);
        UIllegalAlarmDetialsActivity violation = next(UIllegalAlarmDetialsActivity.class);
        assertEquals("v1", violation.getIntent().getStringExtra("illegalId"));
        waitFor(() -> "1".equals(isRead("m2")));
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.message_num).getVisibility());

        // Row 3 is m1, which opens a driver's detail.
        tapRow(list, 3);
        UDriverDetailActivity pilot = next(UDriverDetailActivity.class);
        waitFor(() -> "赵敏".contentEquals(((TextView) pilot.findViewById(R.id.driver_detail_tv_name)).getText()));
    }

    @Test
    public void loadingMoreStopsAtTheTotal() {
        JsonArray stored = backend.store().getAsJsonArray("messages");
        // The 4 stored messages plus 25 copies make 29, so page one holds 20 and page two the
        // remaining 9.
        for (int i = 0; i < 25; i++) {
            JsonObject message = stored.get(0).getAsJsonObject().deepCopy();
            message.addProperty("id", "extra" + i);
            message.addProperty("date", 1000L + i);
            stored.add(message);
        }
        ListView list = shownList(openInbox(home("13800000001")));
        waitFor(() -> ids(list).size() == 20);
        list.setSelection(19);
        waitFor(() -> ids(list).size() == 29);
        list.setSelection(28);
        // Rows take positions 0 to 28, so position 29 is the footer; the count staying at 29 shows
        // loading stopped at the total rather than at a full page.
        waitFor(() -> list.getLastVisiblePosition() >= 29);
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        waitFor(() -> "没有更多数据了".contentEquals(footer.getText()));
        assertEquals(29, ids(list).size());
    }

    @Test
    public void aPushWhileTheAppIsOpenShowsTheDialogAndOkOpensWhatItsTypeNames() throws Exception {
        home("13800000001");
        // Type 9 opens the plan approval detail for the pushed id p1 and marks m3 read.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "飞行计划已通过审批", "p1", "9", "m3");
        confirmPush("飞行计划已通过审批");
        UFlightPlanApprovalDetialActivity plan = next(UFlightPlanApprovalDetialActivity.class);
        assertEquals("p1", plan.getIntent().getStringExtra("id"));
        waitFor(() -> "1".equals(isRead("m3")));

        // Two violations awaiting confirmation, each with a track: v1 of 6 fixes, v2 of 11.
        stored("violations", "v2").addProperty("flightId", "h1");
        // Type 1 opens the violation screen for v1, whose track has 6 fixes.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "巡检二号超高飞行", "v1", "1", "m2");
        confirmPush("巡检二号超高飞行");
        UIllegalAlarmDetialsActivity violation = next(UIllegalAlarmDetialsActivity.class);
        assertEquals("v1", violation.getIntent().getStringExtra("illegalId"));
        waitFor(() -> trackSize(violation) == 6 && !ShadowDialog.getLatestDialog().isShowing());
        // A violation pushed while one is shown reloads that screen as a first load would:
        // its own track alone, the wait circle closed, and confirming confirms it.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "巡检一号未申报飞行", "v2", "1", "m2");
        // With v2 now tied to flight h1, its eleven fixes are what the reloaded screen must draw.
        confirmPush("巡检一号未申报飞行");
        waitFor(() -> trackSize(violation) == 11 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未申报", ((TextView) violation.findViewById(R.id.illegal_declare_et)).getText().toString());
        // Confirming changes only v2, to status 2; v1 keeps status 1.
        violation.findViewById(R.id.commit_btn).performClick();
        waitFor(violation::isFinishing);
        assertEquals("2", stored("violations", "v2").get("status").getAsString());
        assertEquals("1", stored("violations", "v1").get("status").getAsString());

        // Type 7 with an empty id opens UShowCircleActivity.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "实名认证已通过", "", "7", "m1");
        confirmPush("实名认证已通过");
        next(UShowCircleActivity.class);
    }

    @Test
    public void aTappedNotificationMarksItsMessageReadAndOpensItsTarget() throws Exception {
        home("13800000001");
        // An opened notification skips the dialog and goes straight to the plan, marking m1 read.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "飞行计划未通过审批", "p4", "8", "m1");
        assertEquals("p4", next(UFlightPlanApprovalDetialActivity.class).getIntent().getStringExtra("id"));
        waitFor(() -> "1".equals(isRead("m1")));
    }
}

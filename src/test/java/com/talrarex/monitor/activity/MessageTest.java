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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.MessageBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J29 the message inbox and J31 push notifications. */
public class MessageTest extends AppTestCase {

    private UMessageActivity openInbox(UMainActivity home) {
        home.findViewById(R.id.main_messages).performClick();
        return next(UMessageActivity.class);
    }

    private static List<String> ids(ListView list) {
        return rows(list, MessageBean.class, MessageBean::getId);
    }

    private String isRead(String messageId) {
        for (var element : backend.store().getAsJsonArray("messages")) {
            if (messageId.equals(element.getAsJsonObject().get("id").getAsString())) {
                return element.getAsJsonObject().get("isRead").getAsString();
            }
        }
        return null;
    }

    /**
     * Delivers the push SDK's broadcast of a notification with that action, text and extras to
     * each receiver the manifest declares for it, as the system would.
     */
    private static void push(String action, String alert, String id, String type, String messageId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.ALERT", alert);
        intent.putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"id\":\"" + id + "\",\"messageType\":\"" + type + "\",\"messageId\":\"" + messageId + "\"}");
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the in-app push dialog showing that text and lets its closing animation end. */
    private static void confirmPush(String alert) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(alert, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void theInboxListsTheMessagesAndATapMarksOneReadAndOpensItsTarget() {
        UMainActivity home = home("13800000001");
        waitFor(() -> "消息 (3)".contentEquals(((TextView) home.findViewById(R.id.main_messages)).getText()));
        ListView list = shownList(openInbox(home));
        waitFor(() -> ids(list).equals(List.of("m4", "m3", "m2", "m1")));

        tapRow(list, 2);
        UIllegalAlarmDetialsActivity violation = next(UIllegalAlarmDetialsActivity.class);
        assertEquals("v1", violation.getIntent().getStringExtra("illegalId"));
        waitFor(() -> "1".equals(isRead("m2")));
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.message_num).getVisibility());

        tapRow(list, 3);
        UDriverDetailActivity pilot = next(UDriverDetailActivity.class);
        waitFor(() -> "赵敏".contentEquals(((TextView) pilot.findViewById(R.id.driver_detail_tv_name)).getText()));
    }

    @Test
    public void loadingMoreStopsAtTheTotal() {
        JsonArray stored = backend.store().getAsJsonArray("messages");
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
        waitFor(() -> list.getLastVisiblePosition() >= 29);
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        waitFor(() -> "没有更多数据了".contentEquals(footer.getText()));
        assertEquals(29, ids(list).size());
    }

    @Test
    public void aPushWhileTheAppIsOpenShowsTheDialogAndOkOpensWhatItsTypeNames() throws Exception {
        home("13800000001");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "飞行计划已通过审批", "p1", "9", "m3");
        confirmPush("飞行计划已通过审批");
        UFlightPlanApprovalDetialActivity plan = next(UFlightPlanApprovalDetialActivity.class);
        assertEquals("p1", plan.getIntent().getStringExtra("id"));
        waitFor(() -> "1".equals(isRead("m3")));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "巡检一号未申报飞行", "v2", "1", "m2");
        confirmPush("巡检一号未申报飞行");
        UIllegalAlarmDetialsActivity violation = next(UIllegalAlarmDetialsActivity.class);
        assertEquals("v2", violation.getIntent().getStringExtra("illegalId"));
        waitFor(() -> violation.findViewById(R.id.illegal_ll_zhan).getVisibility() == View.VISIBLE);
        // A violation pushed while one is shown reloads that screen, with the new one's track.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "巡检二号超域飞行", "v3", "2", "m2");
        confirmPush("巡检二号超域飞行");
        waitFor(() -> violation.findViewById(R.id.illegal_picture).getVisibility() == View.VISIBLE);
        assertEquals("超域", ((TextView) violation.findViewById(R.id.illegal_declare_et)).getText().toString());
        assertEquals(View.GONE, violation.findViewById(R.id.illegal_ll_zhan).getVisibility());

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "实名认证已通过", "", "7", "m1");
        confirmPush("实名认证已通过");
        next(UShowCircleActivity.class);
    }

    @Test
    public void aTappedNotificationMarksItsMessageReadAndOpensItsTarget() throws Exception {
        home("13800000001");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "飞行计划未通过审批", "p4", "8", "m1");
        assertEquals("p4", next(UFlightPlanApprovalDetialActivity.class).getIntent().getStringExtra("id"));
        waitFor(() -> "1".equals(isRead("m1")));
    }
}

/*
 * Opens the violation alarm list from home and checks the unconfirmed and confirmed tabs, a
 * violation's detail screen with or without its track, the confirm action and paging. A plain user
 * sees their own violations and can confirm them. The supervisor sees more of them and gets no
 * confirm button. Lists are read as item ids through rows and polled with waitFor.
 */
package com.talrarex.monitor.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.IllegalDetial;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Review and confirm violation alarms. */
public class ViolationTest extends AppTestCase {

    private UIllegalAlarmActivity openAlarms(String phone) {
        home(phone).findViewById(R.id.main_alarms).performClick();
        return next(UIllegalAlarmActivity.class);
    }

    private static List<String> ids(ListView list) {
        // Row item ids in list order.
        return rows(list, IllegalDetial.class, IllegalDetial::getId);
    }

    private static String text(UIllegalAlarmDetialsActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aViolationOpensWithItsTrackAndConfirmingMovesItToTheConfirmedTab() {
        UIllegalAlarmActivity alarms = openAlarms("13800000001");
        ListView unconfirmed = shownList(alarms);
        waitFor(() -> ids(unconfirmed).equals(List.of("v1", "v2")));
        tapRow(unconfirmed, 0);

        UIllegalAlarmDetialsActivity detail = next(UIllegalAlarmDetialsActivity.class);
        waitFor(() -> detail.findViewById(R.id.illegal_picture).getVisibility() == View.VISIBLE);
        assertEquals("李娜", text(detail, R.id.illegal_flyer_et));
        assertEquals("巡检二号", text(detail, R.id.illegal_uav_et));
        assertEquals("超高", text(detail, R.id.illegal_declare_et));
        assertEquals("杭州市滨江区", text(detail, R.id.illegal_address_et));
        // With a track, the picture is shown and illegal_ll_zhan is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.illegal_ll_zhan).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commit_btn).getVisibility());

        detail.findViewById(R.id.commit_btn).performClick();
        // Confirming closes the detail screen, and the unconfirmed list is then awaited without
        // v1.
        waitFor(detail::isFinishing);
        assertEquals("已确认", lastToast());
        waitFor(() -> ids(unconfirmed).equals(List.of("v2")));

        alarms.findViewById(R.id.ll_confirmed).performClick();
        // The confirmed tab lists v1 after v3, which was already confirmed.
        waitFor(() -> ids(shownList(alarms)).equals(List.of("v3", "v1")));
    }

    @Test
    public void aSupervisorSeesEveryViolationWithoutConfirmAndOneWithoutTrackShowsThePlaceholder() {
        UIllegalAlarmActivity alarms = openAlarms("13800000003");
        ListView unconfirmed = shownList(alarms);
        waitFor(() -> ids(unconfirmed).equals(List.of("v4", "v1", "v2")));
        // Row 2 is v2, which has no track, so the placeholder shows instead of the picture.
        tapRow(unconfirmed, 2);

        UIllegalAlarmDetialsActivity detail = next(UIllegalAlarmDetialsActivity.class);
        waitFor(() -> detail.findViewById(R.id.illegal_ll_zhan).getVisibility() == View.VISIBLE);
        assertEquals("赵敏", text(detail, R.id.illegal_flyer_et));
        assertEquals(View.GONE, detail.findViewById(R.id.illegal_picture).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.commit_btn).getVisibility());
    }

    @Test
    public void loadingMoreStopsAtTheLastPage() {
        // Adds twenty copies of the first stored violation with distinct ids and startDate 1000 to
        // 1019. With the user's own two that makes 22, so a first page of 20 needs one more page
        // of 2.
        JsonArray stored = backend.store().getAsJsonArray("violations");
        for (int i = 0; i < 20; i++) {
            JsonObject violation = stored.get(0).getAsJsonObject().deepCopy();
            violation.addProperty("id", "extra" + i);
            violation.addProperty("startDate", 1000L + i);
            stored.add(violation);
        }
        ListView list = shownList(openAlarms("13800000001"));
        waitFor(() -> ids(list).size() == 20);
        // Selecting the last loaded row brings the next page.
        list.setSelection(19);
        waitFor(() -> ids(list).size() == 22);
        list.setSelection(21);
        // After the last page a footer row follows the 22 items, at position 22.
        waitFor(() -> list.getLastVisiblePosition() >= 22);
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        waitFor(() -> "没有更多数据了".contentEquals(footer.getText()));
        // No further page was fetched.
        assertEquals(22, ids(list).size());
    }
}

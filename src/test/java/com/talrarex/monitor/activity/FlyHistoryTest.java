/*
 * Tests the flight history list, its search, and the replay of a flight's track on the detail
 * screen. openHistory and openFlight move from home to the list and then to a flight whose track
 * has loaded; play advances the main looper's clock, so the replay's timed steps run without real
 * waiting. Expected times come from clock applied to H1_START, using the default time zone just as
 * the screen's text does, so the comparisons hold wherever the tests run.
 */
package com.talrarex.monitor.activity;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.HistoryBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Flight history and its track replay. */
public class FlyHistoryTest extends AppTestCase {

    /** h1's track: eleven fixes a second apart from this time, the altitude 60 m plus 1 m a second. */
    private static final long H1_START = 1748740000000L;

    /**
     * Logs in, taps the home screen's history entry and returns the history activity.
     */
    private UFlyHistoryActivity openHistory() {
        home("13800000001").findViewById(R.id.main_history).performClick();
        return next(UFlyHistoryActivity.class);
    }

    private static List<String> ids(ListView list) {
        return rows(list, HistoryBean.class, HistoryBean::getId);
    }

    /**
     * Works on any view root, so it reads both the activity's decor view and row views built by an
     * adapter.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * HH:mm:ss in the default time zone; for example, H1_START + 3000 formats three seconds after
     * the track's first fix.
     */
    private static String clock(long time) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

    /** Opens the flight at that row and waits until its track is loaded. */
    private UFlyHistoryDetailActivity openFlight(int row) {
        ListView list = openHistory().findViewById(R.id.lv_data_normal);
        tapRow(list, row);
        UFlyHistoryDetailActivity detail = next(UFlyHistoryDetailActivity.class);
        // The height field is filled only once the track is loaded, so a non-empty height marks
        // the flight as ready to replay.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.fly_history_tv_height).isEmpty());
        return detail;
    }

    /** Lets the replay run for that many seconds of the app's clock. */
    private static void play(UFlyHistoryDetailActivity detail, int seconds) {
        // idleFor runs every task the main looper has scheduled within that much simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theListShowsPastFlightsAndASearchNarrowsIt() {
        UFlyHistoryActivity history = openHistory();
        ListView normal = history.findViewById(R.id.lv_data_normal);
        // The unfiltered list shows h2, h1 and h4 in that order.
        waitFor(() -> ids(normal).equals(List.of("h2", "h1", "h4")));
        // Row 0, which is h2, is built fresh from the adapter so its fields can be read without
        // layout.
        View illegal = normal.getAdapter().getView(0, null, normal);
        assertEquals("违规飞行", text(illegal, R.id.tv_state));
        assertEquals("杭州市滨江区", text(illegal, R.id.tv_user_location));

        EditText search = history.findViewById(R.id.fly_history_et_search);
        search.performClick();
        // The search text narrows the results to h1 and h4, which appear in the separate search
        // list.
        search.setText("一号");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = history.findViewById(R.id.lv_data_search);
        waitFor(() -> ids(found).equals(List.of("h1", "h4")));
        assertEquals(View.VISIBLE, found.getVisibility());

        // A search cancelled before its answer leaves the history as it was.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Cancel is tapped while the repeated search is still waiting; the progress dialog must
        // close and the normal list stay untouched.
        history.findViewById(R.id.fly_history_tv_cancel).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("h2", "h1", "h4"), ids(normal));
    }

    @Test
    public void replayMovesTheUavAlongItsTrackAndPausesAndSeeks() {
        UFlyHistoryDetailActivity detail = openFlight(1);
        View screen = detail.getWindow().getDecorView();
        assertEquals("巡检一号", text(screen, R.id.fly_history_tv_uav));
        assertEquals("王强", text(screen, R.id.fly_history_tv_flyer));
        assertEquals("农林植保", text(screen, R.id.fly_history_tv_type));
        // Eleven fixes a second apart span 10 s, so the end time reads 10 s after the start.
        waitFor(() -> clock(H1_START + 10000).equals(text(screen, R.id.end_time_tv)));

        detail.findViewById(R.id.fly_history_btn_play).performClick();
        // At 1X, 3 s of replay reach fix 3, at 63.0 m (60 + 3), and the bar, which runs from 0 to
        // 100 over the 10 s track, shows 30.
        play(detail, 3);
        assertEquals(clock(H1_START + 3000), text(screen, R.id.start_time_tv));
        assertEquals("63.0", text(screen, R.id.fly_history_tv_height));
        SeekBar progress = detail.findViewById(R.id.progress_sb);
        assertEquals(30, progress.getProgress());

        // A second tap pauses, so 3 more seconds leave the bar and the time unchanged.
        detail.findViewById(R.id.fly_history_btn_play).performClick();
        play(detail, 3);
        assertEquals(30, progress.getProgress());
        assertEquals(clock(H1_START + 3000), text(screen, R.id.start_time_tv));

        progress.setProgress(80);
        // setProgress alone does not seek; the jump happens when tracking stops, so 80 maps to 8 s
        // and 68.0 m.
        detail.onStopTrackingTouch(progress);
        assertEquals(clock(H1_START + 8000), text(screen, R.id.start_time_tv));
        assertEquals("68.0", text(screen, R.id.fly_history_tv_height));
    }

    @Test
    public void atDoubleSpeedTheReplayStopsAtTheEndAndPlayStartsOver() {
        UFlyHistoryDetailActivity detail = openFlight(1);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> !text(screen, R.id.end_time_tv).isEmpty());
        // One tap switches the speed to 2X.
        detail.findViewById(R.id.fly_history_tv_play_speed).performClick();
        assertEquals("2X", text(screen, R.id.fly_history_tv_play_speed));

        detail.findViewById(R.id.fly_history_btn_play).performClick();
        // At 2X, 2 s move the replay 4 s; 5 more would reach 14 s, but the replay stops at the
        // last fix, at 10 s and 70.0 m, and 3 further seconds leave it there.
        play(detail, 2);
        assertEquals(clock(H1_START + 4000), text(screen, R.id.start_time_tv));
        play(detail, 5);
        assertEquals(clock(H1_START + 10000), text(screen, R.id.start_time_tv));
        assertEquals("70.0", text(screen, R.id.fly_history_tv_height));
        play(detail, 3);
        assertEquals(clock(H1_START + 10000), text(screen, R.id.start_time_tv));

        // Pressing play after the end starts again from the first fix; idling for zero time runs
        // only the tasks already due.
        detail.findViewById(R.id.fly_history_btn_play).performClick();
        play(detail, 0);
        assertEquals(clock(H1_START), text(screen, R.id.start_time_tv));
    }

    @Test
    public void aFlightWithoutTrackSaysSoAndCannotSeek() {
        // Row 2 is h4, which has no track, so the bar is disabled and play only shows a toast.
        UFlyHistoryDetailActivity detail = openFlight(2);
        waitFor(() -> !detail.findViewById(R.id.progress_sb).isEnabled());
        detail.findViewById(R.id.fly_history_btn_play).performClick();
        assertEquals("无轨迹数据", lastToast());
        assertFalse(detail.findViewById(R.id.progress_sb).isEnabled());
    }
}

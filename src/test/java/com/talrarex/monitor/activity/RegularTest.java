/*
 * Tests the policy and notice lists: both load from the backend, a notice search can be cancelled
 * or narrowed, and a found notice opens its page in a WebView. The page's URL is checked against
 * the backend and then fetched, to confirm the served HTML carries that notice's title.
 */
package com.talrarex.monitor.activity;

import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.PoliciesBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Policies and notices. */
public class RegularTest extends AppTestCase {

    private static List<String> ids(ListView list) {
        return rows(list, PoliciesBean.class, PoliciesBean::getId);
    }

    @Test
    public void bothListsShowTheirItemsASearchNarrowsOneAndAnItemOpensItsPage() throws Exception {
        // Logs in as 13800000000 and opens the policies screen, whose policy list shows first.
        home("13800000000").findViewById(R.id.main_regular).performClick();
        URegularActivity regular = next(URegularActivity.class);
        waitFor(() -> ids(regular.findViewById(R.id.regular_lv_data_policy)).equals(List.of("r2", "r1")));
        // regular_tv_msg switches to the notice list.
        regular.findViewById(R.id.regular_tv_msg).performClick();
        waitFor(() -> ids(regular.findViewById(R.id.regular_lv_data_notice)).equals(List.of("n2", "n1")));

        EditText search = regular.findViewById(R.id.regular_et_search);
        // A search cancelled before its answer leaves the notices as they were.
        search.performClick();
        search.setText("禁飞");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Cancel is tapped before the search answers, so the progress dialog must close and the
        // notices stay as they were.
        regular.findViewById(R.id.regular_tv_cancel).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("n2", "n1"), ids(regular.findViewById(R.id.regular_lv_data_notice)));

        search.performClick();
        search.setText("禁飞");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = regular.findViewById(R.id.regular_lv_data_search);
        // Only n1 matches the search text.
        waitFor(() -> ids(found).equals(List.of("n1")));

        tapRow(found, 0);
        URegularDetailActivity detail = next(URegularDetailActivity.class);
        // getLastLoadedUrl returns the last URL the WebView was asked to load.
        String page = shadowOf((WebView) detail.findViewById(R.id.regular_detail_web_view)).getLastLoadedUrl();
        assertEquals(backend.url("/content/notices/n1.html"), page);
        // The page is fetched for real; try-with-resources closes the stream.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>西湖景区临时禁飞通知</title>"));
        }
    }
}

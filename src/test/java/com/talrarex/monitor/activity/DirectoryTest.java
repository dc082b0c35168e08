/*
 * Covers the supervisor's directory: the company and pilot lists, search by name, a cancelled
 * search, paging after a failed load-more, and the company and pilot details. The lists load
 * asynchronously, so the assertions wait until the names read back through each list's adapter
 * match. names builds every row with getView and reads its name text, so it checks what the rows
 * display, not the backing data.
 */
package com.talrarex.monitor.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.CompanyList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** The supervisor's directory of companies and certified pilots. */
public class DirectoryTest extends AppTestCase {

    /**
     * Opens the directory from the supervisor account's home screen and returns once the search
     * field is enabled, which the tests take as the first load being done.
     */
    private UUserActivity openDirectory() {
        home("13800000003").findViewById(R.id.main_users).performClick();
        UUserActivity directory = next(UUserActivity.class);
        waitFor(() -> directory.findViewById(R.id.user_et_search).isEnabled());
        return directory;
    }

    /** The rows' names as the list shows them. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The adapter is re-checked on every pass because a list has none before its first load,
        // and in that case the result is empty. Only CompanyList items are read.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CompanyList) {
                View row = list.getAdapter().getView(i, null, list);
                names.add(((TextView) row.findViewById(R.id.item_user_tv_name)).getText().toString());
            }
        }
        return names;
    }

    private static void search(UUserActivity directory, String name) {
        EditText search = directory.findViewById(R.id.user_et_search);
        // The field is clicked first, then the text is set and the search action sent, as a user
        // would do from the keyboard.
        search.performClick();
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void companiesAndCertifiedPilotsAreListedAndSearchedByName() {
        UUserActivity directory = openDirectory();
        ListView companies = directory.findViewById(R.id.user_lv_data_company);
        // The two seeded companies appear in this order. Searching by a fragment of the second
        // name narrows the search list to that company alone.
        waitFor(() -> names(companies).equals(List.of("示范航空公司", "蓝天植保科技有限公司")));
        search(directory, "蓝天");
        ListView found = directory.findViewById(R.id.user_lv_data_search);
        waitFor(() -> names(found).equals(List.of("蓝天植保科技有限公司")));

        directory.findViewById(R.id.user_tv_cancel).performClick();
        // Cancel leaves the search, then the pilots tab switches to the pilot list.
        directory.findViewById(R.id.user_tv_user).performClick();
        ListView pilots = directory.findViewById(R.id.user_lv_data_user);
        waitFor(() -> names(pilots).equals(List.of("王强", "安然")));
        search(directory, "安");
        waitFor(() -> names(found).equals(List.of("安然")));

        // A search cancelled before its answer leaves the pilots as they were.
        search(directory, "安");
        directory.findViewById(R.id.user_tv_cancel).performClick();
        // Waiting for the latest dialog to close means the cancelled request has settled before
        // the pilot list is compared.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("王强", "安然"), names(pilots));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Adding 25 copies of a seeded company under new userIds gives 27 companies in all, more
        // than one page.
        JsonArray users = backend.store().getAsJsonArray("users");
        for (int i = 0; i < 25; i++) {
            JsonObject company = BackendServer.find(users, "phone", "13800000001").deepCopy();
            company.addProperty("userId", "extra" + i);
            users.add(company);
        }
        ListView companies = openDirectory().findViewById(R.id.user_lv_data_company);
        // The first page holds 20 companies. Once the failed load-more is retried, all 27 are
        // listed, which shows the same page was asked for again and not skipped.
        waitFor(() -> names(companies).size() == 20);
        loadMoreAfterAFailure(companies);
        waitFor(() -> names(companies).size() == 27);
    }

    @Test
    public void aCompanyOpensItsDetailWithItsLicence() {
        // Row 1 is the second company, the one whose details are checked below.
        tapRow(openDirectory().findViewById(R.id.user_lv_data_company), 1);
        UCompanyDetailActivity detail = next(UCompanyDetailActivity.class);
        waitFor(() -> "蓝天植保科技有限公司".equals(text(detail.getWindow().getDecorView(), R.id.company_detail_tv_name)));
        View screen = detail.getWindow().getDecorView();
        assertEquals("91330200MA27Y0002B", text(screen, R.id.company_detail_tv_number));
        assertEquals("宁波市", text(screen, R.id.company_detail_tv_city));
        assertEquals("宁波市鄞州区天童路8号", text(screen, R.id.company_detail_tv_city_detail));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.company_detail_img_pic)).getDrawable() != null);
    }

    @Test
    public void aPilotOpensReadOnly() {
        UUserActivity directory = openDirectory();
        directory.findViewById(R.id.user_tv_user).performClick();
        tapRow(directory.findViewById(R.id.user_lv_data_user), 1);
        UDriverDetailActivity detail = next(UDriverDetailActivity.class);
        waitFor(() -> "安然".equals(((TextView) detail.findViewById(R.id.driver_detail_tv_name)).getText().toString()));
        // Opened from the directory, the pilot detail hides the right button, which makes it
        // read-only.
        assertEquals(View.GONE, detail.findViewById(R.id.right_btn).getVisibility());
    }
}

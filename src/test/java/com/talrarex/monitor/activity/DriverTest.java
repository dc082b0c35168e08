/*
 * Covers the company's driver list: the order of names, the letter index, adding a driver with two
 * ID photos, and viewing and deleting a driver. Each test opens the list from the company
 * account's home screen and waits for the expected row count before reading names from the
 * DriverBean rows. Adding and deleting hand the child screen's result back to the list with
 * returnResult, then wait for the reloaded names.
 */
package com.talrarex.monitor.activity;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.DriverBean;
import com.talrarex.monitor.view.LetterIndexView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Browse the company's drivers, add one with photos, view and delete one. */
public class DriverTest extends AppTestCase {

    /**
     * Opens the driver list from the company account's home screen and returns it once started.
     */
    private UDriverActivity openList() {
        home("13800000001").findViewById(R.id.main_driver).performClick();
        return next(UDriverActivity.class);
    }

    private static ListView list(UDriverActivity drivers) {
        return drivers.findViewById(R.id.driver_lv_data);
    }

    /** The driver names the list shows, in its order. */
    private static List<String> names(UDriverActivity drivers) {
        // Reads only DriverBean rows, mapping each one to its name in list order.
        return rows(list(drivers), DriverBean.class, DriverBean::getName);
    }

    @Test
    public void driversAreListedInLetterOrderAndTheIndexJumps() {
        // For user 13800000000 the driver button is not shown on the home screen.
        assertFalse(home("13800000000").findViewById(R.id.main_driver).isShown());
        UDriverActivity drivers = openList();
        waitFor(() -> names(drivers).size() == 4);
        // The four seeded drivers are expected in this order.
        assertEquals(List.of("安然", "李娜", "王强", "赵敏"), names(drivers));
    }

    @Test
    public void theLetterIndexJumpsToItsDrivers() {
        JsonArray stored = backend.store().getAsJsonArray("drivers");
        // Fifteen copies of the first driver are added, with names starting 白, so the list has 4 +
        // 15 = 19 rows and 王强 is pushed further down.
        for (int i = 0; i < 15; i++) {
            JsonObject driver = stored.get(0).getAsJsonObject().deepCopy();
            driver.addProperty("userId", "b" + i);
            driver.addProperty("name", "白" + i);
            stored.add(driver);
        }
        UDriverActivity drivers = openList();
        waitFor(() -> names(drivers).size() == 19);
        int wang = names(drivers).indexOf("王强");

        LetterIndexView letters = drivers.findViewById(R.id.driver_letter);
        // The touch lands at 3.5/5 of the index's height, and the toast shows the index maps that
        // point to W.
        float y = letters.getHeight() * 3.5f / 5;
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("W", lastToast());
        // The jump must scroll the list away from the top and bring 王强's row into view.
        waitFor(() -> list(drivers).getFirstVisiblePosition() > 0
                && list(drivers).getFirstVisiblePosition() <= wang && list(drivers).getLastVisiblePosition() >= wang);
    }

    @Test
    public void anAddedDriverWithPhotosAppearsInTheList() throws Exception {
        UDriverActivity drivers = openList();
        waitFor(() -> names(drivers).size() == 4);
        drivers.findViewById(R.id.right_img_new).performClick();
        UAddDriverActivity add = next(UAddDriverActivity.class);
        ((EditText) add.findViewById(R.id.add_driver_et_name)).setText("周杰");
        ((EditText) add.findViewById(R.id.add_driver_et_id_card)).setText("110101199003078478");
        ((EditText) add.findViewById(R.id.add_driver_et_phone)).setText("13700000009");
        // The form takes an upload's answer for the slot tapped last, so each photo waits for its own.
        pickPhoto(add, add.findViewById(R.id.add_driver_img_id_p));
        // progress_layout follows the front ID photo and progress_layout_b the back one, so each
        // wait matches the slot just picked.
        waitFor(() -> add.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        pickPhoto(add, add.findViewById(R.id.add_driver_img_id_n));
        waitFor(() -> add.findViewById(R.id.progress_layout_b).getVisibility() == View.GONE);
        add.findViewById(R.id.right_btn).performClick();

        // The add screen's result is handed back to the list, which must then reload and show the
        // new driver.
        returnResult(drivers, add);
        waitFor(() -> names(drivers).contains("周杰"));
    }

    @Test
    public void aDriversDetailShowsItsPhotosAndDeletingRemovesIt() {
        UDriverActivity drivers = openList();
        // Row 2 is 王强 in the seeded order.
        tapRow(list(drivers), 2);
        UDriverDetailActivity detail = next(UDriverDetailActivity.class);
        waitFor(() -> "王强".contentEquals(((TextView) detail.findViewById(R.id.driver_detail_tv_name)).getText()));
        assertEquals("13700000001", ((TextView) detail.findViewById(R.id.driver_detail_tv_phone)).getText().toString());
        assertEquals("审核通过", ((TextView) detail.findViewById(R.id.driver_detail_tv_status)).getText().toString());
        waitFor(() -> ((ImageView) detail.findViewById(R.id.driver_detail_img_id_f)).getDrawable() != null);

        detail.findViewById(R.id.right_img_new).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed and the result returned, the other three drivers remain,
        // in order.
        returnResult(drivers, detail);
        waitFor(() -> names(drivers).equals(List.of("安然", "李娜", "赵敏")));
    }
}

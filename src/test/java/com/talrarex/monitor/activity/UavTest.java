/*
 * Opens one user's UAV list from home and checks loading, searching, adding through the model
 * chooser, refusing a bad autopilot code, editing, deleting and recovering after the backend was
 * down. Forms started from the list are closed by handing their result back with returnResult, and
 * the list is then polled until the backend's change shows. Every check waits with waitFor because
 * the list fills from network answers.
 */
package com.talrarex.monitor.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UavBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Browse and search, add, edit and delete UAVs, retry after an error. */
public class UavTest extends AppTestCase {

    private UUavActivity openList() {
        home("13800000001").findViewById(R.id.main_uav).performClick();
        return next(UUavActivity.class);
    }

    /** The UAV names a list shows. */
    private static List<String> names(ListView list) {
        // Reads each row's item as a UavBean and keeps its name, in row order.
        return rows(list, UavBean.class, UavBean::getUavName);
    }

    private static ListView list(UUavActivity uavs) {
        return uavs.findViewById(R.id.uav_lv_data_normal);
    }

    @Test
    public void theListShowsTheUsersUavsAndASearchNarrowsIt() {
        UUavActivity uavs = openList();
        // The user has two stored UAVs, and the list is read only once both have arrived.
        waitFor(() -> names(list(uavs)).size() == 2);
        assertEquals(List.of("巡检一号", "巡检二号"), names(list(uavs)));

        EditText search = uavs.findViewById(R.id.uav_et_search);
        search.performClick();
        search.setText("二号");
        // The search is sent through the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results go to a separate search list, which must become visible.
        ListView found = uavs.findViewById(R.id.uav_lv_data_search);
        waitFor(() -> names(found).equals(List.of("巡检二号")));
        assertEquals(View.VISIBLE, found.getVisibility());
    }

    /** Adds a UAV of the chosen maker's first model from the list's add button. */
    private UAddUavActivity addUav(UUavActivity uavs, String name, String autopilot) {
        uavs.findViewById(R.id.right_img_new).performClick();
        UAddUavActivity add = next(UAddUavActivity.class);
        ((EditText) add.findViewById(R.id.add_uav_et_name)).setText(name);
        add.findViewById(R.id.add_uav_img_mode).performClick();
        UChooseUavActivity models = next(UChooseUavActivity.class);
        // Row 1 of brands and row 0 of its models give the model checked below.
        tapRow((ListView) models.findViewById(R.id.choose_uav_lv_brand), 1);
        tapRow((ListView) models.findViewById(R.id.choose_uav_lv_model), 0);
        // Hands the chooser's result back to the add form, which then shows the chosen model.
        returnResult(add, models);
        assertEquals("极飞P100", ((TextView) add.findViewById(R.id.add_uav_tv_mode)).getText().toString());
        ((EditText) add.findViewById(R.id.add_uav_et_fk_num)).setText(autopilot);
        ((EditText) add.findViewById(R.id.add_uav_et_sn)).setText("SN3001");
        ((EditText) add.findViewById(R.id.add_uav_et_reg_num)).setText("REG3001");
        // OK submits the form; the caller decides whether to hand its result back to the list.
        add.findViewById(R.id.add_uav_btn_ok).performClick();
        return add;
    }

    @Test
    public void anAddedUavAppearsInTheList() {
        UUavActivity uavs = openList();
        waitFor(() -> names(list(uavs)).size() == 2);
        // The add form's result goes back to the list, which reloads and then shows the new name.
        returnResult(uavs, addUav(uavs, "测绘三号", "FC3001"));
        waitFor(() -> names(list(uavs)).contains("测绘三号"));
    }

    @Test
    public void theAddFormRefusesAnAutopilotCodeWithSymbols() {
        UUavActivity uavs = openList();
        // The hyphen makes the code invalid, because only digits and letters pass, so the form
        // shows a toast and stays open.
        UAddUavActivity add = addUav(uavs, "测绘三号", "FC-3001");
        assertEquals("飞控编码只能是数字或字母", lastToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void anEditedUavChangesAndADeletedOneIsGone() {
        UUavActivity uavs = openList();
        // Row 0 is the first stored UAV; its edit form loads the details, so the name is awaited
        // before it is changed.
        tapRow(list(uavs), 0);
        UModifyUavActivity edit = next(UModifyUavActivity.class);
        EditText name = edit.findViewById(R.id.modify_uav_et_name);
        waitFor(() -> "巡检一号".contentEquals(name.getText()));
        assertEquals("大疆Mavic 3", ((TextView) edit.findViewById(R.id.modify_uav_tv_mode)).getText().toString());
        name.setText("巡检一号改");
        edit.findViewById(R.id.modify_uav_btn_ok).performClick();
        returnResult(uavs, edit);
        waitFor(() -> names(list(uavs)).contains("巡检一号改"));

        tapRow(list(uavs), 0);
        UModifyUavActivity delete = next(UModifyUavActivity.class);
        // The form is used only once its content is shown and holds the edited name, so the delete
        // acts on the renamed UAV.
        waitFor(() -> delete.findViewById(R.id.modify_uav_rl_content).getVisibility() == View.VISIBLE
                && "巡检一号改".contentEquals(((EditText) delete.findViewById(R.id.modify_uav_et_name)).getText()));
        // The top-right button asks to delete, and the dialog's positive button confirms.
        delete.findViewById(R.id.right_img_new).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        returnResult(uavs, delete);
        waitFor(() -> names(list(uavs)).equals(List.of("巡检二号")));
    }

    @Test
    public void afterAnErrorTheRefreshButtonLoadsTheList() throws Exception {
        UMainActivity main = home("13800000001");
        // Stopping the backend makes the first load fail, so the list shows its refresh button.
        backend.stop();
        main.findViewById(R.id.main_uav).performClick();
        UUavActivity uavs = next(UUavActivity.class);
        // The button may not exist yet, hence the null check before isShown.
        waitFor(() -> uavs.findViewById(R.id.refresh_btn) != null && uavs.findViewById(R.id.refresh_btn).isShown());

        // Restarting the backend before the tap lets the retry load both UAVs.
        backend.start();
        uavs.findViewById(R.id.refresh_btn).performClick();
        waitFor(() -> names(list(uavs)).size() == 2);
    }
}

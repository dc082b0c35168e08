/*
 * Tests the add-driver form's photo uploads and one of its input checks. openForm logs in and
 * opens the form directly. takePhoto follows the camera path: photo permission, the slot's popup,
 * the capture intent, a photo written to the path the form chose, and the result handed back. The
 * upload test then checks that the backend received exactly the two slots' stored URLs and that
 * every uploaded file has bytes.
 */
package com.talrarex.monitor.activity;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo taken or picked for a form is uploaded; and what the add-driver form refuses. */
public class PhotoUploadTest extends AppTestCase {

    private UAddDriverActivity openForm() {
        loggedInAs("13800000001");
        return open(UAddDriverActivity.class);
    }

    /** Taps a photo slot, takes a photo with the camera and hands it back. */
    private void takePhoto(UAddDriverActivity form, int slotId) throws Exception {
        // The photo permission is granted before the tap, so the popup opens without a prompt.
        allowPhotos();
        form.findViewById(slotId).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.takePhotoBtn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // The file is written to the form's own mImagePath, where the form reads the captured
        // photo.
        writePhoto(new File(form.mImagePath));
        // The result carries no data, so the form has to take the photo from mImagePath.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aTakenAndAPickedPhotoReachTheBackend() throws Exception {
        UAddDriverActivity form = openForm();
        takePhoto(form, R.id.add_driver_img_id_p);
        // The second slot is tapped before the first upload answers.
        pickPhoto(form, form.findViewById(R.id.add_driver_img_id_n));
        // Both progress layouts are gone once both uploads have answered.
        waitFor(() -> form.findViewById(R.id.progress_layout).getVisibility() == View.GONE
                && form.findViewById(R.id.progress_layout_b).getVisibility() == View.GONE);
        for (byte[] file : backend.uploads().values()) {
            assertTrue(file.length > 0);
        }
        // Set equality requires the backend's upload keys to be exactly the two slots' URLs.
        assertEquals(Set.of(field(UAddDriverActivity.class, "url_id_p").get(form),
                field(UAddDriverActivity.class, "url_id_n").get(form)), backend.uploads().keySet());
    }

    @Test
    public void theFormRefusesAnInvalidIdCardNumber() {
        UAddDriverActivity form = openForm();
        ((EditText) form.findViewById(R.id.add_driver_et_name)).setText("周杰");
        ((EditText) form.findViewById(R.id.add_driver_et_id_card)).setText("110101199003078471");
        ((EditText) form.findViewById(R.id.add_driver_et_phone)).setText("13700000009");
        // right_btn submits; the ID card number is refused, so a toast shows and the form stays
        // open.
        form.findViewById(R.id.right_btn).performClick();

        assertEquals("身份证号输入有误", lastToast());
        assertFalse(form.isFinishing());
    }
}

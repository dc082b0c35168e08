package com.talrarex.monitor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a photo taken or picked for a form is uploaded; and what the add-driver form refuses. */
public class PhotoUploadTest extends AppTestCase {

    private UAddDriverActivity openForm() {
        loggedInAs("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(UAddDriverActivity.class);
    }

    /** Taps a photo slot and the popup's button, and answers the camera or gallery with a photo. */
    private void addPhoto(Activity form, int slotId, int buttonId) throws Exception {
        form.findViewById(slotId).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        Intent answer = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            writePhoto(new File(((UAddDriverActivity) form).mImagePath));
        } else {
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
            writePhoto(picked);
            answer = new Intent().setData(Uri.fromFile(picked));
        }
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    private static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void aTakenAndAPickedPhotoReachTheBackend() throws Exception {
        UAddDriverActivity form = openForm();
        addPhoto(form, R.id.add_driver_img_id_p, R.id.takePhotoBtn);
        waitFor(() -> backend.uploads().size() == 1);
        addPhoto(form, R.id.add_driver_img_id_n, R.id.pickPhotoBtn);
        waitFor(() -> backend.uploads().size() == 2);
        for (byte[] file : backend.uploads().values()) {
            assertTrue(file.length > 0);
        }
    }

    @Test
    public void theFormRefusesAnInvalidIdCardNumber() {
        UAddDriverActivity form = openForm();
        ((EditText) form.findViewById(R.id.add_driver_et_name)).setText("周杰");
        ((EditText) form.findViewById(R.id.add_driver_et_id_card)).setText("110101199003078471");
        ((EditText) form.findViewById(R.id.add_driver_et_phone)).setText("13700000009");
        form.findViewById(R.id.right_btn).performClick();

        assertEquals("身份证号输入有误", lastToast());
        assertFalse(form.isFinishing());
    }
}

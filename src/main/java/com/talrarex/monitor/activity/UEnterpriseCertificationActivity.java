/*
 * Collects an enterprise's certification details: a name, an account, a province and city picked
 * from a popup, a detailed address and an operator photo. Tapping the location row builds the city
 * popup on first use and reuses it after that. Picking a city writes the result into the location
 * field. A picture result with request code 200 is decoded at reduced size into the photo view and
 * its path is kept. The progress row then replaces the warning row.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.utils.PopupWindowUtil;
import com.talrarex.monitor.utils.UriPathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UEnterpriseCertificationActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etAccount;
    private TextView etLocation;
    private EditText etLocationDetail;
    private ImageView ivOperatorPic;
    private ImageView ivDelePic;
    private LinearLayout llProgress;
    private LinearLayout llWarn;
    /**
     * Path of the last photo decoded in onActivityResult; null until one loads.
     */
    private String cardRightImgPath;
    private PopupWindow cityPopupWindow;
    private RelativeLayout rlLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_certification);
        initView();
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.name_et);
        etAccount = (EditText) findViewById(R.id.account_et);
        etLocation = (TextView) findViewById(R.id.location_et);
        rlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        rlLocation.setOnClickListener(this);
        etLocationDetail = (EditText) findViewById(R.id.location_detial_et);
        ivOperatorPic = (ImageView) findViewById(R.id.operator_pic);
        ivDelePic = (ImageView) findViewById(R.id.delete_picture);
        llProgress = (LinearLayout) findViewById(R.id.progress_layout);
        llWarn = (LinearLayout) findViewById(R.id.warn_group);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operator_pic:
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.rl_location:
                // The popup is built on the first tap and kept in cityPopupWindow for later taps.
                if (cityPopupWindow == null) {
                    initPopupWindow();
                }
                PopupWindowUtil.showPopupWindow(cityPopupWindow, getContentView(), UEnterpriseCertificationActivity.this);
                break;
            default:
                break;
        }
    }

    void initPopupWindow() {
        cityPopupWindow = PopupWindowUtil.showCitySelectView(
                UEnterpriseCertificationActivity.this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 关闭窗口
                        cityPopupWindow.dismiss();

                        // Province and city are read after dismissing. When both are equal the
                        // name is shown once, so Beijing and Beijing give Beijing, while Hebei and
                        // Shijiazhuang give HebeiShijiazhuang.
                        String curProvince = PopupWindowUtil.getmCurrentProviceName();
                        String curCity = PopupWindowUtil.getmCurrentCityName();

                        if (curProvince.equals(curCity)) {
                            etLocation.setText(curProvince);
                        } else {
                            etLocation.setText(curProvince + curCity);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picPath = null;
        Uri selectedImageUri = null;
        // Cancelled or failed results are ignored, so the current photo and path stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // 无返回数据时使用拍照保存的路径
                    if (data == null) {
                        picPath = mImagePath;
                    } else {
                        selectedImageUri = data.getData();
                        // A gallery result carries a Uri that is converted to a file path; if no
                        // path comes back, decoding is skipped.
                        picPath = UriPathUtil.getPathByUri4kitkat(UEnterpriseCertificationActivity.this, selectedImageUri);
                    }
                    if (picPath != null) {
                        try {
                            FileInputStream is
                                    = null;
                            is = new FileInputStream(new File(
                                    picPath));
                            BitmapFactory.Options opts
                                    = new BitmapFactory.Options();
                            opts.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
                            opts.inPurgeable = true;
                            opts.inInputShareable = true; // 当系统内存不够时候图片自动被回收

                            // Each side shrinks by the sample factor, and the decoder rounds it
                            // down to a power of two, 8. A 4000 by 3000 photo therefore decodes to
                            // 500 by 375.
                            opts.inSampleSize = 10;
                            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Reached only after the file opened; a missing file ends in the catch
                            // below and leaves the view, the path and both rows unchanged.
                            ivOperatorPic.setImageBitmap(bitmap);
                            cardRightImgPath = picPath;
                            // Once a photo is shown, the warning row is swapped for the progress
                            // row.
                            llProgress.setVisibility(View.VISIBLE);
                            llWarn.setVisibility(View.GONE);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }
}

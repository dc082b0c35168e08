/*
 * Collects a driver's name, ID number, phone and licence type, plus up to four card photos, and
 * submits them as one driver record. Each photo slot uploads its picture as soon as it is picked.
 * The server path that comes back is kept in that slot's url field. The submit button validates
 * the form, builds an AddDriverBean from the fields and those paths, and calls JLHttpManager. Both
 * the add and the upload results arrive through the shared BusinessEventListener, which is
 * registered in onCreate and removed in onDestroy.
 */
package com.talrarex.monitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.AddDriverBean;
import com.talrarex.monitor.result.AddDriverResult;
import com.talrarex.monitor.result.UploadFileResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.IdCardUtils;
import com.talrarex.monitor.utils.RegexUtils;
import com.talrarex.monitor.utils.UriPathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UAddDriverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Licence type code taken from the picker's "uav_driver_value" extra; it stays null until a
     * type is picked and is copied into the bean without any check.
     */
    private String driverCardType;

    private RelativeLayout rl_id_card; // 身份证
    private RelativeLayout rl_driver_card; // 驾驶证
    private View viewIdCard;
    private View viewDriverCard;
    private LinearLayout ll_group_id_card;
    private LinearLayout ll_group_driver_card;

    private EditText et_name; // 姓名输入
    private EditText et_id_card; // 身份证输入
    private EditText et_phone; // 电话输入

    private ImageView img_driver_type; // 选择驾驶证类型
    private TextView tv_driver_type; // 驾驶证类型显示
    private ImageView img_id_p; // 身份证正面照
    private ImageView img_id_n; // 身份证背面照
    private ImageView img_driver_p; // 驾驶证正面照
    private ImageView img_driver_n; // 驾驶证背面照
    private LinearLayout ll_id_p_up; // 身份证正面照上传
    private LinearLayout ll_id_p_warning; // 身份证正面照上传显示
    private LinearLayout ll_id_n_up; // 身份证背面照上传
    private LinearLayout ll_id_n_warning; // 身份证背面照上传显示
    private LinearLayout ll_driver_p_up; // 驾驶证正面照上传
    private LinearLayout ll_driver_p_warning; // 驾驶证正面照上传显示
    private LinearLayout ll_driver_n_up; // 驾驶证反面照上传
    private LinearLayout ll_driver_n_warning; // 驾驶证反面照上传显示

    /**
     * Photo slot the next picked image belongs to: 0 is ID front, 1 is ID back, 2 is licence
     * front, 3 is licence back. It is set when a slot is tapped, then read again when the picture
     * comes back and sent with the upload as its tag.
     */
    private int curPicType = 0;
    /**
     * Each of the four url fields holds the server path from a successful upload of its slot and
     * stays null until then; checkInput requires only the two ID card paths.
     */
    private String url_id_p; // 照片地址
    private String url_id_n; // 照片地址
    private String url_driver_p; // 照片地址
    private String url_driver_n; // 照片地址
    /**
     * Built anew each time checkInput passes and then handed to addDriver; it is null before the
     * first valid submit.
     */
    private AddDriverBean driverBean = null;// 增加驾驶员javabean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_driver);
        // The listener field is set by its initializer before onCreate runs, so it is already
        // non-null when it is registered here.
        EventManager.getInstance().addListener(listener);
        initData();
        initView();
    }

    // 初始化view
    private void initView() {
        // Unlike the other pages, the title bar here has a right-hand submit text; tapping it
        // arrives in onClickRightBtn.
        loadTitleBarWithRightText("添加驾驶员", R.drawable.back_btn, R.string.submit);

        rl_id_card = (RelativeLayout) findViewById(R.id.add_driver_rl_id_card);
        rl_driver_card = (RelativeLayout) findViewById(R.id.add_driver_rl_driver_card);
        viewIdCard = findViewById(R.id.add_driver_view_id);
        viewDriverCard = findViewById(R.id.add_driver_view_driver);
        ll_group_id_card = (LinearLayout) findViewById(R.id.add_driver_idcard_content_group);
        ll_group_driver_card = (LinearLayout) findViewById(R.id.add_driver_driver_content_group);

        et_name = (EditText) findViewById(R.id.add_driver_et_name);
        et_id_card = (EditText) findViewById(R.id.add_driver_et_id_card);
        et_phone = (EditText) findViewById(R.id.add_driver_et_phone);

        img_driver_type = (ImageView) findViewById(R.id.add_driver_img_driver_type);
        tv_driver_type = (TextView) findViewById(R.id.add_driver_tv_driver_name);
        img_id_p = (ImageView) findViewById(R.id.add_driver_img_id_p);
        img_id_n = (ImageView) findViewById(R.id.add_driver_img_id_n);
        img_driver_p = (ImageView) findViewById(R.id.add_driver_img_driver_p);
        img_driver_n = (ImageView) findViewById(R.id.add_driver_img_driver_n);

        ll_id_p_up = (LinearLayout) findViewById(R.id.progress_layout);
        ll_id_p_warning = (LinearLayout) findViewById(R.id.warn_group);
        ll_id_n_up = (LinearLayout) findViewById(R.id.progress_layout_b);
        ll_id_n_warning = (LinearLayout) findViewById(R.id.warn_group_b);
        ll_driver_p_up = (LinearLayout) findViewById(R.id.driver_progress_layout);
        ll_driver_p_warning = (LinearLayout) findViewById(R.id.driver_warn_group);
        ll_driver_n_up = (LinearLayout) findViewById(R.id.driver_progress_layout_b);
        ll_driver_n_warning = (LinearLayout) findViewById(R.id.driver_warn_group_b);

        // 默认显示身份证页
        rl_id_card.setSelected(true);
        ll_group_id_card.setVisibility(View.VISIBLE);
        ll_group_driver_card.setVisibility(View.GONE);

        img_driver_type.setOnClickListener(this);
        rl_id_card.setOnClickListener(this);
        rl_driver_card.setOnClickListener(this);
        img_id_p.setOnClickListener(this);
        img_id_n.setOnClickListener(this);
        img_driver_p.setOnClickListener(this);
        img_driver_n.setOnClickListener(this);
    }

    // 初始化数据
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_driver_img_driver_type:
            // 选择驾驶证类型
            Intent typeIntent = new Intent();
            typeIntent.setClass(UAddDriverActivity.this, UDriverCardTypeActivity.class);
            // 4353 must match the case in onActivityResult that reads the picked licence type.
            startActivityForResult(typeIntent, 4353);
            break;
        case R.id.add_driver_rl_id_card:
            // 身份证
            rl_id_card.setSelected(true);
            rl_driver_card.setSelected(false);
            ll_group_id_card.setVisibility(View.VISIBLE);
            ll_group_driver_card.setVisibility(View.GONE);
            viewIdCard.setVisibility(View.VISIBLE);
            viewDriverCard.setVisibility(View.GONE);
            break;
        case R.id.add_driver_rl_driver_card:
            // 驾驶证
            rl_id_card.setSelected(false);
            rl_driver_card.setSelected(true);
            ll_group_id_card.setVisibility(View.GONE);
            ll_group_driver_card.setVisibility(View.VISIBLE);
            viewIdCard.setVisibility(View.GONE);
            viewDriverCard.setVisibility(View.VISIBLE);
            break;
        case R.id.add_driver_img_id_p:
            // 选择身份证正面照
            clickTackPic(v, 0);
            break;
        case R.id.add_driver_img_id_n:
            // 选择身份证反面照
            clickTackPic(v, 1);
            break;
        case R.id.add_driver_img_driver_p:
            // 选择驾驶证正面照
            clickTackPic(v, 2);
            break;
        case R.id.add_driver_img_driver_n:
            // 选择驾驶证反面照
            clickTackPic(v, 3);
            break;
        default:
            break;
        }
    }

    // 标题栏右侧按钮
    @Override
    protected void onClickRightBtn(View v) {
        super.onClickRightBtn(v);
        // The progress spinner is closed only in the listener's addDriver callback, so it stays up
        // until the server answers.
        if (checkInput()) {
            showCircleProgress();
            JLHttpManager.getInstance().addDriver(driverBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate.
        EventManager.getInstance().removeListener(listener);
    }

    // 验证输入
    private boolean checkInput() {
        String name = et_name.getText().toString().trim();
        // The ID number is upper-cased before validation and is stored in that form in the bean.
        String idCard = et_id_card.getText().toString().trim().toUpperCase();
        String phone = et_phone.getText().toString().trim();

        // Checks run in a fixed order and only the first failing one shows a toast. For example,
        // an empty phone with an empty ID front photo reports only the phone.
        if (TextUtils.isEmpty(name)) {
            CustomToast.INSTANCE.showToast(this, "姓名不能为空");
        } else if (TextUtils.isEmpty(idCard)) {
            CustomToast.INSTANCE.showToast(this, "身份证号不能为空");
        } else if (!IdCardUtils.IDCardValidate(idCard)) {
            CustomToast.INSTANCE.showToast(this, "身份证号输入有误");
        } else if (TextUtils.isEmpty(phone)) {
            CustomToast.INSTANCE.showToast(this, "联系电话不能为空");
        } else if (!RegexUtils.isMobileSimple(phone)) {
            CustomToast.INSTANCE.showToast(this, "请输入正确电话号");
        } else if (TextUtils.isEmpty(url_id_p)) {
            CustomToast.INSTANCE.showToast(this, "请选择身份证正面照片");
        } else if (TextUtils.isEmpty(url_id_n)) {
            CustomToast.INSTANCE.showToast(this, "请选择身份证背面照片");
        } else {
            // 输入通过，使用javabean存储上传的驾驶员信息
            driverBean = new AddDriverBean();
            driverBean.setRealName(name);
            driverBean.setCardNo(idCard);
            driverBean.setPhone(phone);
            driverBean.setPicPositive(url_id_p);
            driverBean.setPicNegative(url_id_n);
            // The licence type and licence photos are optional here, so any of these three may
            // still be null when copied.
            driverBean.setDrivingQualificationType(driverCardType);
            driverBean.setDrivingPicPositive(url_driver_p);
            driverBean.setDrivingNegative(url_driver_n);
            return true;
        }
        return false;
    }

    // 拍照
    private void clickTackPic(View v, int value) {
        // The slot must be stored before the popup opens, because onActivityResult reads it to
        // decide where the returned picture goes.
        curPicType = value;
        hideInput(v);
        showPicturePopupWindow(R.id.llayout_root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a cancelled type choice leaves every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 200:
                String imagePath = null;
                // With no result intent, the path falls back to the inherited mImagePath;
                // otherwise it is resolved from the returned content Uri.
                if (data == null) {
                    imagePath = mImagePath;
                } else {
                    Uri uri = data.getData();
                    imagePath = UriPathUtil.getPathByUri4kitkat(UAddDriverActivity.this, uri);
                }
                if (imagePath != null) {
                    FileInputStream fs = null;
                    try {
                        // If the file cannot be opened, break leaves the switch, so no upload
                        // starts and the slot is left unchanged.
                        fs = new FileInputStream(new File(imagePath));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    // The decoder rounds a sample size down to a power of two, so 10 acts as 8. A
                    // 4000x3000 photo decodes to about 500x375 and, at two bytes per RGB_565
                    // pixel, takes about 375,000 bytes.
                    opts.inSampleSize = 10;
                    // The small bitmap is used only for the preview; the upload below sends the
                    // full file at imagePath.
                    Bitmap bitmap = BitmapFactory.decodeStream(fs, null, opts);
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // curPicType is passed as the tag, so the upload result names its own slot
                    // even if another slot is tapped before it returns.
                    JLHttpManager.getInstance().uploadFileWithTag(imagePath, 0, curPicType);
                    // The slot's progress layout stays visible until onUploadFile hides it for the
                    // same tag.
                    if (curPicType == 0) {
                        ll_id_p_up.setVisibility(View.VISIBLE);
                        img_id_p.setImageBitmap(bitmap);
                    } else if (curPicType == 1) {
                        ll_id_n_up.setVisibility(View.VISIBLE);
                        img_id_n.setImageBitmap(bitmap);
                    } else if (curPicType == 2) {
                        ll_driver_p_up.setVisibility(View.VISIBLE);
                        img_driver_p.setImageBitmap(bitmap);
                    } else if (curPicType == 3) {
                        ll_driver_n_up.setVisibility(View.VISIBLE);
                        img_driver_n.setImageBitmap(bitmap);
                    }
                }
                break;
            case 4353:
                // 获取驾驶证类型
                if (data != null) {
                    driverCardType = data.getStringExtra("uav_driver_value");
                    String driverName = data.getStringExtra("uav_driver_label");
                    tv_driver_type.setText(driverName);
                }
                break;
            }
        }
    }

    private void hideInput(View v) {
        // Hides the keyboard for the tapped view's window so it does not cover the photo popup.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private BusinessEventListener listener = new BusinessEventListener() {

        @Override
        public void addDriver(AddDriverResult result) {
            super.addDriver(result);
            closeCircleProgress();
            // On success the RESULT_OK result lets the calling screen know a driver was added
            // before this one closes.
            if (result.isRequestSuccess()) {
                CustomToast.INSTANCE.showToast(UAddDriverActivity.this, "添加成功");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                CustomToast.INSTANCE.showToast(UAddDriverActivity.this, result.getErrorString());
            }
        }

        @Override
        public void onUploadFile(UploadFileResult result, String filePath) {
            super.onUploadFile(result, filePath);
            // The slot is the tag the upload was sent with, so a slot tapped meanwhile does not
            // take this result.
            int picType = result.getPositionTag();
            // The progress layout is hidden whether or not the upload succeeded.
            if (picType == 0) {
                ll_id_p_up.setVisibility(View.GONE);
            } else if (picType == 1) {
                ll_id_n_up.setVisibility(View.GONE);
            } else if (picType == 2) {
                ll_driver_p_up.setVisibility(View.GONE);
            } else if (picType == 3) {
                ll_driver_n_up.setVisibility(View.GONE);
            }
            // Only a successful upload stores its path. A failed one leaves any earlier path for
            // that slot in place, so the preview may show a new photo while the old path is still
            // submitted.
            if (result.isRequestSuccess()) {
                String path = result.getImgSubUrl();
                if (picType == 0) {
                    url_id_p = path;
                } else if (picType == 1) {
                    url_id_n = path;
                } else if (picType == 2) {
                    url_driver_p = path;
                } else if (picType == 3) {
                    url_driver_n = path;
                }
            } else {
                CustomToast.INSTANCE.showToast(UAddDriverActivity.this, result.getErrorString());
            }
        }
    };
}

/*
 * Collects real-name certification data: a name, an ID number, four photos (ID card front and
 * back, drone driver card front and back) and an optional driver card type. Each picked photo is
 * previewed and uploaded at once through JLHttpManager. The registered BusinessEventListener
 * forwards upload results to mHandler, which updates that slot's views and, on success, stores the
 * returned image URL in the shared AddDriverBean. The state field ties the tapped photo to the
 * picker result and the upload tag. Submitting validates, sends personalCertification, and the
 * listener finishes the activity on success.
 */
package com.talrarex.monitor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.activity.UDriverCardTypeActivity;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.AddDriverBean;
import com.talrarex.monitor.result.PersonalCertificationResult;
import com.talrarex.monitor.result.UploadFileResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.IdCardUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.talrarex.monitor.utils.UriPathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UCertificationFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void init(View view) {
        setTitleBar();
        // Registers listener so upload and submit results reach this fragment; onDestroy removes
        // the same instance, so each registration here is matched there.
        EventManager.getInstance().addListener(listener);
        initView(view);
    }

    /**
     * 个人信息的界面
     */
    private LinearLayout idcardContentGroup;
    /**
     * 驾驶证的界面
     */
    private LinearLayout driverContentGroup;

    /**
     * These two layouts act as tabs; their selected flags are kept in step with which content
     * group onClick makes visible.
     */
    private LinearLayout idTabGroup;
    private LinearLayout draverTabGroup;

    /**
     * The name and ID number fields are read only in judgeInfo and onClickRightBtn, not as the
     * user types.
     */
    EditText nameEt;
    EditText sfzEt;

    /* 正面图片 */
    ImageView cardRightIv;
    /* 背面图片 */
    ImageView cardReturnIv;

    LinearLayout layout;

    /**
     * Binds every view and click handler and creates a fresh bean, so image URLs or a card type
     * stored on an earlier bean are dropped if this runs again. The ID tab starts selected; which
     * content group shows at first is left to the layout.
     */
    void initView(View v) {
        bean = new AddDriverBean();
        driverType = (TextView) v.findViewById(R.id.name_tv);
        driverContentGroup = (LinearLayout) v.findViewById(R.id.driver_content_group);
        idcardContentGroup = (LinearLayout) v.findViewById(R.id.idcard_content_group);
        idTabGroup = (LinearLayout) v.findViewById(R.id.idcard_certification);
        idTabGroup.setOnClickListener(this);
        draverTabGroup = (LinearLayout) v.findViewById(R.id.dravercard_certification);
        draverTabGroup.setOnClickListener(this);
        idTabGroup.setSelected(true);
        draverTabGroup.setSelected(false);

        nameEt = (EditText) v.findViewById(R.id.name_et);
        sfzEt = (EditText) v.findViewById(R.id.sfz_et);

        cardReturnIv = (ImageView) v.findViewById(R.id.card_return);
        cardRightIv = (ImageView) v.findViewById(R.id.card_right);
        // Warning layouts are clickable so a failed upload can be retried from the stored file
        // path; progress layouts only display.
        frontErrorLayout = (LinearLayout) v.findViewById(R.id.warn_group);
        frontErrorLayout.setOnClickListener(this);
        backErrorLayout = (LinearLayout) v.findViewById(R.id.warn_group_b);
        backErrorLayout.setOnClickListener(this);

        frontProgressLayout = (LinearLayout) v.findViewById(R.id.progress_layout);
        backProgressLayout = (LinearLayout) v.findViewById(R.id.progress_layout_b);
        cardReturnIv.setOnClickListener(this);
        cardRightIv.setOnClickListener(this);
        // Tapping this group opens UDriverCardTypeActivity to pick the driver card type.
        driveGroup = (RelativeLayout) v.findViewById(R.id.drive_card_type_group);
        driveGroup.setOnClickListener(this);

        driveFrontImg = (ImageView) v.findViewById(R.id.driver_card_right);
        driveFrontImg.setOnClickListener(this);
        driveBackImg = (ImageView) v.findViewById(R.id.driver_card_return);
        driveBackImg.setOnClickListener(this);

        driverProgressFront = (LinearLayout) v.findViewById(R.id.driver_progress_layout);
        driveProgressBack = (LinearLayout) v.findViewById(R.id.driver_progress_layout_b);
        driverFrontWarn = (LinearLayout) v.findViewById(R.id.driver_warn_group);
        driverFrontWarn.setOnClickListener(this);
        driverBackWarn = (LinearLayout) v.findViewById(R.id.driver_warn_group_b);
        driverBackWarn.setOnClickListener(this);

    }

    @Override
    public int setResourceLayout() {
        return R.layout.activity_certification;
    }

    /**
     * Submit button in the title bar: only after judgeInfo passes are the trimmed texts copied
     * into the bean, then a progress is shown that closes when the personalCertification callback
     * arrives in listener.
     */
    @Override
    protected void onClickRightBtn(View v) {
        if (judgeInfo()) {
            bean.setRealName(nameEt.getText().toString().trim());
            bean.setCardNo(sfzEt.getText().toString().trim());
            showCircleProgress();
            JLHttpManager.getInstance().personalCertification(bean);
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first problem; for example, an empty name
     * hides a bad ID number until the name is filled. The ID photos count as present only once
     * their upload succeeded, because the bean's picture URLs are set only in mHandler's success
     * branch. Driver card photos and type are not checked here.
     */
    private boolean judgeInfo() {
        boolean result = false;

        if (StringUtil.isNull(nameEt.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(getContext(), "姓名不能为空");
        } else if (StringUtil.isNull(sfzEt.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(getContext(), "身份证号不能为空");
        } else if (!IdCardUtils.IDCardValidate(sfzEt.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(getContext(), "身份证号输入有误");
        } else if (StringUtil.isNull(bean.getPicPositive())) {
            CustomToast.INSTANCE.showToast(getContext(), "请上传身份证正面图片");
        } else if (StringUtil.isNull(bean.getPicNegative())) {
            CustomToast.INSTANCE.showToast(getContext(), "请上传身份证背面图片");
        } else {
            result = true;
        }

        return result;
    }

    @Override
    protected void onClickLeftBtn(View v) {
        getActivity().finish();
    }

    /**
     * Photo taps record the slot in state before opening the picker, so onActivityResult knows
     * which preview and path to fill. The keyboard is hidden first so it does not cover the popup.
     * Tab taps swap the visible content group, and warning taps retry an upload with the path kept
     * from the last pick.
     */
    @Override
    public void onClick(View v) {
        // The intent is used only by the driver card type case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.card_return:
                hideInput(v);
                state = 2;
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.card_right:
                hideInput(v);
                state = 1;
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.dravercard_certification://无人机驾驶证
                driverContentGroup.setVisibility(View.VISIBLE);
                idcardContentGroup.setVisibility(View.GONE);
                idTabGroup.setSelected(false);
                draverTabGroup.setSelected(true);
                break;
            case R.id.drive_card_type_group://添加无人机驾驶证类型
                // Request code 0 equals UCERTIFICATION_FRAGMENT, which onActivityResult matches to
                // read the chosen type.
                intent.setClass(getContext(), UDriverCardTypeActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.driver_card_return://后面
                hideInput(v);
                state = 4;
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.driver_card_right://驾驶证正面
                hideInput(v);
                state = 3;
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.driver_warn_group://驾驶证正面的感叹号
                driverFrontWarn.setVisibility(View.GONE);
                driverProgressFront.setVisibility(View.VISIBLE);
                // Retry passes slot 3 and the layout id, the same pair as the first upload, so the
                // listener and mHandler route the result the same way.
                JLHttpManager.getInstance().uploadFileWithTag(driveRightImaPath, 3, R.layout.activity_certification);
                break;
            case R.id.driver_warn_group_b://驾驶证背面感叹号
                driverBackWarn.setVisibility(View.GONE);
                driveProgressBack.setVisibility(View.VISIBLE);
                JLHttpManager.getInstance().uploadFileWithTag(driveReturnImgPath, 4, R.layout.activity_certification);
                break;
            case R.id.idcard_certification://身份证
                driverContentGroup.setVisibility(View.GONE);
                idcardContentGroup.setVisibility(View.VISIBLE);
                idTabGroup.setSelected(true);
                draverTabGroup.setSelected(false);
                break;
            case R.id.warn_group://正面感叹号点击
                frontErrorLayout.setVisibility(View.GONE);
                frontProgressLayout.setVisibility(View.VISIBLE);
                JLHttpManager.getInstance().uploadFileWithTag(cardRightImgPath, 1, R.layout.activity_certification);
                break;
            case R.id.warn_group_b://背面感叹号点击
                backErrorLayout.setVisibility(View.GONE);
                backProgressLayout.setVisibility(View.VISIBLE);
                JLHttpManager.getInstance().uploadFileWithTag(cardReturnImgPath, 2, R.layout.activity_certification);
                break;
        }
    }

    /**
     * Hides the soft keyboard using the tapped view's window token.
     */
    void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    void setTitleBar() {
        loadTitleBarWithRightText("实名认证", R.drawable.back_btn, R.string.submit);
    }

    /**
     * Request code for the driver card type screen; it must stay equal to the 0 passed to
     * startActivityForResult in onClick.
     */
    private final int UCERTIFICATION_FRAGMENT = 0;
    /**
     * Holds the values sent on submit: the trimmed text fields, the uploaded image URLs and the
     * driver card type code.
     */
    private AddDriverBean bean;
    private Button commitBtn;
    private LinearLayout backErrorLayout;
    private LinearLayout frontErrorLayout;
    private LinearLayout backProgressLayout;
    private LinearLayout frontProgressLayout;
    /* 驾驶证类型 */
    private String driverCardType;
    private TextView driverType;
    private String driverLabel;
    private RelativeLayout driveGroup;
    private ImageView driveFrontImg;
    private ImageView driveBackImg;
    private LinearLayout driverProgressFront;
    private LinearLayout driveProgressBack;
    private LinearLayout driverFrontWarn;
    private LinearLayout driverBackWarn;
    private int state; // 1, 2: ID card front and back; 3, 4: driver card front and back
    private String cardRightImgPath;//身份证正面照
    private String cardReturnImgPath;//身份证背面照
    private String driveRightImaPath;//驾驶证正面照
    private String driveReturnImgPath;//驾驶证背面照

    /**
     * Both cases act only on RESULT_OK, so a cancelled pick leaves the previews, paths and bean
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UCERTIFICATION_FRAGMENT:
                    // The chosen code goes into the bean, while the label is only shown in
                    // driverType.
                    driverCardType = data.getStringExtra("uav_driver_value");
                    driverLabel = data.getStringExtra("uav_driver_label");
                    driverType.setText(driverLabel);
                    bean.setDrivingQualificationType(driverCardType);
                    break;
                case 200:
                    String filePath = null;
                    // With no returned Intent the image is taken from mImagePath, kept by the base
                    // class; otherwise the content Uri is resolved to a file path.
                    if (data == null) {
                        filePath = mImagePath;
                    } else {
                        Uri uri = data.getData();
                        filePath = UriPathUtil.getPathByUri4kitkat(getContext(), uri);
                    }
                    Bitmap bitmap = null;
                    if (filePath != null) {
                        try {
                            FileInputStream fis = new FileInputStream(new File(filePath));
                            // Decodes a small preview in RGB_565, at 2 bytes per pixel; a sample
                            // size above 1 makes the decoder skip pixels. The bitmap is only for
                            // display, and the original file at filePath is what gets uploaded.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.inPurgeable = true;
                            options.inInputShareable = true;
                            options.inSampleSize = 10;
                            bitmap = BitmapFactory.decodeStream(fis, null, options);
                            // The stream is closed right after decoding; a close failure is only
                            // printed and the preview is still applied.
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // state picks the slot: its preview and path are set and the spinner
                            // replaces any earlier warning; a state outside 1–4 changes no view.
                            if (state == 1) {
                                cardRightIv.setImageBitmap(bitmap);
                                cardRightImgPath = filePath;
                                frontProgressLayout.setVisibility(View.VISIBLE);//点击显示状态的调节
                                frontErrorLayout.setVisibility(View.GONE);
                            } else if (state == 2) {
                                cardReturnIv.setImageBitmap(bitmap);
                                cardReturnImgPath = filePath;
                                backProgressLayout.setVisibility(View.VISIBLE);
                                backErrorLayout.setVisibility(View.GONE);
                            } else if (state == 3) {
                                driveFrontImg.setImageBitmap(bitmap);
                                driveRightImaPath = filePath;
                                driverProgressFront.setVisibility(View.VISIBLE);
                                driverFrontWarn.setVisibility(View.GONE);
                            } else if (state == 4) {
                                driveBackImg.setImageBitmap(bitmap);
                                driveReturnImgPath = filePath;
                                driveProgressBack.setVisibility(View.VISIBLE);
                                driverBackWarn.setVisibility(View.GONE);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The upload runs even when the file could not be opened for the preview.
                        // It carries state as the slot and the layout id as the tag that
                        // onUploadFile filters on.
                        JLHttpManager.getInstance().uploadFileWithTag(filePath, state, R.layout.activity_certification);
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks delivered by EventManager while registered between init and onDestroy.
     */
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void setOnClickSuccess(String btnTag, String mBtnCount, String mFragmentTag) {
            // Finishes only when the event is tagged with this class's simple name.
            if (UCertificationFragment.class.getSimpleName().equals(mFragmentTag)) {
                getActivity().finish();
            }
        }

        @Override
        public void onUploadFile(UploadFileResult result, String path) {
            // Keeps only results tagged with the layout id that every upload call here passes. It
            // posts what 1 on success or 0 on failure, with the picture position in arg1 and the
            // image URL or error text in obj.
            if (result.getPositionTag() == R.layout.activity_certification) {
                if (result.isRequestSuccess()) {
                    mHandler.obtainMessage(1, result.getPicPosition(), -1, result.getImgSubUrl()).sendToTarget();
                } else {
                    mHandler.obtainMessage(0, result.getPicPosition(), -1, result.getErrorString()).sendToTarget();
                }
            }
        }

        @Override
        public void personalCertification(PersonalCertificationResult result) {
            super.personalCertification(result);
            // Closes the progress opened by onClickRightBtn before reporting the outcome.
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                CustomToast.INSTANCE.showToast(UCertificationFragment.this.getContext(),
                        "提交成功");
                getActivity().finish();
            } else {
                CustomToast.INSTANCE.showToast(UCertificationFragment.this.getContext(),
                        result.getErrorString());
            }
        }
    };
    /**
     * Applies upload outcomes on the Handler's thread; arg1 uses the same 1–4 slot numbering as
     * state.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:///失败的回调面
                    int statusError = msg.arg1;
                    if (statusError == 1) {
                        frontProgressLayout.setVisibility(View.GONE);
                        frontErrorLayout.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(UCertificationFragment.this.getContext(),
                                "身份证正面上传失败");
                    } else if (statusError == 2) {
                        backProgressLayout.setVisibility(View.GONE);
                        backErrorLayout.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(UCertificationFragment.this.getContext(),
                                "身份证背面上传失败");
                    } else if (statusError == 3) {
                        driverProgressFront.setVisibility(View.GONE);
                        driverFrontWarn.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(UCertificationFragment.this.getContext(),
                                "驾驶证正面上传失败");
                    } else if (statusError == 4) {
                        driveProgressBack.setVisibility(View.GONE);
                        driverBackWarn.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(UCertificationFragment.this.getContext(),
                                "驾驶证背面上传失败");
                    }
                    // Failure also closes the circle progress, whichever slot failed.
                    closeCircleProgress();
                    break;
                // On success the spinner and warning both hide, leaving the preview. The URL goes
                // into the bean field that submit sends; judgeInfo checks only slots 1 and 2.
                case 1:///成功的回到面
                    int statusSuccess = msg.arg1;
                    if (statusSuccess == 1) {//身份证正面
                        frontErrorLayout.setVisibility(View.GONE);
                        frontProgressLayout.setVisibility(View.GONE);
                        bean.setPicPositive((String) msg.obj);
                    } else if (statusSuccess == 2) {//身份证背面
                        backErrorLayout.setVisibility(View.GONE);
                        backProgressLayout.setVisibility(View.GONE);
                        bean.setPicNegative((String) msg.obj);
                    } else if (statusSuccess == 3) {//驾驶证正面
                        driverProgressFront.setVisibility(View.GONE);
                        driverFrontWarn.setVisibility(View.GONE);
                        bean.setDrivingPicPositive((String) msg.obj);
                    } else if (statusSuccess == 4) {//驾驶证背面
                        driveProgressBack.setVisibility(View.GONE);
                        driverBackWarn.setVisibility(View.GONE);
                        bean.setDrivingNegative((String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in init, so results arriving after destruction no longer
        // touch this fragment's views.
        EventManager.getInstance().removeListener(listener);
    }

}

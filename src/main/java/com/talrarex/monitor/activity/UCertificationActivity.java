/*
 * Collects a real-name form and four document photos: the front and back of an ID card and of a
 * driving licence. Two tabs switch between the ID-card and licence content groups. Tapping a photo
 * slot hides the keyboard, stores that slot's number, 1 to 4, in state and opens the picture
 * chooser; onActivityResult then decodes the chosen image at reduced size into the slot that state
 * names and shows its progress layout. mHandler receives upload outcomes keyed by the same slot
 * numbers and switches each slot between its progress, finished and error layouts.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.IdCardUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.talrarex.monitor.utils.UriPathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UCertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab headers; their selected state is changed together with the visibility of the content
     * group each one stands for.
     */
    private LinearLayout idTabGroup;
    private LinearLayout draverTabGroup;
    private LinearLayout driverContentGroup;
    private LinearLayout idcardContentGroup;
    LinearLayout layout;
    EditText nameEt;
    ImageView cardReturnIv;
    ImageView cardRightIv;
    /**
     * Error notices for the two ID-card slots; tapping one puts that slot back into its progress
     * layout.
     */
    private LinearLayout frontErrorLayout;
    private LinearLayout backErrorLayout;
    /**
     * Progress layouts for the two ID-card slots, shown once an image is chosen and hidden by an
     * upload outcome in mHandler.
     */
    private LinearLayout frontProgressLayout;
    private LinearLayout backProgressLayout;
    EditText sfzEt;
    private Button commitBtn;
  /**
   * Which photo slot the chooser was opened for: 1 is the ID front, 2 the ID back, 3 the licence
   * front and 4 the licence back. It is read when the chosen image comes back, so it must be set
   * before the chooser opens. It starts at 0, which matches no slot.
   */
  private int  state;

    private int summitImgCount=0;
    private RelativeLayout driveGroup;
    private ImageView driveFrontImg,driveBackImg;
    /**
     * Progress and error layouts for the two licence slots, switched the same way as the ID-card
     * ones.
     */
    private LinearLayout driveProgressBack,driverProgressFront;
    private LinearLayout driverFrontWarn,driverBackWarn;
    /**
     * Local file path of the image chosen for each slot, recorded when the slot shows that image.
     */
    private String cardRightImgPath,cardReturnImgPath,driveRightImaPath,driveReturnImgPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        // The listener registered here is removed again in onDestroy.
        EventManager.getInstance().addListener(listener);
        setTitleBar();
       initView();
    }
    void initView() {
        driverContentGroup = (LinearLayout) findViewById(R.id.driver_content_group);
        idcardContentGroup = (LinearLayout) findViewById(R.id.idcard_content_group);
        idTabGroup = (LinearLayout) findViewById(R.id.idcard_certification);
        idTabGroup.setOnClickListener(this);
        draverTabGroup = (LinearLayout) findViewById(R.id.dravercard_certification);
        draverTabGroup.setOnClickListener(this);


        // The ID-card tab starts out as the selected one.
        idTabGroup.setSelected(true);
        draverTabGroup.setSelected(false);


        nameEt = (EditText) findViewById(R.id.name_et);
        sfzEt = (EditText) findViewById(R.id.sfz_et);
        cardReturnIv = (ImageView) findViewById(R.id.card_return);
        cardRightIv = (ImageView) findViewById(R.id.card_right);

        frontErrorLayout = (LinearLayout) findViewById(R.id.warn_group);
        frontErrorLayout.setOnClickListener(this);

        backErrorLayout = (LinearLayout) findViewById(R.id.warn_group_b);
        backErrorLayout.setOnClickListener(this);

        frontProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        backProgressLayout = (LinearLayout) findViewById(R.id.progress_layout_b);

        cardReturnIv.setOnClickListener(this);
        cardRightIv.setOnClickListener(this);

        driveGroup= (RelativeLayout) findViewById(R.id.drive_card_type_group);
        driveGroup.setOnClickListener(this);
        driveFrontImg= (ImageView)findViewById(R.id.driver_card_right);
        driveFrontImg.setOnClickListener(this);
        driveBackImg= (ImageView) findViewById(R.id.driver_card_return);
        driveBackImg.setOnClickListener(this);
        driverProgressFront= (LinearLayout) findViewById(R.id.driver_progress_layout);
        driveProgressBack= (LinearLayout) findViewById(R.id.driver_progress_layout_b);
        driverFrontWarn= (LinearLayout) findViewById(R.id.driver_warn_group);
        driverFrontWarn.setOnClickListener(this);
        driverBackWarn= (LinearLayout) findViewById(R.id.driver_warn_group_b);
        driverBackWarn.setOnClickListener(this);
    }

    void setTitleBar() {
        loadTitleBarWithRightText("实名认证", R.drawable.back_btn, R.string.submit);
    }

    @Override
    protected void onClickRightBtn(View v) {

    }

    @Override
    protected void onClickLeftBtn(View v) {
        // Leaves without setting a result.
        finish();
    }

    /**
     * Closes the soft keyboard using the tapped view's window token, so the keyboard does not stay
     * open over the picture chooser.
     */
    void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_right://身份证正面
                hideInput(v);
                state=1;
                // All four photo slots open the same chooser; only the value stored in state tells
                // them apart when the image comes back.
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.card_return://身份证反面
                hideInput(v);
                state=2;
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.idcard_certification://身份信息
                // Each tab case sets both content visibility and the selected state of the
                // headers, so the header and the content stay in step.
                driverContentGroup.setVisibility(View.GONE);
                idcardContentGroup.setVisibility(View.VISIBLE);
                idTabGroup.setSelected(true);
                draverTabGroup.setSelected(false);
                break;
            case R.id.dravercard_certification://驾驶证认证
                driverContentGroup.setVisibility(View.VISIBLE);
                idcardContentGroup.setVisibility(View.GONE);
                idTabGroup.setSelected(false);
                draverTabGroup.setSelected(true);
                break;
            case R.id.warn_group://重新上传
                // Tapping an error notice only swaps it for that slot's progress layout; the
                // chosen image and its path stay as they were.
                frontErrorLayout.setVisibility(View.GONE);
                frontProgressLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.warn_group_b://重新上传
                backErrorLayout.setVisibility(View.GONE);
                backProgressLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.drive_card_type_group://驾驶证类型
                Toast.makeText(this, "选择驾驶证类型", Toast.LENGTH_SHORT).show();
                break;
            case R.id.driver_card_right://驾驶证正面
                hideInput(v);
                state=3;
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.driver_card_return://驾驶证反面
                hideInput(v);
                state=4;
                showPicturePopupWindow(R.id.choose_layout);
                break;
        }
    }

    /**
     * The checks run in order and only the first failure is reported by toast; true is returned
     * only when the name is non-empty and passes isAllChinese, and the ID number is non-empty and
     * passes IDCardValidate. An empty ID field short-circuits before IDCardValidate, which
     * receives the untrimmed text.
     */
    private boolean judgeInfo() {
        if (nameEt.getText().toString().trim().equals("")) {
            CustomToast.INSTANCE.showToast(this, "姓名不能为空");
        }else if(!StringUtil.isAllChinese(nameEt.getText().toString().trim())){//判断姓名组成
            CustomToast.INSTANCE.showToast(this, "姓名不能包含字母");
        } else if (sfzEt.getText().toString().trim().equals("")||!IdCardUtils.IDCardValidate(sfzEt.getText().toString())) {
            CustomToast.INSTANCE.showToast(this, "请检查身份证号码是否正确");

        } else {
            return true;
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 200 is handled; any other code, or a result other than RESULT_OK,
            // leaves every slot unchanged.
            case 200://相册选图
                if (resultCode == RESULT_OK) {
                    String path=null;
                    if(data==null){
                        // With no returned Intent, the path falls back to mImagePath; otherwise it
                        // is resolved from the returned Uri by UriPathUtil.
                        path= mImagePath;
                    }else{
                        Uri uri = data.getData();
                        path = UriPathUtil.getPathByUri4kitkat(this, uri);
                    }
                    // A null path skips decoding, so the slot keeps whatever it showed before.
                    if (path != null) {
                        try {
                            FileInputStream fis = new FileInputStream(new File(path));
                            // 使用BitmapFactory.Options类来设置decode的属性
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            // RGB_565 stores two bytes per pixel instead of the four of the
                            // default ARGB_8888, halving the preview's memory.
                            option.inPreferredConfig = Bitmap.Config.RGB_565;
                            option.inPurgeable = true;
                            option.inInputShareable = true;
                            // 缩放大小
                            option.inSampleSize = 10;
                            // The decoder rounds inSampleSize down to a power of two, so 10 acts
                            // as 8: a 4000 by 3000 photo decodes to 500 by 375 pixels, enough for
                            // a slot preview.
                            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, option);
                            // The close has its own try, so a failure to close cannot skip the
                            // slot update below.
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Each branch shows the bitmap, records the path for its slot, and
                            // shows the progress layout in place of the error notice. For example,
                            // after the licence back is tapped state is 4, so the image lands in
                            // driveBackImg and driveReturnImgPath.
                            if(state==1){
                                cardRightIv.setImageBitmap(bitmap);
                                cardRightImgPath=path;
                                frontProgressLayout.setVisibility(View.VISIBLE);
                                frontErrorLayout.setVisibility(View.GONE);
                            }else if(state==2){
                                cardReturnIv.setImageBitmap(bitmap);
                                cardReturnImgPath=path;
                                backProgressLayout.setVisibility(View.VISIBLE);
                                backErrorLayout.setVisibility(View.GONE);
                            }else if(state==3){
                                driveFrontImg.setImageBitmap(bitmap);
                                driveRightImaPath=path;
                                driverProgressFront.setVisibility(View.VISIBLE);
                                driverFrontWarn.setVisibility(View.GONE);
                            }else if(state==4){
                                driveBackImg.setImageBitmap(bitmap);
                                driveReturnImgPath=path;
                                driveProgressBack.setVisibility(View.VISIBLE);
                                driverBackWarn.setVisibility(View.GONE);
                            }
                        } catch (FileNotFoundException e) {
                            // A missing file is only logged, and the slot keeps its previous image
                            // and path.
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Messages use what 1 for a finished upload and 0 for a failed one, with arg1 holding the slot
     * number in the same 1 to 4 scheme as state.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://上传成功
                    int statusSuccess = msg.arg1;
                    // On success both the progress and error layouts of the slot are hidden,
                    // leaving only its image visible.
                    if (statusSuccess == 1) {
                        frontErrorLayout.setVisibility(View.GONE);
                        frontProgressLayout.setVisibility(View.GONE);
                    } else if (statusSuccess == 2) {
                        backErrorLayout.setVisibility(View.GONE);
                        backProgressLayout.setVisibility(View.GONE);
                    }else if (statusSuccess ==3) {
                        driverProgressFront.setVisibility(View.GONE);
                        driverFrontWarn.setVisibility(View.GONE);
                    } else if (statusSuccess == 4) {
                        driveProgressBack.setVisibility(View.GONE);
                        driverBackWarn.setVisibility(View.GONE);
                    }
                    break;
                case 0://上传失败
                    int statusError = msg.arg1;
                    // On failure the slot's progress is replaced by its error notice, which can be
                    // tapped to bring the progress back, and a toast names the side that failed.
                    if (statusError == 1) {
                        frontProgressLayout.setVisibility(View.GONE);
                        frontErrorLayout.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(UCertificationActivity.this,"身份证正面上传失败");
                    } else if (statusError == 2) {
                        backProgressLayout.setVisibility(View.GONE);
                        backErrorLayout.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(UCertificationActivity.this,"身份证背面上传失败");
                    }else if (statusError == 3) {
                        driverProgressFront.setVisibility(View.GONE);
                        driverFrontWarn.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(UCertificationActivity.this,"驾驶证正面上传失败");
                    } else if (statusError == 4) {
                        driveProgressBack.setVisibility(View.GONE);
                        driverBackWarn.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(UCertificationActivity.this,"驾驶证背面上传失败");
                    }
                    // The circular progress is closed only on the failure path; a success message
                    // leaves it as it is.
                    closeCircleProgress();
                    break;
            }
        }
    };
    /**
     * 业务回调接口
     */
    private BusinessEventListener listener = new BusinessEventListener() {
    };

    /**
     * Removes the listener added in onCreate; it overrides no callbacks, so while registered it
     * keeps only the base class handling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

}

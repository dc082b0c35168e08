/*
 * Collects enterprise certification data: company name, statistics code, a province and city
 * picked from a popup, a detailed address, and a business licence picture that must be uploaded
 * before submitting. Network results arrive through a BusinessEventListener that is registered
 * with EventManager in init and removed in onDestroy, and its callbacks forward to mHandler by
 * message code. The city tree is read from a cached "city.txt", or fetched with getAllTree and
 * cached when empty. A picture returned under request code 200 is previewed and uploaded, and the
 * uploaded sub-url becomes businessPicUrl, which judgeInfo requires before the title bar's right
 * button submits.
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
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.AreaBean;
import com.talrarex.monitor.obj.CityBean;
import com.talrarex.monitor.result.AreaCityResult;
import com.talrarex.monitor.result.EnterpriseCertificationResult;
import com.talrarex.monitor.result.UploadFileResult;
import com.talrarex.monitor.utils.CitySelectUtils;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.FileUtils;
import com.talrarex.monitor.utils.PopupWindowUtil;
import com.talrarex.monitor.utils.StringUtil;
import com.talrarex.monitor.utils.UriPathUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCertificationBusinessFragment extends BaseFragment implements View.OnClickListener {
    private EditText etName;
    private EditText etAccount;
    private TextView etLocation;
    private RelativeLayout rlLocation;
    private EditText etLocationDetail;

    private LinearLayout llProgress, llWarn;
    private ImageView ivOperatorPic, ivDelePic;

    /**
     * Local path of the last picked picture, kept so a tap on the warning group can retry the same
     * upload.
     */
    private String cardRightImgPath;

    //城市选择
    private String cityCode;
    /**
     * Set only when an upload with position 1 succeeds; while it is null or empty, judgeInfo
     * blocks submission.
     */
    private String businessPicUrl;

    private int state;

    /**
     * Provinces fed to the city popup, filled either from the cached file or from the network
     * response.
     */
    private List<AreaBean> areasList;
    /**
     * Built on first show and then reused, so later changes to areasList do not rebuild it.
     */
    private PopupWindow cityPopupWindow;

    /**
     * Each callback checks that the event belongs to this screen, then hands UI work to mHandler
     * by message code.
     */
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void getAreaCity(AreaCityResult result) {
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                // On failure only the progress dialog closes; on success the raw JSON is cached so
                // later taps parse the file instead of calling getAllTree again.
                areasList = result.getAreasList();
                //数据请求成功进行写文件
                String resultJsonString = result.getResultJsonString();
                FileUtils.writeFileData(getContext(), "city.txt", resultJsonString);
                mHandler.sendEmptyMessage(5);
            }
        }

        public void setOnClickSuccess(String message, String btnCount, String tag) {
            // Finishes the host activity only for events tagged with UCertificationFragment's
            // simple name.
            if (UCertificationFragment.class.getSimpleName().equals(tag)) {
                getActivity().finish();
            }
        }

        public void onUploadFile(UploadFileResult result, String filePath) {
            // Filters on the layout id passed as the tag to uploadFileWithTag. Success sends the
            // request position in arg1 with the sub-url; failure sends picPosition with the error
            // text.
            if (result.getPositionTag() == R.layout.activity_enterprise_certification) {
                if (result.isRequestSuccess()) {
                    mHandler.obtainMessage(1, result.getRequest().getPosition(), -1, result.getImgSubUrl()).sendToTarget();
                } else {
                    mHandler.obtainMessage(0, result.getPicPosition(), -1, result.getErrorString()).sendToTarget();
                }
            }
        }

        public void enterpriseCertification(EnterpriseCertificationResult result) {
            super.enterpriseCertification(result);
            closeCircleProgress();
            // Code 3 shows a toast and finishes the activity; code 4 shows a failure toast and
            // leaves the form as it is.
            if (result.isRequestSuccess())
                mHandler.obtainMessage(3).sendToTarget();
            else mHandler.obtainMessage(4).sendToTarget();
        }
    };
    /**
     * Message codes: 0 upload failed, 1 upload succeeded, 3 and 4 submission result, 5 show the
     * city popup.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int statusError = msg.arg1;
                    // Only position 1 is acted on, and it is the position every upload here uses;
                    // showing the warning group makes it tappable for a retry.
                    if (statusError == 1) {
                        llProgress.setVisibility(View.GONE);
                        llWarn.setVisibility(View.VISIBLE);
                        CustomToast.INSTANCE.showToast(getContext(), "身份证正面上传失败");
                    }
                    // Closes the progress dialog on any failure, whatever the position.
                    closeCircleProgress();
                    break;
                case 1:
                    int statusSuccess = msg.arg1;
                    if (statusSuccess == 1) {
                        llProgress.setVisibility(View.GONE);
                        llWarn.setVisibility(View.GONE);
                        // The stored sub-url is sent later as the licence picture in
                        // enterpriseCertification.
                        businessPicUrl = (String) msg.obj;
                    }
                    break;
                case 3:
                    CustomToast.INSTANCE.showToast(getContext(), "企业认证提交成功");
                    getActivity().finish();
                    break;
                case 4:
                    CustomToast.INSTANCE.showToast(getContext(), "企业认证提交失败");
                    break;
                case 5:
                    showCitySelectView();
                    break;
            }
        }
    };

    @Override
    public void init(View view) {
        initVeiw(view);
        // The listener must be registered before any request it handles is made; onDestroy removes
        // it.
        EventManager.getInstance().addListener(listener);
        loadTitleBarWithRightText("企业认证", R.drawable.back_btn, R.string.submit);
    }

    void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onClickRightBtn(View view) {
        super.onClickRightBtn(view);
        // The progress dialog opened here is closed in the listener's enterpriseCertification
        // callback.
        if (judgeInfo()) {
            showCircleProgress();
            JLHttpManager.getInstance().enterpriseCertification(etName.getText().toString().trim(),//企业名称
                    etAccount.getText().toString().trim(),//统计代码
                    cityCode,
                    etLocationDetail.getText().toString().trim(),
                    businessPicUrl);
        }
    }

    /**
     * Checks the fields in order and toasts only the first one missing. The location is checked by
     * its displayed text, not by cityCode. Returns true only when all five values are present.
     */
    private boolean judgeInfo() {
        boolean valid = false;
        if (StringUtil.isNull(etName.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(getContext(), "企业名称不能为空");
        } else if (StringUtil.isNull(etAccount.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(getContext(), "统计代码不能为空");
        } else if (StringUtil.isNull(etLocation.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(getContext(), "所在地不能为空");
        } else if (StringUtil.isNull(etLocationDetail.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(getContext(), "详细地址不能为空");
        } else if (StringUtil.isNull(businessPicUrl)) {
            CustomToast.INSTANCE.showToast(getContext(), "请重新上传营业执照");
        } else valid = true;
        return valid;
    }

    private void initVeiw(View view) {
        etName = (EditText) view.findViewById(R.id.name_et);
        etAccount = (EditText) view.findViewById(R.id.account_et);
        etLocation = (TextView) view.findViewById(R.id.location_et);
        rlLocation = (RelativeLayout) view.findViewById(R.id.rl_location);
        rlLocation.setOnClickListener(this);
        etLocationDetail = (EditText) view.findViewById(R.id.location_detial_et);
        ivOperatorPic = (ImageView) view.findViewById(R.id.operator_pic);
        ivOperatorPic.setOnClickListener(this);
        ivDelePic = (ImageView) view.findViewById(R.id.delete_picture);
        ivDelePic.setOnClickListener(this);
        llProgress = (LinearLayout) view.findViewById(R.id.progress_layout);
        llWarn = (LinearLayout) view.findViewById(R.id.warn_group);
        llWarn.setOnClickListener(this);
    }

    @Override
    public int setResourceLayout() {
        return R.layout.activity_enterprise_certification;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operator_pic:
                hideInput(ivOperatorPic);
                showPicturePopupWindow(R.id.choose_layout);
                break;
            case R.id.rl_location:
                hideInput(rlLocation);
                // An empty cache starts getAllTree; its response reaches getAreaCity, which writes
                // the cache and sends code 5 to open the popup.
                if (TextUtils.isEmpty(FileUtils.readFileData(getContext(), "city.txt"))) {
                    JLHttpManager.getInstance().getAllTree();

                } else {
                    // The cached JSON is parsed again on every tap.
                    areasList = formatJson(FileUtils.readFileData(getContext(), "city.txt"));
                    showCitySelectView();
                }
                break;
            case R.id.warn_group:
                // Retries the upload of the last picked path, with the same position and tag as
                // the first attempt.
                JLHttpManager.getInstance().uploadFileWithTag(cardRightImgPath, 1, R.layout.activity_enterprise_certification);
                break;
        }
    }

    /**
     * Anchored to choose_layout in the fragment view; the window is built on the first call.
     */
    void showCitySelectView() {
        if (cityPopupWindow == null)
            initPopupWindow();
        PopupWindowUtil.showPopupWindow(cityPopupWindow, fragmentView.findViewById(R.id.choose_layout), getActivity());
    }

    /**
     * Expects an object with a "data" array, for example {"data":[...]}, which Gson maps to
     * AreaBean entries. On JSONException the empty list is returned.
     */
    List<AreaBean> formatJson(String jsonStr) {
        List<AreaBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonDataArr = jsonObject.getJSONArray("data");
            Gson gson = GsonHelper.getInstance().getGson();
            list = gson.fromJson(jsonDataArr.toString(), new TypeToken<ArrayList<AreaBean>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    void initPopupWindow() {
        // On confirm, reads the current province and city from CitySelectUtils. A province "A" and
        // city "B" show as "AB", while cityCode keeps only the city code.
        cityPopupWindow = CitySelectUtils.showCitySelectView(getActivity(), areasList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityPopupWindow.dismiss();
                AreaBean proviceInfo = CitySelectUtils.getmCurrentProviceName();
                CityBean cityInfo = CitySelectUtils.getmCurrentCityName();

                cityCode = cityInfo.getCode();
                etLocation.setText(proviceInfo.getName() + cityInfo.getName());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled. A null Intent falls back to mImagePath; otherwise the
        // returned Uri is resolved to a file path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200: {
                    String imagePath;
                    if (data == null) {
                        imagePath = mImagePath;
                    } else {
                        Uri uri = data.getData();
                        imagePath = UriPathUtil.getPathByUri4kitkat(getActivity(), uri);
                    }
                    if (imagePath != null) {
                        try {
                            FileInputStream stream = new FileInputStream(new File(imagePath));
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // RGB_565 uses two bytes per pixel, half of ARGB_8888.
                            opts.inPreferredConfig = Bitmap.Config.RGB_565;
                            opts.inPurgeable = true;
                            opts.inInputShareable = true;
                            // The decoder rounds this down to a power of two, so 10 becomes 8; a
                            // 4000x3000 photo decodes to about 500x375 for the preview.
                            opts.inSampleSize = 10;
                            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The preview is set and the progress shown before the upload starts,
                            // and the warning is hidden until a failure message arrives.
                            ivOperatorPic.setImageBitmap(bitmap);
                            cardRightImgPath = imagePath;
                            llProgress.setVisibility(View.VISIBLE);
                            llWarn.setVisibility(View.GONE);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Sits outside the try, so the upload is requested even when opening the
                        // file for the preview failed.
                        JLHttpManager.getInstance().uploadFileWithTag(imagePath, 1, R.layout.activity_enterprise_certification);
                    }
                    break;
                }

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventManager from delivering callbacks to this destroyed fragment.
        EventManager.getInstance().removeListener(listener);
    }
}

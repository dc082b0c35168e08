/*
 * Shows one flight plan task as a read-only form, loaded by the id passed in the starting intent.
 * onCreate registers the listener with EventManager and sends the detail request through
 * JLHttpManager. The result comes back in the listener's flightplantaskDetail callback, which
 * hands it to mHandler, and all view changes are made in handleMessage. On success the frame is
 * hidden, the scroll view is shown and showDetial fills the fields. On failure an error view is
 * added to the frame and isFrash is set, so the next setOnNetBtnRefresh removes the error views
 * and asks again. The airspace label opens UChooseFlyPlaceActivity with the loaded plan's points,
 * and onDestroy unregisters the listener.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.FlightPlanTaskDetail;
import com.talrarex.monitor.obj.FlightPlanTaskSaveBean;
import com.talrarex.monitor.result.FlightPlanTaskDetailResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.talrarex.monitor.view.ConnectLayout;
import com.meldero.basecode.App;

import java.util.Date;

/**
 * 飞行计划详情
 */

public class UFlightPlanApprovalDetialActivity extends BaseActivity implements View.OnClickListener {

    private TextView etDriverName;
    private EditText etPhoneNumber;
    private EditText etBackupContact;
    private EditText etBackupPhoneNumber;
    private TextView etUav;
    private TextView etPlanNature;
    private TextView etStartTime;
    private TextView etEndTime;
    private EditText etLandingLong;
    private EditText etLandingLat;
    private EditText etTakeOffLong;
    private EditText etTakeOffLat;
    private TextView etAirSpace;
    private EditText etMaxHeight;
    private TextView etApprovalType;
    private TextView etApprovalUnit;
    private EditText etTaskNumber;
    private EditText etRemark, etRemark1;
    private TextView tvContent;
    private Button btnCommit;
    private RelativeLayout rlDriverName;
    private RelativeLayout rlUav;
    private RelativeLayout rlPlanNature;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    private RelativeLayout rlApprovalType;
    private RelativeLayout rlApprovalUnit;
    private ImageView imgName;
    private ImageView imgUav;
    private ImageView imgNature;
    private ImageView imgStartTime;
    private ImageView imgEndTime;
    private ImageView imgApprovalType;
    private ImageView imgApprovalUnit;
    private RelativeLayout rlChooseAirSpace;
    private TextView tvChooseAirSpace;
    private View errorView, errorView1;
    private FrameLayout frameLayout;
    private ScrollView scrollView;

    private FlightPlanTaskSaveBean bean;
    private String flyerId;
    private String uavId;        //无人机id
    private String natureValue;        //计划性质
    /**
     * Per instance, so the refresh callback passes this screen's own plan to requestData.
     */
    private String id;
    /**
     * Only sends the request; the answer arrives later through the listener's flightplantaskDetail
     * callback of whichever registered screen handles it.
     */
    public static void requestData( String id) {

        JLHttpManager.getInstance().flightplantaskDetail( id);
    }
    private String day30, month30, year30;
    private String day7, month7, year7;
    private String typeValue;
    private long aLong;
    Date startDate;
    private String tag;
    private String unitValue;
    /**
     * Null until the first successful load; onClick checks it before adding the plan's points to
     * the intent.
     */
    private FlightPlanTaskDetail flightPlanTaskDetail;
    /**
     * Message codes for mHandler's what field; the callbacks send SUCCESS_DETIAL or ERROR_DETIAL.
     */
    private final int SUCCESS = 0;
    private final int ERROR = 1;
    private final int SUCCESS_DETIAL = 2;
    private final int ERROR_DETIAL = 3;
    private final int UCHOOSE_FLYER = 0;
    private final int UCHOOSE_FLY_PLACE = 1;
    private final int UCHOOSE_UAV = 2;
    private final int UCHOOSE_NATURE = 3;
    private final int UCHOOSE_UNIT = 4;

    private final int UCHOOSE_TYPE = 5;
    /**
     * Set only when the detail request fails, and read by the refresh callback to decide whether
     * to reload.
     */
    private boolean isFrash;

    BusinessEventListener listener = new BusinessEventListener() {
        public void setOnNetBtnRefresh() {
            super.setOnNetBtnRefresh();
            // Reloads only after a failure, and clears the flag first so one refresh press sends
            // one request until the next failure sets it again.
            if (isFrash) {
                isFrash = false;
                // Either view may be present, depending on whether the device was online at the
                // time of the failure, so both are removed before the retry.
                if (errorView != null)
                    frameLayout.removeView(errorView);
                if (errorView1 != null)
                    frameLayout.removeView(errorView1);
                if (!StringUtil.isNull(id))
                    requestData(id);


            }
        }

        @Override
        public void flightplantaskDetail(FlightPlanTaskDetailResult result) {
            super.flightplantaskDetail(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                // The detail object travels as msg.obj and is applied to the views in
                // handleMessage, not here.
                mHandler.obtainMessage(SUCCESS_DETIAL, result.getResult()).sendToTarget();
            } else {
                // Arms the refresh callback so the user's next refresh press retries the request.
                isFrash = true;
                mHandler.obtainMessage(ERROR_DETIAL, result.getErrorString()).sendToTarget();
            }
        }

    };

    /**
     * Built with the no-argument constructor during construction of the activity, so it is bound
     * to that thread's Looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:// 申请成功
                    CustomToast.INSTANCE.showToast(UFlightPlanApprovalDetialActivity.this, "申报成功");
                    // Closes the screen right after the success toast.
                    finish();

                    break;
                case ERROR:// 申请失败
                    CustomToast.INSTANCE.showToast(UFlightPlanApprovalDetialActivity.this, (String) msg.obj);

                    break;
                case SUCCESS_DETIAL:// 详情
                    flightPlanTaskDetail = (FlightPlanTaskDetail) msg.obj;
                    // The frame holds the loading and error state and the scroll view holds the
                    // form; they swap here, reversing the state set in initView.
                    frameLayout.setVisibility(View.GONE);
                    if (errorView != null)
                        frameLayout.removeView(errorView);
                    if (errorView1 != null)
                        frameLayout.removeView(errorView1);
                    scrollView.setVisibility(View.VISIBLE);
                    if (flightPlanTaskDetail != null)

                        showDetial(flightPlanTaskDetail);

                    break;
                case ERROR_DETIAL:// 详情获取失败

                    // Picks the error view by connectivity: type 0 while the device reports a
                    // connection, type 2 when it does not. It is stored in a separate field so
                    // that the refresh can remove it.
                    if (App.getInstance().isNetConnect()) {
                        errorView = ConnectLayout.getInstence().getServerWrongView(UFlightPlanApprovalDetialActivity.this, 0);
                        frameLayout.addView(errorView);
                    } else {
                        errorView1 = ConnectLayout.getInstence().getServerWrongView(UFlightPlanApprovalDetialActivity.this, 2);
                        frameLayout.addView(errorView1);
                    }

                    break;


            }
        }

    };

    /**
     * 赋值
     */
    private void showDetial(FlightPlanTaskDetail flightPlanTaskDetail) {

        // Copies each field of the loaded plan into its view; time values pass through
        // DateUtils.subTime, and each point string is split into longitude and latitude.
        etDriverName.setText(flightPlanTaskDetail.getDriverName());
        etPhoneNumber.setText(flightPlanTaskDetail.getDriverMoblieNum());
        etBackupContact.setText(flightPlanTaskDetail.getSecContactor());
        etBackupPhoneNumber.setText(flightPlanTaskDetail.getContactorMobileNum());
        etUav.setText(flightPlanTaskDetail.getUavName());
        etPlanNature.setText(flightPlanTaskDetail.getPlanFeatureName());
        etStartTime.setText(DateUtils.subTime(flightPlanTaskDetail.getStartDate()));
        etEndTime.setText(DateUtils.subTime(flightPlanTaskDetail.getEndDate()));
        etAirSpace.setText(flightPlanTaskDetail.getFlightAreaPoints());
        // splitPoint always returns at least two entries, so indexes 0 and 1 are in range; for
        // example "116.3,39.9" gives 116.3 for longitude and 39.9 for latitude.
        etTakeOffLong.setText(splitPoint(flightPlanTaskDetail.getStartPoint())[0]);
        etTakeOffLat.setText(splitPoint(flightPlanTaskDetail.getStartPoint())[1]);
        etLandingLong.setText(splitPoint(flightPlanTaskDetail.getEndPoint())[0]);
        etLandingLat.setText(splitPoint(flightPlanTaskDetail.getEndPoint())[1]);
        etApprovalType.setText(flightPlanTaskDetail.getApprovalTypeName());
        etMaxHeight.setText(flightPlanTaskDetail.getMaximumHeight());
        // Disabled again here as well as in initView, so the filled value stays read-only.
        etMaxHeight.setEnabled(false);
        etApprovalUnit.setText(flightPlanTaskDetail.getApprovalOrganizationName());
        etTaskNumber.setText(flightPlanTaskDetail.getFlightMissionNum());
        tvContent.setText(flightPlanTaskDetail.getRemarks());

    }

    /**
     * 截取经纬度
     */
    public String[] splitPoint(String longLat) {

        // A null point yields two empty strings, so both coordinate fields are cleared rather than
        // left unchanged.
        if (longLat == null) {
            String[] result = {"", ""};
            return result;
        } else {
            String[] parts = longLat.split(",");
            // Short input is padded to two entries: "116.3" becomes ["116.3", ""], while "" and
            // "," (where split drops trailing empty strings) both become ["", ""]. Input with
            // three or more parts is returned as is, and callers read only the first two.
            return parts.length >= 2 ? parts : new String[]{parts.length > 0 ? parts[0] : "", ""};
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_plan_approval);


        loadTitleBar("飞行计划详情", R.drawable.back_btn, 0);
        // Registered before the request is sent, so the detail callback has a listener to reach.
        EventManager.getInstance().addListener(listener);
        // Without the extra, id stays unset and no request is sent.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }

        // The views must be found before any message reaches mHandler, since handleMessage uses
        // frameLayout and scrollView without null checks.
        initView();
        if (!StringUtil.isNull(id))
            requestData( id);

    }

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rlDriverName = (RelativeLayout) findViewById(R.id.rl_driver);
        imgName = (ImageView) findViewById(R.id.img_right);
        etDriverName = (TextView) findViewById(R.id.driver_et);
        etPhoneNumber = (EditText) findViewById(R.id.phone_number_et);
        etBackupContact = (EditText) findViewById(R.id.backups_contact_et);
        etBackupPhoneNumber = (EditText) findViewById(R.id.contact_phone_number_et);
        rlUav = (RelativeLayout) findViewById(R.id.rl_uav);
        imgUav = (ImageView) findViewById(R.id.uav_img);
        etUav = (TextView) findViewById(R.id.uav_et);
        rlPlanNature = (RelativeLayout) findViewById(R.id.rl_plan_nature);
        imgNature = (ImageView) findViewById(R.id.plan_nature_img);
        etPlanNature = (TextView) findViewById(R.id.plan_nature_et);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        imgStartTime = (ImageView) findViewById(R.id.start_time_img);
        etStartTime = (TextView) findViewById(R.id.start_time_et);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        imgEndTime = (ImageView) findViewById(R.id.end_time_img);
        etEndTime = (TextView) findViewById(R.id.end_time_et);

        rlChooseAirSpace = (RelativeLayout) findViewById(R.id.rl_choose);
        tvChooseAirSpace = (TextView) findViewById(R.id.choose_airspace_tv);
        tvChooseAirSpace.setOnClickListener(this);
        ((TextView) findViewById(R.id.choose_txt)).setText("已选取飞行空域及起飞降落点");
        etAirSpace = (TextView) findViewById(R.id.airspace_et);
        etTakeOffLong = (EditText) findViewById(R.id.take_off_longitude_et);
        etTakeOffLat = (EditText) findViewById(R.id.take_off_latitude_et);
        etLandingLong = (EditText) findViewById(R.id.landing_longitude_et);
        etLandingLat = (EditText) findViewById(R.id.landing_latitude_et);
        etMaxHeight = (EditText) findViewById(R.id.max_height_et);
        rlApprovalType = (RelativeLayout) findViewById(R.id.rl_approval_type);
        imgApprovalType = (ImageView) findViewById(R.id.approval_type_img);
        etApprovalType = (TextView) findViewById(R.id.approval_type_et);
        rlApprovalUnit = (RelativeLayout) findViewById(R.id.rl_approval_unit);
        imgApprovalUnit = (ImageView) findViewById(R.id.approval_unit_img);
        etApprovalUnit = (TextView) findViewById(R.id.approval_unit_et);
        etTaskNumber = (EditText) findViewById(R.id.task_number_et);
        // Both remark editors are hidden; remarks are shown in tvContent instead, which showDetial
        // fills.
        etRemark = (EditText) findViewById(R.id.remark_content_detial);
        etRemark.setVisibility(View.GONE);
        etRemark1 = (EditText) findViewById(R.id.remark_content);
        etRemark1.setVisibility(View.GONE);
        tvContent = (TextView) findViewById(R.id.text_content);
        tvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the remark text, the parent is told not to intercept
                // touches, so the text can scroll inside the outer ScrollView. ACTION_UP releases
                // this again.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with ACTION_MASK removes the pointer-index bits, so ACTION_UP is matched
                // for any pointer.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event to the TextView's own handling, which includes
                // scrolling the text.
                return false;
            }
        });
        btnCommit = (Button) findViewById(R.id.commit_btn);
        // Until the detail arrives only the frame is visible; SUCCESS_DETIAL swaps the two.
        frameLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        tvChooseAirSpace.setText("查看空域");
        imgName.setVisibility(View.GONE);
        etPhoneNumber.setEnabled(false);
        etBackupContact.setEnabled(false);
        etBackupPhoneNumber.setEnabled(false);
        etTaskNumber.setEnabled(false);
        etRemark.setEnabled(false);
        // Every input is disabled and the commit button and selector arrows are hidden, so the
        // form is read-only.
        btnCommit.setVisibility(View.GONE);
        imgUav.setVisibility(View.GONE);
        imgNature.setVisibility(View.GONE);
        imgStartTime.setVisibility(View.GONE);
        imgEndTime.setVisibility(View.GONE);
        etMaxHeight.setEnabled(false);
        imgApprovalType.setVisibility(View.GONE);
        imgApprovalUnit.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        // tvChooseAirSpace is the only view given this listener in initView.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.choose_airspace_tv:
                intent.setClass(UFlightPlanApprovalDetialActivity.this, UChooseFlyPlaceActivity.class);
                // Before the detail has loaded, the place screen opens with no extras. Once it has
                // loaded, the area, take-off and landing points are passed, and isAllData marks
                // that all three are present.
                if (flightPlanTaskDetail != null) {
                    intent.putExtra("areaPoint", flightPlanTaskDetail.getFlightAreaPoints());
                    intent.putExtra("takeOffPoint", flightPlanTaskDetail.getStartPoint());
                    intent.putExtra("landPoint", flightPlanTaskDetail.getEndPoint());


                    intent.putExtra("isAllData", true);
                }
                startActivity(intent);


            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener, so EventManager stops calling this screen after it is
        // destroyed.
        EventManager.getInstance().removeListener(listener);
        super.onDestroy();
    }
}

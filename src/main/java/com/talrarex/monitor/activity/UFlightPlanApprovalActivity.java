/*
 * Collects the fields of a drone flight plan declaration, checks them and submits them as one save
 * request. Picker screens started with startActivityForResult supply the pilot, drone, plan
 * nature, airspace, approval type and approval unit; onActivityResult writes their display labels
 * into the form and keeps their codes in fields. Start and end times come from date dialogs that
 * enforce ordering and how early a plan must be filed. On commit, judgeInfo copies the form into
 * bean and JLHttpManager sends it; the answer returns through the registered
 * BusinessEventListener, which posts to mHandler to show a toast and close the screen on success.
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
import android.widget.Toast;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.FlightPlanTaskSaveBean;
import com.talrarex.monitor.result.FlightPlanTaskSaveResult;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.IdCardUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.talrarex.monitor.view.selecttime.DatePickDialog;
import com.talrarex.monitor.view.selecttime.bean.DateType;
import com.talrarex.monitor.view.selecttime.listener.OnSureLisener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述:飞行申报界面
 *
 */
public class UFlightPlanApprovalActivity extends BaseActivity implements View.OnClickListener {

    //驾驶员姓名
    private TextView etDriverName;
    //备份联系人姓名
    private EditText etBackupContact;
    //备份联系人电话
    private EditText etBackupPhoneNumber;
    //驾驶员电话
    private EditText etPhoneNumber;
    //无人机
    private ImageView imgUav;
    private TextView etUav;
    private RelativeLayout rlUav;
    //计划性质
    private RelativeLayout rlPlanNature;
    private ImageView imgNature;
    private TextView etPlanNature;
    //起飞时间
    private RelativeLayout rlStartTime;
    private ImageView imgStartTime;
    private TextView etStartTime;
    //结束时间
    private RelativeLayout rlEndTime;
    private ImageView imgEndTime;
    private TextView etEndTime;
    //选择空域
    private RelativeLayout rlChooseAirSpace;
    private TextView etAirSpace;
    private TextView tvChooseAirSpace;
    //备注
    private EditText etRemark;
    //起飞经度
    private EditText etTakeOffLong;
    //起飞纬度
    private EditText etTakeOffLat;
    //降落经度
    private EditText etLandingLong;
    //降落纬度
    private EditText etLandingLat;
    //最大高度
    private EditText etMaxHeight;
    private RelativeLayout rlDriverName;
    private ImageView imgName;
    //批准类型
    private RelativeLayout rlApprovalType;
    private ImageView imgApprovalType;
    private TextView etApprovalType;
    //批准单位
    private RelativeLayout rlApprovalUnit;
    private ImageView imgApprovalUnit;
    private TextView etApprovalUnit;
    //任务编号
    private EditText etTaskNumber;
    //提交按钮
    private Button btnCommit;


    private ScrollView scrollView;
    /**
     * Filled by conStraint from the date six days ahead: year, zero-padded month and day as text.
     */
    private String month7, day7, year7;
    /**
     * Filled by conStraint: one month after the six-day date's month, so month12 wraps to 1 and
     * the year goes up by one; month30 loses its leading zero because it passes through Integer.
     */
    private String month30, day30, year30;
    /**
     * Last airspace selection returned by UChooseFlyPlaceActivity; passed back to that screen when
     * the airspace field is not empty.
     */
    private List<WayPoint> pointList;
    private WayPoint startPoint, stopPoint;
    /**
     * Passed to both date dialogs as their start date, but only when it is not null.
     */
    Date startDate;

    /**
     * Created once in initView and overwritten field by field on each successful judgeInfo, so
     * repeated commits reuse the same object.
     */
    private FlightPlanTaskSaveBean bean;
    private String tag;
    private String id;
    private FrameLayout frameLayout;
    private final int SUCCESS = 0;
    private final int ERROR = 1;
    private final int SUCCESS_DETIAL = 2;
    private final int ERROR_DETIAL = 3;

    /**
     * Request codes for the picker screens; onActivityResult switches on them. They share values
     * with the message codes above, but the two sets are used on separate channels.
     */
    private final int UCHOOSE_FLYER = 0;
    private final int UCHOOSE_FLY_PLACE = 1;
    private final int UCHOOSE_UAV = 2;
    private final int UCHOOSE_NATURE = 3;
    private final int UCHOOSE_UNIT = 4;
    private final int UCHOOSE_TYPE = 5;


    /**
     * Codes returned by the pickers and sent in bean, while the matching TextViews show only the
     * labels; they stay null until the picker returns RESULT_OK.
     */
    private String uavId, natureValue, flyerId, unitValue, typeValue;

    private boolean isFrash;

    /**
     * Requests the detail for the id read from the intent in onCreate; id is null when the intent
     * carried no "id" extra.
     */
    private void requestData() {
        JLHttpManager.getInstance().flightplantaskDetail(id);
    }

    /**
     * Splits a comma-separated point string; a null argument returns a fixed two-element array
     * instead of splitting.
     */
    public String[] splitPoint(String points) {

        if (points == null) {
            return new String[]{"1", "2"};
        } else {
            return points.split(",");
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_plan_approval);
        loadTitleBar("飞行计划申报", R.drawable.back_btn, 0);
        EventManager.getInstance().addListener(listener);

        tag = getIntent().getStringExtra("tag");
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        // initView must run before judgeRoleAndFunction and conStraint, because they use the views
        // and fields it assigns and would hit null references otherwise.
        initView();
        judgeRoleAndFunction();
        conStraint();

    }

    /**
     * Hides the frame layout, shows the scrolling form and makes every selectable row and the
     * commit button route clicks to onClick.
     */
    private void judgeRoleAndFunction() {
        frameLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        rlUav.setOnClickListener(this);
        rlPlanNature.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        tvChooseAirSpace.setOnClickListener(this);
        rlApprovalType.setOnClickListener(this);
        rlApprovalUnit.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rlDriverName.setOnClickListener(this);
    }

    /**
     * Binds every form view by id, hides the remark scroll container and creates the bean that
     * judgeInfo later fills.
     */
    private void initView() {

        frameLayout = (FrameLayout) findViewById(R.id.frame);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rlDriverName = (RelativeLayout)findViewById(R.id.rl_driver);
        imgName = (ImageView)findViewById(R.id.img_right);
        etDriverName = findViewById(R.id.driver_et);
        etPhoneNumber = findViewById(R.id.phone_number_et);
        etBackupContact = findViewById(R.id.backups_contact_et);
        etBackupPhoneNumber = findViewById(R.id.contact_phone_number_et);
        //无人机
        rlUav = (RelativeLayout) this.findViewById(R.id.rl_uav);
        imgUav = (ImageView) this.findViewById(R.id.uav_img);
        etUav = (TextView) this.findViewById(R.id.uav_et);
        //计划性质
        rlPlanNature = (RelativeLayout) this.findViewById(R.id.rl_plan_nature);
        imgNature = (ImageView) this.findViewById(R.id.plan_nature_img);
        etPlanNature = (TextView) this.findViewById(R.id.plan_nature_et);
        //起飞时间
        rlStartTime = (RelativeLayout) this.findViewById(R.id.rl_start_time);
        imgStartTime = (ImageView) this.findViewById(R.id.start_time_img);
        etStartTime = (TextView) this.findViewById(R.id.start_time_et);
        //结束时间
        rlEndTime = (RelativeLayout) this.findViewById(R.id.rl_end_time);
        imgEndTime = (ImageView) this.findViewById(R.id.end_time_img);
        etEndTime = (TextView) this.findViewById(R.id.end_time_et);
        //空域选取
        rlChooseAirSpace = (RelativeLayout) this.findViewById(R.id.rl_choose);
        tvChooseAirSpace = (TextView) this.findViewById(R.id.choose_airspace_tv);
        tvChooseAirSpace.setOnClickListener(this);
        etAirSpace = (TextView) this.findViewById(R.id.airspace_et);
        //起飞经度
        etTakeOffLong = (EditText) this.findViewById(R.id.take_off_longitude_et);
        //起飞纬度
        etTakeOffLat = (EditText) this.findViewById(R.id.take_off_latitude_et);
        //降落经度
        etLandingLong = (EditText) this.findViewById(R.id.landing_longitude_et);
        //降落纬度
        etLandingLat = (EditText) this.findViewById(R.id.landing_latitude_et);
        //最大高度
        etMaxHeight = (EditText) this.findViewById(R.id.max_height_et);
        //批准类型
        rlApprovalType = (RelativeLayout) this.findViewById(R.id.rl_approval_type);
        imgApprovalType = (ImageView) this.findViewById(R.id.approval_type_img);
        etApprovalType = (TextView) this.findViewById(R.id.approval_type_et);
        //批准单位
        rlApprovalUnit = (RelativeLayout) this.findViewById(R.id.rl_approval_unit);
        imgApprovalUnit = (ImageView) this.findViewById(R.id.approval_unit_img);
        etApprovalUnit = (TextView) this.findViewById(R.id.approval_unit_et);
        //任务编号
        etTaskNumber = (EditText) this.findViewById(R.id.task_number_et);
        //备注
        findViewById(R.id.scroll_remark).setVisibility(View.GONE);
        etRemark = (EditText) this.findViewById(R.id.remark_content);
        // The remark box asks its ancestors not to intercept touches, so a surrounding ScrollView
        // does not take the gesture, and releases that on ACTION_UP; returning false lets the
        // EditText still handle the touch itself.
        etRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        etRemark.setEnabled(true);

        btnCommit = (Button) this.findViewById(R.id.commit_btn);
        // A single bean per screen instance; judgeInfo sets every field it sends before each
        // commit.
        bean = new FlightPlanTaskSaveBean();


    }

    /**
     * Derives the calendar limits from the current time; calling it again recomputes them from the
     * new "now".
     */
    public void conStraint() {
        //一周月限制
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_MONTH, 6);// +六天
        long timeInMillis2 = calendar2.getTimeInMillis();
        String longs2ToString = longToString(timeInMillis2);
        // longToString gives "yyyy-MM-dd HH:mm:ss", so splitting on the space and then on "-"
        // yields year, month and day in positions 0, 1 and 2.
        String[] startTime = longs2ToString.split(" ")[0].split("-");
        //限制最大DAY
        day7 = startTime[2];
        // When six days ahead falls in the next month, or the next year when December wraps, the
        // six-day date already carries them, so its month and year are used as they are.
        month7 = startTime[1];
        year7 = startTime[0];
        //限制一个月
        Calendar calendar3 = Calendar.getInstance();
        calendar3.add(Calendar.DAY_OF_MONTH, 36);
        long timeInMillis3 = calendar3.getTimeInMillis();
        // The month-limit fields are read from the same six-day timestamp as the week limit.
        String longs3toString = longToString(timeInMillis2);
        String[] startTime3 = longs3toString.split(" ")[0].split("-");
        // December wraps to January of the next year; for example month "12" of year Y becomes
        // month "1" of year Y+1, while month "05" becomes "6".
        year30 = startTime3[1].equals("12") ? String.valueOf(Integer.valueOf(startTime3[0]) + 1) : startTime3[0];
        month30 = startTime3[1].equals("12") ? String.valueOf(1) : String.valueOf(Integer.valueOf(startTime3[1]) + 1);
        day30 = startTime3[2];
    }

    /**
     * Each picker row opens its screen with its own request code, and onActivityResult fills the
     * matching fields. Time rows open dialogs in place, and the commit button sends the bean only
     * after judgeInfo passes.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_driver:
                intent.setClass(this, UFlightDriverActivity.class);
                startActivityForResult(intent,UCHOOSE_FLYER);
                break;
            case R.id.rl_uav:
                intent.setClass(this, UUavActivity.class);
                intent.putExtra("from",UFlightPlanApprovalActivity.class.getSimpleName());
                startActivityForResult(intent,UCHOOSE_UAV);
                break;
            case R.id.rl_plan_nature:
                intent.setClass(this, UFlightPlanNatureActivity.class);
                startActivityForResult(intent,UCHOOSE_NATURE);
                break;
            case R.id.rl_start_time:
                showStartDatePickDialog(DateType.TYPE_YMDHM);
                break;
            case R.id.rl_end_time:
                showEndDatePickDialog(DateType.TYPE_YMDHM);
                break;
            // When an airspace is already chosen, the earlier points and the isShow flag go back
            // to the picker; otherwise only isShow=false is sent.
            case R.id.choose_airspace_tv:
                Bundle bundle = new Bundle();

                if (!StringUtil.isNull(etAirSpace.getText().toString().trim())) {
                    bundle.putSerializable("pointList", (Serializable) pointList);
                    bundle.putSerializable("startPoint", startPoint);
                    bundle.putSerializable("stopPoint", stopPoint);
                    bundle.putBoolean("isShow", true);
                } else {
                    bundle.putBoolean("isShow", false);
                }
                intent.putExtras(bundle);
                intent.setClass(this, UChooseFlyPlaceActivity.class);
                startActivityForResult(intent,UCHOOSE_FLY_PLACE);
                break;
            case R.id.rl_approval_type:
                intent.setClass(this, UApprovalTpyeActivity.class);
                startActivityForResult(intent,UCHOOSE_TYPE);
                break;
            case R.id.rl_approval_unit:
                intent.setClass(this, UApprovalUnitActivity.class);
                startActivityForResult(intent,UCHOOSE_UNIT);
                break;
            // showCircleProgress is closed in listener.flightPlanTaskSave, which receives the
            // result of this save request.
            case R.id.commit_btn:
                if (judgeInfo()) {
                    showCircleProgress();
                    JLHttpManager.getInstance().flightPlanTaskSave(bean);
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first missing or invalid one,
     * returning false. The task number and remark are optional. When every check passes, it copies
     * the form into bean and returns true.
     */
    private boolean judgeInfo() {
        boolean mark = false;
        if (StringUtil.isNull(etDriverName.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "驾驶员姓名不能为空");
        } else if (StringUtil.isNull(etPhoneNumber.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "驾驶员电话不能为空");
        } else if (StringUtil.isNull(etBackupContact.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "备份联系人姓名不能为空");
        } else if (StringUtil.isNull(etBackupPhoneNumber.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "备份联系人电话不能为空");
        } else if (!IdCardUtils.isPhoneNum(etBackupPhoneNumber.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "手机号输入有误");
        } else if (StringUtil.isNull(etUav.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选择无人机");
        } else if (StringUtil.isNull(etPlanNature.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选择计划性质");
        } else if (StringUtil.isNull(etStartTime.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选择开始时间");
        } else if (StringUtil.isNull(etEndTime.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选择结束时间");
        } else if (StringUtil.isNull(etAirSpace.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选取空域");
        } else if (StringUtil.isNull(etTakeOffLong.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选取空域");
        } else if (StringUtil.isNull(etTakeOffLat.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选取空域");
        } else if (StringUtil.isNull(etLandingLong.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选取空域");
        } else if (StringUtil.isNull(etLandingLat.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选取空域");
        } else if (StringUtil.isNull(etMaxHeight.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请填写飞行最大高度");
        } else if (StringUtil.isNull(etApprovalType.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选择报批类型");
        } else if (StringUtil.isNull(etApprovalUnit.getText().toString().trim())) {
            CustomToast.INSTANCE.showToast(this, "请选择报批单位");
        } else {


            // The bean gets the picker codes (flyerId, natureValue, typeValue, unitValue, uavId)
            // rather than the label texts shown in the form.
            bean.setDriverId(flyerId);
            bean.setSecContactor(etBackupContact.getText().toString().trim());

            bean.setContactorMobileNum(etBackupPhoneNumber.getText().toString().trim());
            bean.setPlanFeature(natureValue);
            bean.setApprovalType(typeValue);
            bean.setApprovalOrganization(unitValue);
            bean.setMaximumHeight(etMaxHeight.getText().toString().trim());
            bean.setFlightMissionNum(etTaskNumber.getText().toString().trim());
            bean.setUavId(uavId);

            // The time fields hold "yyyy-MM-dd HH:mm" text written by getTime1 and are turned into
            // timestamps here.
            bean.setStartDate(DateUtils.stringToLong(etStartTime.getText().toString().trim()));
            bean.setEndDate(DateUtils.stringToLong(etEndTime.getText().toString().trim()));
            // Points are sent as "longitude,latitude"; the airspace text keeps the
            // "lng,lat|lng,lat" form built in onActivityResult.
            bean.setStartPoint(etTakeOffLong.getText().toString().trim() + "," + etTakeOffLat.getText().toString().trim());
            bean.setEndPoint(etLandingLong.getText().toString().trim() + "," + etLandingLat.getText().toString().trim());
            bean.setFlightAreaPoints(etAirSpace.getText().toString().trim());

            // Unlike the other fields, the remark is sent untrimmed.
            bean.setRemarks(etRemark.getText().toString());

            mark = true;
        }
        return mark;
    }

    /**
     * 选择结束时间
     *
     * @param dateType
     */
    private void showEndDatePickDialog(DateType dateType) {
        // The end-time dialog accepts a date only if it is tomorrow or later and, when a start
        // time is set, strictly after it.
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型

        dialog.setType(dateType);
        //设置起始日期
        if (startDate != null) {
            dialog.setStartDate(startDate);
        }
        dialog.setSelectDate(new Date());
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The comparison uses minute-precision strings, so picking the same minute as the
                // start (for example both at 09:30) counts as not later and is rejected.
                boolean isTrue = true;
                String s = etStartTime.getText().toString().trim();
                Long CurrentMills = new Date().getTime();

                if (isStartTomorrow(date)) {
                    isTrue = s.equals("") ? true : stringToLong(DateUtils.dateFormatStringYMDHM(date)) > stringToLong(etStartTime.getText().toString().trim());
                    {
                        if (isTrue) {
                            etEndTime.setText(getTime1(date));
                        } else {
                            CustomToast.INSTANCE.showToast(UFlightPlanApprovalActivity.this, "结束时间必须大于起始时间");
                        }
                    }
                } else {
                    CustomToast.INSTANCE.showToast(UFlightPlanApprovalActivity.this, "不能申请当天的飞行计划");
                }
            }
        });
        dialog.show();

    }

    /**
     * 选择开始时间
     *
     * @param dateType
     */
    private void showStartDatePickDialog(DateType dateType) {
        // The start-time dialog requires tomorrow or later and, when an end time is set, a time
        // strictly before it; a start inside tomorrow is also subject to the 15:00 cutoff.
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型

        dialog.setType(dateType);
        //设置起始日期
        if (startDate != null) {
            dialog.setStartDate(startDate);
        }
        dialog.setSelectDate(new Date());
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                boolean isTrue = true;
                Long CurrentMills = new Date().getTime();

                // isTrue defaults to true when no end time is set yet, so the first pick only has
                // to pass the date rules.
                if (isStartTomorrow(date)) {
                    isTrue = etEndTime.getText().toString().trim().equals("") ? true : stringToLong(DateUtils.dateFormatStringYMDHM(date)) < stringToLong(etEndTime.getText().toString().trim());
                    if (isTrue) {
                        // Dates after tomorrow are accepted directly; only a start within tomorrow
                        // needs is15Before. For example, at 16:00 a start tomorrow at 10:00 is
                        // refused, while one two days ahead is accepted.
                        if (!judgeTime(date)) {
                            etStartTime.setText(getTime1(date));
                        } else {
                            if (is15Before()) {
                                etStartTime.setText(getTime1(date));
                            } else {
                                Toast.makeText(UFlightPlanApprovalActivity.this, "如果申报明天的飞行计划,请于今天15点前,提交申报", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        CustomToast.INSTANCE.showToast(UFlightPlanApprovalActivity.this, "起始时间必须小于结束时间");
                    }
                }
                else
                {
                    CustomToast.INSTANCE.showToast(UFlightPlanApprovalActivity.this, "不能申请当天的飞行计划");
                }
            }
        });
        dialog.show();

    }

    //是否在明天00:00到24:00之间
    private boolean judgeTime(Date date) {
        // Returns true when date lies from tomorrow's 00:00 up to, but not including, the midnight
        // that ends tomorrow; a parse failure leaves it false.
        boolean isTrue = false;
        long selecTime = date.getTime();//当前选取时间
        Date dateAfter = DateUtils.getDateAfter(new Date(), 1);
        long tomorrowDate = dateAfter.getTime();//明天同时间
        String formatString1 = DateUtils.longToStringDate(selecTime);
        String tomorrow = DateUtils.longToStringDate(tomorrowDate);//明天的日期
        String tomorrowDate2 = DateUtils.dateFormatStringYMDHM(dateAfter);
        String selectDateString = DateUtils.dateFormatStringYMDHM(date);

        String start = tomorrow + " 00:00:00";
        String end = tomorrow + " 24:00:00";

        // The format uses the 12-hour "hh" field and is lenient by default, so "00" parses as
        // midnight and "24" rolls over to the next day's 00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); //时间格式转换
        try {
            Date start_time = sdf.parse(start);
            long start_long = start_time.getTime();
            Date end_time = sdf.parse(end);
            long end_long = end_time.getTime();
            isTrue = (selecTime >= start_long && selecTime < end_long) ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return isTrue;
    }

    //是否从明天零点开始
    public boolean isStartTomorrow(Date date) {
        // Same start boundary as judgeTime without the upper limit: true for any moment from
        // tomorrow's 00:00 onward.
        boolean isTrue = false;
        long selecTime = date.getTime();//当前选取时间
        Date dateAfter = DateUtils.getDateAfter(new Date(), 1);
        long tomorrowDate = dateAfter.getTime();//明天同时间
        String formatString1 = DateUtils.longToStringDate(selecTime);
        String tomorrow = DateUtils.longToStringDate(tomorrowDate);//明天的日期
        String tomorrowDate2 = DateUtils.dateFormatStringYMDHM(dateAfter);
        String selectDateString = DateUtils.dateFormatStringYMDHM(date);

        String start = tomorrow + " 00:00:00";
        String end = tomorrow + " 24:00:00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); //时间格式转换
        try {
            Date start_time = sdf.parse(start);
            long start_long = start_time.getTime();
            // Any time later today, even one minute before midnight, is below start_long and gives
            // false.
            isTrue = (selecTime >= start_long) ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return isTrue;
    }

    //是否在15点之前
    public boolean is15Before() {
        // Compares now with today's 15:00 built from the date string; exactly 15:00:00 still
        // counts as before, and a parse failure returns false.
        boolean isTrue = false;
        long currentMillis = new Date().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String format1 = format.format(new Date());
        String time = format1 + " 15:00:00";
        Long afterTime15 = 0l;
        // With lenient parsing, hour 15 in the 12-hour field with no AM/PM marker resolves to
        // 15:00 of the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); //时间格式转换
        try {
            Date after_time = sdf.parse(time);
            afterTime15 = after_time.getTime();
            isTrue = currentMillis <= afterTime15;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isTrue;
    }

    /**
     * Sets the given calendar to now plus seven days and returns that Date, so the caller's
     * calendar is changed.
     */
    private Date getTime(Calendar instance) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dateOrg = new Date();
        // 1000 × 60 × 60 × 24 × 7 = 604800000 ms, exactly seven 24-hour days, with no calendar
        // adjustment.
        long sevenDate = dateOrg.getTime() + 604800000; //当前时间往后七天 七天变成毫秒需乘以 1000*60*60*24*7=604800000
        Date nowDate = new Date(sevenDate);

        instance.setTime(nowDate);
        Date ChangeTime = instance.getTime();

        return ChangeTime;
    }

    //限制30天以内
    public boolean isThirtyDay(Date date) {
        // True only for a non-null date before now plus 36 calendar days; null returns false.
        boolean isTrue = false;
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 36);// +三十六天
            Date time9 = calendar.getTime();
            long time7 = time9.getTime();
            long timeInMillis2 = calendar.getTimeInMillis();
            Long startTime = time7;
            isTrue = date.getTime() < timeInMillis2;
        }

        return isTrue;
    }

    /**
     * Date -> String
     */
    private String getTime1(Date date) {//可根据需要自行截取数据显示
        // Minute-precision text; this is the format stringToLong and DateUtils.stringToLong read
        // back from the time fields.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    //限制七天以内
    public boolean isSevenDay(Date date) {

        // True when date is after the end of the day six days from now; for example, picking
        // anywhere on the seventh day ahead gives true.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 6);// +六天
        Date time7 = calendar.getTime();
        long time2 = time7.getTime();
        String longToString = longToString(time2);
        String[] split = longToString.split(" ");
        // stringToLong parses with "yyyy-MM-dd HH:mm" and leniently, so "24:00" becomes 00:00 of
        // the following day and the trailing ":00" is left unparsed.
        String s6 = split[0] + " " + "24:00:00";
        Long startTime = stringToLong(s6);
        Long time = date.getTime();

        return time > startTime;
    }

    /**
     * 根据毫秒值转换成正常时间显示
     *
     * @param flightPlanSta
     * @return
     */
    private String longToString(Long flightPlanSta) {
        // A null timestamp yields an empty string rather than an exception.
        String result = "";
        if (flightPlanSta != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(flightPlanSta);
            result = sdf.format(date);
        }
        return result;
    }

    /**
     * 将字符串转为long时间戳
     *
     * @param stringTime
     * @return
     */
    public Long stringToLong(String stringTime) {
        // On a ParseException this returns whatever aLong held from the last successful parse, or
        // 0 before any, because the result is kept in a field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = sdf.parse(stringTime);
            aLong = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return aLong;
    }

    /**
     * Shared by every stringToLong call; it holds the last successfully parsed timestamp.
     */
    private long aLong;

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into milliseconds; text that does not parse gives 0.
     */
    public long getLongTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeNow = 0;
        try {
            Date date = sdf.parse(time);

            timeNow = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeNow;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into a Calendar; text that does not parse gives null.
     */
    public Calendar stringToCalendar(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        Calendar calendar;
        try {
            date = formatter.parse(str);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            calendar = null;//转换失败返回null
        }
        return calendar;
    }

    /**
     * Reads the day of month from text whose date part is "yyyy-MM-dd"; for example, a date part
     * ending in "-15" gives 15.
     */
    public int getDay(String s) {
        //获取日期 1-31
        String trim = s.trim();

        String[] split = trim.split(" ");
        String s1 = split[0];
        String[] split1 = s1.split("-");
        // Text without two dashes in its date part throws ArrayIndexOutOfBoundsException, and a
        // non-numeric day throws NumberFormatException.
        return Integer.parseInt(split1[2]);
    }

    /**
     * Registered in onCreate and removed in onDestroy; it closes the progress dialog and forwards
     * the outcome to mHandler as SUCCESS or as ERROR with the error text.
     */
    BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void flightPlanTaskSave(FlightPlanTaskSaveResult result) {
            super.flightPlanTaskSave(result);
            UFlightPlanApprovalActivity.this.closeCircleProgress();
            // The result goes through mHandler so that the toast and finish run on the handler's
            // looper.
            if (result.isRequestSuccess()) {
                mHandler.obtainMessage(SUCCESS).sendToTarget();
            } else {
                mHandler.obtainMessage(ERROR, result.getErrorString()).sendToTarget();
            }
        }

    };
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. On
     * SUCCESS it toasts and finishes the screen, on ERROR it toasts msg.obj, and any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    //申报成功
                    CustomToast.INSTANCE.showToast(UFlightPlanApprovalActivity.this, "申报成功");
                    finish();
                    break;
                case ERROR:
                    CustomToast.INSTANCE.showToast(UFlightPlanApprovalActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Only RESULT_OK replies are read, and each one must carry data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case stores the returned code in a field for judgeInfo and shows the returned label
        // or values in the form.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCHOOSE_FLYER:
                    flyerId = data.getStringExtra("flyer_id");
                    String flyer_name = data.getStringExtra("flyer_name");
                    String flyer_phone = data.getStringExtra("flyer_phone");
                    etPhoneNumber.setText(flyer_phone);
                    etDriverName.setText(flyer_name);
                    break;

                case UCHOOSE_FLY_PLACE:
                    // Picker results arrive inside a nested Bundle under "bundle", not as
                    // top-level extras.
                    Bundle bundle = data.getBundleExtra("bundle");
                    pointList = (List<WayPoint>) bundle.getSerializable("pointList");
                    startPoint = (WayPoint) bundle.getSerializable("startPoint");
                    stopPoint = (WayPoint) bundle.getSerializable("stopPoint");
                    StringBuffer sb = new StringBuffer();
                    // Builds "lng,lat" pairs joined by "|" with no trailing bar; for example,
                    // three points give "a,b|c,d|e,f". An empty list gives "", which judgeInfo
                    // rejects as no airspace.
                    for (int i = 0; i < pointList.size(); i++) {
                        sb.append(pointList.get(i).longitude);
                        sb.append(",");
                        sb.append(pointList.get(i).latitude);
                        if (i != pointList.size() - 1) {
                            sb.append("|");
                        }
                    }
                    etAirSpace.setText(sb.toString());
                    // The start and stop points fill the take-off and landing fields as text,
                    // which judgeInfo later recombines into "lng,lat".
                    etTakeOffLong.setText(startPoint.longitude+"");
                    etTakeOffLat.setText(startPoint.latitude+"");
                    etLandingLong.setText(stopPoint.longitude+"");
                    etLandingLat.setText(stopPoint.latitude+"");
                    break;

                case UCHOOSE_UAV:
                    uavId = data.getStringExtra("uav_id");
                    String uav_name = data.getStringExtra("uav_name");
                    etUav.setText(uav_name);
                    break;
                case UCHOOSE_NATURE:
                    natureValue = data.getStringExtra("nature_value");
                    String nature_label = data.getStringExtra("nature_label");
                    etPlanNature.setText(nature_label);
                    break;

                case UCHOOSE_UNIT:
                    unitValue = data.getStringExtra("unit_value");
                    String unit_label = data.getStringExtra("unit_label");
                    etApprovalUnit.setText(unit_label);
                    break;
                case UCHOOSE_TYPE:
                    typeValue = data.getStringExtra("type_value");
                    String type_label = data.getStringExtra("type_label");
                    etApprovalType.setText(type_label);
                    break;
            }
        }
    }

    /**
     * Removing the listener before super.onDestroy stops save results from reaching a destroyed
     * screen; this pairs with addListener in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventManager.getInstance().removeListener(listener);
        super.onDestroy();
    }
}

/*
 * Replays one recorded flight on a map fragment, with a play/pause control, a 1X/2X speed toggle
 * and a 0–100 progress bar. The history id and drone id from the launching Intent drive four
 * requests sent through JLHttpManager. The shared EventManager listener receives their results,
 * and the track JSON is parsed on a background AsyncTask whose result is given to the handler to
 * set up the timeline. While playing, handler message 1 fires every interval milliseconds,
 * advances secondCurrent and draws the points whose timestamps fall in the newly covered seconds;
 * dragging the progress bar instead redraws the whole trail up to the chosen second. Side panels
 * switch the map layer, toggle zone overlays built from the zone list, and keep a height value
 * shared between a seek bar and an edit box.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.fragment.UBaseGDMapFragment;
import com.talrarex.monitor.fragment.UReplayGDMapFragment;
import com.talrarex.monitor.obj.AllPlanZoneBean;
import com.talrarex.monitor.obj.HistoryInfo;
import com.talrarex.monitor.obj.HistoryTrack;
import com.talrarex.monitor.obj.UavReplayBean;
import com.talrarex.monitor.obj.ZoneBean;
import com.talrarex.monitor.result.AllPlanZoneResult;
import com.talrarex.monitor.result.AllzoneResult;
import com.talrarex.monitor.result.HistoryInfoResult;
import com.talrarex.monitor.result.HistoryTrackResult;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.utils.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 飞行历史回放
 */
public class UFlyHistoryDetailActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, UBaseGDMapFragment.ShowParamInfoListener {

    private FrameLayout                  frameLayout;
    private RelativeLayout               rl_satellite;
    private RelativeLayout               rl_map;
    private TextView                     tv_date;
    private TextView                     tv_location;
    private TextView                     tv_uav;
    private TextView                     tv_flyer;
    private TextView                     tv_type;
    private TextView                     tv_height;
    private TextView                     tv_course;
    private TextView                     tv_ground_speed;
    private SeekBar                      seekBar;
    private TextView                     tv_min;
    private TextView                     tv_max;
    private EditText                     et_height;
    /**
     * Used only to hide the soft keyboard when the user starts dragging the height bar.
     */
    private InputMethodManager           imm       = null;
    private UReplayGDMapFragment         replayFragment;
    /**
     * Replaced wholesale by the allzone response and read only when a zone switch is flipped, so
     * flipping a switch before that response arrives draws no polygons.
     */
    private List<ZoneBean>               zoneBeanList = new ArrayList<>();
    /**
     * 0 selects the standard map and 1 satellite, as the two layer clicks set it; the starting
     * value is read from shared data under "gdMapType", defaulting to 0.
     */
    private int                          mapType = 0;
    private Switch                       sw_ca;
    private Switch                       sw_nfz;
    private Switch                       sw_pnfz;
    private SeekBar                      progressSb;
    private TextView                     startTimeTv;
    private TextView                     endTimeTv;
    /**
     * Seconds after the first track point that the replay has reached. It starts one step below
     * zero because each message-1 tick adds severalTimes before drawing: -1 + 1 = 0 at 1X, and -2
     * + 2 = 0 at 2X, so the first tick always lands on second 0.
     */
    private int                          secondCurrent = -1;
    /**
     * Whole-second length of the track, set once by handler message 0.
     */
    private int                          secondCount;
    /**
     * Index in historyTrackList of the next point not yet given to the fragment; the incremental
     * draw starts its scan here, and a seek resets it.
     */
    private int                          positionOfList = 0;
    private boolean                      playing = false;
    private ImageView                    img_play;
    private TextView                     tv_speed;
    /**
     * Period of the playback tick, in milliseconds.
     */
    private int                          interval = 1000;
    /**
     * Replay seconds added per tick: 1 at 1X, 2 at 2X.
     */
    private int                          severalTimes = 1;
    private String                       id;
    private String                       uavId;

    private PopupWindow mMapTypePop;
    private ImageView   img_legend;
    private ImageView   img_map;
    private ImageView   img_zoom_add;
    private ImageView   img_zoom_del;
    private ImageView   img_height;
    private ImageView   img_space;
    private ImageView   img_location;
    /**
     * Overlay shown together with any of the three panels; a tap on it closes them all.
     */
    private LinearLayout ll_click;
    private LinearLayout ll_map_type;
    private LinearLayout ll_height;
    private LinearLayout ll_no_fly;
    /**
     * These three flags record which panel is open; opening one clears the other two, and
     * closeAllToastView clears all three.
     */
    private boolean      isNoFlyShow;
    private boolean      isHeightShow;
    private boolean      isMapShow;

    /**
     * Responses still expected: historyInfo, allzone, allPlanZone, and the track, counted either
     * on failure or after parsing. Each response decrements the count until it reaches 1, and the
     * response that finds it at 1 closes the progress dialog, so the dialog closes on the fourth
     * response.
     */
    private int requestCount = 4;

    /**
     * Intent extra; setData checks it only when the server gives no feature name.
     */
    private String status = "";
    /**
     * Stamp sent with the track request; a successful track result carrying any other stamp is
     * ignored.
     */
    private long   requestTime = 0L;
    /**
     * Timestamp in milliseconds up to which the replay has been drawn; the next incremental draw
     * collects points from this second onward.
     */
    private long   lastTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the length of a replay.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fly_history_detail);
        // The listener is registered before initView sends the requests, so no response can arrive
        // unheard; onDestroy removes it again.
        EventManager.getInstance().addListener(listener);

        // initData must run first, because initView reads id and uavId when it issues the
        // requests.
        initData();
        initView();
    }

    /**
     * Shows the play icon and clears the flag but leaves handler messages alone; called once the
     * timeline has been built.
     */
    void settingDefaultStatus() {
        playing = false;
        img_play.setImageResource(R.drawable.btn_video_play_selector);
    }

    private void initView() {
        loadTitleBar("飞行历史", R.drawable.back_btn, 0);

        frameLayout = (FrameLayout) findViewById(R.id.fly_history_fl);
        tv_date = (TextView) findViewById(R.id.fly_history_tv_date);
        tv_location = (TextView) findViewById(R.id.fly_history_tv_location);
        tv_uav = (TextView) findViewById(R.id.fly_history_tv_uav);
        tv_flyer = (TextView) findViewById(R.id.fly_history_tv_flyer);
        tv_type = (TextView) findViewById(R.id.fly_history_tv_type);

        tv_height = (TextView) findViewById(R.id.fly_history_tv_height);
        tv_course = (TextView) findViewById(R.id.fly_history_tv_course);
        tv_ground_speed = (TextView) findViewById(R.id.fly_history_tv_ground_speed);
        img_legend = (ImageView) findViewById(R.id.fly_history_img_legend);
        img_map = (ImageView) findViewById(R.id.fly_history_img_map_type);
        img_zoom_add = (ImageView) findViewById(R.id.monitor_img_zoom_add);
        img_zoom_del = (ImageView) findViewById(R.id.monitor_img_zoom_del);
        img_height = (ImageView) findViewById(R.id.fly_history_img_height);
        img_space = (ImageView) findViewById(R.id.fly_history_img_air_space);
        img_location = (ImageView) findViewById(R.id.fly_history_img_location);
        ll_click = (LinearLayout) findViewById(R.id.fly_history_ll_click);
        ll_map_type = (LinearLayout) findViewById(R.id.fly_history_ll_map_type);
        ll_height = (LinearLayout) findViewById(R.id.fly_history_ll_height);
        ll_no_fly = (LinearLayout) findViewById(R.id.fly_history_ll_no_fly);
        rl_satellite = (RelativeLayout) findViewById(R.id.fly_history_layer_satellite);
        rl_map = (RelativeLayout) findViewById(R.id.fly_history_layer_map);
        et_height = (EditText) findViewById(R.id.fly_history_et_height);
        tv_min = (TextView) findViewById(R.id.fly_history_tv_seek_min);
        tv_max = (TextView) findViewById(R.id.fly_history_tv_seek_max);
        seekBar = (SeekBar) findViewById(R.id.fly_history_sb_height);
        sw_ca = (Switch) findViewById(R.id.fly_history_sw_clearance_area);
        sw_nfz = (Switch) findViewById(R.id.fly_history_sw_no_fly_zone);
        sw_pnfz = (Switch) findViewById(R.id.fly_history_sw_permanent_no_fly_zone);
        img_play = (ImageView) findViewById(R.id.fly_history_btn_play);
        tv_speed = (TextView) findViewById(R.id.fly_history_tv_play_speed);

        tv_speed.setOnClickListener(this);
        // The switch and height listeners are attached before the fragment is created and the
        // requests go out.
        onCheckChangeListener();
        addHeightChangeListener();

        img_zoom_add.setOnClickListener(this);
        img_zoom_del.setOnClickListener(this);
        ll_click.setOnClickListener(this);
        rl_satellite.setOnClickListener(this);
        rl_map.setOnClickListener(this);
        img_location.setOnClickListener(this);
        img_legend.setOnClickListener(this);
        img_map.setOnClickListener(this);
        img_height.setOnClickListener(this);
        img_space.setOnClickListener(this);
        progressSb = (SeekBar) findViewById(R.id.progress_sb);
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        progressSb.setOnSeekBarChangeListener(this);
        img_play.setOnClickListener(this);
        // The fragment is configured before switchFragmentContentNew places it in fly_history_fl,
        // and this activity is set as its ShowParamInfoListener, so telemetry updates arrive in
        // setOnLineInfo.
        replayFragment = new UReplayGDMapFragment();
        replayFragment.setDefaultValues(10);
        replayFragment.setMarkerCanClick(false);
        replayFragment.setShowCurLocPic(false);
        replayFragment.setToLocalPosition(false);
        replayFragment.setParamInfoListener(this);

        switchFragmentContentNew(replayFragment, R.id.fly_history_fl);

        // The dialog stays up until requestCount has counted down all four responses.
        showCircleProgress();
        // The same stamp is handed to historyTrack and checked against the result in the listener.
        requestTime = System.currentTimeMillis();
        JLHttpManager.getInstance().historyInfo(id);
        JLHttpManager.getInstance().historyTrack(id, requestTime);
        JLHttpManager.getInstance().allzone();
        JLHttpManager.getInstance().allPlanZone(uavId);
    }

    private void initData() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mapType = Util.getIntShareData("gdMapType", 0);

        Intent intent = getIntent();
        id = intent.getStringExtra("hisToryId");
        uavId = intent.getStringExtra("uavId");
        status = intent.getStringExtra("status");
    }

    private List<HistoryTrack> historyTrackList;

    private void setData(HistoryInfo historyInfo) {
        if (historyInfo != null) {
            // getDate is treated as epoch milliseconds and printed as a calendar day in the
            // device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(new Date(historyInfo.getDate()));
            String featureName = historyInfo.getPlanFeatureName();
            String uavName = historyInfo.getUavName();
            String flyer = historyInfo.getDriverName();
            String location = historyInfo.getPosition();

            // With no feature name from the server, status "0" substitutes a fixed label and
            // status "1" leaves it empty, so the type line stays hidden; any other status keeps
            // the empty name.
            if (TextUtils.isEmpty(featureName)) {
                if ("0".equals(status)) {
                    featureName = "农林植保";
                } else if ("1".equals(status)) {
                    featureName = "";
                }
            }

            // Each header line is made visible only when its value is non-empty; otherwise it
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(date)) {
                tv_date.setText(date);
                tv_date.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(location)) {
                tv_location.setText(location);
                tv_location.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(uavName)) {
                tv_uav.setText(uavName);
                tv_uav.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(flyer)) {
                tv_flyer.setText(flyer);
                tv_flyer.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(featureName)) {
                tv_type.setText(featureName);
                tv_type.setVisibility(View.VISIBLE);
            }
            // Stored for getReplayBean, which writes it into every replay bean's type, and for the
            // first-point marker.
            structureName = historyInfo.getStructure();
            // The telemetry readouts start at 0.0 until the fragment reports values through
            // setOnLineInfo.
            tv_height.setText("0.0");
            tv_course.setText("0.0");
            tv_ground_speed.setText("0.0");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.monitor_img_zoom_add:
                // The zoom-in button passes 0 and the zoom-out button passes 1.
                replayFragment.setZoom(0);
                break;
            case R.id.monitor_img_zoom_del:
                replayFragment.setZoom(1);
                break;
            case R.id.fly_history_btn_play:
                playOrPause();
                break;
            case R.id.fly_history_layer_satellite:
                // Picking a layer applies it to the fragment at once and closes the panel.
                mapType = 1;
                replayFragment.setMapType(mapType);
                closeAllToastView();
                break;
            case R.id.fly_history_layer_map:
                mapType = 0;
                replayFragment.setMapType(mapType);
                closeAllToastView();
                break;
            case R.id.fly_history_img_map_type:
                // Tapping the same button again closes its panel; otherwise it opens this panel,
                // hides the other two and shows the ll_click overlay.
                if (isMapShow) {
                    closeAllToastView();
                } else {
                    isMapShow = true;
                    isNoFlyShow = false;
                    isHeightShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.VISIBLE);
                    ll_height.setVisibility(View.GONE);
                    ll_no_fly.setVisibility(View.GONE);

                    // Marks the layer tile matching the current mapType as selected.
                    if (mapType == 0) {
                        rl_satellite.setSelected(false);
                        rl_map.setSelected(true);
                    } else if (mapType == 1) {
                        rl_satellite.setSelected(true);
                        rl_map.setSelected(false);
                    }
                }
                break;
            case R.id.fly_history_ll_click:
                closeAllToastView();
                break;
            case R.id.fly_history_img_air_space:
                // Same open/close toggle as the map-type panel, for the zone switches.
                if (isNoFlyShow) {
                    closeAllToastView();
                } else {
                    isNoFlyShow = true;
                    isMapShow = false;
                    isHeightShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.GONE);
                    ll_height.setVisibility(View.GONE);
                    ll_no_fly.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fly_history_img_height:
                // Same open/close toggle, for the height controls.
                if (isHeightShow) {
                    closeAllToastView();
                } else {
                    isHeightShow = true;
                    isMapShow = false;
                    isNoFlyShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.GONE);
                    ll_height.setVisibility(View.VISIBLE);
                    ll_no_fly.setVisibility(View.GONE);
                }
                break;
            case R.id.fly_history_img_location:
                // Re-centres through the fragment without passing an explicit point.
                replayFragment.moveToCurUavReplay(null);
                break;
            case R.id.fly_history_tv_play_speed:
                String speed = tv_speed.getText().toString();
                // "1X" contains "1", so it switches to 2X, and "2X" switches back. If playback has
                // not started, secondCurrent is still at its starting value, which is moved to
                // minus the new step so the first tick still lands on second 0.
                if (speed.contains("1")) {
                    if (secondCurrent == -1) {
                        secondCurrent = -2;
                    }
                    severalTimes = 2;
                    tv_speed.setText("2X");
                } else {
                    if (secondCurrent == -2) {
                        secondCurrent = -1;
                    }
                    severalTimes = 1;
                    tv_speed.setText("1X");
                }
                break;
        }
    }

    private void playOrPause() {
        // There is nothing to play until parsing has produced at least one point.
        if (historyTrackList == null || historyTrackList.size() == 0) {
            CustomToast.INSTANCE.showToast(this, "无轨迹数据");
            return;
        }
        if (playing) {
            // Pausing removes the queued tick, so secondCurrent stops advancing.
            playing = false;
            handler.removeMessages(1);
            img_play.setImageResource(R.drawable.btn_video_play_selector);
        } else {
            // The replay has reached the end, so it rewinds. secondCurrent goes back to minus the
            // step, positionOfList and lastTime return to the start, and an empty list clears the
            // fragment's trail, so the next tick draws from second 0 again.
            if (secondCurrent >= secondCount) {
                if (severalTimes == 2) {
                    secondCurrent = -2;
                } else if (severalTimes == 1) {
                    secondCurrent = -1;
                }
                positionOfList = 0;
                lastTime = startTimeStamp;
                replayFragment.drawTrackPoint(new ArrayList<>());
            }
            playing = true;
            // Message 1 is sent without delay, so the first frame draws at once.
            replayFragment.startMove();
            handler.sendEmptyMessage(1);
            img_play.setImageResource(R.drawable.btn_video_pause_selector);
        }
    }

    private void closeAllToastView() {
        // Hides all panels and the overlay and resets every open flag.
        ll_click.setVisibility(View.GONE);
        ll_map_type.setVisibility(View.GONE);
        ll_height.setVisibility(View.GONE);
        ll_no_fly.setVisibility(View.GONE);
        isMapShow = false;
        isNoFlyShow = false;
        isHeightShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
        // Drops any queued tick so the handler stops touching views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void addHeightChangeListener() {
        // The box starts non-focusable, so seek bar moves write into it; typed text flows back to
        // the bar only while the box has focus, which stops the two listeners from feeding each
        // other.
        et_height.setText("120");
        et_height.setFocusable(false);

        tv_min.setText("0");
        tv_max.setText("500");
        // The height range is 0 to 500, starting at 120.
        seekBar.setMax(500);
        seekBar.setProgress(120);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (!et_height.hasFocusable()) {
                    et_height.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                et_height.setFocusable(false);
                // Dragging the bar hides any open keyboard.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(seekBar.getApplicationWindowToken(), 0);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        et_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reacts only while the box has focus, which ignores the text written by the seek
                // bar.
                if (et_height.hasFocus()) {
                    String height = charSequence.toString();
                    // An emptied box becomes "0", with the cursor after it.
                    if (TextUtils.isEmpty(height)) {
                        height = "0";
                        et_height.setText("0");
                        et_height.setSelection(1);
                    }
                    // A leading zero is dropped, so "0120" becomes "120". Setting the text
                    // re-enters this listener with the new value.
                    if (height.length() > 1 && height.startsWith("0")) {
                        height = height.substring(1);
                        et_height.setText(height);
                        et_height.setSelection(height.length());
                    }
                    // Values above 500 are shown as a selected "500"; the bar receives the typed
                    // number, but a SeekBar limits progress to its max of 500.
                    if (Integer.valueOf(height) > 500) {
                        et_height.setText("500");
                        et_height.setSelection(0, 3);
                    }
                    seekBar.setProgress(Integer.valueOf(height));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void onCheckChangeListener() {
        // Each zone switch draws its overlay when turned on and clears it when turned off, using
        // zoneBeanList as it is at that moment.
        sw_ca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                drawClearanceArea(b);
            }
        });
        sw_nfz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                drawNoFlyZone(b);
            }
        });
        sw_pnfz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                drawPermanentNoFlyZone(b);
            }
        });
    }

    private void drawClearanceArea(boolean draw) {
        if (draw) {
            // Clearance areas are zones of type 1.
            replayFragment.drawClearanceArea(getPoint(1));
        } else {
            replayFragment.clearClearanceArea();
        }
    }

    private void drawNoFlyZone(boolean draw) {
        if (draw) {
            // No-fly zones are zones of type 3.
            replayFragment.drawNoFlyZone(getPoint(3));
        } else {
            replayFragment.clearNoFlyZone();
        }
    }

    private void drawPermanentNoFlyZone(boolean draw) {
        if (draw) {
            // Permanent no-fly zones are zones of type 2.
            replayFragment.drawPermanentNoFlyZone(getPoint(2));
        } else {
            replayFragment.clearPermanentNoFlyZone();
        }
    }

    /**
     * Collects one polygon for each zone whose getFenceTypeOld equals type, in list order; with no
     * match the result is an empty list.
     */
    private List<List<LatLng>> getPoint(int type) {
        List<List<LatLng>> allList = new ArrayList<>();
        for (ZoneBean zoneBean : zoneBeanList) {
            if (zoneBean.getFenceTypeOld() == type) {
                List<LatLng> list = transformPoint(zoneBean.getSpatialDetial());
                allList.add(list);
            }
        }
        return allList;
    }

    /**
     * Parses "lon,lat|lon,lat|..." into map points through the fragment's exchangePoint. For
     * example "116.40,39.90|116.41,39.91" gives two WayPoints, (39.90, 116.40) and (39.91,
     * 116.41). Entries with fewer than two comma fields are skipped, and a null or empty string
     * gives an empty list.
     */
    private List<LatLng> transformPoint(String pointString) {
        List<LatLng> list = new ArrayList<>();
        if (!TextUtils.isEmpty(pointString)) {
            String[] onePoint = pointString.split("\\|");
            for (int i = 0; i < onePoint.length; i++) {
                String[] detailPoint = onePoint[i].split(",");
                if (detailPoint.length > 1) {
                    double lon = Double.valueOf(detailPoint[0]);
                    double lat = Double.valueOf(detailPoint[1]);
                    // WayPoint takes latitude first, the reverse of the order in the string.
                    WayPoint point = new WayPoint(Double.valueOf(lat), Double.valueOf(lon));
                    list.add(replayFragment.exchangePoint(point));
                }
            }
        }
        return list;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Ticks stop while the user drags, so playback cannot move the bar under their finger.
        handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the 0–100 bar back to seconds with integer division. For example, 40 on a
        // 125-second track gives 40 * 125 / 100 = 50.
        secondCurrent = progressSb.getProgress() * secondCount / 100;
        // A full redraw is used because the new position may lie before or after the old one.
        setDrawTrackPointList();
        // Playback resumes one interval later, but only if it was running before the drag.
        if (playing) {
            handler.sendEmptyMessageDelayed(1, interval);
        }
    }

    /**
     * Timestamp in milliseconds of the first track point, set by handler message 0.
     */
    private long startTimeStamp;

    /**
     * 设置轨迹数据
     */
    private void setDrawTrackPointList(int startPosition) {
        // The current replay time is derived from the start: second 10 gives startTimeStamp +
        // 10000 ms.
        long currentTimeStamp = startTimeStamp + secondCurrent * 1000;

        startTimeTv.setText(DateUtils.longToStringTime(currentTimeStamp));

        boolean isDraw = false;
        // At or past the end, playback stops, the tick that handler case 1 queued just before this
        // call is removed, and the final point's own time is shown instead of the computed one.
        if (secondCurrent >= secondCount) {
            playing = false;
            img_play.setImageResource(R.drawable.btn_video_play_selector);
            handler.removeMessages(1);
            startTimeTv.setText(DateUtils.longToStringTime(historyTrackList.get(historyTrackList.size() - 1).getTimestamp()));
        }
        List<UavReplayBean> uavReplayBeans = new ArrayList<>();
        // Scans from startPosition. Points whose second lies between lastTime's second and the
        // current second, both ends included, are collected, and positionOfList moves past each.
        // Points that getReplayBean rejects still advance positionOfList but are not drawn. The
        // first point beyond the current second ends the scan.
        for (int i = startPosition; i < historyTrackList.size(); ++i) {
            long time = historyTrackList.get(i).getTimestamp() / 1000;
            if (time >= lastTime / 1000 && time <= currentTimeStamp / 1000) {
                positionOfList = i + 1;
                UavReplayBean replayBean = getReplayBean(historyTrackList.get(i));
                if (replayBean != null) {
                    uavReplayBeans.add(replayBean);
                    isDraw = true;
                }
            } else if (time > currentTimeStamp / 1000) {
                break;
            }
        }
        // The fragment is called only when at least one valid point fell inside this step.
        if (isDraw) {
            replayFragment.drawReplaySmooth(uavReplayBeans);
        }
        // The next tick collects from here.
        lastTime = currentTimeStamp;
    }

    /**
     * 设置轨迹数据
     */
    private void setDrawTrackPointList() {
        // Seek redraw: every point from index 0 up to the current second is collected, and
        // positionOfList is set to the first later point, so incremental ticks resume there.
        long currentTimeStamp = startTimeStamp + secondCurrent * 1000;

        startTimeTv.setText(DateUtils.longToStringTime(currentTimeStamp));

        List<UavReplayBean> uavReplayBeans = new ArrayList<>();
        for (int i = 0; i < historyTrackList.size(); ++i) {
            if (currentTimeStamp / 1000 < historyTrackList.get(i).getTimestamp() / 1000) {
                //第一个大于进度值的停止
                positionOfList = i;
                break;
            }
            UavReplayBean replayBean = getReplayBean(historyTrackList.get(i));
            if (replayBean != null) {
                uavReplayBeans.add(replayBean);
            }
        }
        lastTime = currentTimeStamp;
        // Unlike drawReplaySmooth, this gets the whole trail up to the current second in one list.
        replayFragment.drawTrackPoint(uavReplayBeans);
    }

    private String structureName = "";

    /**
     * Coordinates arrive as integers scaled by 10^7, so a lon of 1163970000 becomes 116.397. The
     * method returns null when either scaled value is 1 or less, which drops zero fixes; callers
     * skip nulls.
     */
    private UavReplayBean getReplayBean(HistoryTrack historyTrack) {
        UavReplayBean bean = null;

        Double lon = historyTrack.getLon() / 10000000.0;
        Double lat = historyTrack.getLat() / 10000000.0;
        if (lon > 1 && lat > 1) {
            bean = new UavReplayBean();
            bean.setTime(historyTrack.getTimestamp());
            bean.setDirection(historyTrack.getDirection());
            bean.setPoint(new WayPoint(lat, lon));
            bean.setStatus(historyTrack.getStatus());
            bean.setType(structureName);
            bean.setAlt(historyTrack.getAlt());
            bean.setSpeed(historyTrack.getSpeed());
        }
        return bean;
    }

    private void setParam(UavReplayBean uavReplayBean) {
        DecimalFormat df = new DecimalFormat("#0.0");
        tv_height.setText("" + df.format((double) uavReplayBean.getAlt() / 1000));
        tv_ground_speed.setText("" + df.format((double) uavReplayBean.getSpeed() / 10));
        tv_course.setText("" + df.format((double) uavReplayBean.getDirection()));
    }

    /**
     * Centres the map on, and marks, the first point that passes the same greater-than-1 test as
     * getReplayBean; if no point passes, nothing happens.
     */
    private void getNoZeroPoint() {
        for (HistoryTrack historyTrack : historyTrackList) {
            Double lon = historyTrack.getLon() / 10000000.0;
            Double lat = historyTrack.getLat() / 10000000.0;
            if (lon > 1 && lat > 1) {
                WayPoint point = new WayPoint(lat, lon);
                replayFragment.moveToCurUavReplay(point);
                replayFragment.showFirstPoint(point, structureName, historyTrack.getStatus());
                break;
            }
        }
    }

    /**
     * Draws the plan's flight area as a single polygon through drawSelectArea; a null plan draws
     * nothing, and an empty points string gives one empty polygon.
     */
    private void drawUavArea(AllPlanZoneBean list) {
        if (list != null) {
            List<List<LatLng>> pointList = new ArrayList<>();
            List<LatLng> point = transformPoint(list.getFlightAreaPoints());
            pointList.add(point);
            replayFragment.drawSelectArea(pointList);
        }
    }

    private void setTextHeader(String date, String uavName, String driverName, String planFeatureName) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        FrameLayout.LayoutParams ll_params = new FrameLayout.LayoutParams(width / 3, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout ll_date = new LinearLayout(this);
        ll_date.setLayoutParams(ll_params);
        ll_date.setGravity(Gravity.CENTER);
        ll_date.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout ll_uav = new LinearLayout(this);
        ll_uav.setLayoutParams(ll_params);
        ll_uav.setGravity(Gravity.CENTER);
        ll_uav.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout ll_user = new LinearLayout(this);
        ll_user.setLayoutParams(ll_params);
        ll_user.setGravity(Gravity.CENTER);
        ll_user.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout ll_type = new LinearLayout(this);
        ll_type.setLayoutParams(ll_params);
        ll_type.setGravity(Gravity.CENTER);
        ll_type.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10,0,0,0);

        ImageView img_date = new ImageView(this);
        img_date.setImageResource(R.mipmap.ic_param_calendar);

        TextView tv_date = new TextView(this);
        tv_date.setText(date);
        tv_date.setLayoutParams(params);
        tv_date.setTextColor(getResources().getColor(R.color.black));
        tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        ll_date.addView(img_date);
        ll_date.addView(tv_date);

        ImageView img_uav = new ImageView(this);
        img_uav.setImageResource(R.mipmap.ic_param_uav);

        TextView tv_uav = new TextView(this);
        tv_uav.setText(uavName);
        tv_uav.setLayoutParams(params);
        tv_uav.setTextColor(getResources().getColor(R.color.black));
        tv_uav.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        ll_uav.addView(img_uav);
        ll_uav.addView(tv_uav);

        ImageView img_user = new ImageView(this);
        img_user.setImageResource(R.mipmap.ic_param_flyer);

        TextView tv_user = new TextView(this);
        tv_user.setText(driverName);
        tv_user.setLayoutParams(params);
        tv_user.setTextColor(getResources().getColor(R.color.black));
        tv_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        ll_user.addView(img_user);
        ll_user.addView(tv_user);

        ImageView img_type = new ImageView(this);
        img_type.setImageResource(R.mipmap.ic_param_type);

        TextView tv_type = new TextView(this);
        tv_type.setText(planFeatureName);
        tv_type.setLayoutParams(params);
        tv_type.setTextColor(getResources().getColor(R.color.black));
        tv_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        ll_type.addView(img_type);
        ll_type.addView(tv_type);
    }

    @Override
    public void setOnLineInfo(int alt, int speed, int direction) {
        DecimalFormat df = new DecimalFormat("#0.0");
        tv_height.setText("" + df.format((double) alt / 1000));
        tv_ground_speed.setText("" + df.format((double) speed / 10));
        tv_course.setText("" + df.format((double) direction));
    }

    /**
     * Every callback shares the requestCount countdown that closes the progress dialog.
     */
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void historyInfo(HistoryInfoResult result) {
            super.historyInfo(result);
            if (requestCount != 1) {
                --requestCount;
            } else {
                closeCircleProgress();
            }
            // On failure the server's error string is shown and the header stays as laid out.
            if (result.isRequestSuccess()) {
                setData(result.getHistoryInfo());
            } else {
                CustomToast.INSTANCE.showToast(UFlyHistoryDetailActivity.this, result.getErrorString());
            }
        }

        @Override
        public void historyTrack(HistoryTrackResult result) {
            super.historyTrack(result);
            if (result.isRequestSuccess()) {
                // Only the result carrying this screen's stamp is parsed, off the main thread. Its
                // countdown step happens later, in onPostExecute, not here.
                if (result.getRequestTime() == requestTime) {
                    String resultJson = result.getResult();
                    task.execute(resultJson);
                }
            } else {
                if (requestCount != 1) {
                    --requestCount;
                } else {
                    closeCircleProgress();
                }
                // With no track there is no timeline, so the progress bar is disabled.
                progressSb.setEnabled(false);
                CustomToast.INSTANCE.showToast(UFlyHistoryDetailActivity.this, result.getErrorString());
            }
        }

        @Override
        public void allzone(AllzoneResult result) {
            super.allzone(result);
            if (requestCount != 1) {
                --requestCount;
            } else {
                closeCircleProgress();
            }
            if (result.isRequestSuccess()) {
                // The zone switches read this list the next time they are flipped.
                zoneBeanList = result.getResultList();
            } else {
                CustomToast.INSTANCE.showToast(UFlyHistoryDetailActivity.this, result.getErrorString());
            }
        }

        @Override
        public void allPlanZone(AllPlanZoneResult result) {
            super.allPlanZone(result);
            if (requestCount != 1) {
                --requestCount;
            } else {
                closeCircleProgress();
            }

            if (result.isRequestSuccess()) {
                // The plan area is drawn as soon as it arrives, whatever the switch states.
                drawUavArea(result.getResultList());
            } else {
                CustomToast.INSTANCE.showToast(UFlyHistoryDetailActivity.this, result.getErrorString());
            }
        }
    };

    /**
     * Turns the track JSON into a HistoryTrack list. Gson returns null for empty input, and that
     * null is replaced by an empty list.
     */
    private AsyncTask task = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] objects) {
            String data = (String) objects[0];
            Gson gson = GsonHelper.getInstance().getGson();
            List<HistoryTrack> resultList = gson.fromJson(data, new TypeToken<ArrayList<HistoryTrack>>() {
            }.getType());
            if (resultList == null) {
                resultList = new ArrayList<>();
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(Object list) {
            super.onPostExecute(list);
            // Runs on the main thread and counts the track response toward closing the progress
            // dialog.
            if (requestCount != 1) {
                --requestCount;
            } else {
                closeCircleProgress();
            }

            historyTrackList = (List<HistoryTrack>) list;
            if (historyTrackList != null && historyTrackList.size() > 0) {
                // With points, the map centres on the first valid one, and message 0 builds the
                // timeline from the parsed list.
                getNoZeroPoint();
                handler.sendEmptyMessage(0);
            } else {
                // An empty list, rather than null, makes playOrPause show its no-track toast.
                historyTrackList = new ArrayList<>();
                progressSb.setEnabled(false);
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 builds the timeline once; message 1 is the playback tick.
            switch (msg.what) {
                case 0:
                    // The first and last list elements are taken as the start and end of the
                    // timeline.
                    startTimeStamp = historyTrackList.get(0).getTimestamp();
                    lastTime = startTimeStamp;

                    startTimeTv.setText(DateUtils.longToStringTime(startTimeStamp));
                    endTimeTv.setText(DateUtils.longToStringTime(historyTrackList.get(historyTrackList.size() - 1).getTimestamp()));
                    // Each timestamp is truncated to whole seconds before subtracting: 1000900 ms
                    // and 1125300 ms give 1125 - 1000 = 125.
                    secondCount = (int) ((historyTrackList.get(historyTrackList.size() - 1).getTimestamp() / 1000) - (historyTrackList.get(0).getTimestamp() / 1000));
                    settingDefaultStatus();
                    break;
                case 1:
                    // secondCurrent advances first, then the next tick is queued before drawing,
                    // so the end-of-track branch in setDrawTrackPointList can remove that queued
                    // tick.
                    secondCurrent += severalTimes;
                    handler.sendEmptyMessageDelayed(1, interval);
                    // Only points from positionOfList onward are scanned, so each point is handed
                    // to the fragment once per pass.
                    setDrawTrackPointList(positionOfList);
                    // a track spanning less than one second has no length to divide by
                    progressSb.setProgress(secondCount > 0 ? secondCurrent * 100 / secondCount : 100);
                    break;
            }
        }
    };
}

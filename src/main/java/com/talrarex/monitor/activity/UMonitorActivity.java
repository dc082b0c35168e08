/*
 * Runs a live drone-monitoring screen: a map fragment fills the view, a right-hand drawer lists
 * online UAVs with a name search, and toolbar panels switch map type, set a height filter, toggle
 * zone layers and show weather. Server replies and pushed UAV data arrive through the
 * BusinessEventListener registered in onCreate. Pushed lists refresh listUavTemp and prune
 * uavInfoBeanList and syncMap, and pushed positions are redrawn by the fragment using the current
 * min/max height fields. selUavId holds the selected UAV. The first non-empty pushed list picks
 * its first entry, and the detail panel is cleared when that UAV drops out of a later list.
 * MQTTService is started in onResume and on reconnect while resumed, and stopped in onPause and on
 * disconnect.
 */
package com.talrarex.monitor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.MonitorUavAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.fragment.UBaseGDMapFragment;
import com.talrarex.monitor.fragment.UMonitorGDMapFragment;
import com.talrarex.monitor.mqtt.MQTTService;
import com.talrarex.monitor.obj.AllPlanZoneBean;
import com.talrarex.monitor.obj.MonitorUavBean;
import com.talrarex.monitor.obj.MonitorUavInfoBean;
import com.talrarex.monitor.obj.UavBean;
import com.talrarex.monitor.obj.WeatherDetailBean;
import com.talrarex.monitor.obj.ZoneBean;
import com.talrarex.monitor.result.AllPlanZoneResult;
import com.talrarex.monitor.result.AllzoneResult;
import com.talrarex.monitor.result.GetWeatherResult;
import com.talrarex.monitor.result.UavCountResult;
import com.talrarex.monitor.result.UavInfoResult;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.view.RangeSeekBar;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;
import com.meldero.basecode.httptools.HttpManager;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;
import com.meldero.basecode.utils.Util;
import com.meldero.basecode.utils.networkstatus.NetBroadcastReceiver;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles clicks for every toolbar view through onClick, and receives altitude, speed and course
 * from the map fragment through setOnLineInfo.
 */
public class UMonitorActivity extends BaseActivity implements View.OnClickListener, UBaseGDMapFragment.ShowParamInfoListener {
    private TextView tv_uav, tv_username, tv_phone, tv_location, tv_height, tv_course, tv_ground_speed, tv_min, tv_max;
    private ImageView img_legend, img_legend_detail, img_map, img_height, img_space, img_location, img_zoom_add, img_zoom_del, img_cancel;
    private RangeSeekBar seekBar;
    private RelativeLayout left_btn, rl_right_btn, rl_satellite, rl_map, rl_weather, rl_menu;
    private NetworkImageView img_weather, img_weather_bg;
    private TextView tv_count, tv_wd, tv_name, tv_temperature, tv_wind, tv_date;
    private LinearLayout ll_mask, ll_click, ll_map_type, ll_height, ll_no_fly, ll_weather;
    private EditText et_height_min, et_height_max, et_search;
    private Switch sw_ca, sw_nfz, sw_pnfz;
    private DrawerLayout dl_home;
    private RefreshableView rf_list;
    private ListView lv_data_normal, lv_data_search;
    private UMonitorGDMapFragment monitorFragment;
    /**
     * Set and cleared by the drawer listener; onBackPressed reads it to ignore Back while the
     * drawer is open.
     */
    private boolean menuOpened = false;
    private InputMethodManager imm = null;
    /**
     * 0 selects the plain map and 1 the satellite layer, matching the two layer buttons in
     * onClick; the starting value is read from shared data in initData.
     */
    private int mapType = 0;
    /**
     * At most one of the four panel flags is true at a time. isNormal tells the item-click
     * listener which list a tapped position indexes: listUavNormal when true, listUavSearch when
     * false.
     */
    private boolean isMapShow, isNoFlyShow, isHeightShow, isNormal = true, isWeatherShow;
    private MonitorUavAdapter mAdapterNormal, mAdapterSearch;
    /**
     * listUavTemp mirrors the latest pushed online list. listUavNormal is the drawer's copy,
     * refreshed only when the drawer is opened or on the first push. listUavSearch is the filtered
     * subset of listUavNormal.
     */
    private List<MonitorUavBean> listUavNormal, listUavSearch, listUavTemp;
    private List<ZoneBean> zoneBeanList = new ArrayList<>();
    /**
     * Latest position of each non-sync UAV, with at most one entry per UAV id; allUavInfo replaces
     * an entry and the liveness checks prune it.
     */
    private List<MonitorUavInfoBean> uavInfoBeanList = new ArrayList<>();
    /**
     * An empty selUavId means no UAV is selected; the location button and the liveness checks test
     * for that case.
     */
    private String selUavId = "", operaterId = "";
    /**
     * Cleared after the first allOnLineUav push, so auto-selection of the first UAV happens only
     * once.
     */
    private boolean isFirstPushUav = true;
    /**
     * Total fleet size from the server, shown as the denominator of the online count.
     */
    private int allUavCount = 0;
    /**
     * False until the map has been centered on the selected UAV. Reset on each new selection so
     * the first position that arrives afterwards recenters the map once.
     */
    private boolean hasLocation = false;
    /**
     * Ensures the zone list and total count are requested once, either at start-up or on the first
     * reconnect after starting offline.
     */
    private boolean hasLoadZone = false;
    /**
     * Last position of each UAV whose type is "sync", keyed by id; an incoming position is drawn
     * only when it is new or its coordinates differ from the stored one.
     */
    private Map<String, MonitorUavInfoBean> syncMap = new HashMap<>();
    /**
     * Zero-length array used only as the monitor that serialises checkAllUavLive and checkUavLive.
     */
    private byte[] missionLocker = new byte[0];
    /**
     * Read by the network listener so that a reconnect while paused does not start the MQTT
     * service.
     */
    private boolean isScreenResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_monitor);
        // Registered before initView issues its first requests so their results reach this
        // listener; it is removed again in onDestroy.
        EventManager.getInstance().addListener(listener);
        // Must run before initView, which attaches the adapters and lists created here to the list
        // views.
        initData();
        initView();
    }

    private void initView() {
        tv_uav = (TextView) findViewById(R.id.monitor_tv_uav);
        tv_username = (TextView) findViewById(R.id.monitor_tv_user);
        tv_phone = (TextView) findViewById(R.id.monitor_tv_phone);
        tv_location = (TextView) findViewById(R.id.monitor_tv_location);
        tv_height = (TextView) findViewById(R.id.monitor_tv_height);
        tv_course = (TextView) findViewById(R.id.monitor_tv_course);
        tv_ground_speed = (TextView) findViewById(R.id.monitor_tv_ground_speed);
        img_legend = (ImageView) findViewById(R.id.monitor_img_legend);
        img_legend_detail = (ImageView) findViewById(R.id.monitor_img_legend_show);
        img_map = (ImageView) findViewById(R.id.monitor_img_map_type);
        img_height = (ImageView) findViewById(R.id.monitor_img_height);
        img_space = (ImageView) findViewById(R.id.monitor_img_air_space);
        img_location = (ImageView) findViewById(R.id.monitor_img_location);
        img_zoom_add = (ImageView) findViewById(R.id.monitor_img_zoom_add);
        img_zoom_del = (ImageView) findViewById(R.id.monitor_img_zoom_del);
        img_cancel = (ImageView) findViewById(R.id.monitor_img_cancel);
        dl_home = (DrawerLayout) findViewById(R.id.monitor_dl);
        rl_menu = (RelativeLayout) findViewById(R.id.monitor_rl_menu);
        et_search = (EditText) findViewById(R.id.monitor_et_search);
        rf_list = (RefreshableView) findViewById(R.id.monitor_rf_list);
        lv_data_normal = (ListView) findViewById(R.id.monitor_lv_data);
        lv_data_search = (ListView) findViewById(R.id.monitor_lv_data_search);
        ll_mask = (LinearLayout) findViewById(R.id.monitor_ll_mask);
        ll_click = (LinearLayout) findViewById(R.id.monitor_ll_click);
        ll_map_type = (LinearLayout) findViewById(R.id.monitor_ll_map_type);
        ll_height = (LinearLayout) findViewById(R.id.monitor_ll_height);
        ll_no_fly = (LinearLayout) findViewById(R.id.monitor_ll_no_fly);
        rl_satellite = (RelativeLayout) findViewById(R.id.monitor_layer_satellite);
        rl_map = (RelativeLayout) findViewById(R.id.monitor_layer_map);
        et_height_min = (EditText) findViewById(R.id.monitor_et_height_min);
        et_height_max = (EditText) findViewById(R.id.monitor_et_height_max);
        tv_min = (TextView) findViewById(R.id.monitor_tv_seek_min);
        tv_max = (TextView) findViewById(R.id.monitor_tv_seek_max);
        seekBar = (RangeSeekBar) findViewById(R.id.monitor_sb_height);
        sw_ca = (Switch) findViewById(R.id.monitor_sw_clearance_area);
        sw_nfz = (Switch) findViewById(R.id.monitor_sw_no_fly_zone);
        sw_pnfz = (Switch) findViewById(R.id.monitor_sw_permanent_no_fly_zone);
        left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        rl_right_btn = (RelativeLayout) findViewById(R.id.right_btn);
        tv_count = (TextView) findViewById(R.id.right_tv);
        rl_weather = (RelativeLayout) findViewById(R.id.monitor_rl_weather);
        img_weather = (NetworkImageView) findViewById(R.id.monitor_img_weather);
        tv_wd = (TextView) findViewById(R.id.monitor_tv_wd);
        ll_weather = (LinearLayout) findViewById(R.id.monitor_ll_weather);
        img_weather_bg = (NetworkImageView) findViewById(R.id.monitor_img_weather_bg);
        tv_name = (TextView) findViewById(R.id.monitor_tv_weather_name);
        tv_temperature = (TextView) findViewById(R.id.monitor_tv_weather_temperature);
        tv_wind = (TextView) findViewById(R.id.monitor_tv_weather_wind);
        tv_date = (TextView) findViewById(R.id.monitor_tv_weather_date);

        // The screen starts in normal list mode. The search field is made non-focusable so that a
        // tap reaches onClick, which then turns on focus and the keyboard.
        lv_data_normal.setVisibility(View.VISIBLE);
        lv_data_search.setVisibility(View.GONE);
        img_cancel.setVisibility(View.GONE);
        et_search.setFocusable(false);
        lv_data_normal.setAdapter(mAdapterNormal);
        lv_data_search.setAdapter(mAdapterSearch);
        lv_data_normal.setOnItemClickListener(onItemClickListener);
        lv_data_search.setOnItemClickListener(onItemClickListener);

        rl_weather.setOnClickListener(this);
        img_zoom_add.setOnClickListener(this);
        img_zoom_del.setOnClickListener(this);
        left_btn.setOnClickListener(this);
        rl_right_btn.setOnClickListener(this);
        ll_click.setOnClickListener(this);
        rl_satellite.setOnClickListener(this);
        rl_map.setOnClickListener(this);
        et_height_min.setOnClickListener(this);
        et_height_max.setOnClickListener(this);
        ll_mask.setOnClickListener(this);
        img_location.setOnClickListener(this);
        img_legend.setOnClickListener(this);
        img_map.setOnClickListener(this);
        img_height.setOnClickListener(this);
        img_space.setOnClickListener(this);
        et_search.setOnClickListener(this);
        img_cancel.setOnClickListener(this);

        // addHeightChangeListener also sets the starting height range of 0 to 120 on the fields
        // and the seek bar.
        setDrawerLayout();
        setRefrushView();
        onCheckChangeListener();
        addHeightChangeListener();

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean isSearch = false;
                // Any of these editor actions, including IME_NULL from a hardware Enter key, hides
                // the keyboard and runs the search. Returning true tells the field the action was
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    String name = et_search.getText().toString().trim();
                    searchData(name);
                    isSearch = true;
                }
                return isSearch;
            }
        });

        // On API 21 and later the layout extends under a transparent status bar so the map covers
        // the full screen.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The fragment is set up before it is attached. setShowCurLocPic is called twice and the
        // later call, false, is the value that stays.
        monitorFragment = new UMonitorGDMapFragment();
        monitorFragment.setMarkerCanClick(false);
        monitorFragment.setShowCurLocPic(true);
        monitorFragment.setToLocalPosition(true);
        monitorFragment.setShowCurLocPic(false);
        monitorFragment.setParamInfoListener(this);
        switchFragmentContentNew(monitorFragment, R.id.monitor_fl);
        // Requests zones and the total count only when online. Offline, hasLoadZone stays false so
        // netEvevt makes the same requests once the network returns.
        if (App.getInstance().isNetConnect()) {
            hasLoadZone = true;
            JLHttpManager.getInstance().allzone();
            JLHttpManager.getInstance().getUavTotalCount();
        } else {
            CustomToast.INSTANCE.showToast(this, "我已尽力，但无奈网络不给力");
        }
        App.getInstance().addNetListener(netEvevt);
    }

    /**
     * Rebuilds listUavSearch from listUavNormal using a case-sensitive substring match on the UAV
     * name, so an empty query matches every entry. For example, "A1" matches "UA12". The mask is
     * hidden so the results can be tapped.
     */
    private void searchData(String name) {
        listUavSearch.removeAll(listUavSearch);
        for (MonitorUavBean bean : listUavNormal) {
            if (bean.getUavName().contains(name)) {
                listUavSearch.add(bean);
            }
        }
        mAdapterSearch.notifyDataSetChanged();
        ll_mask.setVisibility(View.GONE);
    }

    /**
     * Both adapters wrap the list instances created here, so later code changes these lists in
     * place and then notifies the adapters rather than replacing the lists.
     */
    private void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listUavNormal = new ArrayList<>();
        listUavSearch = new ArrayList<>();
        listUavTemp = new ArrayList<>();
        mAdapterNormal = new MonitorUavAdapter(this, listUavNormal);
        mAdapterSearch = new MonitorUavAdapter(this, listUavSearch);
        mapType = Util.getIntShareData("gdMapType", 0);
    }

    /**
     * Fills the detail panel from a UAV info reply, hiding each text view whose value is empty. A
     * non-empty location also requests weather, which arrives in onGetWeather; a null bean leaves
     * the panel unchanged.
     */
    private void setData(UavBean uavBean) {
        if (uavBean != null) {
            String lineMan = uavBean.getLinkman();
            String mobile = uavBean.getMobile();
            String uavName = uavBean.getUavName();
            String location = uavBean.getPosition();
            if (TextUtils.isEmpty(lineMan)) {
                tv_username.setVisibility(View.GONE);
            } else {
                tv_username.setText(lineMan);
                tv_username.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mobile)) {
                tv_phone.setVisibility(View.GONE);
            } else {
                tv_phone.setText(mobile);
                tv_phone.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(uavName)) {
                tv_uav.setVisibility(View.GONE);
            } else {
                tv_uav.setText(uavName);
                tv_uav.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(location)) {
                tv_location.setVisibility(View.GONE);
            } else {
                JLHttpManager.getInstance().getWeather(location);
                tv_location.setText(location);
                tv_location.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the drawer width to four fifths of the screen width, dividing first: 1080 px gives
     * 1080/5*4 = 864. The drawer is locked closed, so it cannot be swiped open and opens only
     * through openDrawer on the right button.
     */
    private void setDrawerLayout() {
        WindowManager wm = this.getWindowManager();
        int width1 = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams para;
        para = rl_menu.getLayoutParams();
        para.width = width1 / 5 * 4;
        rl_menu.setLayoutParams(para);
        dl_home.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dl_home.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                menuOpened = true;
            }

            // Closing the drawer leaves search mode exactly as the cancel button does: focus and
            // keyboard off, query and results cleared, normal list shown.
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                menuOpened = false;
                isNormal = true;
                et_search.setFocusable(false);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(drawerView.getApplicationWindowToken(), 0);
                }
                et_search.setText("");
                listUavSearch.removeAll(listUavSearch);
                mAdapterSearch.notifyDataSetChanged();
                lv_data_normal.setVisibility(View.VISIBLE);
                lv_data_search.setVisibility(View.GONE);
                img_cancel.setVisibility(View.GONE);
                ll_mask.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Both callbacks only end the refresh or load-more animation, so pulling the list fetches
     * nothing and the list changes only through pushes.
     */
    private void setRefrushView() {
        rf_list.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                rf_list.finishRefreshing();
            }
        }, R.layout.activity_monitor);

        rf_list.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                rf_list.loadMoreCompelete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            // Copies the latest pushed list into the drawer's list and tells the adapter which UAV
            // to highlight before opening the drawer.
            case R.id.right_btn:
                listUavNormal.removeAll(listUavNormal);
                listUavNormal.addAll(listUavTemp);
                mAdapterNormal.setUavId(selUavId);
                dl_home.openDrawer(Gravity.RIGHT);
                break;
            // Enters search mode: the field becomes focusable and shows the keyboard, the search
            // list replaces the normal list, and the mask and cancel icon appear.
            case R.id.monitor_et_search:
                isNormal = false;
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                et_search.findFocus();
                imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
                lv_data_normal.setVisibility(View.GONE);
                lv_data_search.setVisibility(View.VISIBLE);
                img_cancel.setVisibility(View.VISIBLE);
                ll_mask.setVisibility(View.VISIBLE);
                break;
            // Cancel and a tap on the mask both leave search mode. isNormal goes back to true so
            // item taps index listUavNormal again.
            case R.id.monitor_img_cancel:
            case R.id.monitor_ll_mask:
                isNormal = true;
                et_search.setFocusable(false);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                et_search.setText("");
                listUavSearch.removeAll(listUavSearch);
                mAdapterSearch.notifyDataSetChanged();
                lv_data_normal.setVisibility(View.VISIBLE);
                lv_data_search.setVisibility(View.GONE);
                img_cancel.setVisibility(View.GONE);
                ll_mask.setVisibility(View.GONE);
                break;
            case R.id.monitor_img_legend:
                if (img_legend_detail.getVisibility() == View.VISIBLE) {
                    img_legend_detail.setVisibility(View.GONE);
                } else {
                    img_legend_detail.setVisibility(View.VISIBLE);
                }
                break;
            // Each panel icon is a toggle. A second tap on the same icon closes everything through
            // closeAllToastView, while a tap on another icon switches to its panel and clears the
            // other flags. ll_click is shown with any panel and closes them all when tapped.
            case R.id.monitor_img_map_type:
                if (isMapShow) {
                    closeAllToastView();
                } else {
                    isMapShow = true;
                    isNoFlyShow = false;
                    isHeightShow = false;
                    isWeatherShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.VISIBLE);
                    ll_height.setVisibility(View.GONE);
                    ll_no_fly.setVisibility(View.GONE);
                    ll_weather.setVisibility(View.GONE);
                    // Highlights the layer button matching the current mapType, 0 for the plain
                    // map and 1 for satellite.
                    if (mapType == 0) {
                        rl_satellite.setSelected(false);
                        rl_map.setSelected(true);
                    } else if (mapType == 1) {
                        rl_satellite.setSelected(true);
                        rl_map.setSelected(false);
                    }
                }
                break;
            case R.id.monitor_img_height:
                if (isHeightShow) {
                    closeAllToastView();
                } else {
                    isHeightShow = true;
                    isMapShow = false;
                    isNoFlyShow = false;
                    isWeatherShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.GONE);
                    ll_height.setVisibility(View.VISIBLE);
                    ll_no_fly.setVisibility(View.GONE);
                    ll_weather.setVisibility(View.GONE);
                }
                break;
            case R.id.monitor_img_air_space:
                if (isNoFlyShow) {
                    closeAllToastView();
                } else {
                    isNoFlyShow = true;
                    isMapShow = false;
                    isHeightShow = false;
                    isWeatherShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.GONE);
                    ll_height.setVisibility(View.GONE);
                    ll_no_fly.setVisibility(View.VISIBLE);
                    ll_weather.setVisibility(View.GONE);
                }
                break;
            // The plus icon passes 0 and the minus icon passes 1 to the fragment's setZoom.
            case R.id.monitor_img_zoom_add:
                monitorFragment.setZoom(0);
                break;
            case R.id.monitor_img_zoom_del:
                monitorFragment.setZoom(1);
                break;
            case R.id.monitor_ll_click:
                closeAllToastView();
                break;
            // Choosing a layer updates mapType, applies it to the fragment, then closes the panel.
            case R.id.monitor_layer_satellite:
                mapType = 1;
                monitorFragment.setMapType(mapType);
                closeAllToastView();
                break;
            case R.id.monitor_layer_map:
                mapType = 0;
                monitorFragment.setMapType(mapType);
                closeAllToastView();
                break;
            // With a UAV selected, the map centers on it by passing null to moveToCurUav; with
            // none selected, the fragment's own getLocation is used.
            case R.id.monitor_img_location:
                if (!TextUtils.isEmpty(selUavId)) {
                    monitorFragment.moveToCurUav(null);
                } else {
                    monitorFragment.getLocation();
                }
                break;
            case R.id.monitor_rl_weather:
                if (isWeatherShow) {
                    closeAllToastView();
                } else {
                    isWeatherShow = true;
                    isNoFlyShow = false;
                    isMapShow = false;
                    isHeightShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.GONE);
                    ll_height.setVisibility(View.GONE);
                    ll_no_fly.setVisibility(View.GONE);
                    ll_weather.setVisibility(View.VISIBLE);
                }
                break;
            // The height fields become editable only when tapped. While a field is focusable, the
            // seek-bar callback stops overwriting its text.
            case R.id.monitor_et_height_min:
                et_height_min.setFocusable(true);
                et_height_min.setFocusableInTouchMode(true);
                et_height_min.requestFocus();
                et_height_min.findFocus();
                imm.showSoftInput(et_height_min, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.monitor_et_height_max:
                et_height_max.setFocusable(true);
                et_height_max.setFocusableInTouchMode(true);
                et_height_max.requestFocus();
                et_height_max.findFocus();
                imm.showSoftInput(et_height_max, InputMethodManager.SHOW_FORCED);
                break;
            default:
                break;
        }
    }

    /**
     * Besides hiding every panel, this normalises the height fields: an empty field becomes "0",
     * and a max below min is raised to min. For example, min 200 and max 150 leave max as "200".
     * Integer.valueOf throws NumberFormatException if a field holds anything other than digits.
     */
    private void closeAllToastView() {
        ll_click.setVisibility(View.GONE);
        ll_map_type.setVisibility(View.GONE);
        ll_height.setVisibility(View.GONE);
        ll_no_fly.setVisibility(View.GONE);
        ll_weather.setVisibility(View.GONE);
        isMapShow = false;
        isNoFlyShow = false;
        isHeightShow = false;
        isWeatherShow = false;
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_height_min.getApplicationWindowToken(), 0);
        }
        String height_min = et_height_min.getText().toString().trim();
        String height_max = et_height_max.getText().toString().trim();
        if (TextUtils.isEmpty(height_min)) {
            et_height_min.setText("0");
            height_min = "0";
        }
        if (TextUtils.isEmpty(height_max)) {
            et_height_max.setText("0");
            height_max = "0";
        }
        if (Integer.valueOf(height_max) < Integer.valueOf(height_min)) {
            et_height_max.setText("" + height_min);
        }
    }

    /**
     * Builds a popup to the left of the map-type icon at x = iconLeft - popWidth - 20. For
     * example, an icon at 900 and a popup 300 wide gives x = 580. mapType 0 highlights the
     * satellite item here. Both items only dismiss the popup.
     */
    public void showMapTypePopWindow(int mapType) {
        final PopupWindow mMapTypePop = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_map_type, null);
        mMapTypePop.setContentView(view);
        mMapTypePop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMapTypePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMapTypePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMapTypePop.setFocusable(true);
        mMapTypePop.setOutsideTouchable(true);
        RelativeLayout rl_satellite = (RelativeLayout) view.findViewById(R.id.layer_satellite);
        RelativeLayout rl_map = (RelativeLayout) view.findViewById(R.id.layer_map);
        if (mapType == 0) {
            rl_satellite.setSelected(true);
            rl_map.setSelected(false);
        } else if (mapType == 1) {
            rl_satellite.setSelected(false);
            rl_map.setSelected(true);
        }

        rl_satellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapTypePop.dismiss();
            }
        });

        rl_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapTypePop.dismiss();
            }
        });

        mMapTypePop.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popWidth = mMapTypePop.getContentView().getMeasuredWidth();
        int[] location = new int[2];
        img_map.getLeft();
        img_map.getLocationOnScreen(location);
        int x = location[0];
        mMapTypePop.showAtLocation(img_map, Gravity.NO_GRAVITY, x - popWidth - 20, location[1]);
    }

    /**
     * The fields start non-focusable, with a range of 0 to 120 on a bar labelled 0 to 500. The
     * seek bar and the two text watchers keep each other in step, and drawing code reads the field
     * text when positions arrive.
     */
    public void addHeightChangeListener() {
        et_height_min.setFocusable(false);
        et_height_max.setFocusable(false);
        tv_min.setText("0");
        tv_max.setText("500");
        et_height_min.setText("0");
        et_height_max.setText("120");
        seekBar.setValue(0f, 120f);
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // "#0" rounds the float thumb values to whole numbers, so 119.6 becomes "120".
                // Only fields that are not focusable are overwritten, so typed input is not
                // replaced while the user edits.
                DecimalFormat df = new DecimalFormat("#0");
                if (!et_height_min.hasFocusable()) {
                    et_height_min.setText(df.format(min));
                }
                if (!et_height_max.hasFocusable()) {
                    et_height_max.setText(df.format(max));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Dragging a thumb takes focus away from both fields and hides the keyboard, so
                // the bar takes over writing the values.
                et_height_max.setFocusable(false);
                et_height_min.setFocusable(false);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(seekBar.getApplicationWindowToken(), 0);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        et_height_min.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Acts only while the field has focus, so text written by the seek bar or
                // closeAllToastView is ignored. A leading zero is stripped, for example "05"
                // becomes "5", and that setText calls this watcher again with the shorter text.
                if (et_height_min.hasFocus()) {
                    String height_min = charSequence.toString();
                    if (TextUtils.isEmpty(height_min)) {
                        height_min = "0";
                    }
                    if (height_min.length() > 1 && height_min.startsWith("0")) {
                        height_min = height_min.substring(1);
                        et_height_min.setText(height_min);
                        et_height_min.setSelection(height_min.length());
                    }
                    String height_max = et_height_max.getText().toString().trim();
                    if (TextUtils.isEmpty(height_max)) {
                        height_max = "0";
                    }
                    // A min above max is clamped to max and selected so the next keystroke
                    // replaces it: with max 120, typing 150 becomes 120. Otherwise values above
                    // 500 are capped at 500. The bar is then moved to the resulting pair.
                    if (Integer.valueOf(height_min) > Integer.valueOf(height_max)) {
                        height_min = height_max;
                        et_height_min.setText("" + height_min);
                        et_height_min.setSelection(0, height_min.length());
                    } else if (Integer.valueOf(height_min) > 500) {
                        height_min = "500";
                        et_height_min.setText("500");
                        et_height_min.setSelection(0, 3);
                    }
                    seekBar.setValue(Integer.valueOf(height_min), Integer.valueOf(height_max));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_height_max.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Mirrors the min watcher, with the same focus check and leading-zero stripping.
                if (et_height_max.hasFocus()) {
                    String height_max = charSequence.toString();
                    if (TextUtils.isEmpty(height_max)) {
                        height_max = "0";
                    }
                    if (height_max.length() > 1 && height_max.startsWith("0")) {
                        height_max = height_max.substring(1);
                        et_height_max.setText(height_max);
                        et_height_max.setSelection(height_max.length());
                    }
                    String height_min = et_height_min.getText().toString().trim();
                    if (TextUtils.isEmpty(height_min)) {
                        height_min = "0";
                    }
                    // When max is below min, only the bar is set to min..min and a toast is shown;
                    // the field keeps the typed text. For example, min 50 and typed "3" put the
                    // bar at 50..50. Values above 500 are capped at 500 in both the field and the
                    // bar.
                    if (Integer.valueOf(height_min) > Integer.valueOf(height_max)) {
                        height_max = height_min;
                        CustomToast.INSTANCE.showToast(UMonitorActivity.this, "最大高度不能小于最小高度");
                    } else if (Integer.valueOf(height_max) > 500) {
                        height_max = "500";
                        et_height_max.setText("500");
                        et_height_max.setSelection(0, 3);
                    }
                    seekBar.setValue(Integer.valueOf(height_min), Integer.valueOf(height_max));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Each switch draws or clears one zone layer on the fragment, using the fence-type polygons
     * from zoneBeanList.
     */
    public void onCheckChangeListener() {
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

    /**
     * Called after the zone list arrives so that layers whose switch was already on are drawn with
     * the new data.
     */
    private void checkNeedAddDraw() {
        if (sw_ca.isChecked()) {
            drawClearanceArea(true);
        }
        if (sw_nfz.isChecked()) {
            drawNoFlyZone(true);
        }
        if (sw_pnfz.isChecked()) {
            drawPermanentNoFlyZone(true);
        }
    }

    //fence type 1
    private void drawClearanceArea(boolean draw) {
        if (draw) {
            monitorFragment.drawClearanceArea(getPoint(1));
        } else {
            monitorFragment.clearClearanceArea();
        }
    }

    //fence type 3
    private void drawNoFlyZone(boolean draw) {
        if (draw) {
            monitorFragment.drawNoFlyZone(getPoint(3));
        } else {
            monitorFragment.clearNoFlyZone();
        }
    }

    //perNoFly type 2
    private void drawPermanentNoFlyZone(boolean draw) {
        if (draw) {
            monitorFragment.drawPermanentNoFlyZone(getPoint(2));
        } else {
            monitorFragment.clearPermanentNoFlyZone();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
        App.getInstance().removeNetListener(netEvevt);
    }

    /**
     * Returns one polygon per zone whose getFenceTypeOld equals type, in list order. Before the
     * zone reply arrives, zoneBeanList is empty and so is the result.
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

    // points are "lon,lat" pairs separated by '|'
    private List<LatLng> transformPoint(String pointString) {
        // Parts with fewer than two comma-separated values are skipped, and WayPoint takes
        // latitude first. For example, "116.3,39.9|116.4,39.8" gives two points, the first
        // WayPoint(39.9, 116.3), each converted by the fragment's exchangePoint. A non-numeric
        // value makes Double.valueOf throw NumberFormatException.
        List<LatLng> list = new ArrayList<>();
        if (!TextUtils.isEmpty(pointString)) {
            String[] onePoint = pointString.split("\\|");
            for (int i = 0; i < onePoint.length; i++) {
                String[] detailPoint = onePoint[i].split(",");
                if (detailPoint.length > 1) {
                    double lon = Double.valueOf(detailPoint[0]);
                    double lat = Double.valueOf(detailPoint[1]);
                    WayPoint point = new WayPoint(Double.valueOf(lat), Double.valueOf(lon));
                    list.add(monitorFragment.exchangePoint(point));
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the drawer is open; otherwise it behaves as usual.
        if (!menuOpened) {
            super.onBackPressed();
        }
    }

    /**
     * Receives HTTP replies and pushed UAV data. Failed requests generally show the server's error
     * text as a toast; the weather reply uses its own message.
     */
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void uavInfo(UavInfoResult result) {
            super.uavInfo(result);
            if (result.isRequestSuccess()) {
                setData(result.getUavBean());
            } else {
                CustomToast.INSTANCE.showToast(UMonitorActivity.this,
                        result.getErrorString());
            }
        }

        @Override
        public void allzone(AllzoneResult result) {
            super.allzone(result);
            if (result.isRequestSuccess()) {
                // Replaces the zone list, then redraws the layers whose switches are on.
                zoneBeanList = result.getResultList();
                checkNeedAddDraw();
            } else {
                CustomToast.INSTANCE.showToast(UMonitorActivity.this,
                        result.getErrorString());
            }
        }

        @Override
        public void allPlanZone(AllPlanZoneResult result) {
            super.allPlanZone(result);
            if (result.isRequestSuccess()) {
                drawUavArea(result.getResultList());
            } else {
                CustomToast.INSTANCE.showToast(UMonitorActivity.this,
                        result.getErrorString());
            }
        }

        @Override
        public void onGetUavTotalCount(UavCountResult result) {
            super.onGetUavTotalCount(result);
            if (result.isRequestSuccess()) {
                allUavCount = result.getUavCount();
                showUavCount();
            } else {
                CustomToast.INSTANCE.showToast(UMonitorActivity.this,
                        result.getErrorString());
            }
        }

        @Override
        public void onGetWeather(GetWeatherResult result) {
            super.onGetWeather(result);
            // Closes the progress indicator whether the weather request succeeded or failed.
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                setWeatherView(result.getWeatherDetailBean());
            } else {
                CustomToast.INSTANCE.showToast(UMonitorActivity.this,
                        "天气信息获取失败");
            }
        }

        @Override
        public void superOnLineUav(List<MonitorUavBean> uavBeanList) {
            super.superOnLineUav(uavBeanList);
            // Prunes stored positions and may clear the selection first. An empty list is passed
            // to allOnLineUav, which empties listUavTemp and updates the count; a non-empty list
            // only removes entries from listUavTemp.
            checkAllUavLive(uavBeanList);
            if (uavBeanList.size() == 0) {
                allOnLineUav(uavBeanList);
            } else {
                checkCurUserUav(uavBeanList);
            }
        }

        @Override
        public void allOnLineUav(List<MonitorUavBean> uavBeanList) {
            super.allOnLineUav(uavBeanList);
            // Replaces listUavTemp in place, then prunes positions against it. The first push
            // auto-selects a UAV, and the count label is refreshed.
            listUavTemp.removeAll(listUavTemp);
            listUavTemp.addAll(uavBeanList);
            checkUavLive(uavBeanList);
            checkFirstInSelectUav();
            showUavCount();
        }

        @Override
        public void allSyncUav(List<String> syncUav) {
            super.allSyncUav(syncUav);
            checkSyncUavLive(syncUav);
        }

        @Override
        public void allUavInfo(MonitorUavInfoBean uavInfoBean) {
            super.allUavInfo(uavInfoBean);
            // Positions with longitude or latitude below 1, such as 0,0, are dropped before
            // anything is stored or drawn.
            if (uavInfoBean.getLon() < 1 ||
                    uavInfoBean.getLat() < 1) {
                return;
            }
            // A sync UAV is redrawn only on its first position or when its coordinates change,
            // compared exactly as doubles; an identical repeat is skipped.
            if ("sync".equals(uavInfoBean.getUavType())) {
                String uavId = uavInfoBean.getUavId();
                MonitorUavInfoBean oldBean = syncMap.get(uavId);
                if (oldBean == null) {
                    syncMap.put(uavInfoBean.getUavId(), uavInfoBean);
                    String height_min = et_height_min.getText().toString().trim();
                    String height_max = et_height_max.getText().toString().trim();
                    // The fragment takes the height filter as max before min; an empty field
                    // counts as 0.
                    monitorFragment.drawSYNCUav(uavInfoBean, parseHeight(height_max), parseHeight(height_min));
                } else {
                    if (oldBean.getLat() != uavInfoBean.getLat() ||
                            oldBean.getLon() != uavInfoBean.getLon()) {
                        syncMap.put(uavInfoBean.getUavId(), uavInfoBean);
                        String height_min = et_height_min.getText().toString().trim();
                        String height_max = et_height_max.getText().toString().trim();
                        monitorFragment.drawSYNCUav(uavInfoBean, parseHeight(height_max), parseHeight(height_min));
                    }
                }
            } else {
                // The first position of the selected UAV after a selection centers the map once,
                // then hasLocation blocks further recentering.
                if (uavInfoBean.getUavId().equals(selUavId) && !hasLocation) {
                    hasLocation = true;
                    monitorFragment.moveToCurUav(uavInfoBean);
                }
                // Removes any older entry for the same id before adding the new one, which keeps
                // one position per UAV.
                Iterator<MonitorUavInfoBean> iterator = uavInfoBeanList.iterator();
                while (iterator.hasNext()) {
                    MonitorUavInfoBean bean = iterator.next();
                    if (bean.getUavId().equals(uavInfoBean.getUavId())) {
                        iterator.remove();
                        break;
                    }
                }
                uavInfoBeanList.add(uavInfoBean);
                String height_min = et_height_min.getText().toString().trim();
                String height_max = et_height_max.getText().toString().trim();
                monitorFragment.drawUav(uavInfoBean, parseHeight(height_max), parseHeight(height_min), selUavId);
            }
        }
    };

    /**
     * Drops ids from syncMap that are absent from the pushed list and hands those dropped ids to
     * the fragment. For example, map keys {a, b} and list [b] remove a and pass [a]. The ids are
     * collected first because removing from the map while iterating its keySet would throw
     * ConcurrentModificationException.
     */
    private void checkSyncUavLive(List<String> syncList) {
        Set<String> set = syncMap.keySet();
        List<String> list = new ArrayList<>();
        for (String s : set) {
            boolean hasUav = false;
            for (String bean : syncList) {
                if (s.equals(bean)) {
                    hasUav = true;
                    break;
                }
            }
            if (!hasUav) {
                list.add(s);
            }
        }
        for (String s : list) {
            syncMap.remove(s);
        }
        monitorFragment.checkSyncUavOnLine(list);
    }

    /**
     * Removes from listUavTemp every UAV not in the pushed list. The count label is refreshed only
     * when listUavTemp ends up empty.
     */
    private void checkCurUserUav(List<MonitorUavBean> uavBeanList) {
        Iterator<MonitorUavBean> iterator = listUavTemp.iterator();
        while (iterator.hasNext()) {
            MonitorUavBean infoBean = iterator.next();
            boolean hasUav = false;
            for (MonitorUavBean bean : uavBeanList) {
                if (infoBean.getUavId().equals(bean.getUavId())) {
                    hasUav = true;
                    break;
                }
            }
            if (!hasUav) {
                iterator.remove();
            }
        }
        if (listUavTemp.size() == 0) {
            showUavCount();
        }
    }

    /**
     * Checks membership against the pushed list itself. Stored positions of UAVs not listed are
     * removed, and if the selected UAV is missing, a toast is shown and the selection, detail
     * panel, weather button and open panels are cleared before the fragment checks its markers.
     */
    private void checkAllUavLive(List<MonitorUavBean> uavBeanList) {
        synchronized (missionLocker) {
            boolean curSelUavLive = isListed(uavBeanList, selUavId);
            Iterator<MonitorUavInfoBean> iterator = uavInfoBeanList.iterator();
            while (iterator.hasNext()) {
                MonitorUavInfoBean infoBean = iterator.next();
                boolean hasUav = false;
                for (MonitorUavBean bean : uavBeanList) {
                    if (infoBean.getUavId().equals(bean.getUavId())) {
                        hasUav = true;
                        break;
                    }
                }
                if (!hasUav) {
                    iterator.remove();
                }
            }
            if (!curSelUavLive && !TextUtils.isEmpty(selUavId)) {
                CustomToast.INSTANCE.showToast(this, "当前飞机下线了");
                selUavId = "";
                operaterId = "";
                monitorFragment.removeCurUav();
                tv_uav.setText("");
                tv_username.setText("");
                tv_phone.setText("");
                tv_location.setText("");
                tv_username.setVisibility(View.GONE);
                tv_phone.setVisibility(View.GONE);
                tv_uav.setVisibility(View.GONE);
                tv_location.setVisibility(View.GONE);
                rl_weather.setVisibility(View.GONE);
                closeAllToastView();
            }
            monitorFragment.checkUavOnLine(uavBeanList);
        }
    }

    /**
     * Same work as checkAllUavLive, but membership is taken from listUavTemp, which allOnLineUav
     * has already replaced with the pushed list; the fragment still receives the pushed list.
     */
    private void checkUavLive(List<MonitorUavBean> uavBeanList) {
        synchronized (missionLocker) {
            boolean curSelUavLive = isListed(listUavTemp, selUavId);
            Iterator<MonitorUavInfoBean> iterator = uavInfoBeanList.iterator();
            while (iterator.hasNext()) {
                MonitorUavInfoBean infoBean = iterator.next();
                boolean hasUav = false;
                for (MonitorUavBean bean : listUavTemp) {
                    if (infoBean.getUavId().equals(bean.getUavId())) {
                        hasUav = true;
                        break;
                    }
                }
                if (!hasUav) {
                    iterator.remove();
                }
            }
            if (!curSelUavLive && !TextUtils.isEmpty(selUavId)) {
                CustomToast.INSTANCE.showToast(this, "当前飞机下线了");
                selUavId = "";
                operaterId = "";
                monitorFragment.removeCurUav();
                tv_uav.setText("");
                tv_username.setText("");
                tv_phone.setText("");
                tv_location.setText("");
                tv_username.setVisibility(View.GONE);
                tv_phone.setVisibility(View.GONE);
                tv_uav.setVisibility(View.GONE);
                tv_location.setVisibility(View.GONE);
                rl_weather.setVisibility(View.GONE);
                closeAllToastView();
            }
            monitorFragment.checkUavOnLine(uavBeanList);
        }
    }

    /**
     * Draws the selected UAV's planned flight area as a single polygon; a null reply draws
     * nothing.
     */
    private void drawUavArea(AllPlanZoneBean list) {
        if (list != null) {
            List<List<LatLng>> pointList = new ArrayList<>();
            List<LatLng> point = transformPoint(list.getFlightAreaPoints());
            pointList.add(point);
            monitorFragment.drawSelectArea(pointList);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes the list shown in the current mode, so isNormal must match the
            // visible list.
            String cpn, opId, uavId;
            if (isNormal) {
                cpn = listUavNormal.get(position).getCpn();
                opId = listUavNormal.get(position).getOperaterId();
                uavId = listUavNormal.get(position).getUavId();
            } else {
                cpn = listUavSearch.get(position).getCpn();
                opId = listUavSearch.get(position).getOperaterId();
                uavId = listUavSearch.get(position).getUavId();
            }
            dl_home.closeDrawer(Gravity.RIGHT);
            // Tapping the UAV that is already selected only recenters the map.
            if (uavId.equals(selUavId)) {
                monitorFragment.moveToCurUav(null);
            } else {
                // A new selection clears hasLocation so the next position recenters the map. It
                // then requests the UAV's info by cpn and its planned area, and hides the weather
                // button until the new weather reply arrives.
                hasLocation = false;
                operaterId = opId;
                selUavId = uavId;
                monitorFragment.removeCurUav();
                monitorFragment.setDefaultValues(10);
                moveToCurUav();
                JLHttpManager.getInstance().uavInfo("", cpn);
                JLHttpManager.getInstance().allPlanZone(selUavId);
                rl_weather.setVisibility(View.GONE);
                closeAllToastView();
            }
        }
    };

    /**
     * Runs on every allOnLineUav but acts only on the first. An empty first list shows a toast,
     * and isFirstPushUav is cleared anyway, so later pushes never auto-select.
     */
    private void checkFirstInSelectUav() {
        if (isFirstPushUav) {
            if (listUavTemp != null && listUavTemp.size() > 0) {
                listUavNormal.removeAll(listUavNormal);
                listUavNormal.addAll(listUavTemp);
                MonitorUavBean bean = listUavNormal.get(0);
                selUavId = bean.getUavId();
                operaterId = bean.getOperaterId();
                mAdapterNormal.setUavId(selUavId);
                monitorFragment.removeCurUav();
                monitorFragment.setDefaultValues(10);
                moveToCurUav();
                JLHttpManager.getInstance().uavInfo("",
                        bean.getCpn());
                JLHttpManager.getInstance().allPlanZone(selUavId);
            } else {
                CustomToast.INSTANCE.showToast(this, "当前没有在线无人机");
            }
            isFirstPushUav = false;
        }
    }

    /**
     * Centers on the selected UAV only if a position for it is already stored; otherwise
     * hasLocation stays false and allUavInfo centers on the first one that arrives.
     */
    private void moveToCurUav() {
        for (MonitorUavInfoBean bean : uavInfoBeanList) {
            if (selUavId.equals(bean.getUavId())) {
                hasLocation = true;
                monitorFragment.moveToCurUav(bean);
                break;
            }
        }
    }

    /**
     * Shows online over total, for example 3 online of 12 gives "3/12".
     */
    private void showUavCount() {
        tv_count.setText(listUavTemp.size() + "/" + allUavCount);
    }

    private static boolean isListed(List<MonitorUavBean> uavBeanList, String uavId) {
        for (MonitorUavBean bean : uavBeanList) {
            if (bean.getUavId().equals(uavId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-digit text, so callers rely on the
     * height fields holding digits only.
     */
    private int parseHeight(String text) {
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    /**
     * Fallback images are set before the URLs load so a failed or pending load shows the bundled
     * icons. getDate is passed to Date.setTime as milliseconds since the epoch and formatted in
     * the device's default time zone.
     */
    private void setWeatherView(WeatherDetailBean detailBean) {
        if (detailBean != null) {
            rl_weather.setVisibility(View.VISIBLE);
            img_weather.setDefaultImageResId(R.mipmap.ic_monitor_weather_xzhan);
            img_weather.setErrorImageResId(R.mipmap.ic_monitor_weather_xzhan);
            img_weather_bg.setDefaultImageResId(R.mipmap.ic_monitor_weather_dzhan);
            img_weather_bg.setErrorImageResId(R.mipmap.ic_monitor_weather_dzhan);
            HttpManager.getInstance().loadImage(img_weather, detailBean.getImgUrl4());
            HttpManager.getInstance().loadImage(img_weather_bg, detailBean.getImgUrl2());
            tv_wd.setText(detailBean.getTemperature());
            tv_name.setText(detailBean.getWeather());
            tv_temperature.setText(detailBean.getTemperature());
            tv_wind.setText(detailBean.getWind() +
                    "  " + detailBean.getWindPower());

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            Date date = new Date();
            date.setTime(detailBean.getDate());
            tv_date.setText("更新于" + sdf.format(date));
        }
    }

    @Override
    public void setOnLineInfo(int alt, int speed, int direction) {
        DecimalFormat df = new DecimalFormat("#0.0");
        tv_height.setText("" + df.format(alt / 1000.0));
        tv_ground_speed.setText("" + df.format(speed / 10.0));
        tv_course.setText("" + df.format(direction / 1.0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isScreenResumed is cleared before the service stops so the network listener will not
        // restart it while the screen is paused.
        isScreenResumed = false;
        // 页面暂停时停止MQTT服务
        stopService(new Intent(this, MQTTService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isScreenResumed = true;
        // 页面恢复时启动MQTT服务
        startService(new Intent(this, MQTTService.class));
    }

    private NetBroadcastReceiver.NetEvevt netEvevt = new NetBroadcastReceiver.NetEvevt() {
        @Override
        public void onNetChange(int netMobile) {
            // -1 is the disconnected case; any other value counts as connected. On reconnect, the
            // zones and total count are also requested if they were never loaded.
            if (netMobile == -1) {
                // 网络断开时停止MQTT服务
                stopService(new Intent(UMonitorActivity.this, MQTTService.class));
                CustomToast.INSTANCE.showToast(UMonitorActivity.this,
                        "我已尽力，但无奈网络不给力");
            } else {
                // 网络恢复时启动MQTT服务
                if (isScreenResumed) {
                    startService(new Intent(UMonitorActivity.this, MQTTService.class));
                }
                if (!hasLoadZone) {
                    hasLoadZone = true;
                    JLHttpManager.getInstance().allzone();
                    JLHttpManager.getInstance().getUavTotalCount();
                }
            }
        }
    };
}

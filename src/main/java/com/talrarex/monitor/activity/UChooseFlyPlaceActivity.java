/*
 * Lets the user draw a flight-area polygon with takeoff and landing points on a map fragment, or
 * view a saved one read-only. initData reads the intent extras first. initView then configures and
 * attaches the fragment, requests all airspace zones through JLHttpManager.allzone and may switch
 * to read-only display. The zone reply arrives through the listener registered in onCreate and
 * fills zoneBeanList. Three switches then draw or clear zone overlays by fence type. Complete
 * validates the fragment's points and returns them through setResult.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.amap.api.maps.model.LatLng;
import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.fragment.UChooseFlyPlaceGDMapFragment;
import com.talrarex.monitor.obj.ZoneBean;
import com.talrarex.monitor.result.AllzoneResult;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.talrarex.monitor.utils.CustomToast;
import com.meldero.basecode.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UChooseFlyPlaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 is the standard map and 1 is satellite, seeded from the "gdMapType" preference. Changes
     * made on this screen go to the fragment only and are not written back here.
     */
    private int mapType = 0;
    private ImageView img_map_type, img_air_space, img_btn_local, img_zoom_add, img_zoom_del;
    private LinearLayout ll_start, ll_stop, ll_click, ll_map_type, ll_no_fly;
    private RelativeLayout rl_satellite, rl_map;
    /**
     * isMapShow and isNoFlyShow record which popup panel is open, and opening one clears the
     * other. startPress and stopPress record the placement mode, and at most one of them is true.
     */
    private boolean isMapShow, isNoFlyShow, startPress, stopPress;
    private UChooseFlyPlaceGDMapFragment placeFragment;
    private Switch sw_ca, sw_nfz, sw_pnfz;
    private Button btn_clear, btn_complete;
    /**
     * Stays empty until the allzone reply succeeds, so a switch turned on before then draws no
     * zones.
     */
    private List<ZoneBean> zoneBeanList = new ArrayList<>();
    /**
     * Each point string is "lon,lat", and areaPoint joins several points with "|". The screen
     * becomes read-only only when all three are non-empty.
     */
    private String areaPoint = "", startPoint = "", endPoint = "";
    private boolean hasData = false;
    /**
     * Points chosen earlier and passed back in through the Bundle. isOld asks for them to be
     * redrawn once the fragment exists.
     */
    private List<WayPoint> areaPointListOld = new ArrayList<>();
    private WayPoint sPointOld, ePointOld;
    private boolean isOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_fly_place);
        // Registered before initView sends the allzone request, so the reply cannot arrive before
        // anyone is listening.
        EventManager.getInstance().addListener(listener);
        // initData has to come first because drawPlaceView and the isOld redraw in initView read
        // the fields it sets.
        initData();
        initView();
    }

    private void initView() {
        loadTitleBar("选取飞行空域", R.drawable.back_btn, 0);
        img_map_type = (ImageView) findViewById(R.id.choose_place_img_map_type);
        img_air_space = (ImageView) findViewById(R.id.choose_place_img_air_space);
        img_btn_local = (ImageView) findViewById(R.id.choose_place_img_location);
        img_zoom_add = (ImageView) findViewById(R.id.monitor_img_zoom_add);
        img_zoom_del = (ImageView) findViewById(R.id.monitor_img_zoom_del);
        ll_start = (LinearLayout) findViewById(R.id.ll_start);
        ll_stop = (LinearLayout) findViewById(R.id.ll_stop);
        ll_click = (LinearLayout) findViewById(R.id.choose_place_ll_click);
        ll_map_type = (LinearLayout) findViewById(R.id.choose_place_ll_map_type);
        ll_no_fly = (LinearLayout) findViewById(R.id.choose_place_ll_no_fly);
        rl_satellite = (RelativeLayout) findViewById(R.id.choose_place_layer_satellite);
        rl_map = (RelativeLayout) findViewById(R.id.choose_place_layer_map);
        sw_ca = (Switch) findViewById(R.id.choose_place_sw_clearance_area);
        sw_nfz = (Switch) findViewById(R.id.choose_place_sw_no_fly_zone);
        sw_pnfz = (Switch) findViewById(R.id.choose_place_sw_permanent_no_fly_zone);
        btn_clear = (Button) findViewById(R.id.choose_place_btn_clear);
        btn_complete = (Button) findViewById(R.id.choose_place_btn_complete);
        onCheckChangeListener();
        // The fragment is fully configured before switchFragmentContentNew attaches it.
        placeFragment = new UChooseFlyPlaceGDMapFragment();
        placeFragment.setMarkerCanClick(false);
        placeFragment.setDefaultValues(18);
        placeFragment.setCheckSpace(true);
        placeFragment.setShowCurLocPic(false);
        placeFragment.setToLocalPosition(true);
        switchFragmentContentNew(placeFragment, R.id.fl_map_content);
        img_zoom_add.setOnClickListener(this);
        img_zoom_del.setOnClickListener(this);
        ll_click.setOnClickListener(this);
        rl_satellite.setOnClickListener(this);
        rl_map.setOnClickListener(this);
        img_map_type.setOnClickListener(this);
        img_air_space.setOnClickListener(this);
        img_btn_local.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_stop.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        // The progress indicator stays up until the allzone callback closes it, whether the
        // request succeeds or fails.
        showCircleProgress();
        JLHttpManager.getInstance().allzone();
        drawPlaceView();

        // This runs after drawPlaceView. If both conditions hold, the fragment receives two
        // drawAllPoint calls, and this later one passes false as the last argument.
        if (isOld) {
            placeFragment.drawAllPoint(areaPointListOld, sPointOld, ePointOld, true, false);
        }
    }

    private void initData() {
        mapType = Util.getIntShareData("gdMapType", 0);
        Intent intent = getIntent();
        areaPoint = intent.getStringExtra("areaPoint");
        startPoint = intent.getStringExtra("takeOffPoint");
        endPoint = intent.getStringExtra("landPoint");
        hasData = intent.getBooleanExtra("isAllData", false);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getSerializable returns null for an absent key, so these fields can be null.
            // They are used only when "isShow" is true.
            areaPointListOld = (List<WayPoint>) bundle.getSerializable("pointList");
            sPointOld = (WayPoint) bundle.getSerializable("startPoint");
            ePointOld = (WayPoint) bundle.getSerializable("stopPoint");
            isOld = bundle.getBoolean("isShow");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_place_btn_clear:
                placeFragment.removeAllPointInfo();
                break;
            case R.id.choose_place_btn_complete:
                List<WayPoint> markerPoint = getMarkerPoint();
                WayPoint startPoint = getStartPoint();
                WayPoint stopPoint = getStopPoint();
                // Checks run in a fixed order: the polygon needs at least 3 vertices, then a
                // takeoff point, then a landing point. The first failing check toasts and keeps
                // the screen open.
                if (markerPoint.size() < 3) {
                    CustomToast.INSTANCE.showToast(this, "请选择正确的的飞行空域");
                } else if (startPoint == null) {
                    CustomToast.INSTANCE.showToast(this, "请选择起飞点");
                } else if (stopPoint == null) {
                    CustomToast.INSTANCE.showToast(this, "请选择降落点");
                } else {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // The cast throws ClassCastException unless the list from getAllPoint
                    // implements Serializable.
                    b.putSerializable("pointList", (Serializable) markerPoint);
                    b.putSerializable("startPoint", startPoint);
                    b.putSerializable("stopPoint", stopPoint);
                    // The points are nested under the "bundle" extra rather than the intent's own
                    // extras, so the caller must read that Bundle first.
                    intent.putExtra("bundle", b);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.choose_place_img_air_space:
                // Each toolbar button toggles its own panel. Opening a panel closes the other one
                // and shows the ll_click overlay, and tapping that overlay closes everything.
                if (isNoFlyShow) {
                    closeAllToastView();
                } else {
                    isNoFlyShow = true;
                    isMapShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.GONE);
                    ll_no_fly.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.choose_place_img_location:

                placeFragment.getLocation();
                break;
            case R.id.choose_place_img_map_type:
                if (isMapShow) {
                    closeAllToastView();
                } else {
                    isMapShow = true;
                    isNoFlyShow = false;
                    ll_click.setVisibility(View.VISIBLE);
                    ll_map_type.setVisibility(View.VISIBLE);
                    ll_no_fly.setVisibility(View.GONE);
                    // Highlights the layer currently in use so the panel opens with the right
                    // choice selected.
                    if (mapType == 0) {
                        rl_satellite.setSelected(false);
                        rl_map.setSelected(true);
                    } else if (mapType == 1) {
                        rl_satellite.setSelected(true);
                        rl_map.setSelected(false);
                    }
                }
                break;
            case R.id.choose_place_layer_map:
                mapType = 0;
                placeFragment.setMapType(mapType);
                closeAllToastView();
                break;
            case R.id.choose_place_layer_satellite:
                mapType = 1;
                placeFragment.setMapType(mapType);
                closeAllToastView();
                break;
            case R.id.choose_place_ll_click:
                closeAllToastView();
                break;
            // Start and stop are mutually exclusive toggles, and both flags go to the fragment
            // each time. Example: with start on, tapping stop sets start to false and stop to
            // true. Tapping stop again turns both off.
            case R.id.ll_start:
                stopPress = false;
                if (startPress) {
                    startPress = false;
                    ll_start.setSelected(startPress);
                    ll_stop.setSelected(stopPress);
                } else {
                    startPress = true;
                    ll_start.setSelected(startPress);
                    ll_stop.setSelected(stopPress);
                }
                placeFragment.setStartPoint(startPress);
                placeFragment.setStopPoint(stopPress);
                break;
            case R.id.ll_stop:
                startPress = false;
                if (stopPress) {
                    stopPress = false;
                    ll_start.setSelected(startPress);
                    ll_stop.setSelected(stopPress);
                } else {
                    stopPress = true;
                    ll_start.setSelected(startPress);
                    ll_stop.setSelected(stopPress);
                }
                placeFragment.setStartPoint(startPress);
                placeFragment.setStopPoint(stopPress);
                break;

            // The add button passes 0 and the delete button passes 1 to setZoom.
            case R.id.monitor_img_zoom_add:
                placeFragment.setZoom(0);
                break;
            case R.id.monitor_img_zoom_del:
                placeFragment.setZoom(1);
                break;
            default:
                break;
        }
    }

    private void closeAllToastView() {
        ll_click.setVisibility(View.GONE);
        ll_map_type.setVisibility(View.GONE);
        ll_no_fly.setVisibility(View.GONE);
        isMapShow = false;
        isNoFlyShow = false;
    }

    private List<WayPoint> getMarkerPoint() {
        return placeFragment.getAllPoint();
    }

    private WayPoint getStartPoint() {
        return placeFragment.getStartPoint();
    }

    private WayPoint getStopPoint() {
        return placeFragment.getStopPoint();
    }

    /**
     * The read-only mode hides all editing controls and collapses ll_opera by setting its height
     * to 0. It then draws the saved polygon and endpoints and retitles the screen.
     */
    private void drawPlaceView() {
        if (!TextUtils.isEmpty(areaPoint) && !TextUtils.isEmpty(startPoint) && !TextUtils.isEmpty(endPoint)) {
            btn_complete.setVisibility(View.GONE);
            btn_clear.setVisibility(View.GONE);
            ll_start.setVisibility(View.GONE);
            ll_stop.setVisibility(View.GONE);
            LinearLayout ll = (LinearLayout) findViewById(R.id.ll_opera);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.height = 0;
            ll.setLayoutParams(layoutParams);

            WayPoint sPoint = getOnePoint(startPoint);
            WayPoint ePoint = getOnePoint(endPoint);
            placeFragment.drawAllPoint(getPoint(), sPoint, ePoint, true, true);
            loadTitleBar("飞行空域", R.drawable.back_btn, 0);
        }
    }


    /**
     * Example: "116.3,39.9|116.4,39.9|116.4,40.0" yields three WayPoints, the first with latitude
     * 39.9 and longitude 116.3. Entries that getOnePoint rejects are dropped.
     */
    private List<WayPoint> getPoint() {
        List<WayPoint> points = new ArrayList<>();
        String[] array = areaPoint.split("\\|");
        for (int i = 0; i < array.length; i++) {
            WayPoint point = getOnePoint(array[i]);
            if (point != null) points.add(point);
        }
        return points;
    }

    private WayPoint getOnePoint(String pointArray) {
        String[] arrayPoint = pointArray.split(",");
        // Only an entry with exactly two comma parts becomes a point, and anything else returns
        // null. A non-numeric part makes parseDouble throw NumberFormatException.
        return arrayPoint.length == 2 ? new WayPoint(Double.parseDouble(arrayPoint[1]), Double.parseDouble(arrayPoint[0])) : null;
    }

    /**
     * Each switch draws its zone type when checked and clears it when unchecked, using whatever
     * zoneBeanList holds at that moment.
     */
    public void onCheckChangeListener() {
        sw_ca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                drawClearanceArea(isChecked);
            }
        });
        sw_nfz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                drawNoFlyZone(isChecked);
            }
        });
        sw_pnfz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                drawPermanentNoFlyZone(isChecked);
            }
        });
    }

    private void drawClearanceArea(boolean draw) {
        if (draw) {
            placeFragment.drawClearanceArea(getPoint(1));
        } else {
            placeFragment.clearClearanceArea();
        }
    }

    private void drawNoFlyZone(boolean draw) {
        if (draw) {
            placeFragment.drawNoFlyZone(getPoint(3));
        } else {
            placeFragment.clearNoFlyZone();
        }
    }

    private void drawPermanentNoFlyZone(boolean draw) {
        if (draw) {
            placeFragment.drawPermanentNoFlyZone(getPoint(2));
        } else {
            placeFragment.clearPermanentNoFlyZone();
        }
    }

    /**
     * The callers map fence type 1 to clearance areas, 2 to permanent no-fly zones and 3 to no-fly
     * zones. Each matching zone becomes its own polygon list.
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
     * Accepts any entry with two or more comma parts and ignores the extras, so it is looser than
     * getOnePoint. Each point goes through placeFragment.exchangePoint to become the LatLng that
     * is drawn. Null or empty input gives an empty list.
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
                    WayPoint point = new WayPoint(lat, lon);
                    list.add(placeFragment.exchangePoint(point));
                }
            }
        }
        return list;
    }

    /**
     * Delivers the allzone reply, which is the only place zoneBeanList is filled.
     */
    private BusinessEventListener listener = new BusinessEventListener() {

        //飞行空域
        @Override
        public void allzone(AllzoneResult result) {
            super.allzone(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                // Replaces the whole list. Switches that are already on are not redrawn, so their
                // overlays stay as they were before the data arrived.
                zoneBeanList = result.getResultList();
            } else {
                CustomToast.INSTANCE.showToast(UChooseFlyPlaceActivity.this, result.getErrorString());
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the listener so EventManager stops calling back into the destroyed activity.
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }
}

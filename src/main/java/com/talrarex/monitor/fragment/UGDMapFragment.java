/*
 * Hosts an AMap map view that shows live UAV positions and tracks, zone polygons, a replay track
 * and a second standalone track, and lets the user tap out a flight area with take-off and landing
 * points. Incoming positions are GPS WayPoints that pass through exchangePoint before drawing,
 * while tapped positions are kept in map coordinates and converted back through exchangePoint2GPS
 * only when the getters read them out. The selected UAV is animated by a SmoothMoveMarker fed from
 * a queue that a Handler drains once a second, while a second Handler message redraws its trail
 * every 100 ms; every other UAV is a static marker keyed by id in markerView. Flags such as
 * mapCanClick and showCurLocPic are read while the view is created, so their setters must run
 * before onCreateView, whereas the data given to drawAllPoint is consumed later in onMapLoaded.
 */
package com.talrarex.monitor.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.MonitorUavBean;
import com.talrarex.monitor.obj.MonitorUavInfoBean;
import com.talrarex.monitor.obj.UavReplayBean;
import com.talrarex.monitor.tilesmap.GPSTransformBD;
import com.talrarex.monitor.tilesmap.MapUtil;
import com.talrarex.monitor.tilesmap.Point;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.talrarex.monitor.utils.CheckContactUtil;
import com.talrarex.monitor.utils.CustomToast;
import com.meldero.basecode.utils.Util;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements the map listeners itself so every callback can reach the shared overlay state held in
 * the fields below.
 */
public class UGDMapFragment extends Fragment implements AMap.OnMyLocationChangeListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Map view owned by this fragment; each lifecycle event is forwarded to it from the fragment's
     * own callbacks, and aMap is taken from it only after mapView.onCreate has run.
     */
    private MapView mapView;
    private AMap aMap;

    /**
     * Location SDK client used by getLocation; initLocation creates it and destroyLocation tears
     * it down and nulls both fields.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * GPS positions of the selected UAV in arrival order; moveToCurUav falls back to the last
     * entry, and drawCurUav uses the list size to decide when a track line starts.
     */
    private List<WayPoint> uavLinePointList = new ArrayList<>();
    private final int uavLineColor = Color.parseColor("#0184ff");

    /**
     * Colors are ARGB, so the 0x21 alpha gives a faint fill and the 0x66 alpha a stronger border;
     * this pair is used for both the clearance zones and the temporary no-fly zones.
     */
    private final int noFlyMaskPolygenClr = Color.parseColor("#21FF2726");
    private final int noFlyMaskPolygenClrB = Color.parseColor("#66FF2726");

    /**
     * Same alpha scheme as above, used only for the permanent no-fly zones.
     */
    private final int xFlyMaskPolygenClr = Color.parseColor("#21FF6600");
    private final int xFlyMaskPolygenClrB = Color.parseColor("#66FF6600");

    /**
     * Fill for the selectable flight area, which drawSelectArea draws with no border.
     */
    private final int flyAreaMaskPolygenClr = Color.parseColor("#4c006fc0");

    //无人机界限标点划线颜色
    protected final int boundLineColorNormal = Color.parseColor("#0184ff");

    //无人机界限标点划面颜色
    protected final int maskPolygonClr = Color.parseColor("#660184ff");

    /**
     * Polygons currently on the map for each zone kind, kept so each draw method can remove its
     * previous set before adding the new one.
     */
    private List<Polygon> selUavArea = new ArrayList<>();
    private List<Polygon> pathClear = new ArrayList<>();            //净空区
    private List<Polygon> pathNoFly = new ArrayList<>();
    private List<Polygon> pathPermanentNoFly = new ArrayList<>();   //永久禁飞区

    /**
     * Latest known device position, written by both the location client listener and the map's
     * my-location callback.
     */
    private LatLng curLatLng = null;
    /**
     * 0 selects the normal map and 1 the satellite map; initData restores it from shared data.
     */
    private int mapType = 0;

    private String uavId = "";
    /**
     * Zoom level used by every camera move; the camera listener overwrites it on each change, so
     * later moves keep the zoom the user chose.
     */
    private float defaultValues = 10f;
    /**
     * Mode flags for onMapClick: while one is set, the next accepted tap places the take-off or
     * landing marker instead of a boundary vertex.
     */
    private boolean isStartPoint, isStopPoint;      //标志起飞点降落点

    /**
     * Read at different times: toLocalPosition on every my-location callback, showCurLocPic only
     * in setUpMap and mapCanClick only in initView, so the last two must be set before the view is
     * created.
     */
    private boolean toLocalPosition, showCurLocPic;
    private boolean mapCanClick, markerCanClick;

    /**
     * Track line and marker of the selected UAV; every redraw removes the old object first, so at
     * most one of each is on the map.
     */
    private Polyline polyline = null;
    private Marker marker = null;

    /**
     * tempLatLngs holds the trail points currently drawn, listBean is the queue of selected-UAV
     * updates consumed by handler message 1, and pointsTwo is the map-coordinate path handed to
     * the smooth marker.
     */
    private List<LatLng> tempLatLngs = new ArrayList<LatLng>();
    private List<MonitorUavInfoBean> listBean = new ArrayList<>();
    private List<LatLng> pointsTwo = new ArrayList<LatLng>();

    /**
     * isFirst lets the handler loops start only once per selected UAV, countNow indexes the next
     * listBean entry to animate, and markerView maps each other UAV's id to its marker.
     */
    private boolean isFirst = true;
    private int countNow = 0;
    private HashMap<String, Marker> markerView = new HashMap<>();

    /**
     * Saved area handed in by drawAllPoint and replayed in onMapLoaded; the vertices and both end
     * points are GPS coordinates.
     */
    private List<WayPoint> points;
    private boolean drawPlace;
    private boolean isNeedMoveMap;
    private WayPoint oldSPoint, oldEPoint;

    /**
     * Numbered marker icons cached by resetBDList; entry k shows the label k + 1, and the cache
     * survives removeAllPointInfo.
     */
    private List<BitmapDescriptor> bdList = new ArrayList<>();
    /**
     * When true, onMapClick validates each tap against the area before placing it.
     */
    private boolean checkSpace = false;

    protected boolean pointCanOutSide = false;      //点是否可以在空域外
    /**
     * Boundary vertices in map coordinates, their markers, the single edge drawn while exactly two
     * vertices exist, and the area polygon drawn once there are three or more.
     */
    private List<LatLng> selPoints = new ArrayList<>();
    private List<Marker> markerPoint = new ArrayList<>();
    private List<Polyline> polylinePoint = new ArrayList<>();
    private Polygon polygon = null;

    /**
     * Take-off and landing markers and their map-coordinate positions; getStartPoint and
     * getStopPoint convert these back to GPS.
     */
    private Marker startView, stopView;
    protected LatLng startPoint, stopPoint;

    /**
     * Requests location permissions with request code 200; a refusal only shows a toast, and the
     * map and location client are still set up in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndPermission.with(this)
                .requestCode(200)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        Toast.makeText(getContext(), "没有定位权限，您将无法使用定位功能。", Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Order matters: mapView.onCreate must run before getMap in initView, initView sets aMap for
     * setUpMap, and initLocation must build locationClient before startLocation dereferences it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, null);

        mapView = (MapView) view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);

        initData();
        initView();
        setUpMap();
        initLocation();
        startLocation();

        return view;
    }

    /**
     * Restores the map type that setMapType saved; any stored value other than 1 gives the normal
     * map.
     */
    private void initData() {
        isNeedMoveMap = false;
        mapType = Util.getIntShareData("gdMapType", 0);
    }

    /**
     * Creates the smooth marker once per view; mapCanClick is checked only here, so calling
     * setMapCanClick afterwards neither registers nor removes the click listener.
     */
    private void initView() {
        aMap = mapView.getMap();

        if (mapType == 1) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
        smoothMarker = new SmoothMoveMarker(aMap);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLoadedListener(this);
        if (mapCanClick)
            aMap.setOnMapClickListener(this);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                defaultValues = cameraPosition.zoom;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * Turns off built-in controls and the tilt and rotate gestures and styles the my-location dot;
     * the style decides only whether the dot and its accuracy circle are drawn, while
     * setMyLocationEnabled(true) keeps positions reaching onMyLocationChange.
     */
    private void setUpMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-50);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));// 设置自定义定位蓝点图标

        if (showCurLocPic) {
            myLocationStyle.showMyLocation(true);
            myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));
            myLocationStyle.strokeWidth(1.0f);
            myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        } else {
            myLocationStyle.showMyLocation(false);
        }
        myLocationStyle.myLocationType(0);

        aMap.setMyLocationStyle(myLocationStyle);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * Destroys any earlier client first so repeated calls never leave two clients delivering
     * updates; the application context keeps the client from holding the fragment's activity.
     */
    private void initLocation() {
        destroyLocation();
        locationClient = new AMapLocationClient(getContext().getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Replays the saved area through onMapClick so vertices and markers take the same path and
     * checks as real taps: first every vertex, then the take-off point with isStartPoint set, then
     * the landing point with isStopPoint set, each flag cleared straight after. When drawPlace is
     * true it needs non-null points and both end points from drawAllPoint, then fits the camera to
     * the boundary markers.
     */
    @Override
    public void onMapLoaded() {
        if (drawPlace) {
            for (WayPoint point : points) {
                LatLng latLngs = exchangePoint(point);
                onMapClick(latLngs);
            }

            setStartPoint(true);
            LatLng latLngStart = exchangePoint(oldSPoint);
            onMapClick(latLngStart);
            setStartPoint(false);

            setStopPoint(true);
            LatLng latLngStop = exchangePoint(oldEPoint);
            onMapClick(latLngStop);
            setStopPoint(false);

            showAllPointToWindow(markerPoint);
        }
    }

    /**
     * Continuous high-accuracy fixes every 20000 ms with caching on; setOnceLocation(false) keeps
     * the client reporting after the first fix.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setOnceLocation(false);
        mOption.setInterval(20000);
        mOption.setOnceLocationLatest(false);
        mOption.setLocationCacheEnable(true);

        return mOption;
    }

    /**
     * Moves the camera to the last fix at the current zoom; with no fix yet, or one whose latitude
     * or longitude is below 1 such as (0.0, 0.0), it restarts the location client and moves
     * nothing, so the caller has to call again later.
     */
    public void getLocation() {
        if (curLatLng != null) {
            if (curLatLng.latitude < 1 || curLatLng.longitude < 1) {
                startLocation();
                return;
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(curLatLng, defaultValues));
        } else
            startLocation();
    }

    /**
     * 开始定位。
     */
    private void startLocation() {
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Stores only successful fixes, those with error code 0, and never moves the camera; camera
     * moves are left to getLocation and onMyLocationChange.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    curLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                }
            }
        }
    };

    /**
     * 停止定位。
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check makes repeated calls harmless, which initLocation and onDestroy both rely
        // on.
        if (null != locationClient) {
            stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Always records the position, but moves the camera only when toLocalPosition is set and both
     * coordinates are at least 1.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (null != location) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            curLatLng = latLng;

            if (toLocalPosition) {
                if (latLng.latitude < 1 || latLng.longitude < 1) {
                    return;
                }
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultValues));
            }
        }
    }

    /**
     * MapView needs each fragment lifecycle event forwarded to it; this override and the ones
     * below do only that, plus cleanup in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Removing all handler messages stops the self-reposting redraw and animation loops, which
     * would otherwise keep running after the map is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        destroyLocation();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 切换卫星/街道图
     */
    public void setMapType(int type) {
        // The value is saved before it is applied so initData restores it next time; a type other
        // than 0 or 1 is saved but leaves the map unchanged.
        Util.setIntShareData("gdMapType", type);
        if (type == 0) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else if (type == 1) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    /**
     * 0 zooms in and 1 zooms out by one step over 300 ms; any other value does nothing.
     */
    public void setZoom(int type) {
        if (type == 0) {
            aMap.animateCamera(CameraUpdateFactory.zoomIn(), 300, null);
        } else if (type == 1) {
            aMap.animateCamera(CameraUpdateFactory.zoomOut(), 300, null);
        }
    }

    /**
     * 检查无人机是否在线
     */
    public void checkUavOnLine(List<MonitorUavBean> uavBeanList) {
        // Ids are collected first and removed afterwards, because removing from markerView while
        // iterating its keySet would throw ConcurrentModificationException. An empty list removes
        // every static UAV marker; the selected UAV's smooth marker is not in markerView and is
        // left alone.
        Set<String> key = markerView.keySet();
        List<String> uavIds = new ArrayList<>();
        for (String id : key) {
            boolean uavIsLive = false;
            for (MonitorUavBean bean : uavBeanList) {
                if (id.equals(bean.getUavId())) {
                    uavIsLive = true;
                    break;
                }
            }

            if (!uavIsLive) {
                uavIds.add(id);
            }
        }

        for (String uavId : uavIds) {
            markerView.get(uavId).remove();
            markerView.remove(uavId);
        }
    }

    /**
     * 跟随无人机
     *
     * @param uavInfoBean 无人机信息
     */
    public void moveToCurUav(MonitorUavInfoBean uavInfoBean) {
        // With a null bean it recenters on the last recorded track point and does nothing if there
        // is none; otherwise it centers on the bean's own position.
        WayPoint point;
        if (uavInfoBean == null) {
            if (uavLinePointList.size() == 0)
                return;
            point = uavLinePointList.get(uavLinePointList.size() - 1);
        } else {
            point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(exchangePoint(point), defaultValues));
    }

    /**
     * Last replay position, set by addFlyingPoint and moveToCurUavReplay, so a later call with
     * null can recenter on it.
     */
    private WayPoint replayWayPoint;

    /**
     * 跟随无人机
     *
     * @param point 无人机点
     */
    public void moveToCurUavReplay(WayPoint point) {
        // A null argument keeps the earlier point; if none was ever set, the camera stays where it
        // is.
        if (point != null)
            replayWayPoint = point;
        if (replayWayPoint != null) {
            LatLng latLng = exchangePoint(replayWayPoint);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultValues));
        }
    }

    /**
     * 绘制多架无人机
     *
     * @param uavInfoBeanList 无人机集合
     * @param height_max      飞行数据上限
     * @param height_min      飞行数据下限
     */
    public void drawUav(List<MonitorUavInfoBean> uavInfoBeanList, int height_max, int height_min,
                        String selUavId) {

        // Splits the batch: the entry whose id equals selUavId goes down the smooth-move path, and
        // every other entry is redrawn as a static marker within the altitude window. Altitude is
        // divided by 1000.0 before that check, so an alt of 120000 is compared as 120.0.
        for (MonitorUavInfoBean uavInfoBean : uavInfoBeanList) {
            if (uavInfoBean.getUavId().equals(selUavId)) {
                drawCurSmoothUav(uavInfoBean);
            } else {
                drawOtherUav(uavInfoBean, uavInfoBean.getAlt() / 1000.0, height_max, height_min);
            }
        }
    }

    /**
     * 画其他无人机的
     *
     * @param uavInfoBean       实时信息
     * @param placeHeight_min   飞行数据下限
     * @param placeHeight_max   飞行数据上限
     * @param uavHeight         无人机高度
     */
    private void drawOtherUav(MonitorUavInfoBean uavInfoBean, double uavHeight,
                              int placeHeight_max, int placeHeight_min) {

        // The old marker is removed first in both branches; a height inside the inclusive range
        // from placeHeight_min to placeHeight_max gets a new marker tagged with the id, and one
        // outside just drops the entry. Example: with min 0 and max 150, a height of 120.0 is
        // drawn and 150.5 is hidden.
        WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));

        if (markerView.containsKey(uavInfoBean.getUavId())) {   //清除原来的标点
            markerView.get(uavInfoBean.getUavId()).remove();
        }

        String uavId = uavInfoBean.getUavId();
        Marker marker;

        if (uavHeight >= placeHeight_min && uavHeight <= placeHeight_max) {
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f).infoWindowEnable(false)
                    .position(exchangePoint(point))
                    .icon(BitmapDescriptorFactory.fromResource
                            (getUavView(uavInfoBean.getUavType(), uavInfoBean.getStatus())));
            marker = aMap.addMarker(options);
            marker.setObject(uavId);
            markerView.put(uavId, marker);
        } else {
            markerView.remove(uavId);
        }
    }

    //平滑移动
    private SmoothMoveMarker smoothMarker;

    /**
     * 画当前无人机
     */
    private void drawCurSmoothUav(MonitorUavInfoBean uavInfoBean) {
        // Only queues the update, and the handler does the animation. The loops start once, when
        // the second point arrives, and from then on message 1 consumes one queued bean per
        // second, so updates that arrive faster are animated with a growing delay. Any static
        // marker for this id is removed at that moment so the UAV is not drawn twice.
        WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));
        uavLinePointList.add(point);
        listBean.add(uavInfoBean);

        if (uavLinePointList.size() > 1) {
            if (isFirst) {
                isFirst = false;
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(0);

                if (markerView.containsKey(uavInfoBean.getUavId())) {   //清除原来的标点
                    markerView.get(uavInfoBean.getUavId()).remove();
                    markerView.remove(uavInfoBean.getUavId());
                }
            }
        }
    }

    /**
     * Appends the new position to the smooth-move path and, from the second point on, animates
     * from the previous point to it. The shortest-distance call returns an index into pointsTwo;
     * that slot is overwritten with the previous point and the path is cut from there to the end,
     * so the marker gets the remaining points starting at the previous position. A single point
     * only seeds the path.
     */
    private void moves(MonitorUavInfoBean uavInfoBean) {
        WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));

        LatLng latLng = exchangePoint(point);
        pointsTwo.add(latLng);

        if (pointsTwo.size() == 1) return;

        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(getUavView
                (uavInfoBean.getUavType(), uavInfoBean.getStatus())));
        LatLng drivePoint = pointsTwo.get(pointsTwo.size() - 2);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(pointsTwo, drivePoint);
        pointsTwo.set(pair.first, drivePoint);
        List<LatLng> subList = pointsTwo.subList(pair.first, pointsTwo.size());
        //跟随点
        smoothMarker.setPoints(subList);
        smoothMarker.setTotalDuration(1);
        smoothMarker.startSmoothMove();
    }

    /**
     * Set by message 1 after each new move so that the next redraw in message 0 rebuilds the trail
     * from pointsTwo instead of appending to the old one.
     */
    boolean needClear = false;

    // 0: 每100毫秒重画轨迹线；1: 每秒推进一个平滑移动点
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message 0 skips the redraw when the marker has no position yet or has not moved since
        // the last trail point. On a rebuild the trail becomes pointsTwo without its last point,
        // and then the marker's current position is appended, so the line ends where the marker is
        // in mid-animation. Example: pointsTwo [A, B, C] with the returned index 0 gives [A, B],
        // then the position P between B and C, drawn as A-B-P.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (smoothMarker != null) {
                        boolean needReDraw = true;
                        LatLng latLng = smoothMarker.getPosition();
                        if (latLng == null) {
                            needReDraw = false;
                        }
                        if (needReDraw && tempLatLngs.size() > 0 && latLng.equals(tempLatLngs.get(tempLatLngs.size() - 1))) {
                            needReDraw = false;
                        }
                        if (needReDraw) {
                            if (polyline != null) {
                                polyline.remove();
                            }
                            if (needClear) {
                                needClear = false;

                                tempLatLngs.removeAll(tempLatLngs);
                                LatLng drivePoint = pointsTwo.get(0);
                                Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(pointsTwo, drivePoint);
                                pointsTwo.set(pair.first, drivePoint);
                                List<LatLng> subList = pointsTwo.subList(pair.first, pointsTwo.size() - 1);

                                tempLatLngs.addAll(subList);
                            }
                            tempLatLngs.add(latLng);

                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.width(5);
                            polylineOptions.geodesic(false);
                            polylineOptions.color(uavLineColor);
                            polylineOptions.addAll(tempLatLngs);
                            polyline = aMap.addPolyline(polylineOptions);
                        }
                    }
                    // Both cases repost themselves unconditionally, so the loops run until
                    // removeCurUav or onDestroy removes the messages.
                    handler.sendEmptyMessageDelayed(0, 100);
                    break;
                case 1:
                    // Once the queue is drained, the tick still reposts and simply waits for the
                    // next bean.
                    if (countNow < listBean.size()) {
                        moves(listBean.get(countNow));
                        countNow++;
                        needClear = true;
                    }
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    /**
     * 绘制当前无人机
     *
     * @param uavInfoBean 当前无人机信息
     */
    public void drawCurUav(MonitorUavInfoBean uavInfoBean) {
        // Non-animated alternative to the smooth path: it replaces the marker on each call and
        // extends the trail. The first point enters tempLatLngs only when the second arrives, and
        // every later call appends its own point. Example: calls with P0, P1 and P2 give a marker
        // only, then the line P0-P1, then P0-P1-P2.
        if (markerView.containsKey(uavInfoBean.getUavId())) {   //清除原来的标点
            markerView.get(uavInfoBean.getUavId()).remove();
            markerView.remove(uavInfoBean.getUavId());
        }

        WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));
        uavLinePointList.add(point);

        if (marker != null)
            marker.remove();

        MarkerOptions options = new MarkerOptions();
        options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(exchangePoint(point))
                .icon(BitmapDescriptorFactory.fromResource
                        (getUavView(uavInfoBean.getUavType(), uavInfoBean.getStatus())));
        marker = aMap.addMarker(options);
        uavId = uavInfoBean.getUavId();
        marker.setObject(uavId);

        if (uavLinePointList.size() == 2)
            tempLatLngs.add(exchangePoint(uavLinePointList.get(0)));
        if (uavLinePointList.size() > 1)
            drawUavLine(point);
    }

    //draw uav track line
    private void drawUavLine(WayPoint point) {
        // Rebuilds the whole polyline from tempLatLngs, because the stored Polyline is replaced
        // rather than extended.
        if (polyline != null) {
            polyline.remove();
        }

        tempLatLngs.add(exchangePoint(point));
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(5);
        polylineOptions.geodesic(false);
        polylineOptions.color(uavLineColor);
        polylineOptions.addAll(tempLatLngs);
        polyline = aMap.addPolyline(polylineOptions);
    }

    /**
     * 切换无人机，清除当前无人机数据
     */
    public void removeCurUav() {
        // Resets every piece of selected-UAV state: the point and bean queues, the trail, both
        // markers and the handler loops. It sets isFirst again so the next selected UAV restarts
        // the loops when its second point arrives.
        uavLinePointList.removeAll(uavLinePointList);
        tempLatLngs.removeAll(tempLatLngs);

        if (marker != null) {
            marker.remove();
            marker = null;
        }

        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }

        handler.removeMessages(1);
        handler.removeMessages(0);
        smoothMarker.removeMarker();
        smoothMarker.stopMove();
        isFirst = true;
        countNow = 0;
        listBean.removeAll(listBean);
        pointsTwo.removeAll(pointsTwo);
    }

    /**
     * 绘制允许范围
     *
     * @param points 坐标点
     */
    public void drawSelectArea(List<List<LatLng>> points) {
        // Replaces all earlier area polygons; rings with more than two points get their first
        // point appended to close them, and smaller rings are still added as given.
        int clr = flyAreaMaskPolygenClr;

        if (selUavArea != null) {
            for (int i = 0; i < selUavArea.size(); i++) {
                selUavArea.get(i).remove();
            }
            selUavArea.removeAll(selUavArea);
        }

        for (int k = 0; k < points.size(); k++) {
            List<LatLng> pointList = points.get(k);
            List<LatLng> temList = new ArrayList<>();
            temList.addAll(pointList);
            if (pointList.size() > 2) {
                temList.add(pointList.get(0));
            }

            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(temList);
            polygonOptions.strokeWidth(0).fillColor(clr);
            selUavArea.add(aMap.addPolygon(polygonOptions));
        }
    }

    /**
     * 画净空区
     *
     * @param points 坐标点
     */
    public void drawClearanceArea(List<List<LatLng>> points) {
        // Same steps as the zone methods below: clear the previous set, skip rings with fewer than
        // two points, close rings of three or more by repeating the first point, and draw with a 4
        // px border.
        clearClearanceArea();

        for (int i = 0; i < points.size(); i++) {
            int dataSize = points.get(i).size();

            if (dataSize > 1) {
                int clr = noFlyMaskPolygenClr;
                List<LatLng> temList = new ArrayList<LatLng>();
                temList.addAll(points.get(i));

                if (dataSize > 2)
                    temList.add(points.get(i).get(0));

                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(temList);
                polygonOptions.strokeWidth(4).strokeColor(noFlyMaskPolygenClrB).fillColor(clr);
                Polygon polygon = aMap.addPolygon(polygonOptions);
                pathClear.add(polygon);
            }
        }
    }

    /**
     * Each polygon is removed from the map before the list is emptied, because emptying the list
     * alone would leave them drawn.
     */
    public void clearClearanceArea() {
        for (int i = 0; i < pathClear.size(); i++) {
            pathClear.get(i).remove();
        }
        pathClear.removeAll(pathClear);
    }

    /**
     * 绘制临时禁飞区
     *
     * @param points 坐标点
     */
    public void drawNoFlyZone(List<List<LatLng>> points) {
        // Example: a ring of 4 points becomes 5 with the first point repeated, and a ring of 1
        // point is skipped.
        clearNoFlyZone();

        for (int i = 0; i < points.size(); i++) {
            int dataSize = points.get(i).size();

            if (dataSize > 1) {
                int clr = noFlyMaskPolygenClr;
                List<LatLng> temList = new ArrayList<LatLng>();
                temList.addAll(points.get(i));
                if (dataSize > 2)
                    temList.add(points.get(i).get(0));

                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(temList);
                polygonOptions.strokeWidth(4).strokeColor(noFlyMaskPolygenClrB).fillColor(clr);
                pathNoFly.add(aMap.addPolygon(polygonOptions));
            }
        }
    }

    public void clearNoFlyZone() {
        for (int i = 0; i < pathNoFly.size(); i++) {
            pathNoFly.get(i).remove();
        }
        pathNoFly.removeAll(pathNoFly);
    }

    /**
     * 画永久禁飞区
     *
     * @param points 坐标点
     */
    public void drawPermanentNoFlyZone(List<List<LatLng>> points) {
        // Differs from the temporary zones only in its color pair.
        clearPermanentNoFlyZone();

        for (int i = 0; i < points.size(); i++) {
            int dataSize = points.get(i).size();

            if (dataSize > 1) {
                int clr = xFlyMaskPolygenClr;
                List<LatLng> temList = new ArrayList<LatLng>();
                temList.addAll(points.get(i));
                if (dataSize > 2)
                    temList.add(points.get(i).get(0));

                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(temList);
                polygonOptions.strokeWidth(4).strokeColor(xFlyMaskPolygenClrB).fillColor(clr);
                pathPermanentNoFly.add(aMap.addPolygon(polygonOptions));
            }
        }
    }

    public void clearPermanentNoFlyZone() {
        for (int i = 0; i < pathPermanentNoFly.size(); i++) {
            pathPermanentNoFly.get(i).remove();
        }
        pathPermanentNoFly.removeAll(pathPermanentNoFly);
    }

    /**
     * 获取无人机图标
     *
     * @param name 无人机机型
     * @return ：本地Res
     */
    private int getUavView(String name, String status) {
        // Maps the aircraft type text and a status code from "0" to "5" onto an icon; an unknown
        // type or status keeps the default arrow. name must not be null, because a switch on a
        // null String throws NullPointerException.
        int resId = R.mipmap.uav_arrow;
        switch (name) {
            case "其他":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_qt;
                } else if ("1".equals(status)) {
                    resId = R.mipmap.ic_cy_qt;
                } else if ("2".equals(status)) {
                    resId = R.mipmap.ic_jf_qt;
                } else if ("3".equals(status)) {
                    resId = R.mipmap.ic_wg_qt;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_qt;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_qt;
                }
                break;
            case "多旋翼":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_dxy;
                } else if ("1".equals(status)) {
                    resId = R.mipmap.ic_cy_dxy;
                } else if ("2".equals(status)) {
                    resId = R.mipmap.ic_jf_dxy;
                } else if ("3".equals(status)) {
                    resId = R.mipmap.ic_wg_dxy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_dxy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_dxy;
                }
                break;
            case "固定翼":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_gdy;
                } else if ("1".equals(status)) {
                    resId = R.mipmap.ic_cy_gdy;
                } else if ("2".equals(status)) {
                    resId = R.mipmap.ic_jf_gdy;
                } else if ("3".equals(status)) {
                    resId = R.mipmap.ic_wg_gdy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_gdy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_gdy;
                }
                break;
            case "直升机":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_xy;
                } else if ("1".equals(status)) {
                    resId = R.mipmap.ic_cy_xy;
                } else if ("2".equals(status)) {
                    resId = R.mipmap.ic_jf_xy;
                } else if ("3".equals(status)) {
                    resId = R.mipmap.ic_wg_xy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_xy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_xy;
                }
                break;
            case "飞艇":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_ft;
                } else if ("1".equals(status)) {
                    resId = R.mipmap.ic_cy_ft;
                } else if ("2".equals(status)) {
                    resId = R.mipmap.ic_jf_ft;
                } else if ("3".equals(status)) {
                    resId = R.mipmap.ic_wg_ft;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_ft;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_ft;
                }
                break;
            case "自转旋翼":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_zzxy;
                } else if ("1".equals(status)) {
                    resId = R.mipmap.ic_cy_zzxy;
                } else if ("2".equals(status)) {
                    resId = R.mipmap.ic_jf_zzxy;
                } else if ("3".equals(status)) {
                    resId = R.mipmap.ic_wg_zzxy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_zzxy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_zzxy;
                }
                break;
            case "垂直起降固定翼":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_qzxy;
                } else if ("1".equals(status)) {
                    resId = R.mipmap.ic_cy_qzxy;
                } else if ("2".equals(status)) {
                    resId = R.mipmap.ic_jf_qzxy;
                } else if ("3".equals(status)) {
                    resId = R.mipmap.ic_wg_qzxy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_qzxy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_qzxy;
                }
                break;
        }

        return resId;
    }

    /**
     * 坐标转换 ，地图任务下发（gps转高德）
     *
     * @param gpsPoint gps坐标
     * @return 地图坐标
     */
    public LatLng exchangePoint(WayPoint gpsPoint) {
        // Every position drawn on the map passes through here; GPSTransformBD does the conversion,
        // and its WayPoint result is repacked as a LatLng.
        WayPoint point = GPSTransformBD.getInstance().wgs2gcjFun(gpsPoint.latitude, gpsPoint.longitude);
        LatLng latlng = new LatLng(point.latitude, point.longitude);
        return latlng;
    }

    /**
     * 坐标转换，接收地图数据（转为gps）
     *
     * @param mapPoint 地图坐标
     * @return GPS坐标
     */
    public WayPoint exchangePoint2GPS(LatLng mapPoint) {
        // Inverse of exchangePoint, used when tapped map positions are read back out.
        WayPoint point = GPSTransformBD.getInstance().gcj2wgsFun(mapPoint.latitude, mapPoint.longitude);
        return point;
    }

    /**
     * Returning true consumes the click so the map skips its default marker handling; because
     * markerCanClick starts out false, that handling stays blocked until it is enabled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markerCanClick) {
            return false;
        } else {
            return true;
        }
    }


    //******************************setter************************************

    public void setMarkerCanClick(boolean markerCanClick) {
        this.markerCanClick = markerCanClick;
    }

    /**
     * Takes an int zoom level, which the camera listener overwrites as soon as the camera moves.
     */
    public void setDefaultValues(int defaultValues) {
        this.defaultValues = defaultValues;
    }

    public void setCheckSpace(boolean checkSpace) {
        this.checkSpace = checkSpace;
    }

    /**
     * While true, each accepted tap moves the take-off marker instead of adding a vertex;
     * onMapLoaded sets it and clears it around a single call.
     */
    public void setStartPoint(boolean startPoint) {
        isStartPoint = startPoint;
    }

    public void setStopPoint(boolean stopPoint) {
        isStopPoint = stopPoint;
    }

    public void setToLocalPosition(boolean toLocalPosition) {
        this.toLocalPosition = toLocalPosition;
    }

    public void setMapCanClick(boolean mapCanClick) {
        this.mapCanClick = mapCanClick;
    }

    public void setShowCurLocPic(boolean showCurLocPic) {
        this.showCurLocPic = showCurLocPic;
    }

    /**
     * Returns GPS coordinates, or null when no take-off point has been placed.
     */
    public WayPoint getStartPoint() {
        //转为gps
        return startPoint == null ? null : exchangePoint2GPS(startPoint);
    }

    public WayPoint getStopPoint() {
        //转为gps
        return stopPoint == null ? null : exchangePoint2GPS(stopPoint);
    }

    /**
     * Converts the vertices in placement order; an empty list means no area has been drawn.
     */
    public List<WayPoint> getAllPoint() {
        List<WayPoint> list = new ArrayList<>();
        for (LatLng latLng : selPoints) {
            WayPoint wayPoint = exchangePoint2GPS(latLng);
            list.add(wayPoint);
        }
        return list;
    }

    //******************************点击画点************************************

    @Override
    public void onMapClick(LatLng latLng) {
        // With checkSpace on, a tap is placed only if checkSpace accepts it and checkLineContact
        // finds no overlap, and each check shows its own toast when it rejects. Accepted taps go
        // to the take-off marker, the landing marker or the area boundary according to the mode
        // flags; start wins when both flags are set.
        if (latLng != null) {
            boolean draw = true;
            if (checkSpace) {
                if (checkSpace(latLng)) {
                    if (checkLineContact(latLng)) {
                        draw = true;
                    } else {
                        draw = false;
                    }
                } else {
                    draw = false;
                }
            }

            if (draw) {
                if (isStartPoint) {  //绘制起飞点
                    if (startView != null)
                        startView.remove();

                    startPoint = latLng;
                    // The icon is built from an inflated view so the label can be drawn over the
                    // button background.
                    View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
                    TextView indexView = (TextView) markerView.findViewById(R.id.indexTextView);
                    indexView.setText("起");
                    indexView.setTextColor(getResources().getColor(R.color.white));
                    indexView.setBackgroundResource(R.mipmap.btn_start);

                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(latLng)
                            .icon(BitmapDescriptorFactory.fromView(markerView));
                    startView = aMap.addMarker(options);

                } else if (isStopPoint) {//绘制降落点

                    if (stopView != null)
                        stopView.remove();

                    stopPoint = latLng;
                    View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
                    TextView indexView = (TextView) markerView.findViewById(R.id.indexTextView);
                    indexView.setText("落");
                    indexView.setTextColor(getResources().getColor(R.color.white));
                    indexView.setBackgroundResource(R.mipmap.btn_stop);

                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(latLng)
                            .icon(BitmapDescriptorFactory.fromView(markerView));
                    stopView = aMap.addMarker(options);

                } else {
                    // A new vertex is also refused if it would leave an existing take-off or
                    // landing point outside the area.
                    if (checkPointInArea(latLng))
                        addBoundaryMarker(latLng);
                }
            }
        }
    }

    /**
     * 地图上画标点，并连成线和面
     *
     * @param point1 坐标
     */
    protected void addBoundaryMarker(LatLng point1) {
        // bVSize is read before the marker is added, so the icon at that index is labelled bVSize
        // + 1; with 2 markers placed, the third vertex shows 3. A vertex marker is recorded only
        // if addMarker returns one.
        selPoints.add(point1);
        int dataSize = selPoints.size();
        int bVSize = markerPoint.size();
        //判断是否要重新创建View
        resetBDList(dataSize);

        //画标点
        MarkerOptions options = new MarkerOptions();
        options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(point1).icon(bdList.get(bVSize));
        Marker markers = aMap.addMarker(options);
        if (markers != null)
            markerPoint.add(markers);

        //画线
        if (dataSize == 2) {
            int clr = boundLineColorNormal;
            List<LatLng> temList = new ArrayList<LatLng>();
            temList.add(selPoints.get(dataSize - 2));
            temList.add(selPoints.get(dataSize - 1));

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(5);
            polylineOptions.geodesic(false);
            polylineOptions.color(clr);
            polylineOptions.addAll(temList);

            Polyline polyline = aMap.addPolyline(polylineOptions);
            polylinePoint.add(polyline);
        }

        //画面
        if (dataSize > 2) {
            if (polylinePoint.size() > 0) {
                for (Polyline polyline : polylinePoint) {
                    polyline.remove();
                }
                polylinePoint.removeAll(polylinePoint);
            }

            if (polygon != null)
                polygon.remove();

            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(selPoints);
            polygonOptions.strokeWidth(5).strokeColor(boundLineColorNormal)
                    .fillColor(maskPolygonClr);
            polygon = aMap.addPolygon(polygonOptions);
        }
    }

    /**
     * 重新创建标点View
     *
     * @param count ：标点个数
     */
    protected void resetBDList(int count) {
        // Creates only the icons missing beyond the cache size. Example: count 3 with one cached
        // icon creates two more, labelled 2 and 3.
        int sz = bdList.size();
        if (count > sz) {
            for (int i = 0; i < count - sz; i++) {
                View markerView = LayoutInflater.from(getContext())
                        .inflate(R.layout.marker, null);
                TextView indexView = (TextView) markerView.findViewById(R.id.indexTextView);
                indexView.setText(String.valueOf(sz + i + 1));
                indexView.setTextColor(getResources().getColor(R.color.white));
                indexView.setBackgroundResource(R.mipmap.bounder_point);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromView(markerView);

                bdList.add(bd);
            }
        }
    }

    /**
     * 检查起飞点是否在范围内
     *
     * @param point 坐标
     * @return ：是否在
     */
    private boolean checkPointInArea(LatLng point) {
        // pointCanOutSide, or checkSpace being off, accepts every point. Otherwise, once the area
        // has three vertices, it builds the candidate polygon of the existing vertices plus the
        // new point and tests each placed take-off and landing point against it; points are built
        // as (longitude, latitude) for MapUtil.
        if (pointCanOutSide){
            return true;
        }

        if (!checkSpace) return true;

        if (selPoints.size() > 2) {
            Point point3 = new Point(point.longitude, point.latitude);

            if (startPoint != null) {
                Point test = new Point(startPoint.longitude, startPoint.latitude);
                List<Point> pointList = new ArrayList<>();

                for (LatLng p : selPoints) {
                    Point point1 = new Point(p.longitude, p.latitude);
                    pointList.add(point1);
                }
                pointList.add(point3);
                boolean flaInPolygon = MapUtil.isPointInPolygon(test, pointList);
                if (!flaInPolygon) {
                    CustomToast.INSTANCE.showToast(getActivity(), "起飞点不在飞行空域中");
                    return false;
                }
            }

            if (stopPoint != null) {
                Point test = new Point(stopPoint.longitude, stopPoint.latitude);
                List<Point> pointList = new ArrayList<>();

                for (LatLng p : selPoints) {
                    Point point1 = new Point(p.longitude, p.latitude);
                    pointList.add(point1);
                }
                pointList.add(point3);

                boolean flaInPolygon = MapUtil.isPointInPolygon(test, pointList);
                if (!flaInPolygon) {
                    CustomToast.INSTANCE.showToast(getActivity(), "降落点不在飞行空域中");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 检查是否线相交
     *
     * @param point 当前点点
     * @return ：是否相交
     */
    private boolean checkLineContact(LatLng point) {
        // Builds the candidate ring of the existing vertices plus the new point, closing the last
        // edge back to the first point, and counts intersecting edge pairs with CheckContactUtil.
        // Example: 3 vertices plus the new point give 4 points; i runs from 0 to 2 and j from i +
        // 1 to 3, so 6 pairs are tested, and the tap is rejected only when more than 4 of them
        // report an intersection. With fewer than three existing vertices, or for take-off and
        // landing taps, nothing is checked.
        if (pointCanOutSide){
            return true;
        }
        if (isStartPoint || isStopPoint)
            return true;

        List<Point> pointList = new ArrayList<>();
        Point point3 = new Point(point.longitude, point.latitude);
        if (selPoints.size() > 2) {
            for (LatLng p : selPoints) {
                Point point1 = new Point(p.longitude, p.latitude);
                pointList.add(point1);
            }
            pointList.add(point3);

            int count = 0;
            for (int i = 0; i < pointList.size() - 1; i++) {
                Point p1 = pointList.get(i);
                Point p2 = pointList.get(i + 1);

                for (int j = i + 1; j < pointList.size(); j++) {
                    Point p3 = pointList.get(j);
                    Point p4 = pointList.get(j == pointList.size() - 1 ? 0 : j + 1);

                    if (CheckContactUtil.intersect(p1, p2, p3, p4)) {
                        count += 1;
                    }
                }
            }

            if (count > pointList.size()) {
                CustomToast.INSTANCE.showToast(getActivity(), "空域不能重叠");

                return false;
            }
        }
        return true;
    }

    /**
     * Restricts only take-off and landing taps: they need an area of at least three vertices and
     * must fall inside it. Boundary taps always pass here.
     */
    private boolean checkSpace(LatLng point) {
        if (pointCanOutSide){
            return true;
        }
        boolean result = true;
        if (isStartPoint || isStopPoint) {
            if (selPoints.size() < 3) {
                CustomToast.INSTANCE.showToast(getActivity(), "尚未选择飞行空域");
                return false;
            } else {
                List<Point> points = new ArrayList<>();
                for (LatLng pp : selPoints) {
                    Point point1 = new Point(pp.longitude, pp.latitude);
                    points.add(point1);
                }
                Point test = new Point(point.longitude, point.latitude);
                boolean flaInPolygon = MapUtil.isPointInPolygon(test, points);
                if (!flaInPolygon) {
                    String msg = "";
                    if (isStartPoint)
                        msg = "起飞点";
                    else if (isStopPoint)
                        msg = "降落点";
                    CustomToast.INSTANCE.showToast(getActivity(), msg + "不在飞行空域中");
                    return false;
                }
            }
        }

        return result;
    }

    /**
     * 清除所有标点和围折线
     */
    public void removeAllPointInfo() {
        // Removes every area overlay and resets the take-off and landing positions; the icon cache
        // in bdList is kept, so new vertices are numbered from 1 with the cached icons.
        for (Marker marker : markerPoint) {
            marker.remove();
        }
        for (Polyline polyline : polylinePoint) {
            polyline.remove();
        }

        polylinePoint.removeAll(polylinePoint);
        markerPoint.removeAll(markerPoint);
        selPoints.removeAll(selPoints);

        if (polygon != null)
            polygon.remove();

        if (startView != null) {
            startView.remove();
        }

        if (stopView != null) {
            stopView.remove();
        }

        startPoint = null;
        stopPoint = null;
    }

    /**
     * 缩放地图绘制当前所有范围
     *
     * @param points     路径点
     * @param startPoint 起飞点
     * @param stopPoint  落点
     * @param drawPlace  标志
     * @param pointOut ：标点是否可以出去控制
     */
    public void drawAllPoint(List<WayPoint> points, WayPoint startPoint, WayPoint stopPoint
            , boolean drawPlace, boolean pointOut) {
        // Only stores the data, and onMapLoaded does the drawing, so this must be called before
        // the map finishes loading. Showing a saved area turns off following the device location,
        // and allowing points outside clears mapCanClick, which only takes effect if initView has
        // not yet run.
        this.points = points;
        oldSPoint = startPoint;
        oldEPoint = stopPoint;
        this.drawPlace = drawPlace;
        this.toLocalPosition = !drawPlace;
        this.pointCanOutSide = pointOut;
        if (pointOut){
            mapCanClick = false;
        }
    }

    /**
     * Fits the camera to all given markers with 30 px padding.
     */
    private void showAllPointToWindow(List<Marker> markers) {
        final CameraUpdate cu;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < markers.size(); i++) {
            boundsBuilder.include(markers.get(i).getPosition());
        }
        cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30);
        aMap.animateCamera(cu);
    }

    //*********************无人机回放******************************************
    private Marker replayMarker;
    /**
     * Replay marker and track, each replaced as a whole on every addFlyingPoint call.
     */
    private Polyline replayPolyline;

    /**
     * Each call receives the whole replay path so far and redraws it; the last entry supplies the
     * icon type and status and the camera target, and leaves replayWayPoint at that point. Null or
     * empty input changes nothing.
     */
    public void addFlyingPoint(List<UavReplayBean> bean) {
        if (bean == null || bean.size() == 0) return;
        List<LatLng> points = new ArrayList<>();
        String type = "";
        String status = "";
        float direction = 0;
        for (int i = 0; i < bean.size(); i++) {
            replayWayPoint = bean.get(i).getPoint();
            points.add(exchangePoint(replayWayPoint));
            if (i == bean.size() - 1) {
                type = bean.get(i).getType();
                status = bean.get(i).getStatus();
                direction = bean.get(i).getDirection();
                moveToCurUavReplay(replayWayPoint);
            }
        }

        drawReplayUav(points, direction, type, status);
    }

    /**
     * The marker sits at the last point; a track line needs at least two points, so a one-point
     * replay shows only the marker.
     */
    private void drawReplayUav(List<LatLng> points, float direction, String type,
                               String status) {
        LatLng lastPoint = points.get(points.size() - 1);
        if (replayMarker != null)
            replayMarker.remove();
        if (replayPolyline != null)
            replayPolyline.remove();

        MarkerOptions options = new MarkerOptions();
        options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(lastPoint)
                .icon(BitmapDescriptorFactory.fromResource
                        (getUavView(type, status)));
        replayMarker = aMap.addMarker(options);

        if (points.size() > 1) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(5);
            polylineOptions.geodesic(false);
            polylineOptions.color(uavLineColor);
            polylineOptions.addAll(points);
            replayPolyline = aMap.addPolyline(polylineOptions);
        }
    }

    //**********************违规飞行轨迹**************************************
    private Polyline illegalPolyline;

    /**
     * Replaces any earlier track of this kind and fits the camera to all its points with 30 px
     * padding; null or empty input changes nothing.
     */
    public void addIllegalFlyingPoint(List<LatLng> points) {
        if (points == null || points.size() == 0) return;

        if (illegalPolyline != null)
            illegalPolyline.remove();

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(5);
        polylineOptions.geodesic(false);
        polylineOptions.color(uavLineColor);
        polylineOptions.addAll(points);
        illegalPolyline = aMap.addPolyline(polylineOptions);

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            boundsBuilder.include(points.get(i));
        }
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30);
        aMap.animateCamera(cu);
    }
}

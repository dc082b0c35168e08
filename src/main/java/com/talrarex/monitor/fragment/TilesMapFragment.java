/*
 * Provides an abstract Android fragment that hosts a tile map where the user taps out land
 * boundary polygons, places take-off and landing markers, and watches aircraft tracks, other
 * aircraft and area overlays. initMap builds the TileView and its helper, registers tap listeners
 * according to mapCanClick and checkSpace, then calls the subclass's initMapOverlay and centers or
 * fits the view. Land points live in landsList, and currentLandIndex picks the land that boundary
 * taps extend. Most edits redraw by calling clearOverlay and then initMapOverlay. GPS fixes arrive
 * through a broadcast receiver that locationWithGPS registers when it starts the service.
 */
package com.talrarex.monitor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrarex.monitor.R;
import com.talrarex.monitor.gps.GpsService;
import com.talrarex.monitor.obj.MonitorUavBean;
import com.talrarex.monitor.tilesmap.GPSTransformBD;
import com.talrarex.monitor.tilesmap.IMarkerTapListener;
import com.talrarex.monitor.tilesmap.IPathTapListener;
import com.talrarex.monitor.tilesmap.LandInMapObj;
import com.talrarex.monitor.tilesmap.LineStatus;
import com.talrarex.monitor.tilesmap.MapUtil;
import com.talrarex.monitor.tilesmap.Point;
import com.talrarex.monitor.tilesmap.TilesMapHelper;
import com.talrarex.monitor.tilesmap.TilesMapTileProvider;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.talrarex.monitor.utils.BitmapDescriptor;
import com.talrarex.monitor.utils.BitmapDescriptorFactory;
import com.talrarex.monitor.utils.CheckContactUtil;
import com.talrarex.monitor.utils.CustomToast;
import com.jalralio.tileview.TileView;
import com.jalralio.tileview.markers.MarkerLayout;
import com.jalralio.tileview.paths.CompositePathView;
import com.meldero.basecode.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Subclasses must supply initMapOverlay, which redraws every overlay after each clear, and the two
 * GPS callbacks. The fragment registers itself with the helper as map, marker and path listener
 * inside initMap.
 */
public abstract class TilesMapFragment extends BaseFragment implements TilesMapHelper.MapListener, CompositePathView.PathTapListener, MarkerLayout.MarkerTapListener {
    protected final int uavLineWidth = 2;
    protected final int polylinesNormalWidth = 2;
    protected final int polylinesClickedWidth = 3;
    protected final int uavLineColor = Color.parseColor("#0184ff");
    protected final int boundLineColorNormal = Color.parseColor("#0184ff");
    protected final int boundLineColorClicked = Color.parseColor("#3285ff");
    /**
     * Color.parseColor reads an eight-digit string as alpha first, so these three mask fills are
     * translucent, while the line colors above are opaque.
     */
    protected final int maskPolygenClr = Color.parseColor("#660184ff");
    protected final int noFlyMaskPolygenClr = Color.parseColor("#4cbf0053");
    protected final int flyAreaMaskPolygenClr = Color.parseColor("#4c006fc0");
    /**
     * A zero-length array used only as the monitor that guards creating, registering and
     * unregistering receiver.
     */
    private byte[] gpsReciverLock = new byte[0];
    /**
     * When false, addBoundaryMarker still records the point and draws its lines but places no
     * numbered marker.
     */
    protected boolean isShowBoundaryMarker = false;
    /**
     * When true, checkPointInArea, checkLineContact and checkSpace all pass at once, so taps are
     * accepted anywhere.
     */
    protected boolean pointCanOutSide = false;
    /**
     * Turns on the airspace checks in onMapClick. When true, initMap also skips registering the
     * marker and path tap listeners, so it must be set before initMap runs.
     */
    protected boolean checkSpace = false;
    /**
     * Marker views of other aircraft keyed by uavId. drawOtherUav and removeOffLineUav add and
     * remove entries here.
     */
    private HashMap<String, View> mapView = new HashMap<>();
    /**
     * Fly-area fills from drawFlyArea. Each call removes the ones drawn before from the map.
     */
    private List<CompositePathView.DrawablePath> selUavArea = new ArrayList<>();
    /**
     * These six lists keep the zone paths drawn by the drawXxxPoint methods so that the matching
     * clearXxxPoint method can remove them from the map.
     */
    private List<CompositePathView.DrawablePath> pathClear = new ArrayList<>();
    private List<CompositePathView.DrawablePath> pathNoFly = new ArrayList<>();
    private List<CompositePathView.DrawablePath> pathPermanentNoFly = new ArrayList<>();
    private List<CompositePathView.BSEPath> bsePathClear = new ArrayList<>();
    private List<CompositePathView.BSEPath> bsePathNoFly = new ArrayList<>();
    private List<CompositePathView.BSEPath> bsePathPermanentNoFly = new ArrayList<>();
    protected TilesMapHelper bingMapHelper;
    protected TileView tileView;
    /**
     * Cache of numbered marker bitmaps, where entry i is labeled i+1. resetBDList grows it and
     * onDestroyView recycles and empties it.
     */
    protected List<BitmapDescriptor> bdList = new ArrayList<>();
    /**
     * Created by the first track draw, after which later draws extend it with the newest point.
     * clearOverlay and the removal methods set it back to null.
     */
    protected CompositePathView.DrawablePath uavTrackLine = null;//蓝色航迹线
    protected CompositePathView.DrawablePath collectPointTrackLine = null;//采集点航迹线
    /**
     * A single aircraft marker view that addMarker is handed back each time, so the aircraft moves
     * instead of being duplicated.
     */
    protected View uavOly = null;
    protected Boolean isMapInit =false;
    protected List<LandInMapObj> landsList = new ArrayList<>();
    /**
     * Default map center, used until the helper's location or a GPS fix replaces it.
     */
    protected WayPoint firstLocation = new WayPoint(41.7044017,123.4337719);
    protected boolean isMapClickEventEnable = true;
    /**
     * Read only in initMap, so changing it later has no effect on the current map.
     */
    protected boolean mapCanClick = true;
    /**
     * Index into landsList of the land being edited. It may equal landsList.size(), which means
     * the next boundary tap starts a new land.
     */
    protected int currentLandIndex = 0;
    /**
     * Set by locationWithGPS before the service is started and reset by stopGPSService, so the
     * service is started only once while it runs.
     */
    protected Boolean isStartGPSService = false;
    private boolean isLocationInit = false;
    /**
     * True while a location request is waiting. The receiver clears it after handing the first
     * usable fix to onLocationResult.
     */
    protected boolean isLocationing = false;
    /**
     * Degrees added to or subtracted from one coordinate for each moveMarkerStep call.
     */
    private final double move_unit = 1.9999999494757503e-05;

    protected WayPoint startPoint;
    private View startView;
    /**
     * Placement mode for the take-off marker. In onMapClick it takes precedence over isStopPoint
     * when both are set.
     */
    private boolean isStartPoint;

    protected WayPoint stopPoint;
    private View stopView;
    private boolean isStopPoint;

    private ImageView  img_north;

    /**
     * Notified only after a tap has been accepted and added as a boundary point.
     */
    public interface TileMapListener {
        void onMapClicked(WayPoint wayPoint);
    }

    private TileMapListener clickListener;
    public interface TileMarkerListener {
        void onMarkerClicked(String lable);
    }
    private TileMarkerListener markerListener;

    /**
    * 删除当前操作的地块当前位置点
    */
    public void removeCurrentLandPoint() {
        // Does nothing unless currentLandIndex points at an existing land.
        if (currentLandIndex < landsList.size()) {
            LandInMapObj landInMapObj = landsList.get(currentLandIndex);
            int pSz = landInMapObj.points.size();
            if (pSz > 0) {
                // Removes the land's last point, and removeBoundaryMarker then redraws every
                // overlay.
                removeBoundaryMarker(landInMapObj, landInMapObj.points.get(pSz - 1));
            }
            // When the land becomes empty, the index steps back so the next call trims the
            // previous land. The empty land stays in landsList. Example: lands of 3 and 1 points
            // with index 1 leaves the second land empty and the index at 0. Index 0 never goes
            // lower.
            if (landInMapObj.points.size() == 0) {
                if (currentLandIndex > 0) {
                    currentLandIndex--;
                }
            }
        }
    }

    public void removeAllLandInfo() {
        // Takes every land's markers, lines and mask off the map and then calls clear on each
        // land. landsList keeps its entries.
        for (LandInMapObj landInMapObj : landsList) {
            for (View view : landInMapObj.markViews) {
                bingMapHelper.removeMarker(view);
            }
            for (LineStatus lineStatus : landInMapObj.lines) {
                bingMapHelper.removePolyline(lineStatus.polyline);
            }
            bingMapHelper.removePolyline(landInMapObj.maskPolygen);
            landInMapObj.clear();
        }

        // Drops the take-off and landing markers and points as well. The placement flags are left
        // unchanged.
        bingMapHelper.removeMarker(startView);
        startPoint = null;
        bingMapHelper.removeMarker(stopView);
        stopPoint = null;
    }

    public void locationToCurPosition() {
        // Uses the helper's own position if it has one. A null position, or a latitude or
        // longitude of exactly 0, falls back to a GPS request. In that case the map is not moved
        // now, and the fix arrives later through onLocationResult.
        WayPoint curLocation = bingMapHelper.getMyLocation();
        if ((curLocation == null)
                || ((curLocation.latitude == 0) || (curLocation.longitude == 0))) {
            locationWithGPS();
        } else {
            firstLocation = curLocation;
            List<WayPoint> temList = new ArrayList<>();
            temList.add(firstLocation);
            bingMapHelper.scrollToCenter(temList);
        }
    }

    /**
     * 启动GPS定位服务
     */
    protected void startGPSService() {
        Context context = getContext();
        // Does nothing while the fragment has no context.
        if (context != null) {
            // The service is started before the receiver is registered.
            getContext().startService(new Intent(getContext(),
                    GpsService.class));
            // Holding the lock keeps stopGPSService from seeing receiver between its creation and
            // its registration.
            synchronized (gpsReciverLock) {
                receiver = new GpsReceiver();
                IntentFilter filter = new IntentFilter();
                // The action must match the one the service broadcasts, or no fix ever reaches
                // GpsReceiver.
                filter.addAction("com.meldero.bt_monitor.gps.GpsService");
                // From Android 13 on, a runtime receiver needs an export flag. NOT_EXPORTED
                // accepts broadcasts only from this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getContext().registerReceiver(receiver, filter);
                }
            }
        }
    }

    /**
     * 停止GPS定位服务
     */
    protected void stopGPSService() {
        synchronized (gpsReciverLock) {
            // Does nothing if no receiver is registered, so calling it twice is harmless.
            if (receiver != null) {
                Context context = getContext();
                if (context != null) {
                    context.unregisterReceiver(receiver);
                    context.stopService(new Intent(context, GpsService.class));
                    synchronized (isStartGPSService) {
                        // Clearing the flag lets a later locationWithGPS start the service again.
                        isStartGPSService = false;
                    }
                }
                receiver = null;
            }
        }
    }

    @Override
    public void init(View rootView) {
        // initMap already runs initMapOverlay and positions the view. The index is set afterwards,
        // so later taps continue the last land. Example: with 2 lands the index becomes 1, and
        // with none it becomes 0, so the first tap creates a land.
        initMap();
        if ((landsList == null) || (landsList.size() == 0)) {//查找已有的最后一个地块
            currentLandIndex = 0;
        } else {
            currentLandIndex = landsList.size() - 1;
        }
    }

    @Override
    public int setResourceLayout() {
        return R.layout.tile_map;
    }

    public void initMap() {
        // fragmentView is the inflated R.layout.tile_map.
        LinearLayout mapLayout = fragmentView.findViewById(R.id.bmapView);
        // Clearing the container keeps a repeated initMap from stacking a second TileView.
        mapLayout.removeAllViews();
        img_north =fragmentView.findViewById(R.id.tmap_north);
        tileView = new TileView(getContext());
        tileView.setId(R.id.tileview_id);
        tileView.setSaveEnabled(true);
        tileView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        bingMapHelper = new TilesMapHelper(tileView,getContext());
        // Map taps reach onMapClick only if mapCanClick was true at this moment.
        if (mapCanClick) {
            bingMapHelper.setTileViewListener(this);
        }

        if (!checkSpace) {
            bingMapHelper.setMarkerTapListener(this);
            bingMapHelper.setPathTapListener(this);
        }

        //读取保存的地图类型
        int mapType = Util.getIntShareData("gdMapType", TilesMapTileProvider.curMapType);
        bingMapHelper.setMapType(mapType);

        tileView.setBackgroundResource(R.mipmap.map_tiles);
        // Set before initMapOverlay so subclass drawing and onHiddenChanged can treat the map as
        // ready.
        isMapInit = true;
        initMapOverlay();
        // If lands already have points, the view fits them. Otherwise it centers on the helper's
        // location, or on firstLocation while a GPS request is pending.
        if (getPointSize() > 0) {
            locateAllPointsToWindow();
        } else {
            WayPoint curLocation = bingMapHelper.getMyLocation();
            if ((curLocation == null)
                    || ((curLocation.latitude == 0) || (curLocation.longitude == 0))) {
                locationWithGPS();
            } else {
                firstLocation = curLocation;
            }

            List<WayPoint> temList = new ArrayList<>();
            temList.add(firstLocation);
            bingMapHelper.scrollToCenter(temList);

        }
        // The view is attached only after the helper and overlays are set up.
        mapLayout.addView(tileView);
    }

    protected int getPointSize() {
        // Total number of points over all lands. initMap uses it to choose between fitting the
        // points and centering on a location.
        int result = 0;
        for (LandInMapObj land : landsList) {
            List<WayPoint> landPoints = land.points;
            result += landPoints.size();
        }
        return result;
    }

    /**
     * MapListener 接口实现,地图点击
     *
     * @param point
     */
    @Override
    public void onMapClick(WayPoint point) {
        // Order of steps: the enable gate, a null check, the optional airspace checks, then
        // take-off mode, landing mode, or else a new boundary point.
        if (isMapClickEventEnable) {
            if (point != null) {
                boolean draw = true;
                if (checkSpace) {
                    // && stops at the first failing check, so the user sees at most one warning
                    // toast per tap.
                    draw = checkSpace(point) && checkLineContact(point);
                }

                if (draw) {
                    if (isStartPoint) {
                        // Only one take-off marker exists, because the previous one is removed
                        // first. stopView below follows the same rule.
                        bingMapHelper.removeMarker(startView);
                        startPoint = point;
                        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
                        TextView indexView = markerView.findViewById(R.id.indexTextView);
                        indexView.setText("起");
                        indexView.setTextColor(getResources().getColor(R.color.white));
                        indexView.setBackgroundResource(R.mipmap.btn_start);
                        // The inflated marker layout is rendered into a bitmap, and the helper
                        // places that bitmap as the marker.
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(markerView);
                        Bitmap markerBitmap = bd.getBitmap();
                        startView = bingMapHelper.addMarker(getContext(), null, point, markerBitmap, 0);
                    } else if (isStopPoint) { //降落点标注
                        bingMapHelper.removeMarker(stopView);
                        stopPoint = point;
                        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
                        TextView indexView = markerView.findViewById(R.id.indexTextView);
                        indexView.setText("落");
                        indexView.setTextColor(getResources().getColor(R.color.white));
                        indexView.setBackgroundResource(R.mipmap.btn_stop);
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(markerView);
                        Bitmap markerBitmap = bd.getBitmap();
                        stopView = bingMapHelper.addMarker(getContext(), null, point, markerBitmap, 0);
                    } else {
                        // getCurrentOperationLand may append a new empty land. If it returns null,
                        // addBoundaryMarker ignores the point but the click listener still runs.
                        if (checkPointInArea(point)) {
                            LandInMapObj land = getCurrentOperationLand();
                            addBoundaryMarker(land, point);
                            if (clickListener != null) {
                                clickListener.onMapClicked(point);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does real work only when checkSpace is set, pointCanOutSide is not, and the first land
     * already has more than 2 points. It then checks that an existing take-off or landing point
     * stays inside the polygon made of the first land's points plus the new vertex. Example: a new
     * vertex that pulls one edge of a square inward past the take-off point is rejected with a
     * toast.
     */
    private boolean checkPointInArea(WayPoint point) {
        boolean result = true;
        if (pointCanOutSide) {
            result = true;
        } else {
            if (checkSpace) {
                if (landsList != null && landsList.size() > 0) {
                    List<WayPoint> list = landsList.get(0).points;
                    if (list != null && list.size() > 2) {
                        Point clickPoint = new Point(point.longitude, point.latitude);
                        if (startPoint != null) {
                            Point test = new Point(startPoint.longitude, startPoint.latitude);
                            List<Point> pointList = new ArrayList<>();
                            for (WayPoint p : list) {
                                Point mapPoint = new Point(p.longitude, p.latitude);
                                pointList.add(mapPoint);
                            }
                            pointList.add(clickPoint);
                            boolean flaInPolygon = MapUtil.isPointInPolygon(test, pointList);
                            if (!flaInPolygon) {
                                CustomToast.INSTANCE.showToast(getActivity(), "起飞点不在飞行空域中");
                                // Returns right away, so the landing point is not checked after a
                                // failed take-off check.
                                return false;
                            } else {
                                result = true;
                            }
                        }

                        if (stopPoint != null) {
                            Point test = new Point(stopPoint.longitude, stopPoint.latitude);
                            List<Point> pointList = new ArrayList<>();
                            for (WayPoint p : list) {
                                Point mapPoint = new Point(p.longitude, p.latitude);
                                pointList.add(mapPoint);
                            }
                            pointList.add(clickPoint);
                            boolean flaInPolygon = MapUtil.isPointInPolygon(test, pointList);
                            if (flaInPolygon) {
                                result = true;
                            } else {
                                CustomToast.INSTANCE.showToast(getActivity(), "降落点不在飞行空域中");
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the ring of the first land's points plus the clicked point. For n points, every edge
     * i (i to i+1, for i up to n-2) is tested against every edge j > i, where the last edge j
     * wraps back to point 0. Example: 4 land points plus the click gives 5 points, and edge 0-1 is
     * tested against 1-2, 2-3, 3-4 and 4-0.
     */
    private boolean checkLineContact(WayPoint point) {
        boolean result = false;
        if (pointCanOutSide) {
            result = true;
        } else {
            if (isStartPoint || isStopPoint) {
                result = true;
            } else {
                List<Point> pointList = new ArrayList<>();
                Point clickPoint = new Point(point.longitude, point.latitude);
                if (landsList != null && landsList.size() > 0) {
                    List<WayPoint> list = landsList.get(0).points;
                    if (list != null && list.size() > 2) {
                        for (WayPoint p : list) {
                            Point mapPoint = new Point(p.longitude, p.latitude);
                            pointList.add(mapPoint);
                        }
                        pointList.add(clickPoint);
                        int count = 0;
                        for (int i = 0; i < pointList.size() - 1; i++) {
                            Point p1 = pointList.get(i);
                            Point p2 = pointList.get(i + 1);
                            for (int j = i + 1; j < pointList.size(); j++) {
                                Point p3 = pointList.get(j);
                                Point p4 = pointList.get(j == pointList.size() - 1 ? 0 : j + 1);
                                if (CheckContactUtil.intersect(p1, p2, p3, p4)) {
                                    count++;
                                }
                            }

                        }

                        // Only this early return makes the method return false. Every other path
                        // ends with result set to true.
                        if (count > pointList.size()) {
                            CustomToast.INSTANCE.showToast(getActivity(), "空域不能重叠");
                            return false;
                        } else {
                            result = true;
                        }
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks only taps made in take-off or landing mode, and boundary taps pass straight through.
     * The first land must have at least 3 points, otherwise a toast asks for an airspace first.
     */
    private boolean checkSpace(WayPoint point) {
        boolean result = false;
        if (pointCanOutSide) {
            result = true;
        } else {
            if (isStartPoint || isStopPoint) {
                if (landsList != null && landsList.size() > 0) {
                    List<WayPoint> list = landsList.get(0).points;
                    if (list != null) {
                        if (list.size() < 3) {
                            CustomToast.INSTANCE.showToast(getActivity(), "尚未选择飞行空域");
                            return false;
                        } else {
                            List<Point> points = new ArrayList<>();
                            // The test polygon joins the points of every land, in list order, into
                            // one ring, not just the points of the first land.
                            for (LandInMapObj obj : landsList) {
                                for (WayPoint pp : obj.points) {
                                    Point mapPoint = new Point(pp.longitude, pp.latitude);
                                    points.add(mapPoint);
                                }
                            }
                            Point test = new Point(point.longitude, point.latitude);
                            boolean flaInPolygon = MapUtil.isPointInPolygon(test, points);
                            if (flaInPolygon) {//当前点在区域内
                                result = true;
                            } else {
                                // The toast names take-off or landing according to the active
                                // mode.
                                String msg = "";
                                if (isStartPoint) {
                                    msg = "起飞点";
                                } else if (isStopPoint) {
                                    msg = "降落点";
                                }

                                CustomToast.INSTANCE.showToast(getActivity(), msg + "不在飞行空域中");
                                return false;
                            }
                        }
                    } else {
                        CustomToast.INSTANCE.showToast(getActivity(), "尚未选择飞行空域");
                        return false;
                    }
                } else {
                    CustomToast.INSTANCE.showToast(getActivity(), "尚未选择飞行空域");
                    return false;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    private LandInMapObj getCurrentOperationLand() {
        // An index inside the list returns that land. An index equal to the size appends a new
        // empty land and returns it, which is how a tap after completeCurrentLandEdit starts the
        // next land. An index beyond the size gives null.
        LandInMapObj obj = null;
        if (currentLandIndex < landsList.size()) {
            obj = landsList.get(currentLandIndex);
        } else if (currentLandIndex == landsList.size()) {
            obj = new LandInMapObj();
            landsList.add(obj);
        }
        return obj;
    }

    /**
     * 当前地块结束编辑
     */
    public void completeCurrentLandEdit() {
        // A land needs more than 2 points to count as complete. Example: 3 points at index 0 move
        // the index to 1, so with one land the next tap creates land 1. Otherwise a toast is shown
        // and the index stays.
        boolean isCompleted = false;
        if (currentLandIndex < landsList.size()) {
            if (landsList.get(currentLandIndex).points.size() > 2) {
                currentLandIndex++;
                isCompleted = true;
            }
        }

        if (!isCompleted) {
            Toast.makeText(getContext(), R.string.not_enough_points, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 使用Gps定位当前位置
     */
    protected void locationWithGPS() {
        // The flag makes sure the service and receiver are set up only once.
        synchronized (isStartGPSService) {
            if (!isStartGPSService) {
                isStartGPSService = true;
                startGPSService();
            }
        }
        // Set on every call, so the next fix goes to onLocationResult even when the service was
        // already running.
        isLocationing = true;
    }

    //************** Fragment回收时需要处理 start*************
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the TileView and then the helper. The bitmaps are recycled and the cache
        // emptied so resetBDList rebuilds them next time. GPS is stopped last.
        tileView.destroy();
        tileView = null;
        bingMapHelper.destroy();
        for (BitmapDescriptor bd : bdList) {
            bd.recycle();
        }
        bdList.clear();
        stopGPSService();
    }

    /**
     * 恢复地图
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resumes and pauses map rendering along with the fragment lifecycle.
        tileView.resume();
    }

    /**
     * 暂停地图
     */
    @Override
    public void onPause() {
        super.onPause();
        tileView.pause();
    }

    /**
     * fragment 基础类中检测事件传递
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and the map exists, the overlays are redrawn 200 ms
        // later through the handler.
        if (!hidden) {
            if (isMapInit){
                handler.sendEmptyMessageDelayed(MSG_FRAGMENT_SHOW, 200);
            }
        }
    }

    public TileView getTileView() {
        return tileView;
    }

    /**
     * 消息接受处理类
     * 业务需相应处理，防止空指针异常
     */
    protected final int MSG_FRAGMENT_SHOW = 14;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Only
     * MSG_FRAGMENT_SHOW is acted on, by clearing and redrawing the overlays, and other messages
     * are ignored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_FRAGMENT_SHOW: {
                    clearOverlay();
                    initMapOverlay();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 将全部地块的点显示在地图窗口内
     */
    protected void locateAllPointsToWindow() {
        List<WayPoint> pointList = getAllLandPoints();
        // With no points at all the view is left where it is.
        if (pointList.size() > 0) {
            bingMapHelper.locateAllPointsToWindow(pointList);
        }
    }

    //获取全部地块的点
    private List<WayPoint> getAllLandPoints() {
        // Points of all lands concatenated in list order.
        List<WayPoint> result = new ArrayList<>();
        for (LandInMapObj land : landsList) {
            List<WayPoint> points = land.points;
            result.addAll(points);
        }
        return result;
    }

    protected void resetBDList(int count) {
        // Only grows the cache and never shrinks or relabels it. Example: with 3 cached and count
        // 5, bitmaps labeled 4 and 5 are added at indexes 3 and 4.
        int sz = bdList.size();
        if (count > sz) {
            for (int i = 0; i < count - sz; i++) {
                View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
                TextView indexView = (TextView) markerView.findViewById(R.id.indexTextView);
                indexView.setText(String.valueOf(sz+i+1));
                indexView.setTextColor(getResources().getColor(R.color.white));
                indexView.setBackgroundResource(R.mipmap.bounder_point);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromView(markerView);
                bdList.add(bd);
            }
        }
    }


    /**
     * Intentionally empty, and it is registered only when checkSpace is false.
     */
    @Override
    public void onMarkerTap(View view, int x, int y) {
    }

    /**
     * 画出一块地的点和边界,在界内调用，确认是同一块地
     */
    protected void drawLandOnMap(LandInMapObj land) {
        // Places a numbered marker for every point whatever isShowBoundaryMarker is set to. The
        // whole outline goes into land.lines as a single LineStatus, and no mask is drawn here.
        List<View> boundaryViews = land.markViews;
        List<WayPoint> pointList = land.points;
        List<LineStatus> boundaryLineList = land.lines;

        int dataSize = pointList.size();
        resetBDList(dataSize);

        for (int i = 0; i < dataSize; i++) {
            WayPoint landPoint = pointList.get(i);
            WayPoint point = landPoint;
            Bitmap markerBitmap = bdList.get(i).getBitmap();
            // GCJ02 points are converted to WGS coordinates only for display. The stored point
            // keeps its original coordinates.
            if (landPoint.type == WayPoint.PointType.GCJ02.ordinal()) {
                point = GPSTransformBD.getInstance().gcj2wgsFun(landPoint.latitude, landPoint.longitude);
            } else {
                point = landPoint;
            }
            View markerView = bingMapHelper.addMarker(getContext(), null, point, markerBitmap, 0);
            if (markerView != null) {
                boundaryViews.add(markerView);
            }
        }

        //追加线
        if (dataSize > 1) {
            int width = polylinesNormalWidth;
            int clr = boundLineColorNormal;
            List<WayPoint> temList = new ArrayList<>();
            temList.addAll(pointList);
            // With more than 2 points the polyline repeats the first point to close the ring.
            // Example: 4 points give 5 coordinates. With 2 points it is a single open segment.
            if (dataSize > 2) {
                temList.add(pointList.get(0));
            }

            //追加线对象
            CompositePathView.DrawablePath nPath = bingMapHelper.drawPolyline(temList,width,clr);
            LineStatus newLinStus = new LineStatus(nPath, false, 0);
            boundaryLineList.add(newLinStus);
        }
    }

    protected void addBoundaryMarker(LandInMapObj land, WayPoint point1) {
        // A null land, which happens when currentLandIndex is past the end, leaves everything
        // unchanged.
        if (land == null) {
            return;
        }

        List<WayPoint> pointList = land.points;
        // dataSize is the point count before the new point is added, and sz below is the count
        // after.
        int dataSize = pointList.size();
        pointList.add(point1);

        if (isShowBoundaryMarker) {
            List<View> boundaryViews = land.markViews;
            int bVsize = boundaryViews.size();

            resetBDList(pointList.size());
            // The label follows the number of markers already placed, so when every earlier point
            // has a marker the new one shows its 1-based position.
            Bitmap markerBitmap = bdList.get(bVsize).getBitmap();
            View markerView = bingMapHelper.addMarker(getContext(), null, point1, markerBitmap, 0);
            if (markerView != null) {
                boundaryViews.add(markerView);
            }
        }

        List<LineStatus> boundaryLineList = land.lines;
        int blsz = boundaryLineList.size();
        // With n points (n > 2), land.lines is expected to hold n-1 consecutive segments followed
        // by one closing segment. Example: 3 points give [1-2, 2-3, close]. Adding a 4th removes
        // the closing segment, then adds 3-4 and a new closing 1-4. With 2 or fewer earlier points
        // nothing is removed: 2 points [1-2] become [1-2, 2-3, close].
        if (dataSize > 2) {
            if (blsz == dataSize) {
                LineStatus lastLineStatus = boundaryLineList.remove(blsz - 1);
                bingMapHelper.removePolyline(lastLineStatus.polyline);
            } else {
                // Lines drawn by drawLandOnMap form one closed polyline; they are replaced by one
                // segment per consecutive pair so the layout described above holds.
                for (LineStatus lineStatus : boundaryLineList) {
                    bingMapHelper.removePolyline(lineStatus.polyline);
                }
                boundaryLineList.clear();
                for (int i = 1; i < dataSize; i++) {
                    List<WayPoint> segList = new ArrayList<>();
                    segList.add(pointList.get(i - 1));
                    segList.add(pointList.get(i));
                    CompositePathView.DrawablePath segPath = bingMapHelper.drawPolyline(segList, polylinesNormalWidth, boundLineColorNormal);
                    boundaryLineList.add(new LineStatus(segPath, false, i));
                }
            }
        }

        int sz = dataSize + 1;

        //末尾线
        if (sz > 1) {
            // Segment from the previous last point to the new point, stored with index sz-1.
            int width = polylinesNormalWidth;
            int clr = boundLineColorNormal;
            List<WayPoint> temList = new ArrayList<>();
            temList.add(pointList.get(sz-2));
            temList.add(pointList.get(sz-1));

            //构建结束线数据,在界面上，就是结束线内容
            CompositePathView.DrawablePath nPath = bingMapHelper.drawPolyline(temList,width,clr);
            LineStatus newLinStus = new LineStatus(nPath, false, sz-1);
            boundaryLineList.add(newLinStus);
        }

        //闭合线
        if (sz > 2) {
            // Newly drawn closing lines always start in the normal width and color.
            boolean isClicked = false;
            int width = polylinesNormalWidth;
            int clr = boundLineColorNormal;
            if (isClicked) {
                width = polylinesClickedWidth;
                clr = boundLineColorClicked;
            }

            List<WayPoint> temList = new ArrayList<>();
            temList.add(pointList.get(0));
            temList.add(pointList.get(sz-1));

            CompositePathView.DrawablePath nPath = bingMapHelper.drawPolyline(temList,width,clr);
            LineStatus newLinStus = new LineStatus(nPath, isClicked, sz);//更新数据,在界面上，就是距离line
            boundaryLineList.add(newLinStus);

            //面遮罩
            if (land.maskPolygen != null) {
                bingMapHelper.removePolyline(land.maskPolygen);
            }
            land.maskPolygen = bingMapHelper.drawMaskPolygen(pointList, maskPolygenClr);
        }
    }

    protected void clearOverlay() {
        // Besides each land's own overlay cleanup, every polyline and marker the helper holds is
        // cleared. The UAV fields are nulled so the next draw creates fresh views.
        for (LandInMapObj landInMapObj : landsList) {
            landInMapObj.clearOverlay();
        }

        bingMapHelper.clearPolyline();//清除线
        bingMapHelper.clearAllMarker();//清除点
        uavTrackLine = null;
        collectPointTrackLine = null;
        uavOly = null;
    }

    /**
     * 删除覆盖物
     * 删除地块中的指定点
     * 并重绘覆盖物
     */
    public void removeBoundaryMarker(LandInMapObj landInMapObj, WayPoint point) {
        List<WayPoint> pointList = landInMapObj.points;

        // Matching uses equals. If the point is not present, nothing is removed or redrawn.
        if (pointList.contains(point)) {
            pointList.remove(point);
            clearOverlay();
            initMapOverlay();
        }
    }

    /**
     * 按方向微移点（1：北向、2：南向、3：西向、4：东向）
     *
     * @param priority
     */
    public void moveMarkerStep(WayPoint nPoint, int priority) {
        // Changes the WayPoint in place, so any list that holds it sees the new coordinates.
        // Example: direction 1 adds move_unit to latitude. Any other value leaves the point
        // unchanged but still redraws.
        switch (priority) {
            case 1:
                nPoint.latitude = nPoint.latitude + move_unit;
                break;
            case 2:
                nPoint.latitude = nPoint.latitude - move_unit;
                break;
            case 3:
                nPoint.longitude = nPoint.longitude - move_unit;
                break;
            case 4:
                nPoint.longitude = nPoint.longitude + move_unit;
                break;
            default:
                break;
        }

        clearOverlay();
        initMapOverlay();
    }

    /**
     * 地图初始化时刷新点和线
     */
    public abstract void initMapOverlay();

    public void setMapType(int type) {
        // Saves and applies the type only after the map exists. Earlier calls are dropped and not
        // saved.
        if (isMapInit&&(tileView != null)) {
            Util.setIntShareData("gdMapType", type);
            bingMapHelper.setMapType(type);
        }
    }

    public void setMapType() {
        if (isMapInit&&(tileView != null)) {
            // Applies type 1 for this session without saving it, so initMap restores the saved
            // type next time.
            bingMapHelper.setMapType(1);
        }
    }
    protected void moveMapToCurrentPosition() {
        List<WayPoint> temList = new ArrayList<>();
        // firstLocation may still be the default center if no location has arrived yet.
        temList.add(firstLocation);
        bingMapHelper.scrollToCenter(temList);
    }
    public void moveMapToPosition(WayPoint point) {
        List<WayPoint> temList = new ArrayList<>();
        temList.add(point);
        bingMapHelper.scrollToCenter(temList);
    }
    /**
     * 采集时地图上放航线点
     *
     */
    protected void drawUavTrackLine(List<WayPoint> points) {
        // Needs at least 2 points. The first call draws the whole list, and later calls append
        // only the list's last point. If several points were added since the previous call, only
        // the newest is drawn.
        if (points == null) {
            return;
        }

        int sz = points.size();
        if (sz >= 2) {
            WayPoint lastPoint = points.get(points.size() - 1);

            if (uavTrackLine == null) {
                uavTrackLine = bingMapHelper.drawPolyline( points,uavLineWidth,uavLineColor);
            } else {
                bingMapHelper.drawPolyline(uavTrackLine,lastPoint);
            }

            // The heading comes from the last two points. The marker is rotated by this value and
            // anchored at its center.
            int curAngle = (int) getAngle(points);
            uavOly = bingMapHelper.addMarker(getContext(), uavOly, lastPoint, R.mipmap.uav_arrow, curAngle, -0.5f, -0.5f);
        }
    }

    //清理所有飞行线
    protected void clearUavPreLine() {
        if (uavTrackLine != null) {
            bingMapHelper.removePolyline(uavTrackLine);
            uavTrackLine = null;
        }
    }

    /**
     * 获取无人机航行方向
     * 根据最后两个点计算航行角度，并减去90度修正图标方向
     *
     * @param uavLinePoints 获取当前点以及之后的移动点的角度
     */
    private double getAngle(List<WayPoint> uavLinePoints) {
        double angle = 0;
        // Fewer than 2 points gives an angle of 0.
        if (uavLinePoints != null && uavLinePoints.size() >= 2) {
            WayPoint startPoint = uavLinePoints.get(uavLinePoints.size() - 2);
            WayPoint endPoint = uavLinePoints.get(uavLinePoints.size() - 1);
            angle = Util.getAngle(startPoint, endPoint) - 90;
        }
        return angle;
    }


    /**
     * Intentionally empty, and it is registered only when checkSpace is false.
     */
    @Override
    public void onPathTap(CompositePathView.DrawablePath polyline) {
    }


    /**
     * 路线点击事件
     */
    private IPathTapListener pathTapListener;
    public void setPathTapListener(IPathTapListener pathTapListener) {
        this.pathTapListener = pathTapListener;

    }
    /**
     * Marker点击事件
     */
    private IMarkerTapListener markerTapListener;
    public void setMarkerTapListener(IMarkerTapListener listener) {
        this.markerTapListener = listener;
    }

    public void addLandDataToMap(LandInMapObj landInMapObj) {
        // Only records the land. Nothing is drawn until initMapOverlay runs, for example through
        // refreshMap. A null argument is ignored.
        if (landInMapObj != null) {
            landsList.add(landInMapObj);
        }
    }

    public void addLandDataToMap(List<LandInMapObj> dataList) {
        if (dataList != null) {
            // Appends every land without drawing. A null list is ignored.
            landsList.addAll(dataList);
        }
    }

    /**
     * 地图刷新
     */
    public void refreshMap() {
        // Order of steps: remove everything, let the subclass redraw, then fit all land points in
        // view.
        clearOverlay();
        initMapOverlay();
        locateAllPointsToWindow();
    }
    public TileMapListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(TileMapListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMarkerListener(TileMarkerListener markerListener) {
        this.markerListener = markerListener;
    }

    public void setMapClickEventEnable(boolean mapClickEventEnable) {
        isMapClickEventEnable = mapClickEventEnable;
    }

    public boolean isShowBoundaryMarker() {
        return isShowBoundaryMarker;
    }

    public void setShowBoundaryMarker(boolean showBoundaryMarker) {
        isShowBoundaryMarker = showBoundaryMarker;
    }

    /**
     * 隐藏地图上的指南针
     */
    public void setMapNorthInVisible(){
        if (img_north != null){
            img_north.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 强制刷新
     */
    public void forceRequestRender(){
        tileView.forceRequestRender();
    }

    /**
     * While either placement flag is set, taps move that marker instead of adding boundary points.
     */
    public void setStartPoint(boolean startPoint) {
        isStartPoint = startPoint;
    }

    public void setStopPoint(boolean stopPoint) {
        isStopPoint = stopPoint;
    }

    /**
     * Affects only the next initMap. Listeners already registered stay.
     */
    public void setMapCanClick(boolean mapCanClick) {
        this.mapCanClick = mapCanClick;
    }

    public void drawFlyArea(List<List<WayPoint>> points) {
        // Fly areas share one fill color.
        int clr = flyAreaMaskPolygenClr;
       //首先清理之前的
        if (selUavArea != null) {
            for (int i = 0 ; i < selUavArea.size() ; i ++) {
                    bingMapHelper.removePolyline(selUavArea.get(i));
            }
        }

        // Each ring is closed by repeating its first point when it has more than 2 points. The
        // fill is recorded in selUavArea so the next call can remove it.
        for (int k = 0; k < points.size(); k++) {
            List<WayPoint> pointList = points.get(k);

            List<WayPoint> temList = new ArrayList<>();
            temList.addAll(pointList);
            if (pointList.size() > 2) {
                temList.add(pointList.get(0));
            }

            selUavArea.add(bingMapHelper.drawMaskPolygen(temList , clr));
        }
    }

    public void drawClearPoint(List<List<WayPoint>> list) {
        // Rings with fewer than 2 points are skipped. Each ring gets a mask fill, from the closed
        // copy, and BSE paths, from the open list. Both are recorded so clearClearPoint can remove
        // them. Earlier drawings stay until that call.
        for (int i = 0 ; i < list.size() ; i ++) {
            int dataSize = list.get(i).size();
            if (dataSize > 1) {
                int clr = noFlyMaskPolygenClr;

                List<WayPoint> temList = new ArrayList<>();
                temList.addAll(list.get(i));
                if (dataSize > 2) {
                    temList.add(list.get(i).get(0));
                }

                pathClear.add(bingMapHelper.drawMaskPolygen(temList, clr));
                bsePathClear.addAll(bingMapHelper.drawBSEPath(list.get(i), clr));
            }
        }
    }

    public void drawNoFlyPoint(List<List<WayPoint>> list) {
        // Same drawing as drawClearPoint, recorded in the no-fly lists so clearNoFlyPoint removes
        // them.
        for (int i = 0 ; i < list.size() ; i ++) {
            int dataSize = list.get(i).size();
            if (dataSize > 1) {
                int clr = noFlyMaskPolygenClr;

                List<WayPoint> temList = new ArrayList<>();
                temList.addAll(list.get(i));
                if (dataSize > 2) {
                    temList.add(list.get(i).get(0));
                }

                pathNoFly.add(bingMapHelper.drawMaskPolygen(temList, clr));
                bsePathNoFly.addAll(bingMapHelper.drawBSEPath(list.get(i), clr));
            }
        }
    }

    public void drawPermanentNoFlyPoint(List<List<WayPoint>> list) {
        // Same drawing again, recorded in the permanent lists so clearPermanentNoFlyPoint removes
        // them.
        for (int i = 0 ; i < list.size() ; i ++) {
            int dataSize = list.get(i).size();
            if (dataSize > 1) {
                int clr = noFlyMaskPolygenClr;

                List<WayPoint> temList = new ArrayList<>();
                temList.addAll(list.get(i));
                if (dataSize > 2) {
                    temList.add(list.get(i).get(0));
                }

                 pathPermanentNoFly.add(bingMapHelper.drawMaskPolygen(temList, clr));
                bsePathPermanentNoFly.addAll(bingMapHelper.drawBSEPath(list.get(i), clr));
            }
        }
    }
    protected void drawCurUav(List<WayPoint> points, String uavId, float direction, String type, String status) {
        // If this aircraft is also shown as another aircraft, that marker is removed so it appears
        // only once.
        if (mapView.containsKey(uavId)) {
            bingMapHelper.removeMarker(mapView.get(uavId));
            mapView.remove(uavId);
        }

        // points must not be empty, since get(size-1) would throw. As in drawUavTrackLine, only
        // the newest point extends an existing track.
        WayPoint lastPoint = points.get(points.size() - 1);
        if (uavTrackLine == null) {
            uavTrackLine = bingMapHelper.drawPolyline(points,uavLineWidth,uavLineColor);
        } else {
            bingMapHelper.drawPolyline(uavTrackLine,lastPoint);
        }

        uavOly = bingMapHelper.addMarker(getContext(),uavOly,lastPoint, getUavView(type, status),0,-0.5f,-0.5f);
        // The marker carries uavId as its tag, so it can be identified from the view.
        uavOly.setTag(uavId);
    }

    public void drawOtherUav(WayPoint point, String type, String uavId, double uavHeight, int placeHeight_max, int placeHeight_min, float direction, String status) {
        // The old marker is removed and re-added at the new position only if the altitude lies
        // within [placeHeight_min, placeHeight_max], inclusive. Example: with min 0 and max 120, a
        // height of 150 removes the aircraft from mapView.
        if (mapView.containsKey(uavId)) {
            bingMapHelper.removeMarker(mapView.get(uavId));
        }
        if (uavHeight >= placeHeight_min && uavHeight <= placeHeight_max) {
            View view = bingMapHelper.addMarker(getContext(),null,point,getUavView(type , status),0,-0.5f,-0.5f);
            view.setTag(uavId);
            mapView.put(uavId, view);
        } else {
            mapView.remove(uavId);
        }
    }

    public void removeOffLineUav(List<MonitorUavBean> uavBeanList) {
        // Ids with no match in uavBeanList are collected first and removed afterwards, because
        // removing from mapView while iterating its keySet would throw
        // ConcurrentModificationException.
        Set<String> key = mapView.keySet();
        boolean uavIsLive = false;
        List<String> uavIds = new ArrayList<>();
        for(String id : key) {
            uavIsLive = false;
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
            bingMapHelper.removeMarker(mapView.get(uavId));
            mapView.remove(uavId);
        }
    }

    public void removeOffLineUav() {

        // Removes the tracked aircraft's own track line and marker and resets both fields, so the
        // next draw starts fresh.
        if (uavTrackLine != null) {
            bingMapHelper.removePolyline(uavTrackLine);
            uavTrackLine = null;
        }

        bingMapHelper.removeMarker(uavOly);
        uavOly = null;
    }

    //清理通信点
    public void clearClearPoint() {
        // Removes every recorded zone path from the map.
        for (CompositePathView.DrawablePath path : pathClear) {
            bingMapHelper.removePolyline(path);
        }
        for (CompositePathView.BSEPath path : bsePathClear) {
            bingMapHelper.removeBsePolyline(path);
        }
    }

    //清理禁飞区
    public void clearNoFlyPoint() {
        for (CompositePathView.DrawablePath path : pathNoFly) {
            bingMapHelper.removePolyline(path);
        }
        for (CompositePathView.BSEPath path : bsePathNoFly) {
            bingMapHelper.removeBsePolyline(path);
        }
    }

    //清理永久禁飞区
    public void clearPermanentNoFlyPoint() {
        for (CompositePathView.DrawablePath path : pathPermanentNoFly) {
            bingMapHelper.removePolyline(path);
        }
        for (CompositePathView.BSEPath path : bsePathPermanentNoFly) {
            bingMapHelper.removeBsePolyline(path);
        }
    }


    private int getUavView(String name, String status) {
        // Maps an aircraft type name and a status from "0" to "5" to an icon. An unknown type, or
        // a status outside that range, keeps the default arrow. name must not be null, because a
        // Java switch on a null String throws NullPointerException.
        int resId = R.mipmap.uav_arrow;
        switch (name) {
            case "固定翼":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_gdy;
                } else if ("1".equals(status)){
                    resId = R.mipmap.ic_cy_gdy;
                } else if ("2".equals(status)){
                    resId = R.mipmap.ic_jf_gdy;
                }else if ("3".equals(status)){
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
                } else if ("1".equals(status)){
                    resId = R.mipmap.ic_cy_xy;
                } else if ("2".equals(status)){
                    resId = R.mipmap.ic_jf_xy;
                }else if ("3".equals(status)){
                    resId = R.mipmap.ic_wg_xy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_xy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_xy;
                }
                break;
            case "垂直起降固定翼":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_qzxy;
                } else if ("1".equals(status)){
                    resId = R.mipmap.ic_cy_qzxy;
                } else if ("2".equals(status)){
                    resId = R.mipmap.ic_jf_qzxy;
                }else if ("3".equals(status)){
                    resId = R.mipmap.ic_wg_qzxy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_qzxy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_qzxy;
                }
                break;
            case "自转旋翼":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_zzxy;
                } else if ("1".equals(status)){
                    resId = R.mipmap.ic_cy_zzxy;
                } else if ("2".equals(status)){
                    resId = R.mipmap.ic_jf_zzxy;
                }else if ("3".equals(status)){
                    resId = R.mipmap.ic_wg_zzxy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_zzxy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_zzxy;
                }
                break;
            case "多旋翼":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_dxy;
                } else if ("1".equals(status)){
                    resId = R.mipmap.ic_cy_dxy;
                } else if ("2".equals(status)){
                    resId = R.mipmap.ic_jf_dxy;
                }else if ("3".equals(status)){
                    resId = R.mipmap.ic_wg_dxy;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_dxy;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_dxy;
                }
                break;
            case "其他":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_qt;
                } else if ("1".equals(status)){
                    resId = R.mipmap.ic_cy_qt;
                } else if ("2".equals(status)){
                    resId = R.mipmap.ic_jf_qt;
                }else if ("3".equals(status)){
                    resId = R.mipmap.ic_wg_qt;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_qt;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_qt;
                }
                break;
            case "飞艇":
                if ("0".equals(status)) {
                    resId = R.mipmap.ic_zc_ft;
                } else if ("1".equals(status)){
                    resId = R.mipmap.ic_cy_ft;
                } else if ("2".equals(status)){
                    resId = R.mipmap.ic_jf_ft;
                }else if ("3".equals(status)){
                    resId = R.mipmap.ic_wg_ft;
                } else if ("4".equals(status)) {
                    resId = R.mipmap.ic_cg_ft;
                } else if ("5".equals(status)) {
                    resId = R.mipmap.ic_wsb_ft;
                }
                break;
        }
        return resId;
    }

    /** 绘制回播时的地图航线 */
    protected void drawReplayUav(List<WayPoint> points, float direction, String type, String status) {
        // Unlike drawCurUav, the whole track is redrawn each call, so replay can jump backwards.
        // points must not be empty.
        WayPoint lastPoint = points.get(points.size()-1);
        if (uavTrackLine != null) {
            bingMapHelper.removePolyline(uavTrackLine);
        }
        uavTrackLine = bingMapHelper.drawPolyline(points,uavLineWidth,uavLineColor);

        uavOly = bingMapHelper.addMarker(getContext(), uavOly, lastPoint, getUavView(type, status), 0, -0.5f, -0.5f);
    }

    protected void drawIllegalUav(List<WayPoint> points) {
        // The returned path is not stored in any field. The view is fitted only when points is
        // non-empty.
        bingMapHelper.drawPolyline(points,uavLineWidth,uavLineColor);
        if (points.size() > 0) {
            bingMapHelper.locateAllPointsToWindowNew(points);
        }

    }

    //************** Fragment回收时需要处理 end*************
    protected class GpsReceiver extends BroadcastReceiver {
        /**
         * Registered without a Handler, so onReceive runs on the main thread. Extras without
         * IS_LOCATION_INIT set are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            isLocationInit = bundle.getBoolean("IS_LOCATION_INIT");
            if (isLocationInit) {
                double lon = bundle.getDouble("lon");
                double lat = bundle.getDouble("lat");
                double alt = bundle.getDouble("alt");
                float acc = bundle.getFloat("acc");

                // A fix with either coordinate exactly 0 is discarded.
                if ((lat != 0) && (lon != 0)) {
                    // Only the first usable fix after locationWithGPS updates firstLocation and
                    // reaches onLocationResult. Every usable fix reaches onGPSServiceResult.
                    if (isLocationing) {
                        firstLocation = new WayPoint(lat, lon);
                        isLocationing = false;
                        onLocationResult(firstLocation);
                    }
                    onGPSServiceResult(lat, lon, alt, acc);
                }
            }
        }
    }

    /**
     * Called on the main thread for each fix that passed the checks in GpsReceiver.
     */
    protected abstract void onGPSServiceResult(double lat, double lon, double alt, float acc);

    /**
     * Receives the fix that answered the last locationWithGPS call.
     */
    protected abstract void onLocationResult(WayPoint firstLocation);

    /**
     * Created and registered by startGPSService and unregistered by stopGPSService, both under
     * gpsReciverLock.
     */
    protected GpsReceiver receiver = null;
}

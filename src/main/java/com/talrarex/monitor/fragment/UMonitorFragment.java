/*
 * Runs live drone monitoring on top of TilesMapFragment's map. onCreate turns off map click events
 * and asks for location permissions through AndPermission, and shows a toast if they are refused.
 * The first location fix stops the GPS service and posts FIRST_LOCATION_EVENT. initMapOverlay
 * posts the same event again 500 ms later, and the handler recenters the map only once isMapInit
 * is true. Public methods let the host draw the selected drone's growing track, other drones and
 * zone overlays. uavLinePointList is the shared state that holds the selected drone's path until
 * clearCurUavPoint empties it.
 */
package com.talrarex.monitor.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.talrarex.monitor.obj.MonitorUavBean;
import com.talrarex.monitor.obj.MonitorUavInfoBean;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 无人机实时监控
 */
public class UMonitorFragment extends TilesMapFragment {

    private final int FIRST_LOCATION_EVENT = 100;
    /**
     * Holds the selected drone's track in arrival order, so the last element is its latest
     * position.
     */
    private List<WayPoint> uavLinePointList = new ArrayList<>();

    @Override
    protected void onLocationResult(WayPoint curLocation) {
        // Stopping GPS at the first fix makes this a one-time centering event, not continuous
        // tracking.
        stopGPSService();
        handler.obtainMessage(FIRST_LOCATION_EVENT, curLocation).sendToTarget();
    }

    @Override
    protected void onGPSServiceResult(double lat, double lon, double alt, float acc) {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIRST_LOCATION_EVENT:
                    synchronized (isMapInit) {
                        // An event that arrives before the map is ready is dropped. The delayed
                        // event posted from initMapOverlay covers that case.
                        if (isMapInit) moveMapToCurrentPosition();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void initMapOverlay() {
        setMapNorthInVisible();
        // The message carries firstLocation, but the handler only reads msg.what and centers on
        // the current position.
        Message msg = handler.obtainMessage(FIRST_LOCATION_EVENT, firstLocation);
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMapClickEventEnable = false;
        // The callback is tied to request code 200. A grant needs no action, and a denial only
        // shows the toast.
        AndPermission.with(this)
                .requestCode(200)
                .permission(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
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


    public void moveToCurUav(MonitorUavInfoBean uavInfoBean) {
        WayPoint point;
        // With no bean, the map moves to the latest track point. An empty track leaves the map
        // where it is.
        if (uavInfoBean == null) {
            if (uavLinePointList.size() == 0) return;
            point = uavLinePointList.get(uavLinePointList.size() - 1);
        } else {
            // Latitude and longitude arrive as text, and Double.valueOf throws
            // NumberFormatException if they cannot be parsed.
            point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));
        }
        moveMapToPosition(point);
    }

    public void drawCurUav(MonitorUavInfoBean uavInfoBean, String status) {
        WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat())
                , Double.valueOf(uavInfoBean.getLon()));
        // Each call appends one point and redraws with the whole list, so the drawn path grows
        // with every update.
        uavLinePointList.add(point);
        drawCurUav(uavLinePointList
                , uavInfoBean.getUavId()
                , uavInfoBean.getDirection()
                , uavInfoBean.getUavType()
                , status);
    }

    public void clearCurUavPoint() {
        // Removing the list's own elements from itself empties the track before the drone's
        // drawing is removed.
        uavLinePointList.removeAll(uavLinePointList);
        removeOffLineUav();
    }

    public void drawOtherUav(List<MonitorUavInfoBean> uavInfoBeanList, int height_max, int height_min, String selUavId) {
        for (MonitorUavInfoBean uavInfoBean : uavInfoBeanList) {
            // The drone whose id equals selUavId gets the track drawing. Each other drone is drawn
            // at a single point, with its altitude divided by 1000.0, so 1500 becomes 1.5.
            if (uavInfoBean.getUavId().equals(selUavId)) {//选中的无人机
                drawCurUav(uavInfoBean, uavInfoBean.getStatus());
            } else {
                WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat())
                        , Double.valueOf(uavInfoBean.getLon()));
                drawOtherUav(point, uavInfoBean.getUavType(), uavInfoBean.getUavId(), uavInfoBean.getAlt() / 1000.0, height_max, height_min, uavInfoBean.getDirection(), uavInfoBean.getStatus());
            }
        }
    }


    public void drawSelectArea(List<List<WayPoint>> points) {
        drawFlyArea(points);
    }


    /**
     * Clearing before drawing makes each call replace the earlier clearance zones instead of
     * adding to them. The no-fly and permanent no-fly methods below follow the same replace
     * pattern.
     */
    public void drawClearanceArea(List<List<WayPoint>> list) {
        clearClearPoint();
        drawClearPoint(list);
    }

    public void drawNoFlyZone(List<List<WayPoint>> list) {
        clearNoFlyPoint();
        drawNoFlyPoint(list);
    }

    public void drawPermanentNoFlyZone(List<List<WayPoint>> list) {
        clearPermanentNoFlyPoint();
        drawPermanentNoFlyPoint(list);
    }

    public void clearClearanceArea() {
        clearClearPoint();
    }

    public void clearNoFlyZone() {
        clearNoFlyPoint();
    }

    public void clearPermanentNoFlyZone() {
        clearPermanentNoFlyPoint();
    }

    /**
     * Passes the current drone list to the base map's removeOffLineUav.
     */
    public void checkUavOnLine(List<MonitorUavBean> uavBeanList) {
        removeOffLineUav(uavBeanList);
    }

    /**
     * Empties the selected drone's track and removes its drawing from the map.
     */
    public void removeCurUav() {
        clearCurUavPoint();
        removeOffLineUav();
    }

    /**
     * The map is scaled through bingMapHelper, with true here and false in delZoom.
     */
    public void addZoom() {
        bingMapHelper.scaleMap(true);
    }

    public void delZoom() {
        bingMapHelper.scaleMap(false);
    }
}

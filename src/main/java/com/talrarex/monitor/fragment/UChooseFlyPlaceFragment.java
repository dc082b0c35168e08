/*
 * Map fragment on the tiles-map base that shows stored land boundaries and can replay a preset
 * flight area made of boundary points plus a start point and a stop point. A caller stores the
 * preset through drawAllPoint before the overlay is built. initMapOverlay then converts each point
 * with wgs2gcjFun and feeds it to the inherited onMapClick, while the getters convert map points
 * back with gcj2wgsFun. On creation it turns on the inherited checkSpace flag and requests
 * location permission. The first location fix stops the GPS service and posts a message that moves
 * the map to the current position once the map is initialised.
 */
package com.talrarex.monitor.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.talrarex.monitor.tilesmap.GPSTransformBD;
import com.talrarex.monitor.tilesmap.LandInMapObj;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class UChooseFlyPlaceFragment extends TilesMapFragment  {
    /** 地图上显示的空域范围坐标 */
    private List<WayPoint> points;
    /** 地图上的空域范围起点 */
    private WayPoint oldSPoint;
    /** 地图上的空域范围终点 */
    private WayPoint oldEPoint;
    /** 是否绘制空域范围 */
    private boolean drawPlace = false;

    /**
     * Message code shared by onLocationResult, which posts it, and handleMessage, which matches
     * it.
     */
    private final int FIRST_LOCATION_EVENT = 100;

    Handler handler  = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            switch (msg.what) {
                case FIRST_LOCATION_EVENT: {
                    // The location carried in msg.obj is not read. The map is moved only if
                    // isMapInit is true when the message is handled; otherwise the message is
                    // dropped without moving.
                    synchronized (isMapInit) {
                        if (isMapInit) {
                            moveMapToCurrentPosition();
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onLocationResult(WayPoint curLocation) {
        // this (curLocation) is not transformed , we can use it with landsList (original gps data)
        stopGPSService();
        // The GPS service is stopped before posting, so this path acts on a single fix, and the
        // move happens later through handler rather than inside this callback.
        handler.obtainMessage(FIRST_LOCATION_EVENT, curLocation).sendToTarget();
    }

    /**
     * Continuous GPS readings are ignored; only the single fix in onLocationResult is acted on.
     */
    @Override
    protected void onGPSServiceResult(double lat, double lon, double alt, float acc) {

    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // checkSpace is an inherited field, switched on for every instance as it is created.
        checkSpace = true;

        //查看权限
        AndPermission.with(this).requestCode(200).permission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // Request code 200 ties this callback to the request. A denial shows a long toast
                // saying location will not work, and a grant does nothing further.
                Toast.makeText(getContext(), "没有定位权限，您将无法使用定位功能。", Toast.LENGTH_LONG).show();
            }
        }).start();

    }
    @Override
    public void initMapOverlay() {
        setMapNorthInVisible();
        // Each land gets a fresh temLand for addBoundaryMarker. Only the view fields filled on
        // temLand (markViews, lines, maskPolygen) are copied back, and the land's own points list
        // is left as it was.
        for(LandInMapObj landInMapObj : landsList){
            LandInMapObj temLand = new LandInMapObj();
            for(WayPoint inWaypoint : landInMapObj.points) {
                // it is already transformed by process of LandInMapObj
                addBoundaryMarker(temLand, inWaypoint);
            }
            landInMapObj.markViews = temLand.markViews;
            landInMapObj.lines = temLand.lines;
            landInMapObj.maskPolygen = temLand.maskPolygen;
        }
        // Requires points, oldSPoint and oldEPoint to be non-null, as stored by drawAllPoint.
        // Boundary points are replayed first, then the start point, then the stop point. Each role
        // flag is set only around its one onMapClick call and reset right after, and every
        // converted point is marked type 1 before the call.
        if(drawPlace) {
            for(WayPoint point : points){
                WayPoint newPoint = GPSTransformBD.getInstance().wgs2gcjFun(point.getLatitude(), point.getLongitude());
                newPoint.type = 1;
                onMapClick(newPoint);
            }
            setStartPoint(true);
            WayPoint newStartPoint = GPSTransformBD.getInstance().wgs2gcjFun(oldSPoint.getLatitude(), oldSPoint.getLongitude());
            newStartPoint.type = 1;
            onMapClick(newStartPoint);
            setStartPoint(false);
            setStopPoint(true);
            WayPoint newStopPoint = GPSTransformBD.getInstance().wgs2gcjFun(oldEPoint.getLatitude(), oldEPoint.getLongitude());
            newStopPoint.type = 1;
            onMapClick(newStopPoint);
            setStopPoint(false);
        }
    }

    public void removeAllSelPoint(){

    }
    /**
     * Flattens the points of every land in landsList, in order, converting each with gcj2wgsFun;
     * an empty landsList gives an empty list.
     */
    public List<WayPoint> getAllPoint(){
        List<WayPoint> list = new ArrayList<>();
        for(LandInMapObj landInMapObj : landsList) {
            for (WayPoint point : landInMapObj.points) {
                WayPoint wayPoint = GPSTransformBD.getInstance().gcj2wgsFun(point.getLatitude(),point.getLongitude());
                list.add(wayPoint);
            }
        }

        return list;
    }
    public WayPoint getStartPoint(){
        // Returns null while no start point is set; otherwise it returns a newly converted point.
        return startPoint == null ? null : GPSTransformBD.getInstance().gcj2wgsFun(startPoint.getLatitude(), startPoint.getLongitude());
    }
    public WayPoint getStopPoint(){
        return stopPoint == null ? null : GPSTransformBD.getInstance().gcj2wgsFun(stopPoint.getLatitude(), stopPoint.getLongitude());
    }
    /**
     * Only stores the values, which take effect when initMapOverlay next runs, so this has to be
     * called before the overlay is built.
     */
    public void drawAllPoint(List<WayPoint> points, WayPoint startPoint, WayPoint stopPoint, boolean drawPlace, boolean pointOut){
        this.points = points;
        this.oldSPoint = startPoint;
        this.oldEPoint = stopPoint;
        this.drawPlace = drawPlace;
        this.pointCanOutSide = pointOut;
    }

    public void drawClearanceArea(List<List<WayPoint>> list) {
        drawClearPoint(list);
    }
    public void drawNoFlyZone(List<List<WayPoint>> list) {
        drawNoFlyPoint(list);
    }
    public void drawPermanentNoFlyZone(List<List<WayPoint>> list) {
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

    public void addZoom(){
        bingMapHelper.scaleMap(true);
    }
    public void delZoom(){
        bingMapHelper.scaleMap(false);
    }

}

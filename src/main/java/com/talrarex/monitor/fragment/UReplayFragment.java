/*
 * Shows a drone flight replay on the tile map this fragment extends. onCreate turns off map click
 * handling and asks for coarse and fine location permission; if either is denied, the only effect
 * is a long toast. addFlyingPoint turns a batch of replay records into one track and takes the
 * marker's type, status and heading from the last record. It also remembers that record's point
 * and centres the map on it. moveToCurUav reuses the remembered point, and the other public
 * methods pass area drawing, clearing and zoom on to inherited helpers.
 */
package com.talrarex.monitor.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.talrarex.monitor.obj.UavReplayBean;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class UReplayFragment extends TilesMapFragment {

    /**
     * Last drone position. addFlyingPoint and moveToCurUav set it, and moveToCurUav falls back to
     * it when passed null.
     */
    private WayPoint wayPoint = null;

    @Override
    protected void onLocationResult(WayPoint curLocation) {
        //无人机模块需要在定位成功后关闭位置侦听
        stopGPSService();
    }

    @Override
    protected void onGPSServiceResult(double lat, double lng, double alt, float accuracy) {

    }

    @Override
    public void initMapOverlay() {
        setMapNorthInVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMapClickEventEnable = false;
        // Request code 200 tags this request in the callbacks. A grant does nothing further and a
        // denial only shows a toast, so the fragment keeps working either way.
        AndPermission.with(this)
                .requestCode(200)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        Toast.makeText(getContext(),"没有定位权限，您将无法使用定位功能。",Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    public void moveToCurUav(WayPoint wayPoint) {
        // A null argument keeps the previous position. If no position was ever stored, the map
        // does not move.
        if(wayPoint != null){
            this.wayPoint = wayPoint;
        }
        if (this.wayPoint != null) {
            moveMapToPosition(this.wayPoint);
        }
    }

    public void addFlyingPoint(List<UavReplayBean> uavReplayDataBeans) {
        // A null or empty batch returns early, so drawReplayUav never gets an empty list from
        // here.
        if(uavReplayDataBeans == null || uavReplayDataBeans.size() == 0){
            return;
        }
        List<WayPoint> wayPoints = new ArrayList<>();
        String type = "";
        String status = "";
        float direction = 0;
        for(int i = 0;i<uavReplayDataBeans.size();i++){
            wayPoints.add(uavReplayDataBeans.get(i).getPoint());
            // Only the last record sets the marker attributes. For example, with three records all
            // three points form the track, but the type, status, heading and camera target come
            // from the third.
            if(i == uavReplayDataBeans.size()-1){
                type = uavReplayDataBeans.get(i).getType();
                status = uavReplayDataBeans.get(i).getStatus();
                direction = (float)uavReplayDataBeans.get(i).getDirection();
                this.wayPoint = uavReplayDataBeans.get(i).getPoint();
                moveMapToPosition(this.wayPoint);
            }
        }
        drawReplayUav(wayPoints,direction,type,status);
    }

    public void drawClearanceArea(List<List<WayPoint>> areas) {
        drawClearPoint(areas);
    }

    //绘制禁飞区
    public void drawNoFlyZone(List<List<WayPoint>> areas) {
        drawNoFlyPoint(areas);
    }
    //绘制永久禁飞区
    public void drawPermanentNoFlyZone(List<List<WayPoint>> areas) {
        drawPermanentNoFlyPoint(areas);
    }

    public void clearClearanceArea() {
        clearClearPoint();
    }

    //清除禁飞区
    public void clearNoFlyZone() {
        clearNoFlyPoint();
    }
    //清除永久禁飞区
    public void clearPermanentNoFlyZone() {
        clearPermanentNoFlyPoint();
    }

    //绘制选择的飞行区域
    public void drawSelectArea(List<List<WayPoint>> areas) {
        drawFlyArea(areas);
    }

    public void addZoom() {
        // addZoom passes true and delZoom passes false to the same scaleMap call.
        bingMapHelper.scaleMap(true);
    }

    public void delZoom() {
        bingMapHelper.scaleMap(false);
    }
}

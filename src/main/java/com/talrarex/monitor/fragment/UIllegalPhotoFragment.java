/*
 * A tile map for viewing a violating drone's location, with map clicks turned off. onCreate asks
 * for coarse and fine location through AndPermission with request code 200 and shows a long toast
 * if denied. The first location result stops the GPS service, and live GPS updates are ignored.
 * initMapOverlay hides the north-up control and sets the map type. The public draw methods hand
 * their lists straight to base-class drawing.
 */
package com.talrarex.monitor.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.talrarex.monitor.tilesmap.WayPoint;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 违规无人机查看相册地图
 */
public class UIllegalPhotoFragment extends TilesMapFragment {

    @Override
    protected void onLocationResult(WayPoint curLocation) {
        // GPS is stopped after the first fix, so location is taken once, not tracked.
        stopGPSService();
    }

    @Override
    protected void onGPSServiceResult(double lat, double lon, double alt, float acc) {

    }

    @Override
    public void initMapOverlay() {
        //地图置北
        setMapNorthInVisible();
        //地图类型切换
        setMapType();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the permission request so map taps are off from creation.
        isMapClickEventEnable = false;

        // A granted permission needs no action; only denial gives feedback to the user.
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
                })
                .start();
    }

    /**
     * 画无人机飞行点
     *
     * @param bean
     */
    public void addFlyingPoint(List<WayPoint> bean) {
        // A null or empty list returns before drawIllegalUav is reached.
        if (bean == null || bean.size() == 0) {
            return;
        }

        drawIllegalUav(bean);
    }

    /**
     * 画禁飞区
     *
     * @param list
     */
    public void drawNoFlyZone(List<List<WayPoint>> list) {
        // Each inner list is one zone's points, handed on unchanged.
        drawNoFlyPoint(list);
    }

    /**
     * 画选择区域
     *
     * @param list
     */
    public void drawSelectArea(List<List<WayPoint>> list) {
        // The outer list holds one point list per area, passed to drawFlyArea unchanged.
        drawFlyArea(list);
    }
}

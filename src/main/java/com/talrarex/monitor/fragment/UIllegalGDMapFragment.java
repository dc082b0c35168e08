/*
 * Draws one polyline of a violating drone's track on an AMap map, using aMap and uavLineColor from
 * the base class. Each call removes the previous line, draws the new one and moves the camera to
 * fit all points. onDestroy removes the line.
 */
package com.talrarex.monitor.fragment;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * 无人机轨迹地图
 */
public class UIllegalGDMapFragment extends UBaseGDMapFragment {

    //飞行轨迹点
    private Polyline illegalPolyline;

    /**
     * 显示违规飞行器飞行位置
     *
     * @param aimLatLngList
     */
    public void addIllegalFlyingPoint(List<LatLng> aimLatLngList) {
        // A null or empty list returns early, so the old line and camera stay as they were.
        if (aimLatLngList == null || aimLatLngList.size() == 0) {
            return;
        }

        // At most one track is on the map; the old line is removed before the new one is added.
        if (illegalPolyline != null) {
            illegalPolyline.remove();
        }

        PolylineOptions options = new PolylineOptions();
        options.width(5f);
        // Non-geodesic, so points are joined by straight segments on the screen.
        options.geodesic(false);
        options.color(uavLineColor);
        options.addAll(aimLatLngList);
        illegalPolyline = aMap.addPolyline(options);    //显示违规无人机点

        //重新调整焦点
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < aimLatLngList.size(); i++) {
            boundsBuilder.include(aimLatLngList.get(i));
        }
        // The camera animates to the box holding every point, with 30 px padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (illegalPolyline != null) {
            illegalPolyline.remove();
            illegalPolyline = null;
        }
    }
}

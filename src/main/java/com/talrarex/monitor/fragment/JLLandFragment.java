/*
 * Land-plot map screen built on TilesMapFragment. onCreate asks for location permissions. The
 * first location result stops GPS updates and posts a message to a Handler, which recentres the
 * map only if the map is already initialised. initMapOverlay rebuilds each plot's markers, lines
 * and mask polygon from its way points, and the remaining methods sum perimeters and areas over
 * landsList or check whether any plot has points.
 */
package com.talrarex.monitor.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.talrarex.monitor.tilesmap.LandInMapObj;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class JLLandFragment extends TilesMapFragment {

    private final int FIRST_LOCATION_EVENT = 100;//自动定位一次

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment, and moveMapToCurrentPosition runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIRST_LOCATION_EVENT:
                    // If the map is not initialised when the message arrives, the message is
                    // dropped and no recentring happens for that fix.
                    synchronized (isMapInit) {
                        if (isMapInit) {
                            moveMapToCurrentPosition();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onLocationResult(WayPoint curLocation) {
        // GPS is stopped on the first result, so this screen locates only once per GPS start.
        stopGPSService();
        handler.obtainMessage(FIRST_LOCATION_EVENT, curLocation).sendToTarget();
    }

    @Override
    protected void onGPSServiceResult(double lat, double lon, double alt, float acc) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Granting does nothing further here; a denial only shows a toast, and the fragment stays
        // open without location.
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
                        Toast.makeText(JLLandFragment.this.getContext(), "没有定位权限，您将无法使用定位功能。", Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    public void initMapOverlay() {
        // Markers are added to a fresh LandInMapObj, and its markViews, lines and mask polygon are
        // then copied back, so each plot's overlay references are replaced by ones built only from
        // its own points.
        for (LandInMapObj landInMapObj : landsList) {
            LandInMapObj tempLand = new LandInMapObj();
            for (WayPoint wp: landInMapObj.points) {
                addBoundaryMarker(tempLand, wp);
            }
            landInMapObj.markViews = tempLand.markViews;
            landInMapObj.lines = tempLand.lines;
            landInMapObj.maskPolygen = tempLand.maskPolygen;
        }
    }

    /**
     * 获取所有地块周长
     */
    public double getLandsTotalPerimeter() {
        double totalPerimeter = 0;
        for (LandInMapObj landInMapObj : landsList) {
            totalPerimeter += landInMapObj.getPerimeter();
        }

        return totalPerimeter;
    }

    /**
     * 所选中的地块的面积
     */
    public double getCurrentLandsArea() {
        // Returns 0 when currentLandIndex is past the end, for example index 0 with an empty list.
        return currentLandIndex < landsList.size() ? landsList.get(currentLandIndex).getArea() : 0;
    }

    /**
     * 所有地块的面积总和
     */
    public double getLandsTotalArea() {
        double totalArea = 0f;
        for (LandInMapObj landInMapObj : landsList) {
            totalArea += landInMapObj.getArea();
        }

        return totalArea;
    }

    /**
     * True as soon as one plot has a non-null, non-empty point list; an empty landsList gives
     * false.
     */
    public boolean hasLandInfo() {
        boolean checkflag = false;
        for (LandInMapObj jlLandObj : landsList) {
            if (jlLandObj.points != null && jlLandObj.points.size() > 0) {
                checkflag = true;
                break;
            }
        }
        return checkflag;
    }

    public void clearAllDatas() {
        // Only the list is emptied; this method does not remove any overlays.
        landsList.clear();
    }
}

/*
 * Shows one selected drone moving smoothly along a growing track line on the map, and static icons
 * for other drones and synced drones that pass an altitude filter. drawUav queues the selected
 * drone's samples in listBean; once two samples are queued, two self-rescheduling handler loops
 * start. Message 1 runs every 1000 ms and feeds one queued sample to moves, which appends to
 * pointsTwo and animates smoothMarker; every maxCount points it also freezes a segment into
 * polylines. Message 0 runs every 100 ms and redraws the live line from the last fixed point to
 * the marker's current position. removeCurUav stops both loops and resets every shared list,
 * counter and overlay.
 */
package com.talrarex.monitor.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.MonitorUavBean;
import com.talrarex.monitor.obj.MonitorUavInfoBean;
import com.talrarex.monitor.tilesmap.WayPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UMonitorGDMapFragment extends UBaseGDMapFragment {

    /**
     * The two-point live segment; the 100 ms tick removes it and adds a new one each time the
     * marker has moved.
     */
    private Polyline polylineTemp;//轨迹线对象

    /**
     * Frozen track segments, one per block of maxCount points; the tick for message 0 uses its
     * size to pick where the rebuilt main line starts.
     */
    private List<Polyline> polylines = new ArrayList<Polyline>();//轨迹线对象数组
    private Polyline polyline = null;
    /**
     * Holds the anchor point (the end of the rebuilt main line) and, after each tick, the marker's
     * latest position; it is trimmed back to one point before each redraw.
     */
    private List<LatLng> latLngTemps = new ArrayList<LatLng>();//路径点数组
    private Marker marker = null;//无人机

    /**
     * Points of the main polyline; its last entry is compared with the marker position so no
     * redraw happens while the marker stands still.
     */
    private List<LatLng> LatLngs = new ArrayList<LatLng>();//路径点数组
    /**
     * Queue of samples for the selected drone; countNow is the index of the next one to play, and
     * the queue is only emptied by removeCurUav.
     */
    private List<MonitorUavInfoBean> listBean = new ArrayList<MonitorUavInfoBean>();//OLC数据数组
    private List<LatLng> pointsTwo = new ArrayList<LatLng>();//OLC处理后得到的 路径点数组

    /**
     * Ensures the two handler loops are posted only once per selected drone; removeCurUav sets it
     * back to true.
     */
    private boolean isFirst = true;//是否第一次
    private int countNow = 0;//记录当前绘制到OLC数组的下标

    private HashMap<String, Marker> markerView = new HashMap<>();//无人机图标数组
    private HashMap<String, Marker> markerViewSync = new HashMap<>();//同步无人机图标数组


    private String uavId = "";//无人机id

    /**
     * Set each time a sample is consumed, so the next 100 ms tick rebuilds the main polyline from
     * pointsTwo before drawing the live segment.
     */
    private boolean needClear = false;//是否需要清理轨迹线对象数组

    private int maxCount = 100;

    private double latLast = 0, lngLast = 0;

    /**
     * Both message kinds post themselves again at the end, so each loop keeps running until its
     * messages are removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {  //绘制动态路径显示线
                    // While smoothMarker is null nothing is drawn, but the tick is still
                    // rescheduled below.
                    if (smoothMarker != null) {
                        LatLng latLng = smoothMarker.getPosition();
                        boolean needReDraw = true;
                        if (latLng == null) {
                            needReDraw = false;
                        }
                        if (needReDraw) {
                            if (LatLngs.size() > 0) {
                                if (latLng.equals(LatLngs.get(LatLngs.size() - 1))) {
                                    needReDraw = false;
                                }
                            }
                        }


                        if (needReDraw) {
                            if (polylineTemp != null) {
                                polylineTemp.remove();
                            }

                            // Keeps only the anchor point, so after the add below the live line
                            // always has exactly two points.
                            if (latLngTemps.size() == 2) {
                                latLngTemps.remove(1);
                            }
                            // Rebuild example: with 2 frozen segments and maxCount 100, drivePoint
                            // is pointsTwo[199]; with none the index would be -1, so it is clamped
                            // to 0. The returned index is where the rebuilt line starts, and that
                            // entry is overwritten with drivePoint. The subList end is exclusive,
                            // so the newest point is left out, and the last point kept becomes the
                            // anchor.
                            if (needClear) {
                                if (polyline != null) {
                                    polyline.remove();
                                }
                                needClear = false;
                                latLngTemps.removeAll(latLngTemps);
                                LatLngs.removeAll(LatLngs);
                                //添加OLC阶段，绘制第一段轨迹线 开始
                                LatLng drivePoint = pointsTwo.get(polylines.size() * maxCount - 1 < 0 ? 0 : polylines.size() * maxCount - 1);
                                Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(pointsTwo, drivePoint);
                                pointsTwo.set(pair.first, drivePoint);
                                List<LatLng> subList = pointsTwo.subList(pair.first, pointsTwo.size() - 1);
                                latLngTemps.add(subList.get(subList.size() - 1));
                                LatLngs.addAll(subList);
                                PolylineOptions polylineOptions = new PolylineOptions();
                                polylineOptions.width(5);
                                polylineOptions.geodesic(false);//不绘制大地线
                                polylineOptions.color(uavLineColor);
                                polylineOptions.addAll(LatLngs);
                                polyline = aMap.addPolyline(polylineOptions);
                                //添加OLC阶段，绘制第一段轨迹线 结束
                            }

                            latLngTemps.add(latLng);//动态数据需要手动进行放入数组，将第二个点放入进行绘制，再次绘制需要将第二个点替换为实时smoothMarker.getPosition()
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.width(5);
                            polylineOptions.geodesic(false);//不绘制大地线
                            polylineOptions.color(uavLineColor);
                            polylineOptions.addAll(latLngTemps);
                            polylineTemp = aMap.addPolyline(polylineOptions);
                        }
                    }
                    // Reschedules even when nothing was redrawn, so the live line keeps tracking
                    // the marker.
                    handler.sendEmptyMessageDelayed(0, 100);
                    break;
                }
                case 1: { //OLC算法
                    // When every queued sample has been played, the tick only re-polls, so samples
                    // added later by drawCurSmoothUav are picked up.
                    if (countNow < listBean.size()) {
                        // Checked before this tick's point is added. With 200 points, count is 2
                        // and drivePoint is pointsTwo[99]; with exactly 100 points the index -1 is
                        // clamped to 0. The segment from the returned index to the end is kept in
                        // polylines.
                        if (pointsTwo.size() != 0 && pointsTwo.size() % maxCount == 0) {

                            //OLC算法
                            int count = pointsTwo.size() / maxCount;
                            LatLng drivePoint = pointsTwo.get(maxCount * (count - 1) - 1 < 0 ? 0 : maxCount * (count - 1) - 1);
                            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(pointsTwo, drivePoint);
                            pointsTwo.set(pair.first, drivePoint);

                            List<LatLng> subList = pointsTwo.subList(pair.first, pointsTwo.size());
                            //创建线对象
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.width(5);
                            polylineOptions.geodesic(false);//不绘制大地线
                            polylineOptions.color(uavLineColor);
                            polylineOptions.addAll(subList);
                            polylines.add(aMap.addPolyline(polylineOptions));
                        }
                        // Plays one sample per second, then marks the main line for rebuilding on
                        // the next 100 ms tick.
                        moves(listBean.get(countNow));
                        countNow++;
                        needClear = true;
                    }
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                }
            }
        }
    };


    /**
     * 清空当前无人机数据
     */
    public void removeCurUav() {
        LatLngs.removeAll(LatLngs);
        latLngTemps.removeAll(latLngTemps);
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        if (polylineTemp != null) {
            polylineTemp.remove();
            polylineTemp = null;
        }
        // Removing both message kinds ends the loops; with isFirst reset, the next two samples
        // from drawUav start them again.
        handler.removeMessages(1);
        handler.removeMessages(0);
        smoothMarker.removeMarker();
        smoothMarker.stopMove();
        isFirst = true;
        countNow = 0;
        listBean.removeAll(listBean);
        pointsTwo.removeAll(pointsTwo);

        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.removeAll(polylines);

        latLast = 0;
        lngLast = 0;
        // Reports zero altitude, speed and direction so the info display no longer shows the
        // cleared drone.
        if(paramInfoListener!=null){
            paramInfoListener.setOnLineInfo(0, 0, 0);
        }
    }

    /**
     * 绘制无人机同步点
     *
     * @param uavInfoBean 无人机数据
     */
    public void drawSYNCUav(MonitorUavInfoBean uavInfoBean, int height_max, int height_min) {
        // Altitude is divided by 1000 before the inclusive range check; for example getAlt()
        // 120000 gives 120.0, which is kept when height_min ≤ 120 ≤ height_max.
        double uavHeight = uavInfoBean.getAlt() / 1000.0;
        String uavId = uavInfoBean.getUavId();
        WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));
        // The old icon for this id is always removed first; a drone outside the range is left with
        // no icon and no map entry.
        if (markerViewSync.containsKey(uavId)) {
            markerViewSync.get(uavId).remove();
        }
        if (uavHeight >= height_min && uavHeight <= height_max) { //滤高
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(exchangePoint(point))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_sync_qt));
            Marker marker = aMap.addMarker(options);
            markerViewSync.put(uavId, marker);
        } else {
            markerViewSync.remove(uavId);
        }
    }

    /**
     * 绘制无人机
     *
     * @param uavInfoBean 无人机数据
     */
    public void drawUav(MonitorUavInfoBean uavInfoBean, int height_max, int height_min, String selUavId) {
        // Samples for the selected id are queued for animation; every other drone gets a static
        // icon.
        if (uavInfoBean.getUavId().equals(selUavId)) {
            drawCurSmoothUav(uavInfoBean);
        } else {
            drawOtherUav(uavInfoBean, uavInfoBean.getAlt() / 1000.0, height_max, height_min);
        }

    }

    /**
     * 绘制其他无人机
     */
    private void drawOtherUav(MonitorUavInfoBean uavInfoBean, double uavHeight, int placeHeight_max, int placeHeight_min) {
        WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));
        if (markerView.containsKey(uavInfoBean.getUavId())) {
            markerView.get(uavInfoBean.getUavId()).remove();
        }
        String uavId = uavInfoBean.getUavId();
        if (uavHeight >= placeHeight_min && uavHeight <= placeHeight_max) { //滤高
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(exchangePoint(point))
                    .icon(BitmapDescriptorFactory.fromResource(getUavView(uavInfoBean.getUavType(), uavInfoBean.getStatus())));
            Marker marker = aMap.addMarker(options);
            markerView.put(uavId, marker);
        } else {
            markerView.remove(uavId);
        }
    }

    /**
     * 绘制当前能看看到的无人机
     *
     * @param uavInfoBean
     */
    private void drawCurSmoothUav(MonitorUavInfoBean uavInfoBean) {
        // The first sample is only queued; the second starts both loops, because a move needs two
        // points.
        listBean.add(uavInfoBean);
        if (listBean.size() > 1 && isFirst) {
            isFirst = false;
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 动态绘制无人机动画
     *
     * @param uavInfoBean
     */
    private void moves(MonitorUavInfoBean uavInfoBean) {

        if (paramInfoListener != null) {
            paramInfoListener.setOnLineInfo(uavInfoBean.getAlt(), uavInfoBean.getSpeed(), uavInfoBean.getDirection());
        }
        WayPoint point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));
        LatLng latLng = exchangePoint(point);
        pointsTwo.add(latLng);

        //开启无人机移动动画
        if (pointsTwo.size() != 1) {
            smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(getUavView(uavInfoBean.getUavType(), uavInfoBean.getStatus())));
            LatLng drivePoint = pointsTwo.get(pointsTwo.size() - 2);
            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(pointsTwo, drivePoint);
            pointsTwo.set(pair.first, drivePoint);

            List<LatLng> subList = pointsTwo.subList(pair.first, pointsTwo.size());
            smoothMarker.setPoints(subList);
            smoothMarker.setTotalDuration(1);
            smoothMarker.startSmoothMove();
            // On the second point, any static icon that drawOtherUav placed for this drone is
            // dropped, because the smooth marker now shows it.
            if (pointsTwo.size() == 2) { //如果绘制线之后 还有图标没有移除， 移除数组数据
                if (markerView.containsKey(uavInfoBean.getUavId())) {
                    markerView.get(uavInfoBean.getUavId()).remove();
                    markerView.remove(uavInfoBean.getUavId());
                }
            }
        }

    }

    /**
     * 更新 同步的无人机在线状态
     * 如果无人机离线了 移除地图上的图标
     *
     * @param uavIds
     */
    public void checkSyncUavOnLine(List<String> uavIds) {
        // Unlike checkUavOnLine, the given list names the drones to remove, not the ones still
        // online.
        for (String uavId : uavIds) {
            if (markerViewSync.containsKey(uavId)) {
                markerViewSync.get(uavId).remove();
                markerViewSync.remove(uavId);
            }
        }
    }

    /**
     * 更新无人机在线状态
     * 如果无人机离线了 移除地图上的图标
     *
     * @param uavBeanList
     */
    public void checkUavOnLine(List<MonitorUavBean> uavBeanList) {
        // Ids are collected first and removed afterwards, because removing from markerView while
        // iterating its keySet would throw ConcurrentModificationException.
        Set<String> key = markerView.keySet();//检测当前显示的无人机
        List<String> uavIds = new ArrayList<>();
        for (String id : key) {
            boolean uavIsLive = false;
            for (MonitorUavBean bean : uavBeanList) {
                if (id.equals(bean.getUavId())) {
                    uavIsLive = true;
                    break;
                }
            }
            if (!uavIsLive) {//不在线就移除
                uavIds.add(id);
            }
        }
        for (String uavId : uavIds) {
            markerView.get(uavId).remove();
            markerView.remove(uavId);
        }
    }

    /**
     * 释放数据
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so neither loop runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 移动到当前具体位置
     */
    public void moveToCurUav(MonitorUavInfoBean uavInfoBean) {
        WayPoint point;
        // Without an argument, the target is the next sample to play or, once all have played, the
        // last one; for example, with 5 samples and countNow 5 it uses index 4. An empty queue
        // leaves the camera where it is.
        if (uavInfoBean == null) { //没有带上具体参数，就拿当前正在飞的无人机数据 用于移动到当前无人机所在位置
            if (listBean.size() == 0) return;
            MonitorUavInfoBean uavInfoBean1 = countNow < listBean.size() ? listBean.get(countNow) : listBean.get(listBean.size() - 1);
            point = new WayPoint(Double.valueOf(uavInfoBean1.getLat()), Double.valueOf(uavInfoBean1.getLon()));
        } else {
            point = new WayPoint(Double.valueOf(uavInfoBean.getLat()), Double.valueOf(uavInfoBean.getLon()));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(exchangePoint(point), defaultValues));
    }
}

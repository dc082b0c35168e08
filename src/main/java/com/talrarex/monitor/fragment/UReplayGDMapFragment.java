/*
 * Replays a recorded drone flight on an AMap map in two ways. The static way is addFlyingPoint,
 * which replaces a single marker and polyline on each call. The animated way starts with
 * drawTrackPoint, which clears all replay state and draws the starting track. drawReplaySmooth
 * then appends each batch to allPoints and moves the smooth marker along it through
 * drawTimeSmooth. After startMove, a handler tick every 100 ms grows a trailing polyline behind
 * the marker and splits the track into 100-point segments. allPoints, tempLatLngs, polylines,
 * needClear and lastType are shared between those methods and the handler, and onDestroy empties
 * the handler queue.
 */
package com.talrarex.monitor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.talrarex.monitor.obj.UavReplayBean;
import com.talrarex.monitor.tilesmap.WayPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UReplayGDMapFragment extends UBaseGDMapFragment {

    /**
     * Every converted point added since the last drawTrackPoint. The segmenting logic uses indexes
     * into this list.
     */
    private List<LatLng> allPoints = new ArrayList();//集合中添加所有轨迹点
    /**
     * Points of the live trailing polyline. The handler adds one marker position per tick and
     * rebuilds the list after a new batch arrives.
     */
    private List<LatLng> tempLatLngs = new ArrayList();//集合中添加轨迹点
    private WayPoint replayWayPoint;
    private Polyline polyline = null;
    /**
     * Polyline that drawTrackPoint draws for the full starting track.
     */
    private Polyline polylineTemp = null;
    /**
     * firstMarker comes from showFirstPoint. It is hidden once animation starts and shown again
     * when drawTrackPoint gets one point or fewer. replayMarker is the static-mode icon.
     */
    private Marker firstMarker, replayMarker;

    private Polyline replayPolyline;
    //是否需要清除轨迹，在轨迹点超过100后把轨迹画成多条
    private boolean needClear = false;
    /**
     * Counts the ticks that extended the trail; the camera recentres on every seventh one.
     */
    private int moveCount = 0;
    /**
     * Segment size. For example, 250 points in allPoints call for 250 / 100 = 2 frozen segments.
     */
    private int maxCount = 100;//轨迹画成多条线的最大点数量
    private List<Polyline> polylines = new ArrayList();
    //每次更新的个数
    private int lastType = 1;

    /**
     * 移动地图视野到当前轨迹点
     *
     * @param replayWayPoint
     */
    public void moveToCurUavReplay(WayPoint replayWayPoint) {
        // A null argument keeps the previous point. The camera animates to the stored point at the
        // zoom level defaultValues.
        if (replayWayPoint != null) {
            this.replayWayPoint = replayWayPoint;
        }
        if (this.replayWayPoint != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(exchangePoint(this.replayWayPoint), defaultValues));
        }
    }

    /**
     * 绘制轨迹
     *
     * @param uavReplayDataBeans
     */
    public void addFlyingPoint(List<UavReplayBean> uavReplayDataBeans) {
        if (uavReplayDataBeans == null || uavReplayDataBeans.size() == 0) {
            return;
        }
        List<LatLng> wayPoints = new ArrayList<>();
        String type = "";
        String status = "";
        float direction = 0;
        for (int i = 0; i < uavReplayDataBeans.size(); i++) {
            // Updated on every pass, so it ends as the last record's point and becomes the camera
            // target.
            replayWayPoint = uavReplayDataBeans.get(i).getPoint();
            wayPoints.add(exchangePoint(replayWayPoint));
            if (i == uavReplayDataBeans.size() - 1) {
                type = uavReplayDataBeans.get(i).getType();
                status = uavReplayDataBeans.get(i).getStatus();
                direction = (float) uavReplayDataBeans.get(i).getDirection();
                moveToCurUavReplay(replayWayPoint);
            }
        }
        drawReplayUav(wayPoints, direction, type, status);
    }

    /**
     * 绘制无人机图标及轨迹
     *
     * @param latLngs
     * @param direction
     * @param airType
     */
    private void drawReplayUav(List<LatLng> latLngs, float direction, String airType, String status) {
        // The list must not be empty; addFlyingPoint guarantees this.
        LatLng latLng = latLngs.get(latLngs.size() - 1);
        //清除已有的飞机图标
        if (replayMarker != null) {
            // The old marker and line are removed first, so static mode shows exactly one icon and
            // one track.
            replayMarker.remove();
        }
        if (replayPolyline != null) {
            replayPolyline.remove();
        }

        //添加无人机图标
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.anchor(0.5f, 0.5f).infoWindowEnable(false).
                position(latLng).icon(BitmapDescriptorFactory.fromResource(getUavView(airType, status)));
        //添加无人机图标
        replayMarker = aMap.addMarker(markerOption);

        // A single point gets only the icon, because a polyline needs at least two points.
        if (latLngs.size() > 1) {
            //添加运行轨迹
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(5);// 设置线宽
            polylineOptions.geodesic(false);//测地线
            polylineOptions.color(uavLineColor);
            polylineOptions.addAll(latLngs);
            replayPolyline = aMap.addPolyline(polylineOptions);
        }
    }

    /**
     * 绘制轨迹
     *
     * @param uavReplayDataBeans
     */
    public void drawReplaySmooth(List<UavReplayBean> uavReplayDataBeans) {
        final int size = uavReplayDataBeans.size();
        // An empty batch changes no state.
        if (size == 0) {
            return;
        }
        // True when allPoints holds a full block of 100 points that has no frozen segment yet. For
        // example, with 230 points and 1 segment, 230 / 100 = 2 > 1, so num = 2 and index = 100 *
        // 1 - 1 = 99. A line is then drawn from the index matched for allPoints[99] to the end.
        // When num = 1 the index is -1 and is clamped to 0.
        if (allPoints.size() != 0 && allPoints.size() / maxCount > polylines.size()) {
            int num = allPoints.size() / maxCount;
            int index = maxCount * (num - 1) - 1;
            LatLng exchangeExtendIndex = allPoints.get(index < 0 ? 0 : index);
            //在轨迹点集合中找到一个抽稀过滤得到的最匹配点作为新添加的点
            Pair<Integer, LatLng> locIndexMatchPoint = SpatialRelationUtil.calShortestDistancePoint(allPoints, exchangeExtendIndex);
            allPoints.set(locIndexMatchPoint.first, exchangeExtendIndex);
            //截取出新添加的点到下一个抽稀过滤得到的最匹配点之间的所有点，这样督导新加的点
            List<LatLng> latLngs = allPoints.subList(locIndexMatchPoint.first, allPoints.size());
            //在这些点中绘制一条轨迹线，在轨迹点较多的时候，分多次绘制
            PolylineOptions options = new PolylineOptions();
            options.width(5);// 设置线宽
            options.geodesic(false);//测地线
            options.color(uavLineColor);
            options.addAll(latLngs);
            Polyline aMapPolyline = aMap.addPolyline(options);
            polylines.add(aMapPolyline);
        }
        // The batch size is recorded before animating so the handler knows how many tail points to
        // leave out. needClear is set last, so the next tick rebuilds the trail from the newest
        // segment boundary.
        lastType = size;
        drawTimeSmooth(uavReplayDataBeans);
        needClear = true;
    }

    /**
     * 绘制轨迹,带动画效果
     *
     * @param uavReplayDataBeans
     */
    private void drawTimeSmooth(List<UavReplayBean> uavReplayDataBeans) {
        // The first record's altitude, speed and heading are reported at once. The last record is
        // applied 500 ms later through message 1.
        UavReplayBean uavReplayDataBean = uavReplayDataBeans.get(0);
        UavReplayBean lastUavReplayDataBean = uavReplayDataBeans.get(uavReplayDataBeans.size() - 1);
        replayWayPoint = lastUavReplayDataBean.getPoint();
        Iterator<UavReplayBean> iterator = uavReplayDataBeans.iterator();
        while (iterator.hasNext()) {
            UavReplayBean next = iterator.next();
            allPoints.add(exchangePoint(next.getPoint()));
        }
        if (paramInfoListener != null) {
            paramInfoListener.setOnLineInfo(uavReplayDataBean.getAlt(), uavReplayDataBean.getSpeed(), (int) uavReplayDataBean.getDirection());
        }
        // There must be at least one point before this batch. For example, a batch of 3 with 10
        // points in allPoints picks index 10 - 4 = 6, the point just before the batch, so the
        // marker's path starts where the last one ended. If allPoints holds only the batch,
        // nothing moves.
        if (allPoints.size() >= uavReplayDataBeans.size() + 1) {
            if (firstMarker != null && firstMarker.isVisible()) {
                firstMarker.setVisible(false);
            }
            LatLng exchangeExtendIndex = allPoints.get(allPoints.size() - (uavReplayDataBeans.size() + 1));
            //在轨迹点集合中找到一个抽稀过滤得到的最匹配点作为新添加的点
            Pair<Integer, LatLng> locIndexMatchPoint = SpatialRelationUtil.calShortestDistancePoint(allPoints, exchangeExtendIndex);
            allPoints.set(locIndexMatchPoint.first, exchangeExtendIndex);
            //截取出新添加的点到下一个抽稀过滤得到的最匹配点之间的所有点，这样督导新加的点
            List<LatLng> latLngs = allPoints.subList(locIndexMatchPoint.first, allPoints.size());

            smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(getUavView(uavReplayDataBean.getType(), uavReplayDataBean.getStatus())));
            smoothMarker.setPoints(latLngs);
            // The whole path from the matched point to the end is animated over one second.
            smoothMarker.setTotalDuration(1);
            smoothMarker.startSmoothMove();

            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putSerializable("UAVREPLAYBEAN", lastUavReplayDataBean);
            message.setData(bundle);
            // Message 1 runs after the one-second move has had time to progress. It switches the
            // icon and listener values to the batch's last record.
            handler.sendMessageAtTime(message, SystemClock.uptimeMillis() + 500);
        }
    }

    public void startMove() {
        // Starts the tick loop. Each case 0 reposts itself after 100 ms, so it runs until
        // onDestroy clears the queue.
        handler.sendEmptyMessage(0);
    }

    public void stopMove() {

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (smoothMarker != null) {
                        LatLng latLng = smoothMarker.getPosition();
                        // The trail is extended only when the marker has a position that differs
                        // from the last trail point, so a resting marker adds no duplicate points.
                        boolean isGo = true;
                        if (latLng == null) {
                            isGo = false;
                        }

                        if (isGo && tempLatLngs.size() > 0) {
                            LatLng latLng1 = tempLatLngs.get(tempLatLngs.size() - 1);
                            if (latLng.equals(latLng1)) {
                                isGo = false;
                            }
                        }

                        if (isGo) {
                            if (polyline != null) {
                                polyline.remove();
                            }
                            // Runs once after each drawReplaySmooth. The trail is rebuilt from
                            // segment boundary maxCount * polylines.size() - 1, for example index
                            // 199 with 2 frozen segments. It stops before the last lastType points
                            // so it does not run ahead of the marker.
                            if (needClear) {
                                needClear = false;
                                tempLatLngs.removeAll(tempLatLngs);
                                //以最新的100个点为起始点，重新绘制起始点
                                LatLng exchangeExtendIndex = allPoints.get(maxCount * polylines.size() - 1 >= 0 ? maxCount * polylines.size() - 1 : 0);
                                //在轨迹点集合中找到一个抽稀过滤得到的最匹配点作为新添加的点
                                Pair<Integer, LatLng> locIndexMatchPoint = SpatialRelationUtil.calShortestDistancePoint(allPoints, exchangeExtendIndex);
                                allPoints.set(locIndexMatchPoint.first, exchangeExtendIndex);
                                //截取出新添加的点到下一个抽稀过滤得到的最匹配点之间的所有点，这样督导新加的点
                                List<LatLng> latLngs = allPoints.subList(locIndexMatchPoint.first, allPoints.size() - lastType);
                                tempLatLngs.addAll(latLngs);
                            }
                            // The marker's current position is always the trail's newest point,
                            // appended after any rebuild.
                            tempLatLngs.add(latLng);
                            PolylineOptions options = new PolylineOptions();
                            options.width(5);// 设置线宽
                            options.geodesic(false);//测地线
                            options.color(uavLineColor);
                            options.addAll(tempLatLngs);
                            polyline = aMap.addPolyline(options);

                            moveCount++;
                            // The counter resets at 7, so the camera follows every seventh
                            // extension. The map position is converted back to GPS for
                            // moveToCurUavReplay.
                            if (moveCount == 7) {//6个点之后下一个绘制视野中心点
                                moveCount = 0;
                                WayPoint wayPoint = exchangePoint2GPS(latLng);
                                moveToCurUavReplay(wayPoint);
                            }
                        }
                    }
                    // Rescheduled whether or not anything was drawn, which keeps the loop polling
                    // while the marker is idle.
                    handler.sendEmptyMessageDelayed(0, 100);
                    break;
                case 1:
                    Bundle data = msg.getData();
                    if (data != null) {
                        // The bean put in by drawTimeSmooth under the same key.
                        UavReplayBean uavReplayDataBean = (UavReplayBean) data.get("UAVREPLAYBEAN");
                        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(getUavView(uavReplayDataBean.getType(), uavReplayDataBean.getStatus())));
                        if (paramInfoListener != null) {
                            paramInfoListener.setOnLineInfo(uavReplayDataBean.getAlt(), uavReplayDataBean.getSpeed(), (int) uavReplayDataBean.getDirection());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 绘制轨迹
     *
     * @param uavReplayDataBeans
     */
    public void drawTrackPoint(List<UavReplayBean> uavReplayDataBeans) {
        // Clears the state the animation builds up: allPoints, the batch size, the smooth marker,
        // frozen segments, the trail and both lines. The next batch therefore starts a new replay.
        allPoints.removeAll(allPoints);
        needClear = false;
        lastType = 1;
        smoothMarker.removeMarker();
        if (polylines.size() != 0) {
            for (Polyline aMapPolyline : polylines) {
                aMapPolyline.remove();
            }
            polylines.removeAll(polylines);
        }
        if (tempLatLngs != null) {
            tempLatLngs.removeAll(tempLatLngs);
        }
        if (polyline != null) {
            polyline.remove();
        }
        if (polylineTemp != null) {
            polylineTemp.remove();
        }
        // With several records the full track is drawn as one line, but only its last point goes
        // into allPoints. Animating the last record alone then makes allPoints hold that point
        // twice, so drawTimeSmooth's size check passes and the marker is placed at the track's
        // end.
        if (uavReplayDataBeans.size() > 1) {
            List<LatLng> wayPoints = new ArrayList<>();
            Iterator<UavReplayBean> iterator = uavReplayDataBeans.iterator();
            while (iterator.hasNext()) {
                UavReplayBean next = iterator.next();
                wayPoints.add(exchangePoint(next.getPoint()));
            }
            //如果轨迹坐标有多个，进行轨迹的绘制，同时进行尾部点的动画展示
            LatLng latLng = wayPoints.get(wayPoints.size() - 1);
            replayWayPoint = exchangePoint2GPS(latLng);
            allPoints.add(latLng);
            PolylineOptions options = new PolylineOptions();
            options.width(5);// 设置线宽
            options.geodesic(false);//测地线
            options.color(uavLineColor);
            options.addAll(wayPoints);
            polylineTemp = aMap.addPolyline(options);

            List<UavReplayBean> temp = new ArrayList<>();
            temp.add(uavReplayDataBeans.get(uavReplayDataBeans.size() - 1));
            drawTimeSmooth(temp);
        } else {
            // With one record its point is stored without drawing. An empty list only clears
            // state, and in both cases the start marker is shown again.
            if (uavReplayDataBeans.size() == 1) {
                LatLng latLng = exchangePoint(uavReplayDataBeans.get(0).getPoint());
                replayWayPoint = exchangePoint2GPS(latLng);
                allPoints.add(latLng);
            }
            if (firstMarker != null) {
                firstMarker.setVisible(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks and delayed message-1 updates so none reach the map after the
        // fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call adds a new marker, and firstMarker refers only to the latest one.
     */
    public void showFirstPoint(WayPoint firstPoint, String type, String status) {
        //添加无人机图标
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.anchor(0.5f, 0.5f).infoWindowEnable(false).
                position(exchangePoint(firstPoint)).icon(BitmapDescriptorFactory.fromResource(getUavView(type, status)));
        //添加无人机图标
        firstMarker = aMap.addMarker(markerOption);
    }
}

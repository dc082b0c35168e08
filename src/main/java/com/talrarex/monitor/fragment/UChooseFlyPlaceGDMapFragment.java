/*
 * Map fragment on an AMap base where the user taps out a flight area as a polygon of boundary
 * points and marks a take-off point and a landing point inside it. Every tap goes through
 * onMapClick. It picks the role from the isStartPoint and isStopPoint flags, runs the checks
 * checkSpace, checkLineContact and checkPointInArea, and then places a marker or grows the
 * polygon. A preset area stored by drawAllPoint is replayed through the same onMapClick once the
 * map has loaded, so it passes the same checks. The getters convert stored LatLng values back with
 * exchangePoint2GPS, and removeAllPointInfo clears all drawn state.
 */
package com.talrarex.monitor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.talrarex.monitor.R;
import com.talrarex.monitor.tilesmap.MapUtil;
import com.talrarex.monitor.tilesmap.Point;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.talrarex.monitor.utils.CheckContactUtil;
import com.talrarex.monitor.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点界面的地图。
 */
public class UChooseFlyPlaceGDMapFragment extends UBaseGDMapFragment
        implements AMap.OnMapClickListener, AMap.OnMapLoadedListener {

    /** 地图上显示的空域范围坐标 */
    private List<WayPoint> points;
    /** 地图上的空域范围起点 */
    private WayPoint oldSPoint;
    /** 地图上的空域范围终点 */
    private WayPoint oldEPoint;
    /** 是否绘制空域范围 */
    private boolean drawPlace = false;


    /**
     * Cache of numbered boundary-marker icons in which entry i is labelled i+1. It only grows,
     * through resetBDList, and removeAllPointInfo keeps it.
     */
    private List<BitmapDescriptor> bdList = new ArrayList<>();

    /**
     * Role flags for the next tap. When both are true the start role wins, because onMapClick
     * tests isStartPoint first.
     */
    private boolean isStartPoint = false;
    private boolean isStopPoint = false;
    /**
     * When false, onMapClick skips checkSpace and checkLineContact, and checkPointInArea accepts
     * every point.
     */
    private boolean checkSpace = false;
    private Marker startView;
    private Marker stopView;
    /**
     * Take-off and landing positions in map coordinates; null until placed, and null again after
     * removeAllPointInfo.
     */
    protected LatLng startPoint;
    protected LatLng stopPoint;
    /**
     * When true, all three checks accept any point.
     */
    protected boolean pointCanOutSide = false;

    /**
     * selPoints holds every accepted boundary vertex in tap order and defines the polygon.
     * markerPoint can be shorter than it if addMarker returns null.
     */
    private List<LatLng> selPoints = new ArrayList<>();
    private List<Marker> markerPoint = new ArrayList<>();
    private List<Polyline> polylinePoint = new ArrayList<>();
    private Polygon polygon = null;

    /**
     * Read once, in initView. Clearing it later, as drawAllPoint does, only stops tap handling if
     * that happens before initView.
     */
    private boolean mapCanClick = true;

    @Override
    protected void initView() {
        super.initView();
        aMap.setOnMapLoadedListener(this);
        if (mapCanClick) {
            aMap.setOnMapClickListener(this);
        }
    }

    public void setCheckSpace(boolean checkSpace) {
        this.checkSpace = checkSpace;
    }

    public void setStartPoint(boolean startPoint) {
        isStartPoint = startPoint;
    }

    public void setStopPoint(boolean stopPoint) {
        isStopPoint = stopPoint;
    }

    /**
     * Null while unset; otherwise the point is converted back with exchangePoint2GPS.
     */
    public WayPoint getStartPoint() {
        return startPoint == null ? null : exchangePoint2GPS(startPoint);
    }
    public WayPoint getStopPoint() {
        return stopPoint == null ? null : exchangePoint2GPS(stopPoint);
    }

    public List<WayPoint> getAllPoint() {
        List<WayPoint> list = new ArrayList<>();

        // Vertices come out in tap order, each converted back; the list is empty when no area has
        // been drawn.
        for (LatLng p : selPoints) {
            WayPoint wayPoint = exchangePoint2GPS(p);
            list.add(wayPoint);

        }

        return list;
    }

    public void drawAllPoint(List<WayPoint> points
            , WayPoint startPoint, WayPoint stopPoint, boolean drawPlace, boolean pointOut) {
        this.points = points;
        this.oldSPoint = startPoint;
        this.oldEPoint = stopPoint;
        this.drawPlace = drawPlace;
        this.toLocalPosition = !drawPlace;

        this.pointCanOutSide = pointOut;
        // pointOut both lifts the checks and disables tapping, so a preset drawn this way cannot
        // be edited by hand, provided this runs before initView.
        if (pointOut) {
            mapCanClick = false;
        }
    }
    @Override
    public void onMapClick(LatLng latLng) {
        // A null position is ignored. With checkSpace on, checkSpace tests only start and stop
        // taps and checkLineContact tests only boundary taps, so each role meets one of the two.
        if (latLng != null) {
            boolean draw = true;
            if (checkSpace) {
                draw = checkSpace(latLng) && checkLineContact(latLng);
            }
            if (draw) {
                if (isStartPoint) {
                    // Removing the old marker first keeps at most one take-off marker on the map,
                    // and the new position replaces startPoint.
                    if (startView != null)
                        startView.remove();
                    startPoint = latLng;

                    View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
                    TextView indexView = (TextView) markerView.findViewById(R.id.indexTextView);
                    indexView.setText("起");
                    indexView.setTextColor(getResources().getColor(R.color.white));
                    indexView.setBackgroundResource(R.mipmap.btn_start);
                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(latLng).icon(BitmapDescriptorFactory.fromView(markerView));

                    startView = aMap.addMarker(options);
                } else if (isStopPoint) {
                    if (stopView != null)
                        stopView.remove();
                    stopPoint = latLng;

                    View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
                    TextView indexView = (TextView) markerView.findViewById(R.id.indexTextView);
                    indexView.setText("落");
                    indexView.setTextColor(getResources().getColor(R.color.white));
                    indexView.setBackgroundResource(R.mipmap.btn_stop);
                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(latLng).icon(BitmapDescriptorFactory.fromView(markerView));
                    stopView = aMap.addMarker(options);
                } else if (checkPointInArea(latLng)) {
                    addBoundaryMarker(latLng);
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Needs points, oldSPoint and oldEPoint to be non-null. Boundary points are replayed
        // before the take-off and landing points, because checkSpace rejects those while fewer
        // than three vertices exist. Each role flag is set only around its own call, and the
        // boundary markers are then passed to showAllPointToWindow.
        if(drawPlace) {
            for(WayPoint point : points){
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

    protected void addBoundaryMarker(LatLng point1) {
        selPoints.add(point1);
        // bVSize is read before the new marker is added, so the icon index equals the number of
        // existing markers. For example, with two markers the third vertex gets bdList.get(2),
        // labelled 3, and resetBDList(dataSize) makes sure that index exists.
        int dataSize = selPoints.size();
        int bVSize = markerPoint.size();
        resetBDList(dataSize);

        //get Marker
        MarkerOptions options = new MarkerOptions();
        options.anchor(0.5f, 0.5f).infoWindowEnable(false).position(point1).icon(bdList.get(bVSize));
        Marker markers = aMap.addMarker(options);

        //add to list
        if(markers != null)
            markerPoint.add(markers);

        // draw polyline
        if (dataSize == 2) {
            // With exactly two vertices a line of width 5 joins them; with one vertex only its
            // marker is drawn.
            int clr = boundLineColorNormal;
            List<LatLng> temList = new ArrayList<>();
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
        // replace the polyline with a polygon
        if (dataSize > 2) {
            // From the third vertex on, the line is removed and the previous polygon is replaced
            // by one built from all vertices, so a fourth tap turns the triangle into a
            // quadrilateral. removeAll on the list itself empties polylinePoint.
            if(polylinePoint.size() > 0) {
                for(Polyline polyline : polylinePoint){
                    polyline.remove();
                }
                polylinePoint.removeAll(polylinePoint);
            }

            if (polygon != null) {
                polygon.remove();
            }

            PolygonOptions  polygenTem = new PolygonOptions();
            polygenTem.addAll(selPoints);

            polygenTem.strokeWidth(5)
                    .strokeColor(boundLineColorNormal)
                    .fillColor(maskPolygonClr);
            polygon = aMap.addPolygon(polygenTem);
        }
    }

    protected void resetBDList(int count) {
        int sz = bdList.size();
        if (count > sz) {
            // Only grows the cache. With 2 icons and count 4 the loop runs twice and adds labels 3
            // and 4; a smaller count changes nothing.
            for (int i = 0; i < count - sz; i++) {
                View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
                TextView indexView = (TextView) markerView.findViewById(R.id.indexTextView);
                indexView.setText(String.valueOf(sz + i + 1));
                indexView.setTextColor(getResources().getColor(R.color.white));
                indexView.setBackgroundResource(R.mipmap.bounder_point);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromView(markerView);
                bdList.add(bd);
            }
        }
    }
    
    /**检查点是否可取
     * 检查加入新点后，起飞点和降落点是否仍在空域内
     * true：点可用
     */
    private boolean checkPointInArea(LatLng point){
        // Returns true without testing when points may lie outside, when checks are off, or when
        // fewer than three vertices exist yet.
        if (pointCanOutSide) {
            return true;
        }

        boolean result = true;
        if ((!checkSpace) || (selPoints.size() <= 2)) {
            return true;
        }

        // Point takes longitude first as x and latitude as y. The candidate is appended after the
        // existing vertices, which is the place it would take in the polygon.
        Point candidate = new Point(point.longitude, point.latitude);
        boolean flaInPolygon;
        List<Point> pointList;

        Point test;
        if (startPoint != null) {
            test =new Point(startPoint.longitude,startPoint.latitude);
            pointList = new ArrayList<>();
            for (LatLng p : selPoints) {
                Point point1 = new Point(p.longitude,p.latitude);
                pointList.add(point1);
            }
            //判断起飞点是否在空域内
            pointList.add(candidate);
            // A take-off failure returns at once, so the landing point is not tested and only one
            // toast is shown.
            flaInPolygon = MapUtil.isPointInPolygon(test, pointList);
            if (!flaInPolygon) {
                CustomToast.INSTANCE.showToast(getActivity(),"起飞点不在飞行空域中");
                return false;
            }
        }
        if (stopPoint != null) {
            test =new Point(stopPoint.longitude, stopPoint.latitude);
            pointList = new ArrayList<>();
            for (LatLng p : selPoints) {
                Point point1 = new Point(p.longitude,p.latitude);
                pointList.add(point1);
            }
            //判断降落点是否在空域内
            pointList.add(candidate);
            // A landing failure falls through to the final return with result false.
            flaInPolygon = MapUtil.isPointInPolygon(test, pointList);
            if (!flaInPolygon) {
                CustomToast.INSTANCE.showToast(getActivity(),"降落点不在飞行空域中");
                result = false;
            }
        }
        return result;
    }
    
    /**
     * isStartPoint 或 isStopPoint 为 true 表示正在输入起飞降落点。
     * 所以，两者都为 false 时才应该进行空域校验
     * @return true:该点是可选择的
     */
    private boolean checkLineContact(LatLng point){
        // Only boundary taps are tested, and only once three vertices exist.
        if (pointCanOutSide || isStartPoint || isStopPoint) {
            return true;
        }

        List<Point> pointList = new ArrayList<>();
        Point candidate = new Point(point.longitude, point.latitude);
        int count = 0;

        if (selPoints.size() > 2) {
            for (LatLng p : selPoints) {
                Point point1 = new Point(p.longitude,p.latitude);
                pointList.add(point1);
            }
            pointList.add(candidate);

            // Edge i runs from vertex i to i+1. j starts at i+1 and its edge wraps from the last
            // vertex to vertex 0, so the closing edge appears only as the second of a pair. For n
            // vertices n(n-1)/2 pairs are tested, adjacent edges among them. With four vertices
            // that is six pairs, and the tap is rejected only when more than four of them report
            // an intersection.
            for (int i = 0; i < pointList.size() - 1; i++) {
                Point p1 = pointList.get(i);
                Point p2 = pointList.get(i+1);
                for (int j = i+1; j < pointList.size(); j++) {
                    Point p3 = pointList.get(j);
                    Point p4 = pointList.get(j == pointList.size() - 1 ? 0 : j + 1);
                    if(CheckContactUtil.intersect(p1, p2, p3, p4)){
                        count ++;
                    }
                }
            }
            if (count > pointList.size()){
                CustomToast.INSTANCE.showToast(getActivity(),"空域不能重叠");
                return false;
            }
        }
        return true;
    }

    /**
     * 验证起飞点、降落点是否在已选空域内
     * @param point 当前用户正在添加的点
     * @return true:该点可以使用
     */
    private boolean checkSpace(LatLng point){
        // Only take-off and landing taps are tested; boundary taps pass, and so does every tap
        // when pointCanOutSide is set.
        if (pointCanOutSide || (!isStartPoint && !isStopPoint)) {
            return true;
        }
        boolean result = true;

        List<Point> points;
        // With fewer than three vertices there is no area yet, so the point is refused with a
        // toast.
        if((selPoints.size() < 3)){
            CustomToast.INSTANCE.showToast(getActivity(),"尚未选择飞行空域");
            result = false;
        }else{
            points = new ArrayList<Point>();
            for (LatLng pp : selPoints) {
                Point point1 = new Point(pp.longitude,pp.latitude);
                points.add(point1);
            }
            Point test = new Point(point.longitude,point.latitude);
            boolean flaInPolygon = MapUtil.isPointInPolygon(test, points);
            if (!flaInPolygon) {
                String msg = "";
                // The label follows the same precedence as onMapClick, take-off first.
                if (isStartPoint) {
                    msg = "起飞点";
                }
                else if (isStopPoint) {
                    msg = "降落点";
                }
                CustomToast.INSTANCE.showToast(getActivity(),  msg + "不在飞行空域中");
                result = false;
            }

        }

        return result;
    }

    public void removeAllPointInfo() {
        //TODO 当前不能处理多个空域一起划分的情况，比如 3个空域的。每个都有起飞降落点。
        for(Marker marker : markerPoint){
            marker.remove();
        }

        for(Polyline polyline : polylinePoint){
            polyline.remove();
        }
        polylinePoint.removeAll(polylinePoint);
        markerPoint.removeAll(markerPoint);
        selPoints.removeAll(selPoints);

        if (polygon != null) {
            polygon.remove();
        }

        //删除起飞点、降落点
        if (startView != null) {
            startView.remove();
        }
        if (stopView != null) {
            stopView.remove();
        }
        startPoint = null;
        stopPoint = null;

    }
}

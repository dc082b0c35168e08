/*
 * Wraps a TileView as an 18-level tiled map whose base coordinate space is the pixel grid of the
 * deepest level, so geographic points are projected at that level before being used for markers,
 * paths, circles and camera moves. Single points typed WGCS pass through GPSTransformBD before
 * projection, and lists always go through its list conversion. The constructor registers the
 * helper as the view's click listener, starts a location manager and calls init, which sets up
 * detail levels, the tile provider and the view size; destroy stops the location updates. Taps are
 * projected back to latitude and longitude at the deepest level and forwarded to an optional
 * MapListener.
 */
package com.talrarex.monitor.tilesmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.jalralio.tileview.TileView;
import com.jalralio.tileview.detail.DetailLevel;
import com.jalralio.tileview.markers.MarkerLayout.MarkerTapListener;
import com.jalralio.tileview.paths.CompositePathView.BSEPath;
import com.jalralio.tileview.paths.CompositePathView.DrawablePath;
import com.jalralio.tileview.paths.CompositePathView.PathTapListener;
import com.meldero.basecode.utils.SphericalUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TilesMapHelper implements TileView.OnMapClickListener {

    /**
     * Deepest detail level. Every pixel coordinate handed to the view is computed at this level,
     * and scale 1.0 corresponds to it.
     */
    public final int maxLOD = 18;
    /**
     * Lowest level registered in init and the floor that scaleMap will not go below.
     */
    public final int minLOD = 1;
    
    /**
     * Created in the constructor. getMyLocation and scrollToCenter read coordinates from it on
     * demand, and destroy removes its updates.
     */
    private MyLocationManager myLocationManager;
    /**
     * Used for display metrics when building paints and for location lookups, so drawing calls
     * need it to be non-null.
     */
    private Context context;
    private boolean isMapLoaded = false;

    private final TileView tileView;
    private int defLod = maxLOD;
    private int defLineWidth = 2;
    
    //监听瓦片视图操作
    private MapListener tileViewListener = null;
    
    /**
     * 瓦片视图操作监听接口
     *
     */
	public interface MapListener {
        
		/**
		 * 地图上单击事件回调
		 * @param wgsPoint 被点击的瓦片坐标点（火星坐标系）
		 */
		public void onMapClick(WayPoint wgsPoint);
    }
    
    /**
     * 地图瓦片控制构造方法
     * @param tileView 需要绑定的瓦片视图
     * @param c 上下文
     */
    public TilesMapHelper(TileView tileView, Context c) {

        // Stored before the click listener is set and before init runs, because init and every
        // later call reach the view through getTileView.
        this.tileView = tileView;
        // 设置点击监听事件
        this.tileView.setMapClickListener(this);

        WeakReference<Context> weakReference = new WeakReference<Context>(c);
        context = weakReference.get();

        // The listener passed here has empty callbacks, so positions are only ever obtained by
        // calling GetCoordinate, never pushed in.
        myLocationManager = new MyLocationManager(context,
                new GPSLocationListener());
        // Runs last so that the tileView field is already assigned when init configures it.
        init();
    }

    public TileView getTileView() {
        return tileView;
    }

    /** Stops the location updates started for this map. */
    public void destroy() {
        // Call this when the map is no longer needed. Nothing else in the helper stops the updates
        // begun in the constructor.
        myLocationManager.removeUpdates();
    }

    /**
     * 初始化地图瓦片
     */
    public void init() {

        // Registers levels 18 down to 1, each with scale 1/2^(18-i) and its level number as a
        // string. For example i=16 gives scale 0.25 and data "16". scaleMap later parses that
        // string back into an int.
        for (int i = maxLOD; i >= minLOD; i--) {
            double dd = 1f / Math.pow(2, maxLOD - i);
            float scale = (float) dd;
            getTileView().addDetailLevel(scale, String.valueOf(i));
        }

        getTileView().setBitmapProvider(new TilesMapTileProvider());

        // 设置瓦片像素大小
        int size = (int) (TilesMapTileProvider.MapSize(maxLOD));
        getTileView().setSize(size, size);
        // An upper limit of 1.0 keeps the view from zooming past the scale of level 18.
        getTileView().setScaleLimits(0f, 1.0f);
        // 这里的两个参数定了 MarkerLayout 里的 View 的（0,0）点 ,
        // 如 果填了图片，这个点就是图片的左上角,也是marker的添加点
        getTileView().setMarkerAnchorPoints(-0.5f, -0.5f);
        getTileView().setShouldRenderWhilePanning(true);
        getTileView().setShouldLoopScale(false);

    }

    /**
     * 转化经纬度坐标为瓦片坐标点（像素）
     * @param latitude 瓦片纬度（火星坐标系）
     * @param longitude 瓦片经度（火星坐标系）
     * @return 转化完毕后的瓦片坐标点
     */
    public Point LatLongToPixelXY(double latitude, double longitude) {
        // Projects at maxLOD, which matches the view's base coordinate space used by markers and
        // paths.
        return LatLongToPixelXY(latitude, longitude, maxLOD);
    }
    
    /**
     * 转化经纬度坐标为瓦片坐标点（像素）
     * @param latitude 瓦片纬度（火星坐标系）
     * @param longitude 瓦片经度（火星坐标系）
     * @param levelOfDetail 缩放等级
     * @return 转化完毕后的瓦片坐标点
     */
    public Point LatLongToPixelXY(double latitude, double longitude,
            int levelOfDetail) {
        return TilesMapTileProvider.LatLongToPixelXY(latitude, longitude,
                levelOfDetail);
    }

    /**
     * 设置默认的缩放等级
     * @param value 默认的地图缩放等级
     */
    public void setDefaultLod(int value) {
        // Only stores the value. The zoom methods below compute their own scales.
        defLod = value;
    }

    /**
     * 平移地图使指定瓦片坐标点居中
     * @param x 需要平移至的地图瓦片坐标点X
     * @param y 需要平移至的地图瓦片坐标点Y
     */
    public void frameTo(final int x, final int y) {
    	// Posting to the view's queue delays the scroll until pending work on that queue has run,
    	// so a view that was just created or resized is centred with its current size.
    	getTileView().post(new Runnable() {
            public void run() {
                getTileView().scrollToAndCenter(x, y);
                getTileView().requestLayout();
            }
        });
    }

    /**
     * 按缩放等级放大地图
     * @param lod 缩放等级
     * @return 当前缩放比例
     */
    public float scaleToLod(int lod) {
        // Uses the same scale rule as init. For example lod 17 gives 1/2 = 0.5, and lod 18 gives
        // 1.0.
        float dd = (float) 1f / (float) Math.pow(2, maxLOD - lod);
        getTileView().setScale(dd);
        return dd;
    }

    /**
     * 获取当前位置
     * @return 当前位置坐标点
     */
    public WayPoint getMyLocation() {
        // Reads the position now through the location manager rather than from a cached update.
        return myLocationManager.GetCoordinate(context);
    }

    /**
     * 追踪定位区域移动至中点
     * @param wgsPointList 需要移动至中点的坐标点列表
     */
    public void scrollToCenter(List<WayPoint> wgsPointList) {
        // Converts the points first, then picks the target. A null or empty list centres on the
        // current location, one point centres on that point, and more points centre on their
        // arithmetic mean.
        List<WayPoint> mars = transformPoint(wgsPointList);
        if (mars == null || mars.size() == 0) {
            WayPoint curPoint = myLocationManager.GetCoordinate(context);
            Point PixelXY = TilesMapTileProvider.LatLongToPixelXY(
                    curPoint.latitude, curPoint.longitude, maxLOD);
            frameTo(PixelXY.x, PixelXY.y);
        } else if (mars.size() == 1) {
            Point PixelXY = TilesMapTileProvider.LatLongToPixelXY(
                    mars.get(0).latitude, mars.get(0).longitude, maxLOD);
            frameTo(PixelXY.x, PixelXY.y);
        } else {
            double maxLat = -85.05112878;
            double minLat = 85.05112878;
            double maxLng = -180.0;
            double minLng = 180.0;
            double avgLat = 0;
            double avgLon = 0;
            for (WayPoint wayPoint : mars) {
                avgLat += wayPoint.latitude;
                avgLon += wayPoint.longitude;

                if (wayPoint.longitude < minLng) {
                    minLng = wayPoint.longitude;
                }
                if (wayPoint.longitude > maxLng) {
                    maxLng = wayPoint.longitude;
                }

                if (wayPoint.latitude > maxLat) {
                    maxLat = wayPoint.latitude;
                }
                if (wayPoint.latitude < minLat) {
                    minLat = wayPoint.latitude;
                }
            }

            // Mean of the converted coordinates. For example, latitudes 30, 30 and 36 give a
            // centre latitude of 32.
            avgLat = avgLat / mars.size();
            avgLon = avgLon / mars.size();
            Point PixelXY = TilesMapTileProvider.LatLongToPixelXY(avgLat,
                    avgLon, maxLOD);
            frameTo(PixelXY.x, PixelXY.y);
        }
    }

    /**
     * 将给出的所有点定位到屏幕视窗(以各点的平均位置为中心)
     * @param wgsList 需要全部显示的坐标点列表
     */
    public void locateAllPointsToWindow(List<WayPoint> wgsList) {
        // A null or empty list leaves the map unchanged.
        if (wgsList == null || wgsList.size() == 0)
            return;
        List<WayPoint> mars = transformPoint(wgsList);

        double avgLat = 0;
        double avgLon = 0;
        double maxLat = -85.05112878;
        double minLat = 85.05112878;
        double maxLng = -180.0;
        double minLng = 180.0;
        // A single pass builds both the coordinate sums for the mean and the bounding box of all
        // converted points.
        for (WayPoint wayPoint : mars) {
            avgLat += wayPoint.latitude;
            avgLon += wayPoint.longitude;

            if (wayPoint.longitude < minLng) {
                minLng = wayPoint.longitude;
            }
            if (wayPoint.longitude > maxLng) {
                maxLng = wayPoint.longitude;
            }

            if (wayPoint.latitude > maxLat) {
                maxLat = wayPoint.latitude;
            }
            if (wayPoint.latitude < minLat) {
                minLat = wayPoint.latitude;
            }
        }
        avgLat = avgLat / mars.size();
        avgLon = avgLon / mars.size();

        // The box corners are projected at maxLOD, and the corner differences below give the box
        // size in base pixels.
        Point PixelBoundsLT = LatLongToPixelXY(maxLat, minLng, maxLOD);
        Point PixelBoundsRB = LatLongToPixelXY(minLat, maxLng, maxLOD);

        int width = PixelBoundsRB.x - PixelBoundsLT.x;
        int height = PixelBoundsRB.y - PixelBoundsLT.y;
        
        {
            // The screen size is only a fallback. When the view has been laid out, its own width
            // and height replace it, since a zero size means layout has not happened yet.
            DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
            int deviceWidth = dm2.widthPixels;
            int deviceHeight = dm2.heightPixels;

            int vWidth = tileView.getWidth();
            int vHeight = tileView.getHeight();
            if (vWidth != 0)
                deviceWidth = vWidth;
            if (vHeight != 0)
                deviceHeight = vHeight;

            double scale = 1.0;
            float tarS = 1.0f;
            // Tries levels from deepest to shallowest and keeps the first scale at which the box,
            // enlarged 1.2 times for a margin, fits the view. For example, a 3000x500 px box in a
            // 1080x1920 view: 3600 at lod 18 and 1800 at lod 17 are too wide, 900 at lod 16 fits,
            // so the scale is 0.25. If no level fits, tarS stays 1.0.
            for(int lod = 18; lod >= 1; lod--) {
                scale = 1f / Math.pow(2, maxLOD - lod);

                int mapWidth = (int) (width * scale * 1.2 + 0.5);
                int mapHeight = (int) (height * scale * 1.2 + 0.5);
                if(mapWidth <= deviceWidth && mapHeight <= deviceHeight) {
                    tarS = (float) (scale);
                    break;
                }
            }
            

            Point PixelXY = TilesMapTileProvider.LatLongToPixelXY(avgLat,
                    avgLon, maxLOD);
            // Zooms and centres in one call, on the mean of the points rather than the box centre.
            tileView.scaleToCenter(tarS, PixelXY.x, PixelXY.y);
        }

    }

    
    /**
     * 将给出的所有点定位到屏幕视窗(以各点外接矩形的中心为中心)
     * @param wgsList 需要全部显示的坐标点列表
     */
    public void locateAllPointsToWindowNew(List<WayPoint> wgsList) {
        // Same fitting as locateAllPointsToWindow, but centred on the middle of the bounding box
        // instead of the mean. Latitudes 30, 30 and 36 centre at 33 here rather than 32.
        if (wgsList == null || wgsList.size() == 0) {
			return;
		}
        List<WayPoint> mars = transformPoint(wgsList);

        double maxLat = -85.05112878;
        double minLat = 85.05112878;
        double maxLng = -180.0;
        double minLng = 180.0;
        for (WayPoint wayPoint : mars) {

            if (wayPoint.longitude < minLng) {
                minLng = wayPoint.longitude;
            }
            if (wayPoint.longitude > maxLng) {
                maxLng = wayPoint.longitude;
            }

            if (wayPoint.latitude > maxLat) {
                maxLat = wayPoint.latitude;
            }
            if (wayPoint.latitude < minLat) {
                minLat = wayPoint.latitude;
            }
        }

        // The midpoint of the extremes, so clusters of points do not pull the centre toward them.
        double avgLat = (maxLat + minLat) / 2;
        double avgLon = (maxLng + minLng) / 2;

        Point PixelBoundsLT = LatLongToPixelXY(maxLat, minLng, maxLOD);
        Point PixelBoundsRB = LatLongToPixelXY(minLat, maxLng, maxLOD);

        int width = PixelBoundsRB.x - PixelBoundsLT.x;
        int height = PixelBoundsRB.y - PixelBoundsLT.y;
        
        {
            DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
            int deviceWidth = dm2.widthPixels;
            int deviceHeight = dm2.heightPixels;

            int vWidth = tileView.getWidth();
            int vHeight = tileView.getHeight();
            if (vWidth != 0)
                deviceWidth = vWidth;
            if (vHeight != 0)
                deviceHeight = vHeight;

            double scale = 1.0;
            float tarS = 1.0f;
            // The same search as locateAllPointsToWindow: deepest level first, a 20% margin, and
            // 1.0 if nothing fits.
            for(int lod = 18; lod >= 1; lod--) {
                scale = 1f / Math.pow(2, maxLOD - lod);

                int mapWidth = (int) (width * scale * 1.2 + 0.5);
                int mapHeight = (int) (height * scale * 1.2 + 0.5);
                if(mapWidth <= deviceWidth && mapHeight <= deviceHeight) {
                    tarS = (float) (scale);
                    break;
                }
            }
            

            Point PixelXY = TilesMapTileProvider.LatLongToPixelXY(avgLat,
                    avgLon, maxLOD);
            tileView.scaleToCenter(tarS, PixelXY.x, PixelXY.y);
        }

    }
    
    
    /**
     * 将图片标识标注在瓦片地图上
     * @param context 上下文
     * @param updateMarker 需要替换的已有标识
     * @param wgsPoint 需要添加的坐标点
     * @param bitmap 需要标注的图片
     * @param angle 需标识的图片的旋转角度
     * @return 添加好的标识
     */
    public View addMarker(Context context, View updateMarker,
            WayPoint wgsPoint, Bitmap bitmap, int angle) {
        // The old marker is removed before the null check. Passing a null point with an existing
        // marker therefore just removes it and returns null.
        if (updateMarker != null) {
            getTileView().removeMarker(updateMarker);
        }
        if (wgsPoint == null) {
            return null;
        }
        // The projection uses the converted point, but the tag set below keeps the caller's
        // original point.
        WayPoint point = transformPoint(wgsPoint);

        ImageView marker = new ImageView(context);
        // A nonzero angle creates a new rotated, filtered bitmap. The rotation can enlarge the
        // image bounds, which moves the centred anchor with them.
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            Bitmap rotBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            marker.setImageBitmap(rotBitmap);
        } else {
            marker.setImageBitmap(bitmap);
        }

        Point PixelXY = LatLongToPixelXY(point.latitude, point.longitude);
        // Tap listeners read this tag, so they receive the point in the caller's coordinate
        // system, not the converted one.
        marker.setTag(wgsPoint);
        View view = getTileView().addMarker(marker, PixelXY.x, PixelXY.y, null,
                null);
        return view;
    }

    /**
     * 将图片标识标注在瓦片地图上
     * @param context 上下文
     * @param updateMarker 需要替换的已有标识
     * @param wgsPoint 需要添加的坐标点
     * @param resId 需要标注的图片资源id
     * @param angle 需标识的图片的旋转角度
     * @return 添加好的标识
     */
    public View addMarker(Context context, View updateMarker,
            WayPoint wgsPoint, int resId, float angle) {
        // Passes null anchors to the full overload.
        return addMarker(context, updateMarker, wgsPoint, resId, angle, null,
                null);
    }

    
    /**
     * 将图片标识标注在瓦片地图上
     * @param context 上下文
     * @param updateMarker 需要替换的已有标识
     * @param wgsPoint 需要添加的坐标点
     * @param resId 需要标注的图片资源id
     * @param angle 需标识的图片的旋转角度
     * @param anchorX 标识锚点X
     * @param anchorY 标识锚点Y
     * @return 添加好的标识
     */
    public View addMarker(Context context, View updateMarker,
            WayPoint wgsPoint, int resId, float angle, Float anchorX,
            Float anchorY) {
        // A null context returns before anything is removed. The bitmap overload removes the old
        // marker first, so the two differ in this order.
        if (context == null) {
            return null;
        }
        if (updateMarker != null) {
            getTileView().removeMarker(updateMarker);
        }
        if (wgsPoint == null) {
            return null;
        }
        WayPoint point = transformPoint(wgsPoint);

        ImageView marker = new ImageView(context);
        if (angle != 0) {
            // Rotation needs the pixels, so the resource is loaded as a BitmapDrawable. Without
            // rotation, the resource id is set directly on the view.
            Bitmap bitmap = ((BitmapDrawable) context.getResources()
                    .getDrawable(resId)).getBitmap();
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            Bitmap rotBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            marker.setImageBitmap(rotBitmap);
        } else {
            marker.setImageResource(resId);
        }

        Point PixelXY = LatLongToPixelXY(point.latitude, point.longitude);
        marker.setTag(wgsPoint);
        // Explicit anchors are passed per marker here, while the bitmap overload passes null.
        View view = getTileView().addMarker(marker, PixelXY.x, PixelXY.y,
                anchorX, anchorY);
        return view;
    }

    /**
     * 移除图片标识
     * @param markerView 待移除的图片标识
     */
    public void removeMarker(View markerView) {
        if (markerView != null)
            getTileView().removeMarker(markerView);
    }

    
    /**
     * 画线
     * @param wgsPoints 需要画线上至点列表
     * @param lineWidth 线宽
     * @param clr 颜色（ARGB）
     * @param isClose 是否闭合
     * @param isFill 是否填充
     * @return 画完后的线
     */
    public DrawablePath drawPolyline(List<WayPoint> wgsPoints, int lineWidth,
            int clr, boolean isClose, boolean isFill) {
        // Fewer than two points cannot form a line, so null is returned and nothing is drawn.
        if (wgsPoints == null || wgsPoints.size() < 2) {
			return null;
		}
        List<WayPoint> mars = transformPoint(wgsPoints);
        DrawablePath addPolyline = null;
        {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            Paint strokePaint = new Paint();
            // A fill style lets the same method draw solid polygons when isClose is true, as
            // drawMaskPolygen does.
            if (isFill) {
                strokePaint.setStyle(Paint.Style.FILL);
            } else {
                strokePaint.setStyle(Paint.Style.STROKE);
            }
            strokePaint.setColor(clr);
            strokePaint.setAntiAlias(true);
            // lineWidth is in dp and converted to pixels with the screen density. For example, 2
            // dp at density 3 gives 6 px. The corner effect below uses the same radius to round
            // the joints.
            strokePaint.setStrokeWidth(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, lineWidth, metrics));
            strokePaint.setPathEffect(new CornerPathEffect(TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidth,
                            metrics)));

            // Every vertex is projected at maxLOD, so the path lines up with markers placed at the
            // same coordinates.
            List<double[]> positions = new ArrayList<double[]>();
            for (WayPoint tem : mars) {
                Point PixelXY = LatLongToPixelXY(tem.latitude, tem.longitude);
                double[] real = { PixelXY.x, PixelXY.y };
                positions.add(real);
            }
            // isClose is passed to the view, which joins the last point back to the first.
            addPolyline = getTileView().drawPath(positions,
                    strokePaint, isClose);
        }
        return addPolyline;
    }

    
    /**
     * 画圆形
     * @param center 圆心坐标点
     * @param radius 圆半径（米）
     * @param lineWidth 线宽
     * @param clr 线颜色（ARGB）
     * @param isFill 是否填充
     * @return 画完后的圆形
     */
    public DrawablePath drawCircle(WayPoint center, double radius,
            int lineWidth, int clr, boolean isFill) {
        // The centre is converted like the other drawing inputs, and its latitude is the one used
        // for the ground resolution below.
        WayPoint cpoint = transformPoint(center);
        DrawablePath addPolyline = null;
        {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            Paint strokePaint = new Paint();
            if (isFill) {
                strokePaint.setStyle(Paint.Style.FILL);
            } else {
                strokePaint.setStyle(Paint.Style.STROKE);
            }
            strokePaint.setColor(clr);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, lineWidth, metrics));
            strokePaint.setPathEffect(new CornerPathEffect(TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidth,
                            metrics)));

            Point PixelXY = LatLongToPixelXY(cpoint.latitude, cpoint.longitude);
            double[] real = { PixelXY.x, PixelXY.y };
            // Ground resolution is metres per pixel at this latitude and level. Dividing turns the
            // radius in metres into base pixels. For example, 100 m at 0.5 m/px gives 200 px.
            double gs = TilesMapTileProvider.GroundResolution(cpoint.latitude,
                    maxLOD);
            radius = radius / gs;
            addPolyline = getTileView().drawCircle(real, radius,
                    strokePaint);
        }
        return addPolyline;
    }

    
    /**
     * 在地图上画非闭合的线段
     * @param wayPoints 需要画线上至点列表
     * @param lineWidth 线段宽度
     * @param clr 线段颜色（ARGB）
     * @return 绘制完毕后的线段
     */
    public DrawablePath drawPolyline(List<WayPoint> wayPoints, int lineWidth,
            int clr) {
        // An open, stroked line with no fill.
        return drawPolyline(wayPoints, lineWidth, clr, false, false);
    }

   /**
    * 在已有线段基础上，追加线段节点
    * @param curPath 已有线段
    * @param wgsPoint 待追加的线段节点
    * @return 追加好的线段
    */
    public DrawablePath drawPolyline(DrawablePath curPath, WayPoint wgsPoint) {
        // Either argument being null returns null and leaves the path as it was.
        if (curPath == null || wgsPoint == null)
            return null;
        WayPoint point = transformPoint(wgsPoint);
        DrawablePath addPolyline = null;
        Point PixelXY = LatLongToPixelXY(point.latitude, point.longitude);
        double[] real = { PixelXY.x, PixelXY.y };
        // Extends the existing path with the projected point, instead of creating a new path.
        addPolyline = getTileView().drawPath(curPath, real);
        return addPolyline;
    }

    /**
     * 清除地图上所有线段
     */
    public void clearPolyline() {
        // Removes every path at once, including circles and arc paths drawn through the same
        // composite view.
        tileView.getCompositePathView().clear();
    }

    /**
     * 清除地图上所有标识
     */
    public void clearAllMarker() {
        // Clears the marker layout directly, so references the caller holds to old markers no
        // longer point to anything on the map.
        tileView.getMarkerLayout().removeAllViews();
    }

    /**
     * 移除某条绘制的线段
     * @param polyline 待移除线段
     */
    public void removePolyline(DrawablePath polyline) {
        getTileView().removePath(polyline);
    }

    /**
     * The same removal as removePolyline, for arc paths returned by drawBSEPath.
     */
    public void removeBsePolyline(BSEPath polyline) {
        getTileView().removePath(polyline);
    }
    
    /**
     * 设置某条线段的线宽与颜色
     * @param polyline 待设置的线段
     * @param width 线宽
     * @param clr 颜色（ARGB）
     */
    public void setPathWidthAndColor(DrawablePath polyline, int width, int clr) {
        // Always builds a stroke paint. Using it on a filled polygon therefore redraws it as an
        // outline.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(clr);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, width, metrics));
        strokePaint.setPathEffect(new CornerPathEffect(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, metrics)));

        // The path's paint is replaced, and updatePath is needed for the view to redraw with it.
        polyline.paint = strokePaint;
        getTileView().updatePath(polyline);
    }

    /**
     * 绘制多边形并设置颜色
     * @param pointList 坐标点列表
     * @param maskPolygenClr 颜色（ARGB）
     * @return 绘制后的多边形
     */
    public DrawablePath drawMaskPolygen(List<WayPoint> pointList,
            int maskPolygenClr) {
        // Zero width, closed and filled, so only the fill colour shows.
        return drawPolyline(pointList, 0, maskPolygenClr, true, true);
    }

    
    /**
     * 根据12个坐标点绘制四段弧形填充路径
     * @param CEBDpoint 坐标点列表（需为12个点）
     * @param clr 填充颜色（ARGB）
     * @return 绘制好的路径列表
     */
    public List<BSEPath> drawBSEPath(List<WayPoint> CEBDpoint, int clr) {
        // The result is empty unless the input has exactly 12 points.
        List<BSEPath> bsePaths = new ArrayList<BSEPath>();
        List<WayPoint> mars = transformPoint(CEBDpoint);
        if (CEBDpoint.size() == 12) {
            WayPoint b1 = null;
            WayPoint b2 = null;
            WayPoint b3 = null;
            WayPoint b4 = null;
            WayPoint c1 = null;
            WayPoint c2 = null;
            WayPoint c3 = null;
            WayPoint c4 = null;
            // Only indices 2, 3, 4, 5, 8, 9, 10 and 11 are used: c2, b2, b3, c3, c4, b4, b1 and
            // c1. Indices 0, 1, 6 and 7 are ignored.
            for (int i = 0; i < mars.size(); i++) {
                WayPoint point = mars.get(i);
                if (i == 4) {
                    b3 = point;
                } else if (i == 5) {
                    c3 = point;
                } else if (i == 3) {
                    b2 = point;
                } else if (i == 2) {
                    c2 = point;
                } else if (i == 8) {
                    c4 = point;
                } else if (i == 9) {
                    b4 = point;
                } else if (i == 10) {
                    b1 = point;
                } else if (i == 11) {
                    c1 = point;
                }
            }
            
            BSEPath path;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // One filled, zero-width paint is shared by all four arcs.
            Paint strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(clr);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 0, metrics));
            strokePaint.setPathEffect(new CornerPathEffect(TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, metrics)));
            {
                // Each arc runs from a c point to the b point beside it, with a control point from
                // getArcCenterPoint. That point is computed from the pair and the b point on the
                // other side of the same end, here b3.
                WayPoint cp1 = getArcCenterPoint(c4, b4, b3);
                Point ps = LatLongToPixelXY(c4.latitude, c4.longitude);
                Point cs = LatLongToPixelXY(cp1.latitude, cp1.longitude);
                Point es = LatLongToPixelXY(b4.latitude, b4.longitude);

                PointF pS = new PointF();
                pS.set(ps.x, ps.y);

                PointF cS = new PointF();
                cS.set(cs.x, cs.y);

                PointF eS = new PointF();
                eS.set(es.x, es.y);
                path = getTileView().drawBSEPath(pS, cS, eS, strokePaint);
                bsePaths.add(path);
            }
            
            {
                // Mirror of the first arc. It starts at c3 and ends at b3, and uses b4 as the
                // third point.
                WayPoint cp2 = getArcCenterPoint(c3, b3, b4);
                Point ps = LatLongToPixelXY(c3.latitude, c3.longitude);
                Point cs = LatLongToPixelXY(cp2.latitude, cp2.longitude);
                Point es = LatLongToPixelXY(b3.latitude, b3.longitude);

                PointF pS = new PointF();
                pS.set(ps.x, ps.y);

                PointF cS = new PointF();
                cS.set(cs.x, cs.y);

                PointF eS = new PointF();
                eS.set(es.x, es.y);
                path = getTileView().drawBSEPath(pS, cS, eS, strokePaint);
                bsePaths.add(path);
            }

            {
                // This arc, on the other side, pairs c2 with b2 and uses b1 as the third point.
                WayPoint cp3 = getArcCenterPoint(c2, b2, b1);
                Point ps = LatLongToPixelXY(c2.latitude, c2.longitude);
                Point cs = LatLongToPixelXY(cp3.latitude, cp3.longitude);
                Point es = LatLongToPixelXY(b2.latitude, b2.longitude);
                PointF pS = new PointF();
                pS.set(ps.x, ps.y);

                PointF cS = new PointF();
                cS.set(cs.x, cs.y);

                PointF eS = new PointF();
                eS.set(es.x, es.y);
                path = getTileView().drawBSEPath(pS, cS, eS, strokePaint);
                bsePaths.add(path);
            }

            {
                // Mirror of the third arc. It starts at c1 and ends at b1, and uses b2 as the
                // third point.
                WayPoint cp4 = getArcCenterPoint(c1, b1, b2);

                Point ps = LatLongToPixelXY(c1.latitude, c1.longitude);
                Point cs = LatLongToPixelXY(cp4.latitude, cp4.longitude);
                Point es = LatLongToPixelXY(b1.latitude, b1.longitude);

                PointF pS = new PointF();
                pS.set(ps.x, ps.y);

                PointF cS = new PointF();
                cS.set(cs.x, cs.y);

                PointF eS = new PointF();
                eS.set(es.x, es.y);
                path = getTileView().drawBSEPath(pS, cS, eS, strokePaint);
                bsePaths.add(path);
            }

        }
        return bsePaths;
    }

    public WayPoint getArcCenterPoint(WayPoint c4, WayPoint b4, WayPoint b3) {
        // Works in a flat plane with latitude as x and longitude as y.
        double x1 = c4.latitude;
        double y1 = c4.longitude;
        double x2 = b4.latitude;
        double y2 = b4.longitude;
        double x3 = b3.latitude;
        double y3 = b3.longitude;
        // 在两个中点(kx,ky)与(cx,cy)的连线上，取到(cx,cy)距离为r的两个点，
        // 返回其中离(kx,ky)较近的一个

        double kx = (x1 + x2) / 2;
        double ky = (y1 + y2) / 2;

        double cx = (x3 + x2) / 2;
        double cy = (y3 + y2) / 2;
        // r is the distance from the first point to the midpoint of the second and third. The
        // result lies on the line from that midpoint toward the midpoint of the first two, at
        // distance r.
        double r = Math.sqrt(Math.pow(x1 - cx, 2) + Math.pow(y1 - cy, 2));
        double dr = Math.sqrt(Math.pow(x2 - cx, 2) + Math.pow(y2 - cy, 2));

        WayPoint newpoint = null;

        // A zero-run line is handled apart, since the slope form below would divide by zero. Both
        // candidates sit r away along y.
        if (kx == cx) {
            double xa = 0.0;
            double xb = 0.0;
            double ya = 0.0;
            double yb = 0.0;
            xa = cx;
            xb = cx;
            ya = cy + r;
            yb = cy - r;
            WayPoint tmpA = new WayPoint(xa, ya);
            WayPoint tmpB = new WayPoint(xb, yb);
            WayPoint tmpC = new WayPoint(kx, ky);
            // The two candidates are compared by spherical distance, and the one nearer the first
            // midpoint is kept.
            double dA = SphericalUtil.computeDistanceBetween(tmpA, tmpC);
            double dB = SphericalUtil.computeDistanceBetween(tmpB, tmpC);
            if (dA > dB) {
                newpoint = tmpB;
            } else {
                newpoint = tmpA;
            }
        } else {
            // 连线方程 y = ka * x + kb，代入圆方程求解 x

            double ka = (ky - cy) / (kx - cx);
            // The line passes through (cx,cy), the circle's centre. So in exact arithmetic n is
            // never negative, and there are always two intersections.
            double kb = (kx * cy - ky * cx) / (kx - cx);
            double m = (ka * kb - cx - ka * cy) / (ka * ka + 1);
            double n = (r * r - cx * cx - cy * cy - kb * kb + 2 * kb * cy)
                    / (ka * ka + 1) + m * m;

            double xa = 0.0;
            double xb = 0.0;
            double ya = 0.0;
            double yb = 0.0;

            // Worked example with points (0,0), (2,0) and (2,2): K=(1,0), C=(2,1), r=√5, ka=1,
            // kb=-1, m=-2, n=2.5. The candidates are (3.581,2.581) and (0.419,-0.581), and the
            // second, nearer K, is returned.
            xa = Math.sqrt(n) - m;
            xb = -Math.sqrt(n) - m;
            ya = ka * xa + kb;
            yb = ka * xb + kb;
            WayPoint tmpA = new WayPoint(xa, ya);
            WayPoint tmpB = new WayPoint(xb, yb);
            WayPoint tmpC = new WayPoint(kx, ky);
            double dA = SphericalUtil.computeDistanceBetween(tmpA, tmpC);
            double dB = SphericalUtil.computeDistanceBetween(tmpB, tmpC);
            if (dA > dB) {
                newpoint = tmpB;
            } else {
                newpoint = tmpA;
            }

        }
        return newpoint;

    }

    /**
     * 比例尺缩放地图（1-18级比例）
     * @param isEnlarge true：放大　false：缩小
     */
    public void scaleMap(boolean isEnlarge) {
        // A null detail level means there is no level to step from, and the map is left as it is.
        DetailLevel d = getTileView().getDetailLevelForScale();

        if (d != null) {
            // The data is the level-number string stored by init, so it parses back to the level
            // between 1 and 18.
            String level = (String) d.getData();
            int lev = Integer.valueOf(level);
            if (isEnlarge) {
                if (lev == maxLOD)
                    return;
                lev = lev + 1;
            } else {
                if (lev == minLOD)
                    return;
                lev = lev - 1;
            }
            // A single step halves or doubles the scale. For example, enlarging from level 15 goes
            // to 16, a scale of 1/4, zoomed around the current centre.
            float dd = 1f / (float) Math.pow(2, maxLOD - lev);
            getTileView().scaleToCenter(dd, getTileView().getCenterPoint().x,
                    getTileView().getCenterPoint().y);
        }
    }

    /**
     * 定位更新监听（空实现）
     */
    public class GPSLocationListener implements LocationListener {
        /**
         * Updates are ignored here. Positions are read on demand through GetCoordinate instead.
         */
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * 注册地图瓦片监听视图操作
     * @param tileViewListener 瓦片监听视图操作处理接口
     */
    public void setTileViewListener(MapListener tileViewListener) {
        // Passing null turns off forwarding in onMapClick.
        this.tileViewListener = tileViewListener;
    }

    /**
     * 监听标识单击事件
     * @param markerTapListener 标识监听回调接口
     */
    public void setMarkerTapListener (MarkerTapListener markerTapListener) {
        getTileView().getMarkerLayout().setMarkerTapListener(markerTapListener);
    }
    
    /**
     * 监听路径单击事件
     * @param listener 路径监听回调接口
     */
    public void setPathTapListener(PathTapListener listener) {
        getTileView().getCompositePathView().setTapListener(listener);
    }
    
    /**
     * 设置地图显示类型
     * @param maptype 地图类型
     */
    public void setMapType(int maptype) {
        // The view is re-rendered only when the provider reports that the type was applied, so the
        // tiles reload.
        if (TilesMapTileProvider.setMapType(maptype)) {
            tileView.forceRequestRender();
        }
    }

    /**
     * 根据不同的坐标类型进行转化火星坐标系
     * @param wgsPoint 格式类型坐标点 （百度，谷歌，系统标准）
     * @return 转化后的火星坐标点
     */
    public WayPoint transformPoint(WayPoint wgsPoint) {
        // Only points typed WGCS are converted. Every other type is returned as the same object,
        // unchanged.
        WayPoint point = wgsPoint;
        if (point.type == WayPoint.PointType.WGCS.ordinal())
            point = GPSTransformBD.getInstance().wgs2gcjFun(point.latitude,
                    point.longitude);
        return point;
    }

    /**
     * 根据不同的坐标类型进行转化火星坐标系
     * @param wgsList 格式类型多边形坐标点 （百度，谷歌，系统标准）
     * @return 转化后的火星坐标多边形坐标点
     */
    public List<WayPoint> transformPoint(List<WayPoint> wgsList) {
        // The list form hands every point to GPSTransformBD's list conversion, without the
        // per-point type check used by the single-point form.
        List<WayPoint> mars = GPSTransformBD.getInstance().wgs2gcjFun(wgsList);
        return mars;
    }

    @Override
    public void onMapClick(int x, int y) {
        // The tap is projected back at maxLOD, the same level used to place markers and paths.
        if (tileViewListener != null) {
            WayPoint touchPoint = TilesMapTileProvider.PixelXYToLatLong(x, y,
                    maxLOD);
            // Marking the point GCJ02 means the single-point transformPoint returns it unchanged
            // if it is passed back in.
            touchPoint.type = (short) WayPoint.PointType.GCJ02.ordinal();
            tileViewListener.onMapClick(touchPoint);
        }
    }
}

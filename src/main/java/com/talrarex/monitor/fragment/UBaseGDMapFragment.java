/*
 * Hosts an AMap map in an Android support Fragment, keeps track of the device position, and gives
 * subclasses helpers to draw airspace polygons and pick aircraft icons. onCreate asks for location
 * permission. onCreateView then loads the saved map type, configures the map and starts an
 * AMapLocationClient. That client and the map's own my-location callback both write the shared
 * curLatLng field. The zoom level kept in defaultValues follows every camera change and is reused
 * when the camera is moved to curLatLng. Each polygon kind has its own list, which is removed from
 * the map and emptied before that kind is drawn again.
 */
package com.talrarex.monitor.fragment;

import android.Manifest;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.talrarex.monitor.R;
import com.talrarex.monitor.tilesmap.GPSTransformBD;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.meldero.basecode.utils.Util;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class UBaseGDMapFragment extends Fragment implements AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener {

	protected MapView mapView;
	/**
	 * Assigned in initView, so it is null until onCreateView has run; setMapType, setZoom and the
	 * draw methods need the view to exist first.
	 */
	protected AMap aMap;

	//位置获取参数
	protected AMapLocationClient locationClient = null;
	/**
	 * Both are created in initLocation and set back to null by destroyLocation.
	 */
	protected AMapLocationClientOption locationOption = null;

	protected final int uavLineColor = Color.parseColor("#0184ff");
	//禁飞区地图蒙板颜色
	protected final int noFlyMaskPolygenClr = Color.parseColor("#21FF2726");
	/**
	 * In each fill/border pair the fill uses alpha 0x21 (33/255, about 13%) and the border uses
	 * alpha 0x66 (102/255, 40%), so the outline is drawn more strongly than the area.
	 */
	protected final int noFlyMaskPolygenClrB = Color.parseColor("#66FF2726");
	//限飞区地图蒙板颜色
	protected final int xFlyMaskPolygenClr = Color.parseColor("#21FF6600");
	protected final int xFlyMaskPolygenClrB = Color.parseColor("#66FF6600");
	//飞行区域蒙板颜色
	protected final int flyAreaMaskPolygenClr = Color.parseColor("#21006fc0");
	protected final int flyAreaMaskPolygenClrB = Color.parseColor("#66006fc0");
	//边界线普通颜色
	protected final int boundLineColorNormal = Color.parseColor("#0184ff");
	//蒙板多边形颜色
	protected final int maskPolygonClr = Color.parseColor("#660184ff");
	//区域绘制相关
	private List<Polygon> selUavArea = new ArrayList<>();
	/**
	 * Each of these lists holds the Polygon handles of one drawn layer, so that layer can be taken
	 * off the map before it is redrawn.
	 */
	private List<Polygon> pathClear = new ArrayList<>();
	private List<Polygon> pathNoFly = new ArrayList<>();
	private List<Polygon> pathPermanentNoFly = new ArrayList<>();

	//当前显示的是否是本地位置
	protected boolean toLocalPosition;
	/**
	 * Latest known position in AMap coordinates; it is written both by locationListener and by
	 * onMyLocationChange.
	 */
	private LatLng curLatLng = null;
	/**
	 * 1 selects satellite tiles and any other value selects the normal map; it is loaded from and
	 * saved to the "gdMapType" shared setting.
	 */
	private int mapType = 0;
	/**
	 * Current zoom level. The camera listener keeps it up to date, and it is the target zoom
	 * whenever the camera is centred on the device.
	 */
	protected float defaultValues = 10;
	protected SmoothMoveMarker smoothMarker;
	/**
	 * Only read by setUpMap during onCreateView, so setShowCurLocPic must be called before the
	 * view is created to have any effect.
	 */
	protected boolean showCurLocPic;
	protected boolean markerCanClick;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks for coarse and fine location with request code 200; only a refusal gets a response,
		// a long Toast, while a grant needs no further action.
		AndPermission.with(this).requestCode(200).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionListener() {
			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
				Toast.makeText(getContext(), "没有定位权限，您将无法使用定位功能。", Toast.LENGTH_LONG).show();
			}
		}).start();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The steps below run in a fixed order: initData loads mapType, which initView reads;
		// initView assigns aMap, which setUpMap uses; initLocation creates the client that
		// startLocation starts.
		View view = inflater.inflate(R.layout.fragment_map, null);
		mapView = view.findViewById(R.id.mapView);
		// Passes the saved state on so the MapView can restore what onSaveInstanceState stored.
		mapView.onCreate(savedInstanceState);
		initData();
		initView();
		setUpMap();
		initLocation();
		startLocation();
		return view;
	}

	private void initData() {
		mapType = Util.getIntShareData("gdMapType", 0);
	}

	protected void initView() {
		aMap = mapView.getMap();
		//设置地图类型 是否是卫星地图
		if (mapType == 1) {  //卫星图
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else { //普通地图
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
		// Created once per view on the current map.
		smoothMarker = new SmoothMoveMarker(aMap);
		// Registers this fragment for the map's position and marker-click callbacks.
		aMap.setOnMyLocationChangeListener(this); //地图当前位置更改监听 - 确保是本地位置还是远端位置
		aMap.setOnMarkerClickListener(this);
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {  //地图缩放级别监听
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				//地图缩放级别
				defaultValues = cameraPosition.zoom;
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
			}
		});
	}

	private void setUpMap() {
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setLogoBottomMargin(-50);  //设置logo 位置
		uiSettings.setZoomControlsEnabled(false); //禁止缩放按钮显示
		uiSettings.setScaleControlsEnabled(false);  //禁止比例尺显示
		uiSettings.setCompassEnabled(false);  //禁止指南针显示
		uiSettings.setTiltGesturesEnabled(false); //禁止视角手势
		uiSettings.setRotateGesturesEnabled(false); //禁止旋转手势
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));// 设置小蓝点的图标
		// When showCurLocPic is off, the position marker is hidden, but setMyLocationEnabled(true)
		// below still keeps the map tracking the position and calling onMyLocationChange.
		if (showCurLocPic) {
			myLocationStyle.showMyLocation(true);
			myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));// 设置圆形的边框颜色
			myLocationStyle.strokeWidth(1f);//边框宽度
			myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));// 设置圆形的填充颜色
		} else {
			myLocationStyle.showMyLocation(false);
		}
		myLocationStyle.myLocationType(0);
		// 将自定义的 myLocationStyle 对象添加到地图上
		aMap.setMyLocationStyle(myLocationStyle);
		uiSettings.setMyLocationButtonEnabled(false); //禁止定位按钮
		aMap.setMyLocationEnabled(true); // 设置为 true 表示启动显示定位蓝点，false 表示隐藏定位蓝点并不进行定位.
	}

	private void initLocation() {
		// Stops and releases any client left over from an earlier onCreateView before a new one is
		// made.
		destroyLocation();
		// Uses the application context, so the client does not hold a reference to the fragment's
		// Activity.
		locationClient = new AMapLocationClient(getContext().getApplicationContext());
		locationOption = getDefaultOption();
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(locationListener);
	}

	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation result) {
			// Only error code 0 counts as a fix; null results and failed results leave curLatLng
			// as it was.
			if (null != result && result.getErrorCode() == 0) {
				curLatLng = new LatLng(result.getLatitude(), result.getLongitude());
			}
		}
	};

	/**
	 * Builds continuous high-accuracy location requests, repeated every 20000 ms, with the
	 * location cache enabled.
	 */
	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//获取一次定位结果：该方法默认为false。
		boolean isOnceLocation = false;
		mOption.setOnceLocation(isOnceLocation);
		//获取最近3s内精度最高的一次定位结果：
		mOption.setOnceLocationLatest(false);
		//定位间隔20s
		mOption.setInterval(20000);
		mOption.setLocationCacheEnable(true);
		return mOption;
	}

	/**
	 * Centres the camera on the last fix at the current zoom. With no fix yet, or a fix whose
	 * latitude or longitude is below 1 (for example 0.0, 0.0), it restarts the location client and
	 * leaves the camera where it is.
	 */
	public void getLocation() {
		if(curLatLng!=null){
			if (curLatLng.latitude < 1 || curLatLng.longitude < 1) {
				startLocation();
			} else {
				LatLng latLng = curLatLng;
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultValues));
			}

		}else{
			startLocation();

		}
	}

	private void startLocation() {
		locationClient.startLocation();
		// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
		// 注意设置合适的定位时间的间隔（最小间隔支持为1000ms），并且在合适时间调用stopLocation()方法来取消定位请求
		// 在定位结束后，在合适的生命周期调用onDestroy()方法
		// 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
	}

	//停止定位
	private void stopLocation() {
		// 停止定位
		locationClient.stopLocation();
	}

	//销毁定位
	private void destroyLocation() {
		// The null check makes repeated calls harmless: after the first call the client is null
		// and the later calls do nothing.
		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			stopLocation();
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * Always records the new position. The camera follows it only when toLocalPosition is set and
	 * both coordinates are at least 1.
	 */
	@Override
	public void onMyLocationChange(Location location) {
		if (location != null) {
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			curLatLng = latLng;
			if (toLocalPosition) { //是本地位置，可用
				if (latLng.latitude < 1 || latLng.longitude < 1) {

				} else {
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultValues));
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs its host's lifecycle events passed to it; the same holds for onPause,
		// onDestroy and onSaveInstanceState below.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Releases the location client after the map. After this, locationClient is null.
		destroyLocation();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//在activity执行onSaveInstanceState时执行MapView.onSaveInstanceState(outState)保存地图当前的状态
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Callback taking three int values. This class only stores it in paramInfoListener for
	 * subclasses to use.
	 */
	public interface ShowParamInfoListener {
		void setOnLineInfo(int value1, int value2, int value3);
	}

	protected ShowParamInfoListener paramInfoListener;

	public void setParamInfoListener(ShowParamInfoListener paramInfoListener) {
		this.paramInfoListener = paramInfoListener;
	}

	/**
	 * Saves the type before applying it. A value other than 0 or 1, for example 2, is still saved
	 * and leaves the current map unchanged; the next initView then shows the normal map, because
	 * only 1 selects satellite there.
	 */
	public void setMapType(int type) {
		Util.setIntShareData("gdMapType", type);
		if (type == 0) { //矢量图
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else if (type == 1) { //卫星图
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}
	}

	/**
	 * 0 zooms in one level and 1 zooms out one level, each animated over 300 ms; any other value
	 * is ignored.
	 */
	public void setZoom(int type) {
		if (type == 0) {
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), 300, null);
		} else if (type == 1) {
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), 300, null);
		}
	}

	/**
	 * 地图控制类
	 */
	public UBaseGDMapFragment() {
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		if (markerCanClick) {
			return false;
		}
		return true;
	}

	//------------------set相关-----------------//
	public void setMarkerCanClick(boolean markerCanClick) {
		this.markerCanClick = markerCanClick;
	}

	public void setDefaultValues(int defaultValues) {
		this.defaultValues = defaultValues;
	}

	public void setToLocalPosition(boolean toLocalPosition) {
		this.toLocalPosition = toLocalPosition;
	}

	public void setShowCurLocPic(boolean showCurLocPic) {
		this.showCurLocPic = showCurLocPic;
	}

	//------------------功能相关-----------------//
	public void showAllPointToWindow(List<Marker> markers) {
		// Collects every marker position into one bounding box, then animates the camera to fit
		// that box with 30 px of padding.
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < markers.size(); i++) {
			boundsBuilder.include(markers.get(i).getPosition());
		}

		LatLngBounds bounds = boundsBuilder.build();
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
	}


	/**
	 * Sends the waypoint's latitude and longitude through GPSTransformBD's wgs2gcjFun and wraps
	 * the result in an AMap LatLng.
	 */
	public LatLng exchangePoint(WayPoint waypt) {
		WayPoint waypt1 = GPSTransformBD.getInstance().wgs2gcjFun(waypt.latitude, waypt.longitude);
		LatLng latLng = new LatLng(waypt1.latitude, waypt1.longitude);
		return latLng;
	}

	/**
	 * Applies gcj2wgsFun to the LatLng and returns the resulting WayPoint unchanged.
	 */
	public WayPoint exchangePoint2GPS(LatLng waypt) {
		WayPoint waypt1 = GPSTransformBD.getInstance().gcj2wgsFun(waypt.latitude, waypt.longitude);
		return waypt1;
	}

	/**
	 * 根据无人机类型与状态返回image
	 */
	protected int getUavView(String uavType, String status) {
		// Fallback icon, returned for any type or status not listed below.
		int linearView = R.mipmap.uav_arrow;
		//状态为空时使用默认图标
		if (status == null) {
			// A null status is replaced by an empty string so the inner switches can run and fall
			// through to the default icon; uavType gets no such guard, and switching on a null
			// String throws NullPointerException.
			status = "";
		}
		// Seven type labels each map the status codes "0" to "5" to their own icon; any other
		// combination keeps uav_arrow.
		switch (uavType) {
			case "直升机":
				switch (status) {
					case "0":
						linearView = R.mipmap.ic_zc_xy;
						break;
					case "1":
						linearView = R.mipmap.ic_cy_xy;
						break;
					case "2":
						linearView = R.mipmap.ic_jf_xy;
						break;
					case "3":
						linearView = R.mipmap.ic_wg_xy;
						break;
					case "4":
						linearView = R.mipmap.ic_cg_xy;
						break;
					case "5":
						linearView = R.mipmap.ic_wsb_xy;
						break;
					default:
						break;
				}
				break;
			case "多旋翼":
				switch (status) {
					case "0":
						linearView = R.mipmap.ic_zc_dxy;
						break;
					case "1":
						linearView = R.mipmap.ic_cy_dxy;
						break;
					case "2":
						linearView = R.mipmap.ic_jf_dxy;
						break;
					case "3":
						linearView = R.mipmap.ic_wg_dxy;
						break;
					case "4":
						linearView = R.mipmap.ic_cg_dxy;
						break;
					case "5":
						linearView = R.mipmap.ic_wsb_dxy;
						break;
					default:
						break;
				}
				break;
			case "固定翼":
				switch (status) {
					case "0":
						linearView = R.mipmap.ic_zc_gdy;
						break;
					case "1":
						linearView = R.mipmap.ic_cy_gdy;
						break;
					case "2":
						linearView = R.mipmap.ic_jf_gdy;
						break;
					case "3":
						linearView = R.mipmap.ic_wg_gdy;
						break;
					case "4":
						linearView = R.mipmap.ic_cg_gdy;
						break;
					case "5":
						linearView = R.mipmap.ic_wsb_gdy;
						break;
					default:
						break;
				}
				break;
			case "自转旋翼":
				switch (status) {
					case "0":
						linearView = R.mipmap.ic_zc_zzxy;
						break;
					case "1":
						linearView = R.mipmap.ic_cy_zzxy;
						break;
					case "2":
						linearView = R.mipmap.ic_jf_zzxy;
						break;
					case "3":
						linearView = R.mipmap.ic_wg_zzxy;
						break;
					case "4":
						linearView = R.mipmap.ic_cg_zzxy;
						break;
					case "5":
						linearView = R.mipmap.ic_wsb_zzxy;
						break;
					default:
						break;
				}
				break;
			case "垂直起降固定翼":
				switch (status) {
					case "0":
						linearView = R.mipmap.ic_zc_qzxy;
						break;
					case "1":
						linearView = R.mipmap.ic_cy_qzxy;
						break;
					case "2":
						linearView = R.mipmap.ic_jf_qzxy;
						break;
					case "3":
						linearView = R.mipmap.ic_wg_qzxy;
						break;
					case "4":
						linearView = R.mipmap.ic_cg_qzxy;
						break;
					case "5":
						linearView = R.mipmap.ic_wsb_qzxy;
						break;
					default:
						break;
				}
				break;
			case "飞艇":
				switch (status) {
					case "0":
						linearView = R.mipmap.ic_zc_ft;
						break;
					case "1":
						linearView = R.mipmap.ic_cy_ft;
						break;
					case "2":
						linearView = R.mipmap.ic_jf_ft;
						break;
					case "3":
						linearView = R.mipmap.ic_wg_ft;
						break;
					case "4":
						linearView = R.mipmap.ic_cg_ft;
						break;
					case "5":
						linearView = R.mipmap.ic_wsb_ft;
						break;
					default:
						break;
				}
				break;
			case "其他":
				switch (status) {
					case "0":
						linearView = R.mipmap.ic_zc_qt;
						break;
					case "1":
						linearView = R.mipmap.ic_cy_qt;
						break;
					case "2":
						linearView = R.mipmap.ic_jf_qt;
						break;
					case "3":
						linearView = R.mipmap.ic_wg_qt;
						break;
					case "4":
						linearView = R.mipmap.ic_cg_qt;
						break;
					case "5":
						linearView = R.mipmap.ic_wsb_qt;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		return linearView;
	}

	/*
	 *  画选择的飞行区域
	 * */
	public void drawSelectArea(List<List<LatLng>> points) {
		// Fills with the fly-area colour; unlike the other draw methods, every ring is drawn, even
		// one with fewer than two points.
		int clr = flyAreaMaskPolygenClr;
		if (selUavArea != null) {
			for (int i = 0; i < selUavArea.size(); i++) {
				selUavArea.get(i).remove();
			}
			// Removing the list from itself empties it, dropping the handles of polygons already
			// taken off the map.
			selUavArea.removeAll(selUavArea);
		}
		List<LatLng> pointList;
		Polygon polygon;
		PolygonOptions polygonOptions;
		// Each inner list is one polygon outline, for example a list of three lists gives three
		// polygons.
		for (int k = 0; k < points.size(); k++) {
			pointList = points.get(k);
			polygonOptions = new PolygonOptions();
			polygonOptions.addAll(pointList);
			polygonOptions.strokeWidth(4).strokeColor(flyAreaMaskPolygenClrB).fillColor(clr);
			polygon = aMap.addPolygon(polygonOptions);
			selUavArea.add(polygon);
		}
	}

	/**
	 * 画净空区
	 *
	 * @param list
	 */
	public void drawClearanceArea(List<List<LatLng>> list) {
		// Clears the previous clearance polygons first, so each call replaces the layer instead of
		// adding to it.
		clearClearanceArea();
		PolygonOptions polygonOptions;
		Polygon polygon;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Rings with zero or one point are skipped, because they cannot outline an area.
			if (list.get(i).size() > 1) {
				polygonOptions = new PolygonOptions();
				polygonOptions.addAll(list.get(i));
				// Drawn in the same red pair as no-fly zones, so clearance areas and no-fly zones
				// look the same on the map.
				polygonOptions.strokeWidth(4).strokeColor(noFlyMaskPolygenClrB).fillColor(noFlyMaskPolygenClr);
				polygon = aMap.addPolygon(polygonOptions);
				pathClear.add(polygon);
			}

		}

	}

	/**
	 * Takes every clearance polygon off the map, then empties the list; calling it on an empty
	 * list does nothing.
	 */
	public void clearClearanceArea() {
		for (int i = 0; i < pathClear.size(); i++) {
			pathClear.get(i).remove();
		}
		pathClear.removeAll(pathClear);
	}

	/**
	 * 画禁飞区
	 *
	 * @param list
	 */
	public void drawNoFlyZone(List<List<LatLng>> list) {
		// Replaces the whole no-fly layer: the old polygons are removed before the new ones are
		// added.
		clearNoFlyZone();
		PolygonOptions polygonOptions;
		Polygon polygon;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (list.get(i).size() > 1) {
				polygonOptions = new PolygonOptions();
				polygonOptions.addAll(list.get(i));
				polygonOptions.strokeWidth(4).strokeColor(noFlyMaskPolygenClrB).fillColor(noFlyMaskPolygenClr);
				polygon = aMap.addPolygon(polygonOptions);

				pathNoFly.add(polygon);
			}

		}

	}

	/**
	 * Same removal pattern as clearClearanceArea, applied to the no-fly list.
	 */
	public void clearNoFlyZone() {
		for (int i = 0; i < pathNoFly.size(); i++) {
			pathNoFly.get(i).remove();
		}
		pathNoFly.removeAll(pathNoFly);
	}

	/**
	 * 画限飞区
	 *
	 * @param list
	 */
	public void drawPermanentNoFlyZone(List<List<LatLng>> list) {
		// Replaces the permanent no-fly layer and draws it in the orange xFly colour pair instead
		// of red.
		clearPermanentNoFlyZone();
		PolygonOptions polygonOptions;
		Polygon polygon;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (list.get(i).size() > 1) {
				polygonOptions = new PolygonOptions();
				polygonOptions.addAll(list.get(i));
				polygonOptions.strokeWidth(4).strokeColor(xFlyMaskPolygenClrB).fillColor(xFlyMaskPolygenClr);
				polygon = aMap.addPolygon(polygonOptions);
				pathPermanentNoFly.add(polygon);
			}

		}
	}

	/**
	 * Removes each permanent no-fly polygon from the map and then empties the list.
	 */
	public void clearPermanentNoFlyZone() {
		for (int i = 0; i < pathPermanentNoFly.size(); i++) {
			pathPermanentNoFly.get(i).remove();
		}
		pathPermanentNoFly.removeAll(pathPermanentNoFly);
	}
}

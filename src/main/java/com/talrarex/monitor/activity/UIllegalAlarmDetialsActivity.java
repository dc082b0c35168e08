/*
 * Shows one flight violation alarm and lets the user confirm it. The detail response fills the
 * text fields. A map fragment shows clearance, no-fly and permanent no-fly zones, the planned
 * flight area and the recorded track. initData sends the zone and detail requests, and the detail
 * callback then sends the track and flight-area requests, so four responses come back through the
 * shared listener. requestCount counts them down and the progress circle closes at zero, or at
 * once when the detail is null or has status "0". Confirmation goes through confirmViolation and
 * mHandler, which closes the screen on success.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amap.api.maps.model.LatLng;
import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.fragment.UIllegalGDMapFragment;
import com.talrarex.monitor.obj.AllPlanZoneBean;
import com.talrarex.monitor.obj.HistoryTrack;
import com.talrarex.monitor.obj.IllegalDetailBean;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.obj.ZoneBean;
import com.talrarex.monitor.result.AllPlanZoneResult;
import com.talrarex.monitor.result.AllzoneResult;
import com.talrarex.monitor.result.ConfirmViolationResult;
import com.talrarex.monitor.result.HistoryTrackResult;
import com.talrarex.monitor.result.IllegalDetailResult;
import com.talrarex.monitor.tilesmap.WayPoint;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞行违规中的报警详情activity
 */
public class UIllegalAlarmDetialsActivity extends BaseActivity implements View.OnClickListener{

	private EditText etIllegalFlyer,etIllegalUav,etIllegalTime,etIllegalAddress,etIllegalDeclare;
	private UIllegalGDMapFragment illegalFragment;
	private FrameLayout frameFragment;
	private LinearLayout ll_zhan;
	private Button commitBtn;

	/**
	 * Message codes that the confirmViolation callback posts to mHandler; SUCCESS shows a toast
	 * and finishes the activity, ERROR only shows a toast.
	 */
	private final int SUCCESS = 0;
	private final int ERROR = 1;
	/**
	 * Counts the responses still outstanding: zones, detail, track and flight area. Example: 4,
	 * then allzone makes 3, detail 2, allPlanZone 1, and the parsed track closes the circle.
	 */
	private int requestCount = 4;
	private String illegalId = "";

	/**
	 * Holds the last parsed track; listTrackList keeps its points converted for the map and is
	 * cleared only in initData.
	 */
	private List<HistoryTrack> historyTrackList;
	private List<LatLng> listTrackList = new ArrayList<>();
	/**
	 * Holds the timestamp sent with the latest track request; a track response carrying any other
	 * time is dropped.
	 */
	private long requestTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_alarm_detials);
		loadTitleBar("违规报警详情", R.drawable.back_btn,0);
		// The listener is registered before initData sends any request, so no response is missed;
		// onDestroy removes it.
		EventManager.getInstance().addListener(listener);
		initView();
		Intent intent = getIntent();
		if(intent != null){
			// Without the extra, illegalId becomes null and goes to the detail request as it is.
			illegalId = intent.getStringExtra("illegalId");
		}
		initData(illegalId);
	}

	public void initData(String illegalId) {
		// A reload in place starts over as the first load does. The new map is in place before
		// the requests are sent, so no response draws on a map that has no view yet.
		this.illegalId = illegalId;
		listTrackList.clear();
		requestCount = 4;
		frameFragment.setVisibility(View.GONE);
		ll_zhan.setVisibility(View.GONE);
		illegalFragment = new UIllegalGDMapFragment();
		illegalFragment.setDefaultValues(18);
		illegalFragment.setMarkerCanClick(false);
		illegalFragment.setShowCurLocPic(false);
		illegalFragment.setToLocalPosition(false);//不切换到当前位置
		switchFragmentContentNew(illegalFragment,R.id.illegal_picture);

		showCircleProgress();
		// These are two of the four counted requests; setData sends the other two once the detail
		// names the flight and the aircraft.
		JLHttpManager.getInstance().allzone();
		JLHttpManager.getInstance().illegalDetail(illegalId);
	}

	private void initView() {
		etIllegalFlyer = (EditText)findViewById(R.id.illegal_flyer_et);
		etIllegalUav = (EditText)findViewById(R.id.illegal_uav_et);
		etIllegalTime = (EditText)findViewById(R.id.illegal_time_et);
		etIllegalAddress = (EditText)findViewById(R.id.illegal_address_et);
		etIllegalDeclare = (EditText)findViewById(R.id.illegal_declare_et);
		frameFragment = (FrameLayout)findViewById(R.id.illegal_picture);
		ll_zhan = (LinearLayout)findViewById(R.id.illegal_ll_zhan);
		commitBtn = (Button)findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.commit_btn:
				//确认飞行违规
				showCircleProgress();
				// The confirm response is not part of requestCount; its callback closes the circle
				// on its own.
				JLHttpManager.getInstance().confirmViolation(illegalId);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventManager.getInstance().removeListener(listener);
	}

	BusinessEventListener listener = new BusinessEventListener() {
		/*
             * 获取飞行轨迹
             */
		@Override
		public void historyTrack(HistoryTrackResult result) {
			super.historyTrack(result);
			if (result.isRequestSuccess()) {
				// A response from an older request is ignored and leaves requestCount unchanged.
				if (result.getRequestTime() == requestTime) {
					String resultJson = result.getResult();
					// An AsyncTask runs only once, so each track response is parsed by a new task.
					newTask().execute(resultJson);
				}

			} else {
				// No parse task runs for a failed track request, so it counts down here and shows
				// ll_zhan in place of the map.
				requestCount--;
				if (requestCount == 0) {
					closeCircleProgress();
				}
				frameFragment.setVisibility(View.GONE);
				ll_zhan.setVisibility(View.VISIBLE);
				CustomToast.INSTANCE.showToast(UIllegalAlarmDetialsActivity.this, result.getErrorString());
			}
		}

		//获取违规详情
		@Override
		public void onIllegalDetail(IllegalDetailResult result) {
			super.onIllegalDetail(result);
			// The count drops before the result is checked, so a failed detail still counts as
			// answered.
			requestCount--;
			if (requestCount == 0) {
				closeCircleProgress();
			}
			if (result.isRequestSuccess()) {
				setData(result.getDetailBean());
			} else {
				CustomToast.INSTANCE.showToast(UIllegalAlarmDetialsActivity.this, result.getErrorString());
			}
		}

		/*
             * 获取飞行区域
             */
		@Override
		public void allPlanZone(AllPlanZoneResult result) {
			super.allPlanZone(result);
			requestCount--;
			if (requestCount == 0) {
				closeCircleProgress();
			}
			if (result.isRequestSuccess()) {
				drawUavArea(result.getResultList());
			} else {
				CustomToast.INSTANCE.showToast(UIllegalAlarmDetialsActivity.this, result.getErrorString());
			}
		}

		@Override
		public void allzone(AllzoneResult result) {
			super.allzone(result);
			requestCount--;
			if (requestCount == 0) {
				closeCircleProgress();
			}
			if (result.isRequestSuccess()) {
				drawNoFlyZone(result.getResultList());
			} else {
				CustomToast.INSTANCE.showToast(UIllegalAlarmDetialsActivity.this, result.getErrorString());
			}
		}
		@Override
		public void confirmViolation(ConfirmViolationResult result) {
			super.confirmViolation(result);
			closeCircleProgress();
			if (result.isRequestSuccess()) {
				// The outcome goes through mHandler, which shows the toast and on success finishes
				// the activity.
				mHandler.obtainMessage(SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(ERROR).sendToTarget();
			}
		}
	};

	/**
	 * It is built without a looper argument, so it handles messages on the thread that creates the
	 * activity, the main thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what){
				case SUCCESS:
					CustomToast.INSTANCE.showToast(UIllegalAlarmDetialsActivity.this, "已确认");
					finish();
					break;
				case ERROR:
					CustomToast.INSTANCE.showToast(UIllegalAlarmDetialsActivity.this, "确认失败,请检查网络");
					break;
			}
		}
	};

	private void setData(IllegalDetailBean detailBean) {
		// The confirm button shows only for status "1"; a null detail or any other status hides
		// it.
		if(detailBean != null && "1".equals(detailBean.getStatus())){
			commitBtn.setVisibility(View.VISIBLE);
		}else{
			commitBtn.setVisibility(View.GONE);
		}
		// User type "3" never gets the confirm button, whatever the status.
		if("3".equals(UserInfoManager.getInstance().getUserInfoFrom().getUserType())){
			commitBtn.setVisibility(View.GONE);
		}
		// With no detail there is no flight to load, so the count is set to zero and the circle
		// closes now.
		if(detailBean == null){
			requestCount = 0;
			closeCircleProgress();
		}else {
			etIllegalFlyer.setText(detailBean.getDriverName());
			etIllegalUav.setText(detailBean.getFlightName());
			// The start date is taken as seconds and multiplied by 1000 into milliseconds for
			// longToString.
			etIllegalTime.setText(DateUtils.longToString(detailBean.getStartDate() * 1000L));
			etIllegalDeclare.setText(detailBean.getRemarks());
			etIllegalAddress.setText(detailBean.getExceptionAreaName());
			// Status "0" skips the track and flight-area requests, so no more counted responses
			// arrive; the map stays hidden and ll_zhan is shown.
			if ("0".equals(detailBean.getStatus())) {
				requestCount = 0;
				closeCircleProgress();
				frameFragment.setVisibility(View.GONE);
				ll_zhan.setVisibility(View.VISIBLE);
			} else {
				// This timestamp is also the key that historyTrack checks before it parses a
				// response.
				requestTime = System.currentTimeMillis();
				JLHttpManager.getInstance().historyTrack(detailBean.getFlightId(), requestTime);
				JLHttpManager.getInstance().allPlanZone(detailBean.getUavId());
			}
		}
	}


	//设置画飞行轨迹的线的list
	private void setDrawTrackPointList() {
		for (int i = 0; i < historyTrackList.size(); i++) {
			// Track coordinates are integers scaled by 10^7; for example, 1200000000 becomes
			// 120.0.
			Double lon = (double) historyTrackList.get(i).getLon() / 10000000;
			Double lat = (double) historyTrackList.get(i).getLat() / 10000000;
			// A point with either value at or below 1, such as 0, is dropped.
			if (lon > 1 && lat > 1) {
				WayPoint point = new WayPoint(lat, lon);
				listTrackList.add(illegalFragment.exchangePoint(point));
			}
		}
		// The map frame is still GONE here, and the caller makes it visible right after. The
		// points reach the fragment on the next global layout, and the listener removes itself, so
		// they are added only once.
		ViewTreeObserver viewTreeObserver = frameFragment.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						frameFragment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						illegalFragment.addIllegalFlyingPoint(listTrackList);
					}
				});
	}

	/**
	 * 画禁飞区和敏感区
	 */
	private void drawNoFlyZone(List<ZoneBean> resultList) {
		if (resultList == null) {
			resultList = new ArrayList<>();
		}
		// fenceTypeOld 1 is drawn as clearance area, 3 as no-fly zone and 2 as permanent no-fly
		// zone; a null list gives three empty lists.
		illegalFragment.drawClearanceArea(getPoint(resultList, 1));
		illegalFragment.drawNoFlyZone(getPoint(resultList, 3));
		illegalFragment.drawPermanentNoFlyZone(getPoint(resultList, 2));
	}

	/**
	 * 画飞行区域
	 *
	 * @param list 数据bean
	 */
	private void drawUavArea(AllPlanZoneBean list) {
		// A null bean draws nothing. Otherwise the single flight area is wrapped in a one-element
		// list, the shape drawSelectArea takes.
		if (list != null) {
			List<List<LatLng>> pointList = new ArrayList<>();
			//获取区域的点
			List<LatLng> point = transformPoint(list.getFlightAreaPoints());
			//放入pointList中
			pointList.add(point);
			illegalFragment.drawSelectArea(pointList);
		}
	}

	/**
	 * 获取禁飞区和敏感区
	 *
	 * @param type 禁飞区或者敏感区
	 * @param resultList 返回的数据源
	 * @return 坐标
	 */
	private List<List<LatLng>> getPoint(List<ZoneBean> resultList, int type) {
		List<List<LatLng>> allList = new ArrayList<>();
		// Zones of other types are skipped, and each match becomes one polygon; for example, two
		// type-3 zones give two point lists.
		for (ZoneBean zoneBean : resultList) {
			if (zoneBean.getFenceTypeOld() == type) {
				List<LatLng> list = transformPoint(zoneBean.getSpatialDetial());
				allList.add(list);
			}
		}
		return allList;
	}

	/**
	 * 转换经纬度
	 *
	 * @param pointString 点位置
	 */
	private List<LatLng> transformPoint(String pointString) {
		List<LatLng> list = new ArrayList<>();
		if (!TextUtils.isEmpty(pointString)) {
			// The input is lon,lat pairs separated by '|', so "116.1,39.9|116.2,39.8" gives two
			// points. A pair with fewer than two fields is skipped, and a non-numeric field throws
			// NumberFormatException.
			String[] onePoint = pointString.split("\\|");
			for (int i = 0; i < onePoint.length; i++) {
				String[] detailPoint = onePoint[i].split(",");
				if (detailPoint.length > 1) {
					double lon = Double.valueOf(detailPoint[0]);
					double lat = Double.valueOf(detailPoint[1]);
					// WayPoint takes latitude first, while the string gives longitude first.
					WayPoint point = new WayPoint(lat, lon);
					list.add(illegalFragment.exchangePoint(point));
				}
			}
		}
		return list;
	}

	private AsyncTask newTask() { return new AsyncTask() {
		@Override
		protected Object doInBackground(Object[] params) {
			// This runs on a background thread; a null result from Gson becomes an empty list.
			String data = (String) params[0];
			Gson gson = GsonHelper.getInstance().getGson();
			List<HistoryTrack> resultList = gson.fromJson(
					data, new TypeToken<ArrayList<HistoryTrack>>() {
					}.getType());
			if (resultList == null) {
				resultList = new ArrayList<>();
			}
			return resultList;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			//最后一个请求完成时关闭等候框
			if (requestCount != 1) {
				requestCount--;
			} else {
				closeCircleProgress();
			}
			historyTrackList = (List<HistoryTrack>) o;
			// A non-empty track is drawn and the map shown; an empty one shows ll_zhan instead.
			if (historyTrackList != null && historyTrackList.size() > 0) {
				setDrawTrackPointList();
				frameFragment.setVisibility(View.VISIBLE);
				ll_zhan.setVisibility(View.GONE);
			} else {
				historyTrackList = new ArrayList<>();
				frameFragment.setVisibility(View.GONE);
				ll_zhan.setVisibility(View.VISIBLE);
			}
		}
	}; }
}

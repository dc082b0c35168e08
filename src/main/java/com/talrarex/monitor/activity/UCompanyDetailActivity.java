/*
 * Shows one company's name, code, area, address and picture, fetched for the id passed in the
 * "driverId" extra. When online, onCreate shows a spinner and requests the detail; offline, it
 * switches straight to the error state. The reply comes through the listener, which fills the
 * views on success, or shows the error state and a toast on failure. Each switch goes through
 * setErrorDetialView with the two layouts, the previous netErrorView and a flag. The flag is true
 * after a successful load and false on failure or when offline. The call's return value replaces
 * netErrorView.
 */
package com.talrarex.monitor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.CompanyDetialBean;
import com.talrarex.monitor.result.CompanyDetialResult;
import com.talrarex.monitor.utils.CustomToast;
import com.meldero.basecode.App;
import com.meldero.basecode.httptools.HttpManager;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;

public class UCompanyDetailActivity extends BaseActivity {

	private TextView tv_name;
	private TextView tv_code;
	private TextView tv_city;
	private TextView tv_address;
	private NetworkImageView img_pic;
	private LinearLayout ll_zhan;
	private LinearLayout ll_normal;

	/**
	 * Null when the extra is absent; it is sent unchanged with the first request and with each
	 * retry.
	 */
	private String driverId;
	private View netErrorView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_detail);
		EventManager.getInstance().addListener(listener);

		initData();
		initView();
	}
	
	private void initData() {
		driverId = getIntent().getStringExtra("driverId");
	}

	private void initView() {
		loadTitleBar("用户详情", R.drawable.back_btn, 0);
		tv_name = (TextView) findViewById(R.id.company_detail_tv_name);
		tv_code = (TextView) findViewById(R.id.company_detail_tv_number);
		tv_city = (TextView) findViewById(R.id.company_detail_tv_city);
		tv_address = (TextView) findViewById(R.id.company_detail_tv_city_detail);
		img_pic = (NetworkImageView) findViewById(R.id.company_detail_img_pic);
		ll_zhan = (LinearLayout) findViewById(R.id.company_detail_ll_zhan);
		ll_normal = (LinearLayout) findViewById(R.id.company_detail_ll_normal);
		
		if(App.getInstance().isNetConnect()){
			showCircleProgress();
			JLHttpManager.getInstance().companyDetial(driverId);
		}else{
			netErrorView = setErrorDetialView(ll_zhan, ll_normal, netErrorView, false);
		}
	}
	
	private void setData(CompanyDetialBean detialBean) {
		// A null bean leaves the views and the current layout as they were; the spinner has
		// already been closed by then.
		if(detialBean != null){
			tv_name.setText(detialBean.getName());
			tv_code.setText(detialBean.getCode());
			tv_city.setText(detialBean.getAreaName());
			tv_address.setText(detialBean.getAdressName());
			
			String pic = detialBean.getImgUrl();
			// With an empty or null URL, no image is loaded and the image view keeps whatever it
			// showed before.
			if(!TextUtils.isEmpty(pic)){
				HttpManager.getInstance().loadImage(img_pic, pic);
			}
			
			// Switches to the content state only after every field is filled.
			netErrorView = setErrorDetialView(ll_zhan, ll_normal, netErrorView, true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventManager.getInstance().removeListener(listener);
	}
	
	private BusinessEventListener listener = new BusinessEventListener() {
		public void companyDetial(CompanyDetialResult result) {
			super.companyDetial(result);
			closeCircleProgress();
			
			if(result.isRequestSuccess()){
				setData(result.getCompanyDetialBean());
			}else{
				netErrorView = setErrorDetialView(ll_zhan, ll_normal, netErrorView, false);
				CustomToast.INSTANCE.showToast(UCompanyDetailActivity.this, result.getErrorString());
			}
		}
		
		public void setOnNetBtnRefresh() {
			super.setOnNetBtnRefresh();
			// The listener stays registered until onDestroy, so this flag keeps a paused instance
			// from sending a request on a retry event.
			if(activityLive){
				showCircleProgress();
				JLHttpManager.getInstance().companyDetial(driverId);
			}
		}
	};
	
	private boolean activityLive = false;
	
	protected void onResume() {
		super.onResume();
		activityLive = true;
	};
	
	protected void onPause() {
		super.onPause();
		activityLive = false;
	};

}

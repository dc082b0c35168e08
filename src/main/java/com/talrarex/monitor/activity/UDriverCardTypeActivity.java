/*
 * Lets the user pick a driving licence type from a list fetched from the server, and returns its
 * value and label. The reply reaches the listener, which posts it to mHandler. handleMessage then
 * builds a CommonAdapter on SUCCESS or shows the error view on ERROR. isFrash is set whenever the
 * error view appears, and a retry event re-requests only while it is set.
 */
package com.talrarex.monitor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.CommonAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.PlanProperty;
import com.talrarex.monitor.result.GetDrivingTypeResult;
import com.meldero.basecode.App;

import java.util.List;

/**
 * 驾驶证类型界面
 */
public class UDriverCardTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private View errorView;
	/**
	 * Cleared before each retry, so repeated retry events during one request send it only once.
	 */
	private boolean isFrash;
	
	private final int SUCCESS = 0;
	private final int ERROR = 1;
	
	/**
	 * Null until the first SUCCESS message; onItemClick reads the tapped row from it.
	 */
	private List<PlanProperty> list;
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; all view updates for a reply happen in handleMessage.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case SUCCESS:
				// Unchecked cast: for SUCCESS, msg.obj is the result list posted by the listener.
				list = (List<PlanProperty>) msg.obj;
				CommonAdapter adapter = new CommonAdapter(UDriverCardTypeActivity.this, list);
				listView.setAdapter(adapter);
				break;
			case ERROR:
				isFrash = true;
				// list is still null here if no load has succeeded yet.
				errorView = setErrorView(errorView, listView, list, (String)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_card_type);
		loadTitleBar("驾驶证类型", R.drawable.back_btn, 0);
		initView();
		EventManager.getInstance().addListener(listener);
		// When offline, the error view is shown without a request, and isFrash arms a retry.
		if(App.getInstance().isNetConnect()){
			requestData();
		}else{
			isFrash = true;
			errorView = setNullAdapter(2, listView);
		}
		
	}
	
	private void requestData(){
		showCircleProgress();
		JLHttpManager.getInstance().getDrivingType();
	}
	
	private void initView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	BusinessEventListener listener = new BusinessEventListener() {
		public void getDrivingType(GetDrivingTypeResult result) {
			super.getDrivingType(result);
			closeCircleProgress();
			if(result.isRequestSuccess()){
				mHandler.obtainMessage(SUCCESS,result.getResultList()).sendToTarget();
			}else{
				mHandler.obtainMessage(ERROR,result.getErrorString()).sendToTarget();
			}
		}
		public void setOnNetBtnRefresh(){
			super.setOnNetBtnRefresh();
			if(isFrash){
				isFrash = false;
				requestData();
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Returns the tapped type's value and label under the keys uav_driver_value and
		// uav_driver_label.
		intent.putExtra("uav_driver_value", list.get(position).getValue());
		intent.putExtra("uav_driver_label", list.get(position).getLabel());
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		EventManager.getInstance().removeListener(listener);
		super.onDestroy();
	}
}

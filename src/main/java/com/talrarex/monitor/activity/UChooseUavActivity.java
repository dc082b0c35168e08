/*
 * Lets the user pick a UAV model, grouped by manufacturer, and hands the choice back to the
 * calling screen. onCreate registers a listener, builds empty lists and adapters, binds them to a
 * brand list and a model list, then shows a spinner and requests the model catalogue. When the
 * reply arrives, setData fills the brand list, selects the first brand and shows its models.
 * Tapping a brand swaps the model list, and tapping a model returns its id and name with RESULT_OK
 * and closes the screen.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.UavBrandAdapter;
import com.talrarex.monitor.adapter.UavModelAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.UavManufacture;
import com.talrarex.monitor.obj.UavManufacturerAndMode;
import com.talrarex.monitor.obj.UavMode;
import com.talrarex.monitor.result.UavModelResult;
import com.talrarex.monitor.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class UChooseUavActivity extends BaseActivity {

	private RelativeLayout baselayout;
	private LinearLayout linearGroup;
	private ListView uavBrandLv;
	private ListView uavModelLv;
	/**
	 * Filled in setData in the same order as uavManufacturerAndModes, so a brand row's position
	 * also indexes that list.
	 */
	private List<UavManufacture> uavManufactures;
	private List<UavMode> uavList;
	private UavBrandAdapter uavBrandAdapter;
	private UavModelAdapter uavModelAdapter;
	
	/**
	 * Set only by setData, and stays null until a successful reply; until then the brand list is
	 * empty.
	 */
	private List<UavManufacturerAndMode> uavManufacturerAndModes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_uav);
		// Registered before initView sends the request so the reply has a receiver; it is removed
		// again in onDestroy.
		EventManager.getInstance().addListener(listener);
		// initData must run first because initView hands these adapters to the ListViews.
		initData();
		initView();
	}

	private void initData() {
		uavList = new ArrayList<UavMode>();
		uavManufactures = new ArrayList<UavManufacture>();
		uavBrandAdapter = new UavBrandAdapter(this, uavManufactures);
		uavModelAdapter = new UavModelAdapter(this, uavList);
	}

	private void initView() {
		loadTitleBar("厂商及型号", R.drawable.back_btn, 0);
		baselayout = (RelativeLayout) findViewById(R.id.baselayout);
		linearGroup = (LinearLayout) findViewById(R.id.linear_group);
		
		uavBrandLv = (ListView) findViewById(R.id.choose_uav_lv_brand);
		uavModelLv = (ListView) findViewById(R.id.choose_uav_lv_model);
		uavBrandLv.setAdapter(uavBrandAdapter);
		uavModelLv.setAdapter(uavModelAdapter);
		
		uavBrandLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				uavBrandAdapter.setSelectPosition(position);
				uavModelAdapter.refresh(uavManufacturerAndModes.get(position).getUavtype());
			}
		});
		uavModelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("typeId", uavModelAdapter.getList().get(position).getId());
				// The display name joins the manufacturer name and the model name with no
				// separator, so "Maker" and "X1" give "MakerX1".
				intent.putExtra("name", uavModelAdapter.getList().get(position).getManufactureName() + uavModelAdapter.getList().get(position).getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// The listener closes the spinner on both success and failure.
		showCircleProgress();
		JLHttpManager.getInstance().uavModel();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventManager.getInstance().removeListener(listener);
	}
	
	private void setData(List<UavManufacturerAndMode> list) {
		this.uavManufacturerAndModes = list;
		for (UavManufacturerAndMode uavManufacturerAndMode : list) {
			uavManufactures.add(uavManufacturerAndMode.getManufacture());
		}
		uavBrandAdapter.notifyDataSetChanged();
		// Preselects the first brand so the model list is filled at once; with no manufacturers,
		// both lists stay empty.
		if (uavManufactures.size() > 0) {
			uavBrandAdapter.setSelectPosition(0);
		uavModelAdapter.refresh(uavManufacturerAndModes.get(0).getUavtype());
		}
	}
	
	private BusinessEventListener listener = new BusinessEventListener() {
		public void uavModel(UavModelResult result) {
			super.uavModel(result);
			closeCircleProgress();
			
			if(result.isRequestSuccess()){
				setData(result.getResultList());
			}else{
				CustomToast.INSTANCE.showToast(UChooseUavActivity.this, result.getErrorString());
			}
		}
	};
}

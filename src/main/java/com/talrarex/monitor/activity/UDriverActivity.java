/*
 * Lists the user's drivers in alphabetical order, with a letter side bar that jumps to each
 * letter's first entry. The list is requested in initView, and the reply reaches the listener.
 * showData then derives each driver's spelling and first letter, sorts the list, rebuilds the
 * letter index and refreshes the adapter. When the screen is launched with "from" equal to
 * UFlightPlanApprovalActivity's simple name, tapping a driver returns their id, name and phone;
 * otherwise the tap opens the detail screen. The title's right button opens the add screen, and
 * any RESULT_OK from a screen started here reloads the list.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.DriverAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.DriverBean;
import com.talrarex.monitor.result.DriverListResult;
import com.talrarex.monitor.utils.CharacterParser;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.SortList;
import com.talrarex.monitor.view.LetterIndexView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的驾驶员界面
 */
public class UDriverActivity extends BaseActivity {

	private ListView lv_data;// 数据列表
	private LetterIndexView letter;// 侧边栏

	private List<DriverBean> listDriver;
	private DriverAdapter mAdapter;
	/**
	 * Stays false when the intent carries no "from" extra.
	 */
	private boolean isFromApproval;// 是否从航线批准界面启动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver);
		EventManager.getInstance().addListener(listener);

		initData();
		initView();
	}

	private void initView() {
		loadTitleBar("驾驶员", R.drawable.back_btn, R.mipmap.add_land_icon);
		lv_data = (ListView) findViewById(R.id.driver_lv_data);
		letter = (LetterIndexView) findViewById(R.id.driver_letter);

		lv_data.setAdapter(mAdapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if (isFromApproval) {
					intent.putExtra("flyer_id", listDriver.get(position).getUserId());
					intent.putExtra("flyer_name", listDriver.get(position).getName());
					intent.putExtra("flyer_phone", listDriver.get(position).getPhone());

					setResult(RESULT_OK, intent);
					finish();
					return;
				}

				String driverId = listDriver.get(position).getUserId();
				intent.setClass(UDriverActivity.this, UDriverDetailActivity.class);
				intent.putExtra("driverId", driverId);
				// onActivityResult does not check request code 0x1101; any RESULT_OK there reloads
				// the list.
				startActivityForResult(intent, 0x1101);
			}
		});
		letter.setOnTouchingLetterChangedListener(new LetterListViewListener());

		if (App.getInstance().isNetConnect()) {
			showCircleProgress();
			JLHttpManager.getInstance().driverList();
		} else {
			netErrorView = setNewNullAdapter(2, lv_data);
		}
	}

	/**
	 * Maps each first letter to the position of its first driver in listDriver; setAlphaIndexer
	 * rebuilds it after each load.
	 */
	private HashMap<String, Integer> alphaIndexer;

	private void initData() {
		listDriver = new ArrayList<DriverBean>();
		mAdapter = new DriverAdapter(this, listDriver);

		// Any other "from" value also leaves the screen in browse mode.
		if (getIntent().hasExtra("from")) {
			String className = UFlightPlanApprovalActivity.class.getSimpleName();
			if (className.equals(getIntent().getStringExtra("from"))) {
				isFromApproval = true;
			}else{
				isFromApproval = false;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventManager.getInstance().removeListener(listener);
	}

	private void setAlphaIndexer() {
		alphaIndexer = new HashMap<String, Integer>();
		List<String> letters = new ArrayList<String>();
		// Records the index where each run of equal first letters starts, relying on the sort in
		// showData to group them. For example, letters A, A, B, D give {A=0, B=2, D=3} and
		// side-bar letters A, B, D. The single-space start value makes index 0 count as a new
		// letter unless its own letter is a space.
		for (int i = 0; i < listDriver.size(); i++) {
			String currentStr = listDriver.get(i).getFirstLetter();
			String previewStr = (i - 1) >= 0 ? listDriver.get(i - 1).getFirstLetter() : " ";
			if (!previewStr.equals(currentStr)) {
				String name = listDriver.get(i).getFirstLetter();
				alphaIndexer.put(name, i);
				letters.add(name);
			}
		}

		letter.setLetters(letters);// 加载本界面有的字母项；
		letter.draw();// 刷新重绘
	}

	@Override
	protected void onClickRightBtn(View view) {
		super.onClickRightBtn(view);
		Intent intent = new Intent();
		intent.setClass(UDriverActivity.this, UAddDriverActivity.class);
		startActivityForResult(intent, 0x1101);
	}

	private View netErrorView;

	private void showData(List<DriverBean> list) {
		final List<DriverBean> listData;
		if (list == null) {
			listData = new ArrayList<DriverBean>();
		} else {
			listData = list;
		}

		// Empties the list in place, so it stays the same object handed to DriverAdapter in
		// initData; a null reply shows as an empty list.
		listDriver.removeAll(listDriver);
		listDriver.addAll(listData);
		// 根据a-z进行排序源数据
		for (int i = 0; i < listDriver.size(); i++) {
			String alpha = CharacterParser.getInstance().getSelling(listDriver.get(i).getName());
			listDriver.get(i).setNameSpell(alpha);
			String name = CharacterParser.getInstance().judgeFirstLetter(listDriver.get(i).getNameSpell());
			listDriver.get(i).setFirstLetter(name);
		}

		// The field now points at the list SortList returns; clicks and the letter index read
		// positions from it.
		listDriver = SortList.getDriverList(listDriver);
		setAlphaIndexer();
		mAdapter.notifyDataSetChanged();

		// setSuccessView receives the previous netErrorView and returns the one to keep for the
		// next switch.
		netErrorView = setSuccessView(netErrorView, lv_data, listDriver);
	}

	private BusinessEventListener listener = new BusinessEventListener() {
		public void driverList(DriverListResult result) {
			super.driverList(result);
			closeCircleProgress();

			if (result.isRequestSuccess()) {
				showData(result.getResultList());
			} else {
				// On failure, listDriver keeps its previous contents, which setNewErrorView
				// receives along with the message.
				netErrorView = setNewErrorView(netErrorView, lv_data, listDriver, result.getErrorString());
				CustomToast.INSTANCE.showToast(UDriverActivity.this, result.getErrorString());
			}
		}

		public void setOnNetBtnRefresh() {
			super.setOnNetBtnRefresh();
			// The listener stays registered while paused, so only a resumed instance re-requests
			// on a retry event.
			if (activityLive) {
				showCircleProgress();
				JLHttpManager.getInstance().driverList();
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			showCircleProgress();
			JLHttpManager.getInstance().driverList();
		}
	};

	private class LetterListViewListener implements LetterIndexView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no driver are ignored; a known letter scrolls the list to its first
			// driver and shows the letter as a toast.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				lv_data.setSelection(position);
				CustomToast.INSTANCE.showToast(UDriverActivity.this, s);
			}
		}
	}
}

/*
 * Shows violation alarms in two tabs, unconfirmed and confirmed, each a fragment swapped into
 * R.id.frame by switchFragmentContent. The selected state of the two tab layouts follows the
 * active tab. A listener registered with EventManager watches violation-list results, where status
 * 1 means unconfirmed and 2 means confirmed. When a successful result has an empty list, the
 * listener drops the matching fragment. It does the same when a request fails while the network is
 * connected and that status has never loaded a non-empty list. The lazy getters then build a fresh
 * instance on the next tab click.
 */
package com.talrarex.monitor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.fragment.BaseFragment;
import com.talrarex.monitor.fragment.UConfirmedFragment;
import com.talrarex.monitor.fragment.UUnConfirmedFragment;
import com.talrarex.monitor.result.GetViolationListResult;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

public class UIllegalAlarmActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llUnConfirmed, llConfirmed;
	private UUnConfirmedFragment unConfirmedFragment;
	private UConfirmedFragment confirmedFragment;
	/**
	 * These flags are set once a non-empty list arrives for that status and are never reset. From
	 * then on, failed requests leave that fragment in place.
	 */
	private boolean isFrashUnConfirm;
	private boolean isFrashConfirm;

	private RefreshableView rfUnConfirmed;
	private RefreshableView rfConfirmed;
	private ListView lvUnConfirmed, lvConfirmed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_alarm);
		EventManager.getInstance().addListener(listener);
		loadTitleBar("违规报警", R.drawable.back_btn, 0);
		initView();
	}
	@Override
	protected void onClickLeftBtn(View v) {
		super.onClickLeftBtn(v);
	}
	
	private void initView(){
		llUnConfirmed = (LinearLayout) findViewById(R.id.ll_unconfirmed);
		llConfirmed = (LinearLayout) findViewById(R.id.ll_confirmed);
		
		llUnConfirmed.setOnClickListener(this);
		llConfirmed.setOnClickListener(this);
		
		// The unconfirmed tab starts selected, matching the fragment shown first below.
		llUnConfirmed.setSelected(true);
		llConfirmed.setSelected(false);
		
		initFragment();
		
		switchFragmentContent(unConfirmedFragment, R.id.frame);
	}
	
	private void initFragment() {
		unConfirmedFragment = new UUnConfirmedFragment();
		confirmedFragment = new UConfirmedFragment();
	}
	
	/**
	 * The getter rebuilds the fragment if the listener has nulled it, so the next switch shows a
	 * new instance.
	 */
	private BaseFragment getUnConfirmedFragment() {
		if (unConfirmedFragment == null) {
			unConfirmedFragment = new UUnConfirmedFragment();
		}
		return unConfirmedFragment;
	}

	private BaseFragment getConfirmedFragment() {
		if (confirmedFragment == null) {
			confirmedFragment = new UConfirmedFragment();
		}
		return confirmedFragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_confirmed:
				llUnConfirmed.setSelected(false);
				llConfirmed.setSelected(true);
				
				switchFragmentContent(getConfirmedFragment(), R.id.frame);
				break;
			case R.id.ll_unconfirmed:
				llUnConfirmed.setSelected(true);
				llConfirmed.setSelected(false);
				
				switchFragmentContent(getUnConfirmedFragment(), R.id.frame);
				break;
		}
		
	}
	
	BusinessEventListener listener = new BusinessEventListener() {
		public void getViolationList(GetViolationListResult result) {
			super.getViolationList(result);
			if (result.isRequestSuccess()) {
				// A null or empty list drops that status's fragment. The early return also skips
				// setting the loaded flag, so an empty result does not count as loaded.
				if (result.getIllegalAlarmBean().getList() == null || result.getIllegalAlarmBean().getList().size() == 0) {
					if (1 == result.getStatus()) {
						unConfirmedFragment = null;
					} else if (2 == result.getStatus()) {
						confirmedFragment = null ;
					}
					return;
				}
				if (1 == result.getStatus()) {
					isFrashUnConfirm = true;
				} else if (2 == result.getStatus()) {
					isFrashConfirm = true;
				}
			} else {
				// Without a network connection the existing fragment is kept. For example, a
				// status 2 failure after an earlier non-empty confirmed list leaves
				// confirmedFragment untouched, because isFrashConfirm is true.
				if (App.getInstance().isNetConnect()) {
					if (1 == result.getStatus() && !isFrashUnConfirm) {
						unConfirmedFragment = null;
					} else if (2 == result.getStatus() && !isFrashConfirm) {
						confirmedFragment = null ;
					}
				}
			}
		}
	};
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops result callbacks from reaching this destroyed activity.
		EventManager.getInstance().removeListener(listener);
	}
	
}

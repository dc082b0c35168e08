/*
 * Runs the business statistics screen: six category tabs that each swap in their own fragment,
 * plus a start/end date range that is either a preset period from the radio group or a custom
 * range confirmed with the OK button. Each confirmed range is pushed to
 * EventManager.setStatisticsDate together with its period code. onCreate registers a logout
 * listener that onDestroy removes, and the user type read in onCreate decides which tabs and title
 * icons are visible. initView must run before setDefaultView, because the latter writes into views
 * that initView looks up.
 */
package com.talrarex.monitor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.fragment.UDeclareFragment;
import com.talrarex.monitor.fragment.UDriverFragment;
import com.talrarex.monitor.fragment.UFlyFragment;
import com.talrarex.monitor.fragment.UIllegalFragment;
import com.talrarex.monitor.fragment.UPlaneFragment;
import com.talrarex.monitor.fragment.UUserFragment;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.result.LogoutResult;
import com.talrarex.monitor.utils.ConstantsUtil;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.view.selecttime.DatePickDialog;
import com.talrarex.monitor.view.selecttime.bean.DateType;
import com.talrarex.monitor.view.selecttime.listener.OnSureLisener;
import com.meldero.basecode.utils.Util;

import java.util.Date;

public class UStatisticsActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Period codes stored in status and passed to setStatisticsDate; CUSTOM is set only by the OK
	 * button after the range check passes.
	 */
	private static final int YEAR = 1;
	private static final int QUARTER = 2;
	private static final int MONTH = 3;
	private static final int WEEK = 4;
	private static final int CUSTOM = 5;

	private int status = YEAR;
	/**
	 * Preset range starts, filled once in setDefaultView; the substring(0, 4) and substring(0, 7)
	 * cuts assume getCurYMD returns yyyy-MM-dd, so the year start is the year part plus -01-01 and
	 * the month start is year-month plus -01.
	 */
	private String dateOfYearStart, dateOfQuarterStart, dateOfMonthStart;
	private String dateOfWeekStart;
	private String today;
	private String userStatus;

	/**
	 * Starts as a blank fragment that is never added, so the first showFragment hides nothing
	 * visible and then adds the real fragment.
	 */
	private Fragment currentFragment = new Fragment();

	private FragmentTransaction transaction;
	private Fragment declareFragment, illegalFragment, planeFragment,
			flyFragment, userFragment, driverFragment;
	/**
	 * One-shot guard: set false just before stageRg.clearCheck so the change callback that follows
	 * returns early and resets it to true.
	 */
	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		EventManager.getInstance().addListener(listener);
		// userType is dereferenced with equals in initView, so it must not be null here.
		userStatus = UserInfoManager.getInstance().getUserInfoFrom()
				.getUserType();
		initView();
		setDefaultView();
	}

	ScrollView scrollView;
	LinearLayout declareLl, illegalLl, flyLl, planeLl, userLl, driverLl;
	TextView declareTv, illegalTv, flyTv, planeTv, userTv, driverTv,
			startTimeTv, endTimeTv, agreeBtn;
	RadioGroup stageRg;
	void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		declareLl = (LinearLayout) findViewById(R.id.declare_ll);
		illegalLl = (LinearLayout) findViewById(R.id.illegal_ll);
		flyLl = (LinearLayout) findViewById(R.id.fly_ll);
		planeLl = (LinearLayout) findViewById(R.id.plane_ll);
		userLl = (LinearLayout) findViewById(R.id.user_ll);
		driverLl = (LinearLayout) findViewById(R.id.driver_ll);
		declareTv = (TextView) findViewById(R.id.declare_tv);
		illegalTv = (TextView) findViewById(R.id.illegal_tv);
		flyTv = (TextView) findViewById(R.id.fly_tv);
		planeTv = (TextView) findViewById(R.id.plane_tv);
		userTv = (TextView) findViewById(R.id.user_tv);
		driverTv = (TextView) findViewById(R.id.driver_tv);
		declareLl.setOnClickListener(this);
		illegalLl.setOnClickListener(this);
		flyLl.setOnClickListener(this);
		planeLl.setOnClickListener(this);
		userLl.setOnClickListener(this);
		driverLl.setOnClickListener(this);
		stageRg = (RadioGroup) findViewById(R.id.stage_rg);
		// Year is checked before the listener is attached, so this initial check fires no
		// onCheckedChanged.
		stageRg.check(R.id.year_rb);
		stageRg.setOnCheckedChangeListener(this);
		startTimeTv = (TextView) findViewById(R.id.start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.end_time_tv);
		agreeBtn = (TextView) findViewById(R.id.ok_btn);
		startTimeTv.setOnClickListener(this);
		endTimeTv.setOnClickListener(this);
		agreeBtn.setOnClickListener(this);
		loadTitleBar("业务统计", R.drawable.back_btn, 0);
		findViewById(R.id.titleback).setVisibility(View.VISIBLE);
		findViewById(R.id.subviser_rl).setVisibility(View.GONE);
		// Type "3" gets the user tab and no driver tab; any other type loses the exit and monitor
		// icons and the user tab, and only type "1" keeps the driver tab.
		if (userStatus.equals("3")) {
			userLl.setVisibility(View.VISIBLE);
			driverLl.setVisibility(View.GONE);
		} else {
			findViewById(R.id.exit_tv).setVisibility(View.GONE);
			findViewById(R.id.ssjk_iv).setVisibility(View.GONE);
			userLl.setVisibility(View.GONE);
			if (userStatus.equals("1")) {
				driverLl.setVisibility(View.VISIBLE);
			} else {
				driverLl.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * initFragment must come before showFragment, or the fragment fields would still be null.
	 * statusChangedAfter re-checks an already checked year button, which fires no callback, so the
	 * explicit showTime(YEAR) is what sends the first range.
	 */
	void setDefaultView() {
		startTimeTv.setText(DateUtils.getCurYMD().substring(0, 4)
				+ "-01-01");
		endTimeTv.setText(DateUtils.getCurYMD());
		dateOfYearStart = DateUtils.getCurYMD().substring(0, 4)
				+ "-01-01";
		dateOfQuarterStart = DateUtils.getTimeOfQuarterStart();
		dateOfMonthStart = DateUtils.getCurYMD().substring(0, 7) + "-01";
		dateOfWeekStart = DateUtils.getTimeOfWeekStart();
		today = DateUtils.getCurYMD();
		initFragment();
		showFragment(declareFragment);
		statusChangedAfter(declareLl, declareTv, declareFragment);
		showTime(YEAR, null, null);
	}

	/**
	 * For the four presets the s and e arguments are ignored and replaced by the stored dates; for
	 * CUSTOM they are written as given and nothing is sent.
	 */
	void showTime(int status, String s, String e) {
		this.status = status;
		switch (status) {
		case YEAR:
			s = dateOfYearStart;
			e = today;
			break;
		case QUARTER:
			s = dateOfQuarterStart;
			e = today;
			break;
		case MONTH:
			s = dateOfMonthStart;
			e = today;
			break;
		case WEEK:
			s = dateOfWeekStart;
			e = today;
			break;

		}
		startTimeTv.setText(s);
		endTimeTv.setText(e);
		if (status != CUSTOM) {
			dateChangedNotify();
		}

	}

	@Override
	public void onClick(View v) {
		((View) findViewById(R.id.time_select_ll)).setVisibility(View.VISIBLE);
		switch (v.getId()) {
		case R.id.exit_tv:
			exit();
			break;
		case R.id.start_time_tv:
			// The current text is parsed back into a Date so the picker opens on the shown value.
			showDatePickDialog(DateType.TYPE_YMD, startTimeTv,
					DateUtils.stringFormatDate(startTimeTv.getText().toString()
							.trim()));
			break;
		case R.id.end_time_tv:
			showDatePickDialog(DateType.TYPE_YMD, endTimeTv,
					DateUtils.stringFormatDate(endTimeTv.getText().toString()
							.trim()));
			break;
		case R.id.declare_ll:
			statusChangedAfter(declareLl, declareTv, declareFragment);
			break;
		case R.id.illegal_ll:
			statusChangedAfter(illegalLl, illegalTv, illegalFragment);
			break;
		case R.id.fly_ll:
			statusChangedAfter(flyLl, flyTv, flyFragment);
			break;
		case R.id.plane_ll:
			statusChangedAfter(planeLl, planeTv, planeFragment);
			break;
		case R.id.user_ll:
			statusChangedAfter(userLl, userTv, userFragment);
			((View) findViewById(R.id.time_select_ll))
					.setVisibility(View.GONE);
			break;
		case R.id.driver_ll:
			statusChangedAfter(driverLl, driverTv, driverFragment);
			break;
		case R.id.ok_btn:
			// checkDate receives the end date first, so it passes when end is on or after start;
			// an equal start and end is accepted.
			if (checkDate(endTimeTv.getText().toString(), startTimeTv.getText()
					.toString())) {
				status = CUSTOM;
				dateChangedNotify();
				isShow = false;
				// Clearing the preset marks the range as custom; isShow makes the resulting
				// callback a no-op.
				stageRg.clearCheck();
			} else {
				CustomToast.INSTANCE.showToast(
						getApplicationContext(), "开始时间应该小于结束时间");

			}
			break;
		case R.id.ssjk_iv:
			startActivity(new Intent(this, UMonitorActivity.class));
			break;
		}

	}

	/**
	 * The picker's first selectable date is January 1 of the previous year. Picking a date only
	 * rewrites the text view, and nothing is sent until OK or a preset is chosen.
	 */
	private void showDatePickDialog(DateType type, final TextView textView,
			Date date) {
		DatePickDialog dialog = new DatePickDialog(this);
		// 设置上下年分限制
		dialog.setYearLimt(2);
		// 设置标题
		dialog.setTitle("选择时间");
		// 设置类型
		dialog.setType(type);
		String year = DateUtils.getCurYMD().substring(0, 4);
		int beforeYear = Integer.parseInt(year) - 1;
		dialog.setStartDate(DateUtils.stringToDate(beforeYear + "-01-01",
				"yyyy-MM-dd"));
		dialog.setSelectDate(date);
		dialog.setOnChangeLisener(null);
		// 设置选择回调
		dialog.setOnSureLisener(new OnSureLisener() {
			@Override
			public void onSure(Date date) {
				textView.setText(DateUtils.dateFormatString(date));

			}
		});
		dialog.show();
	}

	/**
	 * Resets all six tabs, highlights the chosen one, swaps the fragment, and puts the range back
	 * to the year preset. The texts are always rewritten, but a callback (and so a send) happens
	 * only if year was not already the checked button.
	 */
	void statusChangedAfter(View view, TextView textView, Fragment fragment) {
		declareTv.setSelected(false);
		illegalTv.setSelected(false);
		flyTv.setSelected(false);
		planeTv.setSelected(false);
		userTv.setSelected(false);
		driverTv.setSelected(false);
		declareLl.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
		illegalLl.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
		flyLl.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
		planeLl.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
		userLl.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
		driverLl.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
		textView.setSelected(true);
		view.setBackgroundResource(R.drawable.statistics_radiobutton_bg);
		showFragment(fragment);
		stageRg.check(R.id.year_rb);
		startTimeTv.setText(DateUtils.getCurYMD().substring(0, 4)
				+ "-01-01");
		endTimeTv.setText(DateUtils.getCurYMD());
	}

	/**
	 * Sends whatever the two text views currently show, trimmed, with the current status code.
	 */
	void dateChangedNotify() {
		EventManager.getInstance().setStatisticsDate(status,
				startTimeTv.getText().toString().trim(),
				endTimeTv.getText().toString().trim());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (!isShow) {
			isShow = true;
			return;
		}
		switch (group.getId()) {
		case R.id.stage_rg:
			// A cleared group reports checkedId -1, which matches no case here.
			switch (checkedId) {
			case R.id.year_rb:
				showTime(YEAR, null, null);
				break;
			case R.id.quarter_rb:
				showTime(QUARTER, null, null);
				break;
			case R.id.month_rb:
				showTime(MONTH, null, null);
				break;
			case R.id.week_rb:
				showTime(WEEK, null, null);
				break;
			}
			break;
		}
	}

	/**
	 * On a successful logout the stored cookies are blanked and the login screen starts with
	 * NEW_TASK and CLEAR_TASK, which removes this activity from the task. On failure the server's
	 * error text is toasted.
	 */
	private BusinessEventListener listener = new BusinessEventListener() {
		@Override
		public void logout(LogoutResult result) {
			if (result.isRequestSuccess()) {
				Util.setStringShareData(ConstantsUtil.COOKIES, "");
				Intent intent = new Intent(UStatisticsActivity.this,
						ULoginActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				Toast.makeText(UStatisticsActivity.this,
						result.getErrorString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * "Yes" only starts the logout request; the screen change happens later in listener.logout
	 * when the result arrives.
	 */
	void exit() {
		AlertDialog dlg = new AlertDialog.Builder(this).setMessage("是否退出当前账号")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						JLHttpManager.getInstance().logout();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();
		dlg.show();
	}

	/**
	 * Each tab's fragment is created once here and added to the container lazily on its first
	 * showFragment.
	 */
	void initFragment() {
		declareFragment = new UDeclareFragment();
		illegalFragment = new UIllegalFragment();
		planeFragment = new UPlaneFragment();
		flyFragment = new UFlyFragment();
		driverFragment = new UDriverFragment();
		userFragment = new UUserFragment();
	}

	/**
	 * Hides the current fragment, then adds the target on its first use or shows it later, so
	 * fragment state survives tab switches. Choosing the already shown fragment commits nothing,
	 * but the scroll view is still reset to the top.
	 */
	void showFragment(Fragment fragment) {
		transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != fragment) {
			transaction.hide(currentFragment);
			currentFragment = fragment;
			if (!fragment.isAdded()) { // 先判断是否被add过
				transaction.add(R.id.content_fragment, fragment).show(fragment)
						.commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.show(fragment).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
		scrollView.scrollTo(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the shared EventManager from calling back into this destroyed
		// activity.
		EventManager.getInstance().removeListener(listener);
	}

	/**
	 * Both strings go through the same parser, and the method returns true when date1's timestamp
	 * is greater than or equal to date2's.
	 */
	private boolean checkDate(String date1, String date2) {
		Date dateF = DateUtils.stringFormatDate(date1);
		Date dateE = DateUtils.stringFormatDate(date2);
		return DateUtils.getTimestamp(dateF) >= DateUtils.getTimestamp(dateE);
	}

}

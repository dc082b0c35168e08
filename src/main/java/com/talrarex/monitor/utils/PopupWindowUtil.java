/*
 * Builds bottom-anchored popups that dim the host activity while they are open, and a province and
 * city picker made of two linked wheel views. initPopupWindow wires a dismiss listener that undoes
 * the 0.5 dim applied by showPopupWindow. setUpData loads the shared static province array and
 * city map, and it must run before updateCities, which indexes that array. Scrolling either wheel
 * rewrites the static current names, and callers read them through the getters, usually from the
 * confirm listener.
 */
package com.talrarex.monitor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.talrarex.monitor.R;
import com.talrarex.monitor.view.wheelview.adapters.ArrayWheelAdapter;
import com.talrarex.monitor.view.wheelview.views.OnWheelChangedListener;
import com.talrarex.monitor.view.wheelview.views.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹窗
 *
 */
public class PopupWindowUtil {

	/**
	 * Province last selected on the province wheel. It is static, so it is shared by every picker
	 * and keeps its value after the popup closes.
	 */
	static String mCurrentProviceName;
	/**
	 * Set to the first city on each province change and to the chosen entry on each city scroll.
	 * It is empty when the province has no city list.
	 */
	static String mCurrentCityName;
	/**
	 * Province names in wheel order, so the province wheel's current item is an index into this
	 * array.
	 */
	private static String[] mProvinceDatas;
	/**
	 * Province name to its cities. setUpData replaces the whole map on each picker, so the initial
	 * empty map is only seen before the first load.
	 */
	protected static Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

	public static PopupWindow initPopupWindow(View popupView,
			final Activity activity) {
		PopupWindow popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// Focusable and outside-touchable together let a tap outside the popup or the back key
		// close it.
		popupWindow.setOutsideTouchable(true);// 设置TouchModal
		popupWindow.setBackgroundDrawable(new ColorDrawable(1));
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal path (cancel button, outside tap, back key) and restores
				// the full opacity that showPopupWindow lowered.
				PopupWindowUtil.backgroundAlpha(activity, 1f);
			}
		});
		return popupWindow;
	}

	public static void showPopupWindow(PopupWindow popupWindow,
			View parentview, Activity activity) {
		// Dims the activity before showing. Only the listener added by initPopupWindow restores
		// it, so a popup built another way leaves the screen dimmed.
		backgroundAlpha(activity, 0.5f);
		// 在底部显示
		popupWindow
				.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public static void backgroundAlpha(Activity context, float bgAlpha) {
		// Alpha applies to the whole activity window. FLAG_DIM_BEHIND is added on each call and
		// never cleared here. The changed attributes take effect only once they are passed back
		// through setAttributes.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
	/**
	 * The context is cast to Activity below, so it must be one. The popup is returned unshown; the
	 * caller passes it to showPopupWindow.
	 */
	public static PopupWindow showCitySelectView(final Context context, OnClickListener positiveListener){
		View citySelectView = LayoutInflater.from(context).inflate(R.layout.select_city_window,
                null);
		final WheelView provinceWheel = (WheelView) citySelectView.findViewById(R.id.province_wv);
		final WheelView cityWheel = (WheelView) citySelectView.findViewById(R.id.city_wv);
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Every province change rebuilds the city list and resets the city selection to
				// its first entry.
				updateCities(provinceWheel, cityWheel, context);
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String[] cities = mCitisDatasMap.get(mCurrentProviceName);
				mCurrentCityName = cities == null ? "" : cities[cityWheel.getCurrentItem()];
			}
		});
		setUpData(provinceWheel, cityWheel, context);
        final PopupWindow cityPopupWindow = initPopupWindow(citySelectView, (Activity)context);
        if(positiveListener != null){
        	// The confirm button gets no listener when null. The listener passed in is also
        	// responsible for dismissing the popup.
        	citySelectView.findViewById(R.id.agree_btn).setOnClickListener(positiveListener);
        	
        }
        citySelectView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cityPopupWindow.dismiss();
			}
		});
        return cityPopupWindow;
	}
	
	/**
	 * Reloads the data on every picker and shows seven rows on each wheel.
	 */
	private static void setUpData(WheelView mViewProvince, WheelView mViewCity, Context context) {
        mProvinceDatas = CityFormatUtils.getmProvinceDatas(context);
        mCitisDatasMap = CityFormatUtils.getmCitisDatasMap(context);
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity
                .setVisibleItems(7);
        // Fills the city wheel and sets both current names, so they are valid even if the user
        // never scrolls.
        updateCities(mViewProvince, mViewCity, context);
    }

    private static void updateCities(WheelView mViewProvince, WheelView mViewCity, Context context) {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            // A one-entry list of "" keeps the wheel non-empty, so cities[0] exists and the city
            // name becomes empty.
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // Resets to the first city because the old index may exceed the new list. For example,
        // index 10 is out of range for a province with 3 cities.
        mViewCity.setCurrentItem(0);
        mCurrentCityName = cities[0];
    }
    
    public static String getmCurrentProviceName() {
		return mCurrentProviceName;
	}

	public static String getmCurrentCityName() {
		return mCurrentCityName;
	}
}

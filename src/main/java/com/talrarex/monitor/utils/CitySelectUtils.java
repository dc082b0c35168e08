/*
 * Builds a popup with two wheels for province and city from a list of AreaBean and keeps the
 * current selection in static fields that callers read through the getters. Changing the province
 * rebuilds the city wheel and resets the city to its first entry; changing the city updates only
 * the city field. The confirm button runs the caller's listener, which should read the selection
 * through the getters, while cancel only dismisses the popup.
 */
package com.talrarex.monitor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.CityAdapter;
import com.talrarex.monitor.adapter.ProvinceAdapter;
import com.talrarex.monitor.obj.AreaBean;
import com.talrarex.monitor.obj.CityBean;
import com.talrarex.monitor.view.wheelview.views.OnWheelChangedListener;
import com.talrarex.monitor.view.wheelview.views.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择器
 */

public class CitySelectUtils {
    /**
     * Static state is shared by every popup, so opening a second selector replaces the list and
     * selection seen by the first.
     */
    static AreaBean mCurrentProviceName;//省名称
    static CityBean mCurrentCityName;//地级市名称
    public static List<AreaBean> areaslist;//省对象集合

    /**
     * The context must be an Activity because of the cast passed to PopupWindowUtil; the initial
     * updateCities call selects the first city of the current province before any wheel moves.
     */
    public  static PopupWindow showCitySelectView(final Context context, List<AreaBean> list, View.OnClickListener listener) {
        final PopupWindow cityPopupWindow;
        View view = LayoutInflater.from(context).inflate(R.layout.select_city_window, null);
        final WheelView provinceWheel = (WheelView) view.findViewById(R.id.province_wv);
        final WheelView cityWheel = (WheelView) view.findViewById(R.id.city_wv);
        areaslist = list;
        ProvinceAdapter provinceAdapter = new ProvinceAdapter(context, list);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        updateCities(provinceWheel, cityWheel, context);

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(provinceWheel, cityWheel, context);
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Uses the province stored by the last updateCities call, so the index refers to
                // that province's city list.
                mCurrentCityName = mCurrentProviceName.getCity().get(cityWheel.getCurrentItem());
            }
        });

        cityPopupWindow = PopupWindowUtil.initPopupWindow(view, (Activity) context);
        if (listener != null) {
            view.findViewById(R.id.agree_btn).setOnClickListener(listener);
        }
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopupWindow.dismiss();
            }
        });

        return cityPopupWindow;
    }

    /**
     * A null city list is replaced with an empty one, so the wheel shows no items and the current
     * city becomes null instead of throwing.
     */
    static void updateCities(WheelView mViewProvince, WheelView mViewCity, Context context) {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = areaslist.get(pCurrent);
        List<CityBean> cities = areaslist.get(pCurrent).getCity();
        if (cities == null)
            cities = new ArrayList<CityBean>();
        CityAdapter cityAdapter = new CityAdapter(context, cities);
        mViewCity.setViewAdapter(cityAdapter);
        mViewCity.setCurrentItem(0);
        mCurrentCityName = cities.isEmpty() ? null : cities.get(0);
    }

    public static List<AreaBean> getAreaslist() {
        return areaslist;
    }

    public static AreaBean getmCurrentProviceName() {
        return mCurrentProviceName;
    }

    public static CityBean getmCurrentCityName() {
        return mCurrentCityName;
    }
}

package com.talrarex.monitor.view.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item count and item views to a wheel; data changes reach the wheel only through the
 * observers registered here.
 */
public interface WheelViewAdapter {
	/**
	 * 获取条目数量
	 * @return
	 */
    public int getItemsCount();

    /**
     * 获取item的视图
     * @param index
     * @param convertView
     * @param parent
     * @return
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 如果没有可循环的上下滑动，实体视图为null
     * @param convertView
     * @param parent
     * @return
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册数据变化监听
     * @param observer
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 注销数据变化监听
     * @param observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}

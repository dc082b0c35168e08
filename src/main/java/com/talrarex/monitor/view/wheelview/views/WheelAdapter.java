package com.talrarex.monitor.view.wheelview.views;

/**
 * Text-only adapter: items are plain Strings, indexed from the count given by getItemsCount.
 */
public interface WheelAdapter {
    /**
     * item的条目数量
     * 
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 每个条目的值
     * 
     * @param index the item index
     */
    public String getItem(int index);
    
    /**
     * 在循环中最大值的长度，该值为正确长度
     * 
     * @return the maximum length
     */
    public int getMaximumLength();
}

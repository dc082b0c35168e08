/*
 * Supplies TextViews to a wheel. getItem fills one with the item's String.valueOf text, and
 * getEmptyItem gives the blank, centred, styled view that both kinds of row use. Observers passed
 * to register are kept in a list until they are unregistered.
 */
package com.talrarex.monitor.view.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrarex.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the given items, each shown as its text; the current one is highlighted.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final T[] items;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView text = (TextView) getEmptyItem(convertView, parent);
        // A null item shows as the text "null".
        text.setText(String.valueOf(items[index]));
        return text;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; anything else is replaced by a new one.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        // A color state list, so the text color can follow the view's state, such as the selected
        // flag a wheel sets.
        text.setTextColor(context.getResources().getColorStateList(R.color.wheel_text));
        return text;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}

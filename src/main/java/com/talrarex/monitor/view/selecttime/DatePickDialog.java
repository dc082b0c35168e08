/*
 * Builds its wheels in onCreate from the values given to the setters, so those setters must be
 * called before the dialog is first shown. The year wheel's index is an offset from firstYear, and
 * the month, hour and minute indices are the zero-based calendar values; getDate and updateDays
 * rebuild a date by adding firstYear to the year index and one to the day index. A change on any
 * wheel passes the shown date to onChangeLisener, and a change of year or month first rebuilds the
 * day wheel for that month's length.
 */
package com.talrarex.monitor.view.selecttime;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talrarex.monitor.R;
import com.talrarex.monitor.view.selecttime.bean.DateType;
import com.talrarex.monitor.view.selecttime.listener.OnChangeLisener;
import com.talrarex.monitor.view.selecttime.listener.OnSureLisener;
import com.talrarex.monitor.view.wheelview.adapters.ArrayWheelAdapter;
import com.talrarex.monitor.view.wheelview.views.OnWheelChangedListener;
import com.talrarex.monitor.view.wheelview.views.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date, or a date and time, on wheels of year, month, day, hour and minute. The years run
 * from the start date's year, or the year limit before the selected one, to the year limit after
 * it; the selection starts on the selected date, never before the start date.
 */
public class DatePickDialog extends Dialog {

    /**
     * Years shown after the selected year, and also before it when no start date is set.
     */
    private int yearLimit = 5;
    private DateType type = DateType.TYPE_YMDHM;
    private Date startDate;
    private Date selectDate = new Date();
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private WheelView year, month, day, hour, minute;
    /**
     * Year of the year wheel's item 0.
     */
    private int firstYear;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int limit) {
        yearLimit = limit;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setStartDate(Date date) {
        startDate = date;
    }

    public void setSelectDate(Date date) {
        selectDate = date;
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        onChangeLisener = listener;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        onSureLisener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_pick);
        year = (WheelView) findViewById(R.id.date_year);
        month = (WheelView) findViewById(R.id.date_month);
        day = (WheelView) findViewById(R.id.date_day);
        hour = (WheelView) findViewById(R.id.date_hour);
        minute = (WheelView) findViewById(R.id.date_minute);
        int timeVisibility = type == DateType.TYPE_YMDHM ? View.VISIBLE : View.GONE;
        hour.setVisibility(timeVisibility);
        minute.setVisibility(timeVisibility);

        Calendar selected = Calendar.getInstance();
        // Only the wheels start at the start date; selectDate itself is left unchanged.
        selected.setTime(startDate != null && selectDate.before(startDate) ? startDate : selectDate);
        // Example: with limit 5 and no start date, a selected year Y gives years Y-5 to Y+5,
        // eleven items, with item 5 current.
        firstYear = startDate != null ? yearOf(startDate) : selected.get(Calendar.YEAR) - yearLimit;
        year.setViewAdapter(new ArrayWheelAdapter<>(getContext(), numbers(firstYear, selected.get(Calendar.YEAR) + yearLimit, "年")));
        month.setViewAdapter(new ArrayWheelAdapter<>(getContext(), numbers(1, 12, "月")));
        hour.setViewAdapter(new ArrayWheelAdapter<>(getContext(), numbers(0, 23, "时")));
        minute.setViewAdapter(new ArrayWheelAdapter<>(getContext(), numbers(0, 59, "分")));
        year.setCurrentItem(selected.get(Calendar.YEAR) - firstYear);
        // Calendar months count from 0, matching the month wheel's index.
        month.setCurrentItem(selected.get(Calendar.MONTH));
        // Runs before the day is set, so the day wheel already holds the selected month's day
        // count.
        updateDays();
        // Day wheel items start at 1, so the day of month is one past its index.
        day.setCurrentItem(selected.get(Calendar.DAY_OF_MONTH) - 1);
        // Hour and minute are set even when hidden; getDate ignores them for a date-only picker.
        hour.setCurrentItem(selected.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(selected.get(Calendar.MINUTE));

        OnWheelChangedListener changed = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == year || wheel == month) {
                    // updateDays may move the day wheel, which runs this listener again for that
                    // wheel.
                    updateDays();
                }
                if (onChangeLisener != null) {
                    onChangeLisener.onChanged(getDate());
                }
            }
        };
        for (WheelView wheel : new WheelView[]{year, month, day, hour, minute}) {
            wheel.addChangingListener(changed);
        }
        findViewById(R.id.date_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDate still reads the wheels after dismiss, so the listener gets the date that
                // was shown.
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(getDate());
                }
            }
        });
        findViewById(R.id.date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static int yearOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    private static String[] numbers(int from, int to, String unit) {
        // Inclusive of both ends: numbers(0, 2, unit) gives three items, 0, 1 and 2, each followed
        // by the unit.
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = (from + i) + unit;
        }
        return items;
    }

    /** Gives the day wheel as many days as the chosen month has, keeping the day within them. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing removes the current time fields, and setting day 1 keeps a short month from
        // rolling the date into the next one.
        calendar.clear();
        calendar.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Taken before the adapter is replaced; a day index of 30 in a month of 30 days becomes
        // 29.
        int current = Math.min(day.getCurrentItem(), days - 1);
        day.setViewAdapter(new ArrayWheelAdapter<>(getContext(), numbers(1, days, "日")));
        // setCurrentItem notifies the wheel's listeners only when the index actually changes.
        day.setCurrentItem(current);
    }

    /** The date the wheels show, with the time left at midnight for a date-only picker. */
    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing leaves seconds and milliseconds at zero.
        calendar.clear();
        calendar.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
        if (type == DateType.TYPE_YMDHM) {
            calendar.set(Calendar.HOUR_OF_DAY, hour.getCurrentItem());
            calendar.set(Calendar.MINUTE, minute.getCurrentItem());
        }
        return calendar.getTime();
    }
}

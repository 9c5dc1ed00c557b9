/* Stand-in for PickerView's TimePickerView (not served by any registry): show() opens a
 * DatePickerDialog when a date field is asked for, then a TimePickerDialog when hours or minutes
 * are, then reports the chosen time to onTimeSelect. Fields not asked for keep the set date's
 * value; seconds become 0 unless asked for. */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void setDate(Calendar date) {
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
    }

    public void show() {
        final Calendar chosen = (Calendar) date.clone();
        if (!asks(5)) {
            chosen.set(Calendar.SECOND, 0);
        }
        chosen.set(Calendar.MILLISECOND, 0);
        if (asks(0) || asks(1) || asks(2)) {
            new DatePickerDialog(context, (view, year, month, day) -> {
                chosen.set(year, month, day);
                pickTime(chosen);
            }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            pickTime(chosen);
        }
    }

    private void pickTime(final Calendar chosen) {
        if (asks(3) || asks(4)) {
            new TimePickerDialog(context, (view, hour, minute) -> {
                chosen.set(Calendar.HOUR_OF_DAY, hour);
                chosen.set(Calendar.MINUTE, minute);
                select(chosen);
            }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true).show();
        } else {
            select(chosen);
        }
    }

    private void select(Calendar chosen) {
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), null);
        }
    }

    private boolean asks(int field) {
        return type != null && type.length > field && type[field];
    }
}

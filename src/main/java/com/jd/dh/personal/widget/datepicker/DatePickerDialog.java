/*
 * Shows a bottom sheet of three NumberPicker wheels for choosing a date. Builder sets the start
 * date, the opening date and the callback on the same instance that create() returns. These must
 * be set before showing, since onCreateView reads them once. Any wheel change calls fit(), which
 * narrows the month and day ranges to the chosen year and month; confirm passes the three wheel
 * values to the callback and dismisses.
 */
package com.jd.dh.personal.widget.datepicker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jd.dh.personal.R;

import java.util.Calendar;

/**
 * A bottom dialog with year, month and day wheels, from the start date to the end of this year;
 * the day wheel follows the length of the chosen month. Confirm hands the date to the callback.
 */
public class DatePickerDialog extends DialogFragment {
    private FragmentManager fragmentManager;
    private DatePickerCallback callback;
    /**
     * Without startFrom, the start is 1 January 1900. Without wheelTo, year, month and day stay 0,
     * and the wheel ranges move them up to the earliest allowed value.
     */
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int year, month, day;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.personal_dialog_bottom_date_picker, container, false);
        yearWheel = view.findViewById(R.id.yearWheel);
        monthWheel = view.findViewById(R.id.monthWheel);
        dayWheel = view.findViewById(R.id.dayWheel);
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // With wrapping off, scrolling stops at each wheel's ends instead of going round.
            wheel.setWrapSelectorWheel(false);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fit();
                }
            });
        }
        yearWheel.setMinValue(startYear);
        // The year range ends at the current year, or at startYear when that is later, so it is
        // never empty.
        yearWheel.setMaxValue(Math.max(startYear, Calendar.getInstance().get(Calendar.YEAR)));
        yearWheel.setValue(year);
        monthWheel.setMaxValue(12);
        // Month and day maxima are set before setValue so the opening values are not cut short.
        // fit() then applies the real bounds, e.g. wheelTo(2023, 2, 30) keeps 30 here and fit
        // moves it to 28.
        dayWheel.setMaxValue(31);
        monthWheel.setValue(month);
        dayWheel.setValue(day);
        fit();
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDatePicked(yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Bounds the month and day wheels to the chosen year and month; a value outside moves inside.
     */
    private void fit() {
        int y = yearWheel.getValue();
        // Months before startMonth are hidden only in startYear. Raising the minimum moves a
        // smaller current value up to it, which is why the month is read only after this call.
        monthWheel.setMinValue(y == startYear ? startMonth : 1);
        int m = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // A cleared Calendar set to day 1 of the chosen month gives that month's length, e.g. 29
        // for February 2024 and 28 for February 2023. The wheel's month is 1-based and Calendar's
        // is 0-based, hence m - 1.
        calendar.set(y, m - 1, 1);
        // Days before startDay are hidden only in the start month of the start year.
        dayWheel.setMinValue(y == startYear && m == startMonth ? startDay : 1);
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to full width; the transparent background lets the layout's own
            // background show at the edges.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void show() {
        // Uses the FragmentManager given to the Builder, under the tag "date_picker".
        show(fragmentManager, "date_picker");
    }

    public static class Builder {
        private final DatePickerDialog dialog = new DatePickerDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        /**
         * The earliest date the wheels offer.
         */
        public Builder startFrom(int year, int month, int day) {
            dialog.startYear = year;
            dialog.startMonth = month;
            dialog.startDay = day;
            return this;
        }

        public Builder setCallback(DatePickerCallback callback) {
            dialog.callback = callback;
            return this;
        }

        /**
         * The date the wheels open on.
         */
        public Builder wheelTo(int year, int month, int day) {
            dialog.year = year;
            dialog.month = month;
            dialog.day = day;
            return this;
        }

        public DatePickerDialog create() {
            return dialog;
        }
    }
}

/*
 * Receives the date DatePickerDialog hands over on confirm.
 */
package com.jd.dh.personal.widget.datepicker;

/**
 * Month is 1 to 12.
 */
public interface DatePickerCallback {
    void onDatePicked(int year, int month, int day);
}

/*
 * Builds number pickers whose wheel is scrolled but never typed into. The Builder collects range,
 * start value, wrapping, background, text size and formatter, and build() applies them to a fresh
 * picker in an order that keeps the value inside the range. setTextSizeSp sizes both the drawn
 * wheel text and the inner EditText.
 */
package com.jd.dh.personal.widget.editpanel;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * A NumberPicker set up through its Builder; the wheel is scrolled, never typed into.
 */
public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context) {
        super(context);
        // Blocking descendant focus keeps the picker's inner EditText from taking focus, so
        // tapping the wheel does not open the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Size in sp, for the wheel and for its input field.
     */
    public void setTextSizeSp(float sp) {
        // NumberPicker.setTextSize exists only from API 29 and takes pixels, so the sp value is
        // converted with the display metrics first; on older releases only the EditText below is
        // sized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int minValue;
        private int maxValue;
        private int defaultValue;
        /**
         * Unset fields keep these defaults: a range and value of 0, wrapping on, a transparent
         * background, and a text size of 0, which build() treats as keeping the platform size.
         */
        private boolean wrapSelectorWheel = true;
        private int backgroundColor = Color.TRANSPARENT;
        private float textSize;
        private Formatter formatter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder minValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder maxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder defaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder wrapSelectorWheel(boolean wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder formatter(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public MaterialNumberPicker build() {
            MaterialNumberPicker picker = new MaterialNumberPicker(context);
            picker.setFormatter(formatter);
            picker.setMinValue(minValue);
            picker.setMaxValue(maxValue);
            // The value is set after both bounds so NumberPicker can clamp it into the range, and
            // wrapping is set after them because NumberPicker only wraps when the range is large
            // enough.
            picker.setValue(defaultValue);
            picker.setWrapSelectorWheel(wrapSelectorWheel);
            picker.setBackgroundColor(backgroundColor);
            if (textSize > 0) {
                picker.setTextSizeSp(textSize);
            }
            return picker;
        }
    }
}

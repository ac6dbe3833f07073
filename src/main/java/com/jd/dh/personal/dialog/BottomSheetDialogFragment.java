/*
 * Bottom-anchored wheel picker over any list held in a UniversalPickerDialog.Input. The caller
 * must call setInput before onActivityCreated runs, because that method reads input.list and
 * input.defaultPosition to build a MaterialNumberPicker. Each picker value from 0 to size - 1 is
 * an index into the list and is shown as that element's toString. Confirm passes the element at
 * the current index to the listener and dismisses, while cancel only dismisses; onStart makes the
 * window full width and as tall as its content.
 */
package com.jd.dh.personal.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import com.jd.dh.personal.R;
import com.jd.dh.personal.widget.editpanel.MaterialNumberPicker;

public class BottomSheetDialogFragment extends DialogFragment {
    private View confirm;
    private View cancel;
    private FrameLayout wheelContainer;
    private OnSelectListener onSelectListener;
    /**
     * Package-private, and read only in onActivityCreated; the caller supplies it through
     * setInput.
     */
    UniversalPickerDialog.Input input;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View contentView = inflater.inflate(R.layout.personal_dialog_bottom_wheel, container, false);
        confirm = contentView.findViewById(R.id.bottom_dialog_confirm);
        cancel = contentView.findViewById(R.id.bottom_dialog_cancel);
        wheelContainer = contentView.findViewById(R.id.bottom_dialog_container);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Example: a three-item list gives values 0 to 2, the formatter shows value 1 as
        // list.get(1).toString(), and because the wheel wraps, scrolling past 2 returns to 0.
        MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(getActivity())
                .minValue(0)
                .maxValue(input.list.size() - 1)
                .defaultValue(input.defaultPosition)
                .wrapSelectorWheel(true)
                .backgroundColor(Color.TRANSPARENT)
                .textSize(16)
                .formatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return input.list.get(value).toString();
                    }
                });
        MaterialNumberPicker picker = builder.build();
        // The picker is created in code and added to the container from the inflated layout, so
        // the layout itself holds no wheel.
        wheelContainer.addView(picker);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    // getValue is read at click time, so the listener gets whatever the wheel
                    // shows when confirm is pressed, not the default position.
                    onSelectListener.onSelect(input.list.get(picker.getValue()));
                }
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // WRAP_CONTENT lets the height follow the picker and buttons, unlike the fixed heights
            // of the list dialogs.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Only stores the references; nothing is built until onActivityCreated.
     */
    public void setInput(UniversalPickerDialog.Input input, OnSelectListener selectListener) {
        this.input = input;
        this.onSelectListener = selectListener;
    }

    public interface OnSelectListener {
        void onSelect(Object selected);
    }
}

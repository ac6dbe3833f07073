/*
 * Bottom-anchored single-choice dialog over a caller's list of AdapterSelectBean rows. The caller
 * must call setShowTitle, setShowData and setSelectListener before the dialog is shown, because
 * onCreateView reads mTitle and mData only once when it builds the view. Tapping a row clears
 * every item's selected flag, marks the tapped item, remembers it in selectedBean and redraws the
 * list. Confirm hands selectedBean to the listener and dismisses, while cancel only dismisses;
 * onStart sizes the window to full width and a fixed 480 dp height.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.common.utils.ScreenUtil;
import com.jd.dh.personal.R;
import com.jd.dh.personal.bean.AdapterSelectBean;
import com.jd.dh.personal.widget.adapter.BottomListSelectAdapter;

import java.util.ArrayList;

/**
 * 单选-弹框-带取消
 */
public class BottomListDialogFragment extends DialogFragment {
    private View confirm;
    private View cancel;
    private RecyclerView singleRv;
    private OnSelectListener onSelectListener;
    private TextView singleTitle;
    /**
     * 标题
     */
    private String mTitle;

    /**
     * 选中项
     */
    private AdapterSelectBean selectedBean;

    private ArrayList<AdapterSelectBean> mData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets its content, which is why this
        // comes before the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View contentView = inflater.inflate(R.layout.personal_dialog_bottom_single, container, false);
        confirm = contentView.findViewById(R.id.bottom_dialog_single_ok);
        cancel = contentView.findViewById(R.id.bottom_dialog_single_cancel);
        singleRv = contentView.findViewById(R.id.bottom_dialog_single_rv);
        singleTitle = contentView.findViewById(R.id.bottom_dialog_single_title);

        singleTitle.setText(mTitle);
        // If setShowData was never called, no adapter is attached, the list stays empty and
        // confirm reports null.
        if (mData != null) {
            BottomListSelectAdapter adapter = new BottomListSelectAdapter(singleRv, R.layout.adapter_item_list_dialog_select, mData);
            adapter.setItemClickListener(new BottomListSelectAdapter.ItemClickListener<AdapterSelectBean>() {
                @Override
                public void onItemClick(AdapterSelectBean itemData, int pos) {
                    //单选逻辑
                    for (AdapterSelectBean mDatum : mData) {
                        // Clearing every flag first keeps at most one item selected; the flags
                        // live on the caller's own objects, so the choice is still visible on them
                        // after the dialog closes.
                        mDatum.setSelected(false);
                    }
                    itemData.setSelected(true);
                    selectedBean = itemData;
                    adapter.notifyDataSetChanged();
                }
            });
            singleRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            singleRv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click handlers are wired here and use the views found in onCreateView, which runs
        // earlier in the fragment lifecycle.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    // selectedBean is set only by a row tap in this dialog, so an item that was
                    // already flagged in the data is passed as null if the user confirms without
                    // tapping.
                    onSelectListener.onSelect(selectedBean);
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
            // ScreenUtil converts 480 dp to pixels and the cast drops any fraction. The
            // transparent background lets the layout's own shape show at the edges.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dpToPx(getActivity(), 480));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 单选项输入项标题
     *
     * @param title
     */
    public void setShowTitle(String title) {
        mTitle = title;
    }

    /**
     * 单选的list
     *
     * @param input
     */
    public void setShowData(ArrayList<AdapterSelectBean> input) {
        mData = input;
    }

    /**
     * 点击-确定按钮回调方法
     *
     * @param listener
     */
    public void setSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * Receives the chosen AdapterSelectBean, or null, typed as Object, so the receiver has to cast
     * it.
     */
    public interface OnSelectListener {
        void onSelect(Object selected);
    }
}

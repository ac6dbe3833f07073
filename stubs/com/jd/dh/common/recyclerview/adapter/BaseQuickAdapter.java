// Stand-in for the host app's RecyclerView adapter base: one row layout, a data list, and convert() to bind a row.
package com.jd.dh.common.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.common.recyclerview.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected List<T> data;
    private final int layoutId;
    private boolean isScrolling;

    public BaseQuickAdapter(RecyclerView recyclerView, int layoutId, List<T> data) {
        this.mContext = recyclerView.getContext();
        this.layoutId = layoutId;
        this.data = data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    /** Binds one row; isScrolling tells whether the list is moving. */
    public abstract void convert(K holder, T item, int position, boolean isScrolling);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, data.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}

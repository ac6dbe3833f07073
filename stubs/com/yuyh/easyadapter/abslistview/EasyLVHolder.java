// Stand-in for the list-view holder of an easy-adapter library: one inflated item view with cached children.
package com.yuyh.easyadapter.abslistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EasyLVHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private EasyLVHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    static EasyLVHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new EasyLVHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return (EasyLVHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public EasyLVHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Sets the view's background to a resource: a colour or a drawable. */
    public EasyLVHolder setBackgroundColorRes(int viewId, int res) {
        getView(viewId).setBackgroundResource(res);
        return this;
    }
}

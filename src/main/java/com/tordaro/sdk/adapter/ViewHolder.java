/*
 * Caches child views of one list row: a new holder inflates the row and stores itself as the
 * root's tag, and a recycled row yields that holder from its tag. Setters look each view id up
 * once per row and reuse the result, so rebinding a reused row skips repeated findViewById.
 */
package com.tordaro.sdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的控件缓存，随convertView复用
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    /**
     * A recycled convertView must be one inflated here, since its tag is cast to ViewHolder.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            // layoutId only affects new rows; a recycled row keeps its first layout, so one
            // adapter should use one layout.
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    /**
     * The first lookup of an id calls findViewById and caches the result; an id not found stays
     * null and is searched again on each call.
     */
    private View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * The id must belong to a TextView, or the cast fails.
     */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
    }

    /**
     * Takes a color resource id and resolves it, unlike setTextColor, which takes the color value.
     */
    public void setTextColorRes(int viewId, int textColorRes) {
        ((TextView) getView(viewId)).setTextColor(mContext.getResources().getColor(textColorRes));
    }

    public void setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}

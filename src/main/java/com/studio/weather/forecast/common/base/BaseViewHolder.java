package com.studio.weather.forecast.common.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that fills itself for an adapter position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
    }

    protected abstract void onRecycle();
}

package com.studio.weather.forecast.base.mvp;

import android.content.Context;

/**
 * Holds the context and the attached view; getView() is null once the view is detached.
 */
public class BasePresenter<V extends BaseView> {
    protected Context context;
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}

package com.studio.weather.forecast.common.base;

import androidx.fragment.app.Fragment;

import com.studio.weather.forecast.base.mvp.BaseActivity;

/**
 * Base of the app's fragments, all hosted by a BaseActivity.
 */
public class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void onLoadingFinished() {
    }
}
